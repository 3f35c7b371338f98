package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.association.OnDeleteClickListener;
import com.welnoria.app.model.Association;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * desc: 俱乐部/友谊队
 */
public class AssociationViewHolder extends PullItemViewHolder<Association> {

    private TextView assoicationName;
    private TextView posts;
    private CircleImageView icon;
    private Context context;


    private ImageView ivDelete;

    private OnDeleteClickListener clickListener;
    private boolean isEditable;
    private RelativeLayout layoutEdit;

    /**
     * Leaves clickListener null and isEditable false, so rows built this way never show the edit
     * layout.
     */
    public AssociationViewHolder(Context context) {
        this.context = context;
    }

    public AssociationViewHolder(Context context, OnDeleteClickListener clickListener, boolean isEditable) {
        this.context = context;
        this.clickListener = clickListener;
        this.isEditable = isEditable;
    }

    @Override
    public void binderData(final int position, Association item) {
        boolean isRefresh = item != null && getView() != null ? true : false;
        if (isRefresh) {
            // Both flags are checked on every bind, and the else branch hides the layout so a
            // recycled row does not keep its edit state.
            if (AssociationAdapter.isEdit && isEditable) {
                layoutEdit.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind so the delete click reports the position
                // currently bound.
                ivDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onDeleteClick(position);
                    }
                });
            } else {
                layoutEdit.setVisibility(View.GONE);
            }

            setTextDefault(assoicationName, item.getName());
            // Type 1 gets a team icon on the right; every other type clears the drawable a
            // recycled row may still hold.
            if (item.getType() == 1) {
                assoicationName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.icon_association_team, 0);
            } else {
                assoicationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The shield image serves as both placeholder and fallback.
            setImageView(context, icon, item.getIcon(), R.drawable.img_shield, R.drawable.img_shield);
            setTextDefault(posts, item.getTcount() +  "个帖子");
        }
    }

    @Override
    public View getView() {
        // Returns null while context is null, and binderData then does nothing.
        if (view == null && context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_association, null);
            assoicationName = (TextView) view.findViewById(R.id.association_name);
            posts = (TextView) view.findViewById(R.id.association_relative_posts);
            icon = (CircleImageView) view.findViewById(R.id.association_icon);
            ivDelete = (ImageView) view.findViewById(R.id.association_delete);
            layoutEdit = (RelativeLayout) view.findViewById(R.id.layout_edit);
        }
        return view;
    }

}
