package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Goals;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Section header row. It shows the item's pinned name, which CupBoardGoalsFragment sets on its
 * header items.
 */
public class CupGoalsPinnedViewHolder extends PullItemViewHolder<Goals>{

    private String TAG = "CupGoalsPinnedViewHolder";
    private Context context;
    private TextView tvPinnedName;

    public CupGoalsPinnedViewHolder(Context context){
        this.context = context;
    }
    @Override
    public void binderData(int position, Goals bean) {
        // getView inflates the layout, so it must run before tvPinnedName is used.
        if(null == getView()|| null == bean)
            return;

        setTextDefault(tvPinnedName,bean.getPinnedName());

    }
    @Override
    public View getView() {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_goals_pinned, null);

            tvPinnedName = (TextView) view.findViewById(R.id.goals_pinned_name);
        }
        return view;
    }


}
