/*
 * Binds a list of posts to list rows, keeping one StandpointUpgradeItemViewHolder per row view
 * through the view tag and letting that holder bind each post. Any delete listener that has been
 * set is passed to every bind, so the holder can report delete taps with the row position and
 * post.
 */
package com.welnoria.app.standpoint;

import android.content.Context;
import android.view.View;

import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.StandpointUpgradeItemViewHolder;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class StandpointUpgradeAdapter extends PullListAdapter<Post> {
    private int px15Dip;
    private int imgParamWidth;
    private int imgParamHeight;
    private String TAG = StandpointUpgradeAdapter.class.getSimpleName();
    private Team team;
    private OnItemDeleteListener onItemDeleteListener;

    public StandpointUpgradeAdapter(Context context, List<Post> list) {
        super(context, list);
        // Pixel sizes use the same four-across formula as the post item holder and stay 0 when
        // context is null.
        if (context != null) {
            px15Dip = DisplayUtil.dip2px(context, 15);
            imgParamWidth = (Constant.SCREEN_WIDTH - px15Dip * 4) / 4;
            imgParamHeight = imgParamWidth;
        }
    }

    @Override
    protected PullListViewViewHolder getViewHolder(View contentView) {
        PullListViewViewHolder holder;
        StandpointUpgradeItemViewHolder mHolder;
        // A fresh row stores its holder as the tag. A recycled row returns that tag, which must be
        // a StandpointUpgradeItemViewHolder.
        if (contentView == null) {
            mHolder = new StandpointUpgradeItemViewHolder(context);
            holder = mHolder;
            View view = holder.getView();
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            holder = (StandpointUpgradeItemViewHolder) contentView.getTag();
            LogUtil.i(TAG, "holder ::  " + (StandpointUpgradeItemViewHolder) contentView.getTag());
        }
        return holder;
    }

    @Override
    protected void setItem(PullListViewViewHolder holder, final int position) {
        // The listener is null unless setOnItemDeleteListener has been called, which the fragment
        // does only for the collection list.
        StandpointUpgradeItemViewHolder mholder = (StandpointUpgradeItemViewHolder) holder;
        Post post = getItem(position);

        mholder.bindItemView(post,position,onItemDeleteListener);
    }


    public void setTeam(Team team) {
        this.team = team;
    }

    public interface OnItemDeleteListener{
        public void onDeleteClick(View v, int position, Post post);
    }

    public OnItemDeleteListener getOnItemDeleteListener() {
        return onItemDeleteListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }
}
