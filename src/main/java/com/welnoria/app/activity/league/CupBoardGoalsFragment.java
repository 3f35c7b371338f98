/*
 * Builds the cup standings list for one league. onCreate reads the league id from the fragment
 * arguments, and getParamsKV sends it as the "id" request parameter. The response is typed through
 * getSubType and then flattened by parse into a single list of Goals rows: a header row, every
 * knockout match, a second header row, and then the group rows. CupGoalsAdapter renders each row
 * according to its item type. The overrides that return null leave those hooks unused by this
 * fragment.
 */
package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullPinnedHeaderSaveFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GoalBoardExtra;
import com.welnoria.app.model.GoalBoardGroup;
import com.welnoria.app.model.GoalBoardRound;
import com.welnoria.app.model.Goals;
import com.welnoria.app.model.League;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CupBoardGoalsFragment extends PullPinnedHeaderSaveFragment<Goals, GoalBoardExtra> {

    private static final String TAG = "CupBoardGoalsFragment";

    private League league;
    private String leagueId;

    /**
     * The two header rows are created on the first parse and kept, so every later parse adds these
     * same two objects again instead of making new ones.
     */
    private Goals round,group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A serialized League under "key_bean" takes priority, and a plain id string under
        // "key_string" is read only when it is absent. For example, a League with id 12 gives
        // leagueId "12".
        league = (League)getArguments().getSerializable("key_bean");
        if(null != league){
            leagueId = league.getId()+"";
        }else{
            leagueId = getArguments().getString("key_string");
        }
    }

    @Override
    public void initDataView(boolean isRefald) {

    }

    @Override
    public PullListAdapter<Goals> getPullListAdapter() {


        return new CupGoalsAdapter(getActivity(), list);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://api.sportsapp.example/league/api/league/scores";
    }

    @Override
    public Map<String, List<String>> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String ,String> params = new HashMap<String, String>();
        // When no id is known, the map is returned empty and has no "id" entry.
        if(!TextUtils.isEmpty(leagueId))
            params.put("id", leagueId);
        return params;
    }

    @Override
    public List<Goals> parse(JsonObject jsonObject) {
        return null;
    }

    @Override
    public List<Goals> parse(DataWrapper<GoalBoardExtra> data) {


        List<Goals> temp = new ArrayList<Goals>();
        if (null != data) {
            GoalBoardExtra extra = data.getData();

            if(null == round){
                round = new Goals();
                // The header text means "final" and labels the knockout section that follows.
                round.setPinnedName("决赛");
                round.setGoalsItemType(Goals.PINNED);
            }

            temp.add(round);

            List<GoalBoardRound> rounds= extra.getRound();
            for(GoalBoardRound round:rounds){
                List<Match> matchs =round.getArray();
                for(Match match:matchs){
                    // Tagging each match with ITEM_ROUND makes the adapter pick
                    // CupGoalsMatchViewHolder for it.
                    match.setGoalsItemType(Goals.ITEM_ROUND);
                    temp.add(match);
                }
            }

            if(null == group){
                group = new Goals();
                // This second header means "group stage" and sits directly before the group rows.
                group.setPinnedName("小组赛");
                group.setGoalsItemType(Goals.PINNED);
            }

            temp.add(group);

            List<GoalBoardGroup> groups = extra.getGroup();
            // Group objects are added without changing their item type, so whatever type they
            // carry decides how the adapter renders them.
            temp.addAll(groups);

            LogUtil.i(TAG,"size : "+temp.size());

            return temp;
        }
        return null;
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public Type getSubType() {
        // Supplies the Gson type token for DataWrapper<GoalBoardExtra>, which is the type
        // parse(DataWrapper) receives.
        return new TypeToken<DataWrapper<GoalBoardExtra>>() {}.getType();
    }

    @Override
    public Class<? extends Wrapper> getBeanClass() {
        return null;
    }

    @Override
    public boolean isSavePagerInstance() {
        return true;
    }


}
