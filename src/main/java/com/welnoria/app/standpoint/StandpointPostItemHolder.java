/*
 * Holds the views of one post row in a standpoint list, inflating the row layout on the first
 * getView call and looking up each child view when it is first asked for. Every getter caches its
 * view and returns null until getView has created the row. The inner grid adapter shows a list of
 * thumbnail URLs in square cells, sized so four fit across the screen with 15dp gaps. Tapping a
 * cell opens a pager dialog over a separate full-image list at that index.
 */
package com.welnoria.app.standpoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.List;

/**
 * 立场列表item
 */
public class StandpointPostItemHolder extends PullListViewViewHolder {
    private Context context;
    private FrameLayout mediaLayout;
    private TextView content;
    private ImageView avatar;
    private TextView name;
    private TextView count;
    private TextView time;
    private ImageView image;
    private GridImageAdapter gridAdapter;
    private CstGridView gridView;

    /**
     * These cell sizes are shared with the grid items. With a 1080px screen where 15dp is 45px,
     * width = (1080 - 180) / 4 = 225px, and height is the same. With a null context all three stay
     * 0.
     */
    private int px15Dip;
    private int imgParamWidth;
    private int imgParamHeight;

    public StandpointPostItemHolder(Context context) {
        this.context = context;
        if (context != null) {
            px15Dip = DisplayUtil.dip2px(context, 15);
            imgParamWidth = (Constant.SCREEN_WIDTH - px15Dip * 4) / 4;
            imgParamHeight = imgParamWidth;
        }
    }

    @Override
    public View getView() {
        if (view == null) {

            // Inflated with no parent, so the layout attributes on the XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.standpoint_topic_list_item_upgrade, null);
        }
        return view;
    }

    public FrameLayout getMediaLayout() {
        if (mediaLayout == null && view != null) {
            mediaLayout = (FrameLayout) view.findViewById(R.id.post_item_media_layout);
        }
        return mediaLayout;
    }

    public void setMediaLayout(FrameLayout mediaLayout) {
        this.mediaLayout = mediaLayout;
    }

    public TextView getContent() {
        if (content == null && view != null) {
            content = (TextView) view.findViewById(R.id.post_item_content);
        }
        return content;
    }

    public ImageView getAvatar() {
        if (avatar == null && view != null) {
            avatar = (ImageView) view.findViewById(R.id.post_item_head);
        }
        return avatar;
    }

    public TextView getName() {
        if (name == null && view != null) {
            name = (TextView) view.findViewById(R.id.post_item_name);
        }
        return name;
    }

    public TextView getCount() {
        if (count == null && view != null) {
            count = (TextView) view.findViewById(R.id.post_item_reply_count);
        }
        return count;
    }

    public TextView getTime() {
        if (time == null && view != null) {
            time = (TextView) view.findViewById(R.id.post_item_time);
        }
        return time;
    }

    public ImageView getImage() {
        if (image == null && view != null) {
            image = (ImageView) view.findViewById(R.id.post_item_img);
        }
        return image;
    }

    /**
     * The first call after the row exists finds the grid and attaches the adapter, creating it if
     * needed. Every call then swaps in list as the thumbnail data and refreshes. Before getView
     * runs, it returns null, and it skips the refresh if getAdapter has not run yet.
     */
    public CstGridView getGridView(List<String> list) {
        if (gridView == null && view != null) {
            gridView = (CstGridView) view.findViewById(R.id.post_item_grid);
            GridImageAdapter adapter = getAdapter();
            if (adapter != null) {
                gridView.setAdapter(adapter);
            }
        }
        if(gridAdapter!=null) {
            gridAdapter.setSimples(list).notifyDataSetChanged();
        }
        return gridView;
    }

    /**
     * Created once with no data; thumbnails arrive later through setSimples.
     */
    public GridImageAdapter getAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new GridImageAdapter(context, null, null);
        }
        return gridAdapter;
    }

    /**
     * Count and items come from thumbs, not from the list handed to the base class, so setSimples
     * decides what the grid shows. imgs is only the data passed to the pager dialog.
     */
    class GridImageAdapter extends PullListAdapter {

        private List<String> imgs;
        private List<String> thumbs;

        public GridImageAdapter(Context context, List<String> list, List<String> thumbs) {
            super(context, list);
            this.thumbs = thumbs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public GridImageAdapter setSimples(List<String> list) {
            this.thumbs = list;
            return this;
        }

        @Override
        public int getCount() {
            return thumbs != null ? thumbs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return thumbs != null ? thumbs.get(i) : null;
        }

        @Override
        protected PullListViewViewHolder getViewHolder(View contentView) {
            PullListViewViewHolder holder;
            GridItemViewHolder girdHolder;
            // A new cell stores its holder as the view tag so a recycled contentView can hand it
            // back. The cast assumes every recycled view came from this adapter.
            if (contentView == null) {
                girdHolder = new GridItemViewHolder();
                holder = girdHolder;
                View view1 = holder.getView();
                if (view1 != null) {
                    view1.setTag(holder);
                }
            } else {
                holder = (GridItemViewHolder) contentView.getTag();
            }
            return holder;
        }

        @Override
        protected void setItem(PullListViewViewHolder holder, final int position) {
            final GridItemViewHolder mHolder = (GridItemViewHolder) holder;
            String url = (String) getItem(position);
            // An empty url clears the cell's image and click listener for that position.
            if (mHolder != null && !TextUtils.isEmpty(url)) {
                setImageView(mHolder.getImageView(), url);
                setOnClickListener(mHolder.getImageView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens at the tapped position over imgs and passes along the cell's
                        // current drawable. The position comes from the thumbs index.
                        ImageViewPagerDialog imageViewPagerDialog = new ImageViewPagerDialog(GridImageAdapter.this.context, imgs,
                                position, null, mHolder.getImageView().getDrawable());
                        imageViewPagerDialog.show();
                    }
                });
            } else if (mHolder != null && mHolder.getImageView() != null) {
                mHolder.getImageView().setImageDrawable(null);
                mHolder.getImageView().setOnClickListener(null);
            }
        }

        private class GridItemViewHolder extends PullListViewViewHolder {
            @Override
            public View getView() {
                if (view == null && GridImageAdapter.this.context != null) {
                    view = LayoutInflater.from(GridImageAdapter.this.context).inflate(R.layout.standpoint_item_grid_item, null);
                    // Each cell is 15dp wider and taller than its image; in the example above that
                    // is 225 + 45 = 270px square.
                    view.setLayoutParams(new AbsListView.LayoutParams(imgParamWidth + px15Dip, imgParamHeight + px15Dip));
                }
                return view;
            }

            private FlagImageView imageView;
            private DonutProgress progress;

            public ImageView getImageView() {
                // Configured once, on first lookup: a gif flag icon at the top left, centre crop,
                // and a fixed imgParamWidth by imgParamHeight size inside the cell's FrameLayout.
                if (imageView == null && view != null) {
                    imageView = (FlagImageView) view.findViewById(R.id.grid_imageview);
                    imageView.setResId(R.drawable.icon_gif);
                    imageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgParamWidth, imgParamHeight);
                    imageView.setLayoutParams(params);
                }
                return imageView;
            }

            public DonutProgress getProgress() {
                if (progress == null && view != null) {
                    progress = (DonutProgress) view.findViewById(R.id.grid_progress);
                }
                return progress;
            }
        }
    }
}
