package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.GoalBoardGroup;
import com.welnoria.app.model.Goals;
import com.welnoria.app.model.Team;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.util.List;

/**
 * Binds one group: a name label, plus one inflated team row per team appended into groupTeams.
 */
public class CupGoalsGroupViewHolder extends PullItemViewHolder<Goals>{

    private String TAG = "CupGoalsGroupViewHolder";
    private Context context;

    private TextView groupNum,groupName;
    private LinearLayout groupTeams;


    public CupGoalsGroupViewHolder(Context context){
        this.context = context;
    }
    @Override
    public void binderData(int position, Goals bean) {
        if(null == getView()|| null == bean)
            return;

        // The cast assumes that type 0 rows are GoalBoardGroup items.
        GoalBoardGroup group = (GoalBoardGroup) bean;

        // The label is the group name plus a suffix, e.g. name "A" shows "A组".
        setTextDefault(groupName, group.getName()+"组");

        List<Team> teams = group.getArray();

        // The displayed rank is i+1, so the order of the team list is the order shown.
        for(int i = 0,size = teams.size();i<size;i++){
            TeamItem item = new TeamItem();
            View view = item.getView();
            item.binderData(i,teams.get(i));
            groupTeams.addView(view);
        }


    }
    @Override
    public View getView() {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_goals_group_max, null);

            groupTeams = (LinearLayout)view.findViewById(R.id.group_teams);

            groupName=(TextView)view.findViewById(R.id.tv_name);
            groupNum = (TextView)view.findViewById(R.id.tv_num);
            // INVISIBLE hides the number but keeps its layout space, unlike GONE.
            groupNum.setVisibility(View.INVISIBLE);

            LogUtil.i(TAG,"getView "+groupTeams.toString());

        }
        return view;
    }

    /**
     * Each instance inflates one team row. getView must run before binderData, which writes into
     * the views that getView looks up.
     */
    public class TeamItem{

        private TextView tvNum,tvName,tvRound,tvWin,tvDraw,tvLoss,tvGoalsGet,tvGoalsLost,tvScore;

        public View getView(){
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_goals_team,null);
            tvNum = (TextView)view.findViewById(R.id.tv_num);
            tvName = (TextView)view.findViewById(R.id.tv_name);
            tvRound = (TextView)view.findViewById(R.id.tv_count);
            tvWin = (TextView)view.findViewById(R.id.tv_win);
            tvDraw = (TextView)view.findViewById(R.id.tv_draw);
            tvLoss = (TextView)view.findViewById(R.id.tv_loss);
            tvGoalsGet = (TextView)view.findViewById(R.id.tv_goals_win);
            tvGoalsLost = (TextView)view.findViewById(R.id.tv_goals_loss);
            tvScore = (TextView)view.findViewById(R.id.tv_score);

            return view;

        }
        public void binderData(int index,Team data){
            // The rank is index+1. Row 0 gets a full blue badge and row 1 a half blue badge, both
            // with white text. All other rows get a transparent background and the main text
            // colour.
            setTextDefault(tvNum,(index+1)+"");
            if(index==0){
                tvNum.setBackgroundResource(R.drawable.bg_tv_blue);
                tvNum.setTextColor(context.getResources().getColor(R.color.white));
            }else if(index==1){
                tvNum.setBackgroundResource(R.drawable.bg_tv_blue_half);
                tvNum.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                tvNum.setBackgroundResource(R.color.full_transparent);
                tvNum.setTextColor(context.getResources().getColor(R.color.text_main));
            }
            setTextDefault(tvName,data.getTeam());
            setTextDefault(tvRound,data.getCount()+"");
            setTextDefault(tvWin,data.getWin()+"");
            setTextDefault(tvDraw,data.getDraw()+"");
            setTextDefault(tvLoss,data.getLoss()+"");
            setTextDefault(tvGoalsGet,data.getGoals()+"");
            // Goals against are read from getFnumble.
            setTextDefault(tvGoalsLost,data.getFnumble()+"");
            setTextDefault(tvScore,data.getScore()+"");
        }
    }
}
