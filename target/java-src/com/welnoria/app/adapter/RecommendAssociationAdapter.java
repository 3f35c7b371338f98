package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Association;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * 推荐社团界面的 Adapter
 */
public class RecommendAssociationAdapter extends PullListAdapter<Association> {
    /**
     * Chooses the row type for the whole list: recommended associations, or search history.
     */
    private boolean isRecommend;

    public RecommendAssociationAdapter(Context context, List<Association> list, boolean isRecommend) {
        super(context, list);
        this.isRecommend = isRecommend;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected PullItemViewHolder<Association> getViewHolder(View contentView, int position) {
        PullItemViewHolder<Association> holder = null;
        if (isRecommend) {
            if (contentView == null) {
                holder = new AssocationRecommendViewHolder(context);
                View view = holder.getView();
                if (view != null) {
                    view.setTag(holder);
                }
            } else {
                // A recycled view is reused only if its tag is the holder type for this mode;
                // otherwise holder stays null.
                if (contentView.getTag() instanceof AssocationRecommendViewHolder)
                    holder = (AssocationRecommendViewHolder) contentView.getTag();
            }
        } else {
            if (contentView == null) {
                holder = new AssocationSearchHistoryViewHolder(context);
                View view = holder.getView();
                if (view != null) {
                    view.setTag(holder);
                }
            } else {
                if (contentView.getTag() instanceof AssocationSearchHistoryViewHolder)
                    holder = (AssocationSearchHistoryViewHolder) contentView.getTag();
            }
        }
        return holder;
    }

    @Override
    protected void setItem(PullItemViewHolder<Association> holder, int position) {
        // A null holder from getViewHolder means the row is left unbound.
        if (holder != null) {
            holder.binderData(position, list.get(position));
        }
    }

}
