package com.welnoria.app.activity.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Project Name:WelnoriaApp 类描述：投票Item ViewHolder
 */
public class VoteItemViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    private TextView indivatorTv;

    private CstEditText contentEt;

    private ImageView deleteIv;

    /**
     * Looks up the indicator, text field and delete icon once per holder, so binding code only
     * reads these cached fields.
     */
    public VoteItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        indivatorTv = (TextView) itemView.findViewById(R.id.item_vote_indicator_tv);
        contentEt = (CstEditText) itemView.findViewById(R.id.item_vote_content_et);
        deleteIv = (ImageView) itemView.findViewById(R.id.item_vote_delete);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Replaces this field only; the holder's itemView stays the view passed to the constructor.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public TextView getIndivatorTv() {
        return indivatorTv;
    }

    public void setIndivatorTv(TextView indivatorTv) {
        this.indivatorTv = indivatorTv;
    }

    public CstEditText getContentEt() {
        return contentEt;
    }

    public void setContentEt(CstEditText contentEt) {
        this.contentEt = contentEt;
    }

    public ImageView getDeleteIv() {
        return deleteIv;
    }

    public void setDeleteIv(ImageView deleteIv) {
        this.deleteIv = deleteIv;
    }

}
