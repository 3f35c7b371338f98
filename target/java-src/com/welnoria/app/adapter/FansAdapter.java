package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.User;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

public class FansAdapter extends PullListAdapter<User> {

    public FansAdapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    protected PullItemViewHolder<User> getViewHolder(View contentView, int position) {

        // The holder is created with the row and stored as its tag; a recycled contentView must
        // carry a FansViewHolder tag or the cast fails.
        FansViewHolder result = null;
        if (contentView == null) {
            result = new FansViewHolder(context);
            View view = result.getView();
            if (result != null) view.setTag(result);
        } else {
            result = (FansViewHolder) contentView.getTag();
        }
        return result;
    }

    @Override
    protected void setItem(PullItemViewHolder<User> holder, int position) {
        if (holder != null) {
            holder.binderData(position, list.get(position));
        }
    }

}
