/*
 * Lists the teams of one league and opens a team's page when a row is tapped. The league id comes
 * from the fragment arguments under "key-id" and is sent as the league_id query parameter. The
 * response's team list refills teamItems in place, the list the adapter was built on. The view and
 * the first load happen once per fragment instance, and the load view's reload listener repeats
 * the request.
 */
package com.welnoria.app.personal.focus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.ChooseTeamWrapper;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.TeamItem;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CstLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Shared with ChooseTeamAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps the same list.
     */
    private List<TeamItem> teamItems = new ArrayList<TeamItem>();

    private ListView listView;

    private ChooseTeamAdapter adapter;

    private View rootView;

    private String leagueId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChooseTeamAdapter(teamItems, getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // leagueId stays null when no arguments were given.
            leagueId = bundle.getString("key-id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and the first request are created once. A recreated view reuses rootView after
        // detaching it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.personal_choose_team_fragment, container, false);
            initView();
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.personal_choose_team_fragment_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setOnReloadListener(new CstLoadView.OnReloadListener() {
            @Override
            public void reLoad() {
                loadData();
            }
        });
    }

    private void loadData() {

        // Shows the loading view and hides the list while the request is in flight.
        setVisibility(true, false);

        setCstLoadViewVisible(true, false, false);

        Ion.with(this)
                .load("http://api.sportsapp.example/api/list_league_team.jsp")
                .noCache()
                .addQuery("league_id", leagueId)
                .as(ChooseTeamWrapper.class)
                .setCallback(new FutureCallback<ChooseTeamWrapper>() {
                    @Override
                    public void onCompleted(Exception e, ChooseTeamWrapper result) {

                        // The list is shown first; the no-data and error paths switch back to the
                        // load view.
                        setVisibility(false, true);

                        if (e == null && result != null) {
                            List<TeamItem> temp = result.getList();
                            // An empty result leaves the previous teams in place and shows the
                            // empty state.
                            if (temp == null || temp.size() == 0) {
                                setNoData();
                            } else {
                                teamItems.clear();
                                teamItems.addAll(temp);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            setException();
                        }
                    }
                });
    }

    private void toTeamTerminalActivity(TeamItem teamItem) {
        if (teamItem != null) {
            // Copied into a HotTeam, the type the jump to the team page takes.
            HotTeam newTeam = new HotTeam();
            newTeam.setIcon(teamItem.getIcon());
            newTeam.setId(teamItem.getId());
            newTeam.setName(teamItem.getName());
            JumpUtils.toTeamTerminalActivity(getActivity(), newTeam);
        }
    }

    private void setException() {
        setVisibility(true, false);
        // Hides the list and shows the load view with its second flag set; the reload listener
        // from initView repeats loadData.
        setCstLoadViewVisible(false, true, false);
    }

    private void setNoData() {
        setVisibility(true, false);
        setCstLoadViewNoDataMsg("");
        if (getLoadView() != null) {
            getLoadView().setNoDataBackgroundResource(R.drawable.default_empty);
        }
    }

    /**
     * INVISIBLE keeps a hidden view's space in the layout.
     */
    private void setVisibility(boolean loadViewStatus, boolean contentStatus) {

        CstLoadView loadView = getLoadView();

        if (loadView != null) {
            if (loadViewStatus) {
                loadView.setVisibility(View.VISIBLE);
            } else {
                loadView.setVisibility(View.INVISIBLE);
            }
        }

        if (listView != null) {
            if (contentStatus) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamItem teamItem = null;
        if (teamItems != null) {
            // The position is taken modulo the team count; with 5 teams, position 7 becomes 2.
            // Rows map one to one onto teamItems, so positions in range are unchanged.
            teamItem = teamItems.get(position % teamItems.size());
            toTeamTerminalActivity(teamItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This onPageEnd pairs with the onPageStart in onResume.
        MobclickAgent.onPageEnd("选择球队");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择球队");
    }

}
