package com.welnoria.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Shows a Hotest image with its size set before loading and its corners rounded after loading.
 */
public class RoundImageViewHolder extends PullItemViewHolder<Hotest> {

    private ImageView iv;
    private String TAG = RoundImageViewHolder.class.getSimpleName();
    private Context context;

    public RoundImageViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public void binderData(int position, final Hotest data) {
        if (getView() == null)
            return;
        if (data == null)
            return;
        // The loader gets 0 for both size arguments; the view's size is set in onPrepare instead.
        ImageLoadHelper.loadImageWithinCache(context, data.getImg(), iv, 0, 0, new OnIonProgressCallBack() {

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onPrepare(ImageView view) {
                // The size is worked out from the image URL. The image view's parent must be a
                // LinearLayout, because of the layout params cast.
                int[] wh = StringUtil
                        .getSizeByWith(RoundImageViewHolder.this.context, data.getImg(), 16);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = wh[0];
                layoutParams.height = wh[1];
                LogUtil.i(TAG, "w " + wh[0] + " h " + wh[1]);
                view.setLayoutParams(layoutParams);
                view.invalidate();

            }

            @Override
            public void onComplete(Exception e, ImageView view) {

                // 图片加载完成后设置圆角显示
                view.buildDrawingCache();
                Bitmap roundBitmap = BitmapUtils.getRoundCornerImage(view.getDrawingCache(), 8);
                view.setImageBitmap(roundBitmap);
                view.postInvalidate();
            }
        });
    }

    @Override
    public View getView() {
        // 控件缓存加载优化
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_round_image, null);
            iv = (ImageView) view.findViewById(R.id.img);
        }
        return view;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5, where plain truncation gives 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
