/*
 * Shows the pick screen's content: a grid of popular entries above an expandable list of areas and
 * their leagues, both filled from one network request. The response refills areas, which backs the
 * list adapter. Depending on the host activity's mode, it also refills either the hot teams or the
 * hot leagues, whose names go into hotList for the grid adapter. Clicks are routed by the same
 * mode: in team mode a league opens ChooseTeamActivity and a hot entry opens the team page, while
 * in league mode both open the league page. The host must be ChooseLeagueActivity, since the mode
 * is read by casting getActivity().
 */
package com.welnoria.app.personal.focus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.Area;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.LeagueAreaWrapper;
import com.welnoria.app.model.LeagueItem;
import com.welnoria.app.model.TeamItem;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CstLoadView;
import com.welnoria.app.widget.MGridView;
import com.welnoria.app.widget.animexpandlistview.FullHeightAnimExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseLeagueFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * Backing list handed to the league adapter in onCreate; it is cleared and refilled in place
     * and never replaced, so the adapter keeps seeing it.
     */
    private List<Area> areas = new ArrayList<Area>();

    /**
     * After a load, this holds only the named entries, in the same order as hotList, so a grid
     * position indexes both.
     */
    private List<TeamItem> hotTeam;

    /**
     * Filtered the same way as hotTeam, and kept in step with hotList in league mode.
     */
    private List<LeagueItem> hotLeague;

    /**
     * Names shown by the grid, rebuilt together with whichever hot list matches the mode.
     */
    private List<String> hotList = new ArrayList<String>();

    private ScrollView scrollView;

    private MGridView gridView;

    private FullHeightAnimExpandListView listView;

    private ChooseLeagueAdapter leagueAdapter;

    private ChooseLeagueHotAdapter hotAdapter;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters exist before the view, so initView can attach them and the load callback
        // can notify them.
        leagueAdapter = new ChooseLeagueAdapter(getActivity(), areas);
        hotAdapter = new ChooseLeagueHotAdapter(hotList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and data loaded only the first time. A later call returns the same
        // view, detached from its previous parent so the container can add it again, since a view
        // may have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.personal_choose_league_fragment, container, false);
            initView();
            addListener();
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void addListener() {
        setOnReloadListener(new CstLoadView.OnReloadListener() {
            @Override
            public void reLoad() {
                loadData();
            }
        });
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void loadData() {

        // Shows the loading view and hides the content while the request runs.
        setVisibility(true, false);

        setCstLoadViewVisible(true, false, false);

        // Because of noCache, every load, including a reload from the load view, goes to the
        // server.
        Ion.with(this)
                .load("http://api.sportsapp.example/api/list_league.jsp")
                .noCache()
                .as(LeagueAreaWrapper.class)
                .setCallback(new FutureCallback<LeagueAreaWrapper>() {

                    @Override
                    public void onCompleted(Exception e, LeagueAreaWrapper result) {

                        // Content is shown first; the no-data and error paths below switch back to
                        // the load view.
                        setVisibility(false, true);

                        if (e == null && result != null) {

                            List<Area> tempArea = result.getList();

                            // An empty or missing area list keeps the previous areas and hot lists
                            // and shows the empty state.
                            if (tempArea == null || tempArea.size() == 0) {
                                setNoData();
                            } else {

                                areas.clear();
                                areas.addAll(tempArea);

                                // Without an attached activity the mode cannot be read, so only
                                // the areas are updated and the hot lists stay as they were.
                                if (getActivity() != null) {
                                    int type = ((ChooseLeagueActivity) getActivity()).getType();
                                    switch (type) {
                                        case ChooseLeagueActivity.TYPE_TEAM:
                                            hotTeam = result.getHotTeam();
                                            if (hotTeam != null) {
                                                // Cleared only when a hot list arrived, so a
                                                // response without one leaves the previous grid
                                                // names.
                                                hotList.clear();
                                                // Example: entries [A, null, C with no name, D] give
                                                // hotList [A, D] and hotTeam [A, D], so grid
                                                // position 1 maps to D.
                                                List<TeamItem> shownTeams = new ArrayList<TeamItem>();
                                                for (TeamItem item : hotTeam) {
                                                    if (item != null && item.getName() != null) {
                                                        shownTeams.add(item);
                                                        hotList.add(item.getName());
                                                    }
                                                }
                                                hotTeam = shownTeams;
                                            }
                                            break;
                                        case ChooseLeagueActivity.TYPE_LEAGUE:
                                            hotLeague = result.getHot();
                                            if (hotLeague != null) {
                                                hotList.clear();
                                                List<LeagueItem> shownLeagues = new ArrayList<LeagueItem>();
                                                for (LeagueItem item : hotLeague) {
                                                    if (item != null && item.getName() != null) {
                                                        shownLeagues.add(item);
                                                        hotList.add(item.getName());
                                                    }
                                                }
                                                hotLeague = shownLeagues;
                                            }
                                            break;
                                    }
                                }
                                // Both adapters are notified, since areas and possibly hotList
                                // were rewritten in place.
                                hotAdapter.notifyDataSetChanged();
                                leagueAdapter.notifyDataSetChanged();
                            }

                        } else {
                            setException();
                        }

                    }
                });
    }

    /**
     * Hides the content and shows the load view with its second flag set, rather than the first
     * flag used while loading; the reload listener from addListener runs loadData again.
     */
    private void setException() {
        setVisibility(true, false);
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
     * INVISIBLE is used rather than GONE, so a hidden view still takes its space in the layout.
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

        if (scrollView != null) {
            if (contentStatus) {
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {
        scrollView = (ScrollView) rootView.findViewById(R.id.personal_choose_league_fragment_scrollView);
        gridView = (MGridView) rootView.findViewById(R.id.personal_choose_league_fragment_grid);
        listView = (FullHeightAnimExpandListView) rootView.findViewById(R.id.personal_choose_league_fragment_list);
        gridView.setAdapter(hotAdapter);
        listView.setAdapter(leagueAdapter);
    }

    /**
     * The league id goes under "key-id", the same key ChooseTeamFragment reads from its arguments.
     * A league with no id opens nothing.
     */
    private void toChooseTeamActivity(LeagueItem leagueItem) {
        if (leagueItem != null) {
            String id = leagueItem.getId();
            if (id != null) {
                Bundle bundle = new Bundle();
                bundle.putString("key-id", id);
                JumpUtils.toActivity(getActivity(), ChooseTeamActivity.class, bundle);
            }
        }
    }

    /**
     * Copies the team's icon, id and name into a HotTeam, the type
     * JumpUtils.toTeamTerminalActivity takes.
     */
    private void toTeamTerminalActivity(TeamItem teamItem) {
        if (teamItem != null) {
            HotTeam newTeam = new HotTeam();
            newTeam.setIcon(teamItem.getIcon());
            newTeam.setId(teamItem.getId());
            newTeam.setName(teamItem.getName());
            JumpUtils.toTeamTerminalActivity(getActivity(), newTeam);
        }
    }

    private void toLeagueTerminalActivity(LeagueItem leagueItem) {
        if (leagueItem != null) {
            JumpUtils.toLeagueActivity(getActivity(), leagueItem.getName(), leagueItem.getId());
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (leagueAdapter != null) {
            LeagueItem leagueItem = (LeagueItem) leagueAdapter.getChild(groupPosition, childPosition);
            if (leagueItem != null) {

                if (getActivity() != null) {
                    int type = ((ChooseLeagueActivity) getActivity()).getType();
                    switch (type) {
                        case ChooseLeagueActivity.TYPE_TEAM:
                            toChooseTeamActivity(leagueItem);
                            break;
                        case ChooseLeagueActivity.TYPE_LEAGUE:
                            toLeagueTerminalActivity(leagueItem);
                            break;
                    }
                    // The click counts as handled whenever an item and an activity exist, even if
                    // the mode matches neither case.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggling is done here with animation. The returned value becomes the click's handled
        // flag, and ExpandableListView skips its own toggle when it is true.
        boolean expand = listView.isGroupExpanded(groupPosition);
        if (expand) {
            return listView.collapseGroupWithAnimation(groupPosition);
        } else {
            return listView.expandGroupWithAnimation(groupPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (getActivity() != null) {
            int type = ((ChooseLeagueActivity) getActivity()).getType();
            TeamItem teamItem = null;
            LeagueItem leagueItem = null;

            switch (type) {
                case ChooseLeagueActivity.TYPE_TEAM:

                    if (hotTeam != null && hotTeam.size() > 0) {
                        // The modulo keeps the index inside the list; with 3 hot teams, position 4
                        // becomes index 1. The grid has one cell per name in hotList, so its
                        // positions are normally already in range.
                        teamItem = hotTeam.get(position % hotTeam.size());
                        toTeamTerminalActivity(teamItem);
                    }

                    break;
                case ChooseLeagueActivity.TYPE_LEAGUE:
                    if (hotLeague != null && hotLeague.size() > 0) {
                        leagueItem = hotLeague.get(position % hotLeague.size());
                        toLeagueTerminalActivity(leagueItem);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-level analytics: this onPageEnd pairs with the onPageStart in onResume.
        MobclickAgent.onPageEnd("选择赛事");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择赛事");
    }
}
