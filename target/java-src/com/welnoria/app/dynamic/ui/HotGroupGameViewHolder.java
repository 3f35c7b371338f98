package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;

/**
 * Holds the views of one group-game row. They are looked up once, when the layout is inflated.
 */
public class HotGroupGameViewHolder extends PullListViewViewHolder {

    private Context context;
    private FlagImageView ivGroupGame;
    private TextView tvTitle;
    /**
     * This field is not set in getView, so it stays null unless setTvAddress is called.
     */
    private TextView tvAddress;
    private TextView tvTimeout;
    private TextView tvInvalid;
    private TextView tvSummary;
    private RelativeLayout rlItem;

    public RelativeLayout getRlItem() {
        return rlItem;
    }

    public void setRlItem(RelativeLayout rlItem) {
        this.rlItem = rlItem;
    }

    public HotGroupGameViewHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates on the first call only. With a null context it returns null, and every view getter
     * returns null too.
     */
    @Override
    public View getView() {
        if (view == null && context != null) {
            // Inflated with no parent, so the layout's root parameters are not applied here.
            view = LayoutInflater.from(context).inflate(R.layout.hot_item_groupgame, null);
            ivGroupGame = (FlagImageView) view.findViewById(R.id.hot_groupgame_img);
            tvTitle = (TextView) view.findViewById(R.id.hot_groupgame_title);
            tvSummary = (TextView) view.findViewById(R.id.hot_groupgame_summmary);
            tvInvalid = (TextView) view.findViewById(R.id.hot_groupgame_invalid);
            tvTimeout = (TextView) view.findViewById(R.id.hot_groupgame_time_out);
            rlItem = (RelativeLayout) view.findViewById(R.id.hot_groupgame_item_rl);
        }
        return view;
    }

    public FlagImageView getIvGroupGame() {
        return ivGroupGame;
    }

    public void setIvGroupGame(FlagImageView ivGroupGame) {
        this.ivGroupGame = ivGroupGame;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    public void setTvAddress(TextView tvAddress) {
        this.tvAddress = tvAddress;
    }

    public TextView getTvTimeout() {
        return tvTimeout;
    }

    public void setTvTimeout(TextView tvTimeout) {
        this.tvTimeout = tvTimeout;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public TextView getTvSummary() {
        return tvSummary;
    }

    public void setTvSummary(TextView tvSummary) {
        this.tvSummary = tvSummary;
    }

    public TextView getTvInvalid() {
        return tvInvalid;
    }

    public void setTvInvalid(TextView tvInvalid) {
        this.tvInvalid = tvInvalid;
    }
}
