/*
 * Supplies pages to a ViewPager from a list of items and leaves building each page's view to a
 * subclass through getItemView. instantiateItem asks the subclass for a view, passing the touch
 * listener set via setTouchListener. It adds that view to the container and returns the view
 * itself as the page key, which isViewFromObject compares by identity and destroyItem removes.
 * Because getItemPosition answers POSITION_NONE, a data-set change makes the pager rebuild every
 * page rather than reuse them. The setText and setImageView helpers let subclasses fill a page
 * while tolerating null views and empty values.
 */
package com.welnoria.app.view.photos;

import com.welnoria.app.widget.photos.PhotoViewAttacherTouchLListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.adapter.RoundProgressCallBack;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.widget.DonutProgress;

import java.util.List;

public abstract class PhotosBasePagerAdapter<T> extends PagerAdapter {
    private String TAG = "PhotosBasePagerAdapter";
    protected Context context;
    protected List<T> list;
    /**
     * Read at each instantiateItem and handed to getItemView, so only pages built after
     * setTouchListener receive a new value.
     */
    private PhotoViewAttacherTouchLListener mTouchListener;

    public PhotosBasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position, mTouchListener);
        // A null view is not added; the container is returned in its place, so the pager still
        // gets a non-null key for that position.
        if (view != null) {
            container.addView(view);
        } else {
            view = container;
        }

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract View getItemView(int position, PhotoViewAttacherTouchLListener mTouchListener);

    public void setTouchListener(PhotoViewAttacherTouchLListener listener) {
        mTouchListener = listener;
    }


    /**
     * 设文本
     *
     * @param t
     * @param content
     */
    protected void setText(TextView t, String content) {
        // Null or empty content leaves the view's current text in place rather than clearing it.
        if (t != null && !TextUtils.isEmpty(content)) {
            t.setText(content);
        }
    }

    /**
     * 图片
     *
     * @param img
     * @param path
     */
    protected void setImageView(ImageView img, String path) {
        if (img != null) {
            // An empty path shows the black placeholder. Otherwise the image is loaded through the
            // cache with the thumbnail placeholder and fitted to the centre.
            if (TextUtils.isEmpty(path)) {
                img.setImageResource(R.drawable.app_default_black);
            } else {
                if (!TextUtils.isEmpty(path)) {
                    LoadImageHelper.loadFlagImageWithinCache(context, path, img, R.drawable.thumbnails_default);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    img.setImageResource(R.drawable.app_default_black);
                }
            }
        }
    }

    /**
     * Unlike the two-argument form, an empty path here shows the thumbnail placeholder rather than
     * the black one, and a progress ring can follow the load.
     */
    public void setImageView(final ImageView img, final String path, final DonutProgress progress, final boolean cache) {
        if (img != null) {
            if (TextUtils.isEmpty(path)) {
                img.setImageResource(R.drawable.thumbnails_default);
            } else {
                if (!TextUtils.isEmpty(path)) {
                    // Only paths containing ".gif" report progress to the ring; every other path
                    // goes straight to the cached loader and leaves the ring untouched.
                    if (path.contains(".gif")) {
                        LoadImageHelper.loadImageWithDefaultDrawable(context, path, img, R.drawable.thumbnails_default, new RoundProgressCallBack() {
                            @Override
                            public void onStart() {
                                // The ring is reset to zero and shown before any bytes arrive, so
                                // a page reused for a new load does not start at an old value.
                                progress.setProgress(0);
                                progress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(long current, long total) {
                                // The percentage is computed in long arithmetic before the int
                                // cast, e.g. 300 of 1200 bytes gives 30000 / 1200 = 25.
                                progress.setProgress((int) ((100 * current) / total));
                            }

                            @Override
                            public void onCompleted(Bitmap bitmap) {
                                progress.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        LoadImageHelper.loadFlagImageWithinCache(context, path, img, R.drawable.thumbnails_default);
                    }
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    img.setImageResource(R.drawable.thumbnails_default);
                }
            }
        }
    }
}
