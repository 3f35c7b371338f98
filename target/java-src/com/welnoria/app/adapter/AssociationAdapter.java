package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.activity.association.OnDeleteClickListener;
import com.welnoria.app.model.Association;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * desc: 俱乐部/球队
 */
public class AssociationAdapter extends PullListAdapter<Association> {

    private OnDeleteClickListener clickListener;
    private boolean isEditable;
    /**
     * Static, so edit mode is shared by every adapter instance; a row shows its delete control
     * only when this and the instance's isEditable are both true.
     */
    public static boolean isEdit = false;

    public AssociationAdapter(Context context, List<Association> list) {
        super(context, list);
    }

    public AssociationAdapter(Context context, List<Association> list,
                              OnDeleteClickListener clickListener, boolean isEditable) {
        super(context, list);
        this.clickListener = clickListener;
        this.isEditable = isEditable;
    }

    /**
     * A new row stores its holder as the view tag; a recycled contentView must carry an
     * AssociationViewHolder tag or the cast fails.
     */
    @Override
    protected PullItemViewHolder<Association> getViewHolder(View contentView, int position) {

        AssociationViewHolder result = null;
        if (contentView == null) {
            result = new AssociationViewHolder(context, clickListener, isEditable);
            View view = result.getView();
            if (result != null) {
                view.setTag(result);
            }
        } else {
            result = (AssociationViewHolder) contentView.getTag();
        }
        return result;
    }

    @Override
    protected void setItem(PullItemViewHolder<Association> vh, int position) {
        if (vh != null) {
            vh.binderData(position, list.get(position));
        }
    }
}
