/*
 * Shows a pull-to-refresh list of standpoint posts that match a team's name, and opens a post's
 * own screen when it is tapped. init reads the HotTeam passed in the arguments bundle, and getUrl
 * builds the search request from that team's name. The base class fetches the request, maps the
 * reply into NewestParent through getBeanClass, and takes the rows from parse. Analytics page
 * timing starts on resume and ends on pause.
 */
package com.welnoria.app.dynamic.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.welnoria.app.dynamic.adapter.HotTeamAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description:球队终端点击态度后的页面
 * 
 */
public class TeamStandPointTabFragment extends PullListSaveFragment<Newest> {
	private HotTeam hotTeam;

	private TeamFoucsNumCallBack callback;

	public TeamFoucsNumCallBack getCallback() {
		return callback;
	}

	public void setCallback(TeamFoucsNumCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void init() {
		super.init();
		// The bundle may be absent; hotTeam then stays null and getUrl searches with an empty key.
		if (bundle != null) {
			hotTeam = bundle.getParcelable("key-bean");
		}
	}

	@Override
	protected PullListAdapter getAdapter() {
		return new HotTeamAdapter(getActivity(), list);
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		if (loadView != null) {
			setLoadViewVisible(false, false, false);
		}
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int postion, long id) {
				// The row id, not the raw position, is used as the index into list; an id past the
				// end of the list is ignored.
				int position = (int) id;
				if (list == null || list.size() <= position) {
					return;
				}
				Newest bean = list.get(position);
				JumpUtils.toStandpointTerminalActivity(getActivity(), bean);
			}
		};
	}

	@Override
	protected Class getBeanClass() {
		return NewestParent.class;
	}

	@Override
	protected List<Newest> parse(Object obj) {
		// Anything other than a NewestParent, including null, yields null rather than an empty
		// list.
		if (obj != null && obj instanceof NewestParent) {
			NewestParent data = (NewestParent) obj;
			return data.getLists();
		}
		return null;

	}

	@Override
	protected String getUrl() {
		String name = "";
		if (hotTeam != null) {
			name = hotTeam.getName();
		}
		// The team name is percent-encoded with Uri.encode before it is appended as the search
		// key.
		return "http://api.fanclub.example/api/list_standpoint.jsp?act=search&key="
				+ Uri.encode(name);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return this.getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	public static interface TeamFoucsNumCallBack {
		void refresh();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This pairs with the onPageStart call in onResume under the same page name, so each visit
		// is timed.
		MobclickAgent.onPageEnd("球队终端页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("球队终端页");
	}
}
