package com.welnoria.app.activity.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Project Name:WelnoriaApp 类描述：投票Item ViewHolder
 */
public class VoteTopItemViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    private TextView indivatorTv;

    private EditText contentEt;

    private TextView smallIndivatorTv;

    /**
     * Holder for the heading row, which has a plain EditText and a second, smaller indicator
     * instead of a delete icon.
     */
    public VoteTopItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        indivatorTv = (TextView) itemView.findViewById(R.id.item_vote_top_indicator_tv);
        contentEt = (EditText) itemView.findViewById(R.id.item_vote_top_content_et);
        smallIndivatorTv = (TextView) itemView.findViewById(R.id.item_vote_top_small_indicator_tv);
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

    public EditText getContentEt() {
        return contentEt;
    }

    public void setContentEt(EditText contentEt) {
        this.contentEt = contentEt;
    }

    public TextView getSmallIndivatorTv() {
        return smallIndivatorTv;
    }

    public void setSmallIndivatorTv(TextView smallIndivatorTv) {
        this.smallIndivatorTv = smallIndivatorTv;
    }

}
