package com.welnoria.app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.gson.Gson;
import com.welnoria.app.activity.enums.HotestType;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Post;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * 推荐Adapter
 */
public class RecommendHotestAdapter extends PullListAdapter<Hotest> {
    private String TAG = RecommendHotestAdapter.class.getSimpleName();
    private Context context;
    private Gson gson;

    public RecommendHotestAdapter(Context context, List<Hotest> list) {
        super(context, list);
        this.context = context;
        gson = new Gson();
    }

    /**
     * fm and behavior are accepted but not kept; this builds the same state as the two-argument
     * constructor.
     */
    public RecommendHotestAdapter(Context context, List<Hotest> list, FragmentManager fm, int behavior) {
        super(context, list);
        this.context = context;
        gson = new Gson();
    }

    /**
     * A new holder is made on every call and contentView is never reused. An Unkown type gives a
     * null holder.
     */
    @Override
    protected PullItemViewHolder getViewHolder(View contentView, int position) {
        PullItemViewHolder holder = null;
        Hotest hotest = getItem(position);

        HotestType type = hotest.gethType();
        // The holder type must match the case in setItem for the same item type, because setItem
        // casts without checking.
        switch (type) {
            case Unkown:
                break;
            case StandpointPost:
                holder = new PostViewHolder(context); // 用于立场
                break;
            case GroupGame:
                holder = new GroupGameViewHolder(context);
                break;
            case Match:
                holder = new MatchViewHolder(context);
                break;
            case Link:
                holder = new RoundImageViewHolder(context);
                break;
            case Associations:
                holder = new RoundImageViewHolder(context);
                break;
            case Square:
                holder = new RoundImageViewHolder(context);
                break;
            default:
                holder = new RoundImageViewHolder(context);
                break;
        }
        return holder;
    }


    @Override
    protected void setItem(PullItemViewHolder holder, int position) {
        Hotest hotest = getItem(position);

        HotestType type = hotest.gethType();
        switch (type) {
            case Unkown:
                break;
            case StandpointPost:

                // For these types the item's data is a JSON string parsed on every bind. Link,
                // Associations, Square and other types bind the Hotest itself.
                Post post = gson.fromJson(hotest.getData(), Post.class);
                ((PostViewHolder) holder).binderData(position, post);
                break;
            case GroupGame:

                GroupGame groupGame = gson.fromJson(hotest.getData(), GroupGame.class);
                ((GroupGameViewHolder) holder).binderData(position, groupGame);
                break;
            case Match:

                Match match = gson.fromJson(hotest.getData(), Match.class);
                ((MatchViewHolder) holder).binderData(position, match);

                break;
            case Link:
                ((RoundImageViewHolder) holder).binderData(position, hotest);
                break;
            case Associations:
                ((RoundImageViewHolder) holder).binderData(position, hotest);
                break;
            case Square:
                ((RoundImageViewHolder) holder).binderData(position, hotest);
                break;
            default:
                ((RoundImageViewHolder) holder).binderData(position, hotest);
                break;
        }


    }
}
