/*
 * Makes one ImageView page per list item when the pager asks for it, loads the image into it
 * through ImageLoadHelper, and adds it to the container. The page view itself is returned as the
 * item's key and is removed again when the pager drops it.
 */
package com.welnoria.app.widget.photopage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.util.ImageLoadHelper;

import java.util.List;

/**
 * One full-size page per image address (each item's toString()); a tap on a page goes to the
 * PageClickListener with the page's position.
 */
public class ImageViewPagerAdapter<T> extends PagerAdapter {
    private Context context;
    private List<T> list;
    private PageClickListener pagerClickListener;

    public ImageViewPagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setPagerClickListener(PageClickListener pagerClickListener) {
        this.pagerClickListener = pagerClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView page = new ImageView(context);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        ImageLoadHelper.loadImage(context, String.valueOf(list.get(position)), page);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerClickListener != null) {
                    // The position is the one captured when this page was created.
                    pagerClickListener.onPageClickListener(v, position);
                }
            }
        });
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
