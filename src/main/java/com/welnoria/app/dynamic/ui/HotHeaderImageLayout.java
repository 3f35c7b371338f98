/*
 * Builds a sequence of image frames from a list of image URLs and handles taps on them. For each
 * URL, initView creates a FrameLayout holding a FlagImageView and a hidden DonutProgress, sized
 * from the URL's w and h parameters scaled to the screen width. loadImage later fills each image,
 * using a first-frame URL for GIFs. A tap on a still image opens a pager dialog over all images; a
 * tap on a GIF loads the full GIF and shows its progress ring. Taps need setActivity to have been
 * called. list, ivs and ivProgress share indices, so initView must run before loadImage or any
 * tap.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.adapter.RoundProgressCallBack;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HotHeaderImageLayout extends LinearLayout {
    private Context context;
    private List<String> list;
    private List<FlagImageView> ivs;
    private List<DonutProgress> ivProgress;
    private Activity activity;
    private String headerContent;
    private String TAG = "HotHeaderImageLayout";


    public HotHeaderImageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HotHeaderImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HotHeaderImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public String getHeaderContent() {
        return headerContent;
    }

    public void setHeaderContent(String headerContent) {
        this.headerContent = headerContent;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every URL needs a query whose first two parameters are integer width and height, such as
     * "?w=600&h=399". Without them the parsing below throws. The frames of an earlier list are
     * removed first. A null list adds no views but still resets ivs and ivProgress.
     */
    public void initView(List<String> list) {
        this.list = list;
        removeAllViews();
        ivs = new ArrayList<FlagImageView>();
        ivProgress = new ArrayList<DonutProgress>();
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i);
                LogUtil.i(TAG, "images :  " + i + "  " + url);
                // Parameters are read by position, not by name: the first is taken as width and
                // the second as height, whatever their keys.
                String[] wh = getParams(url);
                int w = getParamValue(wh[0]);
                // The width is treated as dp and converted to pixels, so w=600 at density 2
                // becomes 1200.
                w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, context.getResources().getDisplayMetrics());
                int h = getParamValue(wh[1]);
                h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, context.getResources().getDisplayMetrics());
                final int wp = context.getResources().getDisplayMetrics().widthPixels;//  获取屏幕宽度
                FlagImageView img = new FlagImageView(context);
                DonutProgress progress = new DonutProgress(context);
                // Both branches multiply the height by screen width over image width and set the
                // width to MATCH_PARENT, so the frame fills the width and keeps the image's
                // proportions. For example, 1200x798 px on a 1080 px screen gives a scale of about
                // 1.111, and h = 798 / 1.111 ≈ 718.
                if (w > wp) {
                    float scale = w / (float) wp;
                    h = (int) (h / scale);
                    w = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    float scale = (float) wp / (float) w;
                    h = (int) (scale * h);
                    w = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                FrameLayout frame = new FrameLayout(context);

                // Frame and image get the same size: MATCH_PARENT width and the computed height.
                // Only the frame has the 5-pixel margins on each side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                lp.setMargins(5, 5, 5, 5);
                frame.setLayoutParams(lp);


                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(w, h);
                img.setLayoutParams(fp);

                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The progress ring is a fixed 60 dp square centred over the image.
                int progressWH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(progressWH, progressWH);
                progressLayoutParams.gravity = Gravity.CENTER;
                progress.setLayoutParams(progressLayoutParams);

                frame.addView(img);
                frame.addView(progress);

                // The ring stays hidden until a GIF download starts in ImageOnClickListener.
                progress.setVisibility(View.GONE);

                // The listener keeps index i, so a tap maps back to the matching entries of list,
                // ivs and ivProgress.
                img.setOnClickListener(new ImageOnClickListener(i));

                img.setTag(url);

                addView(frame);
                ivs.add(img);
                ivProgress.add(progress);
            }

        }
    }

    /**
     * Splits the query string on '&'. A malformed URL is logged and yields null.
     */
    private String[] getParams(String url) {
        URL aURL;
        String[] ss = null;
        try {
            aURL = new URL(url);
            ss = aURL.getQuery().split("&");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Returns the integer after the first '=': "w=600" gives 600. A parameter without '=' throws
     * ArrayIndexOutOfBoundsException, and a non-integer value throws NumberFormatException.
     */
    private int getParamValue(String param) {
        return Integer.parseInt(param.split("=")[1]);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Needs initView with a non-null list first, because it indexes list and ivs together.
     */
    public void loadImage() {
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            String loadurl;
            // For a URL containing ".gif", the query is dropped and "/GifFirstFrame" is appended,
            // so "a.gif?w=1&h=2" becomes "a.gif/GifFirstFrame".
            if (url.contains(".gif")) {
                loadurl = url.split("\\?")[0] + "/GifFirstFrame";
            } else {
                loadurl = url;
            }
            // setResId is applied to each image before loading, whatever the image's type.
            ivs.get(i).setResId(R.drawable.icon_gif);
            LoadImageHelper.loadFlagImageWithinCache(context, loadurl, ivs.get(i), R.drawable.thumbnails_default);
        }


    }


    /**
     * Plain width and height pair with getters and setters.
     */
    class ImageWH {
        private int w;
        private int h;

        public ImageWH(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }


    /**
     * Tap handler bound to one image index.
     */
    public class ImageOnClickListener implements OnClickListener {

        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Without an activity, a tap only prints a stack trace and does nothing else.
            if (activity == null) {
                try {
                    throw new Exception("activity is null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!list.get(position).contains(".gif")) {
                    // Opens a dialog that pages through the whole list, starting at the tapped
                    // index and seeded with the drawable already shown.
                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, list, position, null, ivs.get(position).getDrawable());
                    dialog.show();
                } else {
                    // A GIF loads its full URL into the same image view, and the callbacks drive
                    // that image's progress ring.
                    LoadImageHelper.loadImageWithinProgress(context, list.get(position), ivs.get(position), R.drawable.thumbnails_default, new RoundProgressCallBack() {
                        @Override
                        public void onStart() {
                            ivProgress.get(position).setProgress(0);
                            ivProgress.get(position).setVisibility(View.VISIBLE);
                        }


                        @Override
                        public void onProgress(long progress, long contentLength) {
                            // Converts bytes to a percentage: 512 of 2048 gives 25. This is long
                            // division, so a contentLength of zero throws ArithmeticException.
                            ivProgress.get(position).setProgress((int) ((progress * 100L) / contentLength));
                        }

                        @Override
                        public void onCompleted(Bitmap bitmap) {
                            ivProgress.get(position).setVisibility(View.GONE);
                        }
                    });

                }
            }


        }
    }


    /**
     * Detaching a child clears the drawable of every image and drops ivs, so loadImage and image
     * taps need initView to run again afterwards.
     */
    @Override
    protected void detachViewFromParent(View child) {
        if (ivs != null) {
            for (FlagImageView img : ivs) {
                img.setDrawable(null);
            }
            ivs.clear();
        }
        ivs = null;
        super.detachViewFromParent(child);
    }


}
