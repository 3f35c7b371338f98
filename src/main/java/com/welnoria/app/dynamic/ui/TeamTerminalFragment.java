/*
 * Builds a team's screen: a header with team data, a pull-to-refresh list of standpoint posts
 * found by the team's name, a floating write button, and a title bar that appears after scrolling
 * far enough. init reads the HotTeam from the arguments and adds the button and header. Each
 * successful list load attaches the title bar and a scroll listener that toggles it. The header
 * reports its load result through loadListener, and a failed header load is retried on the next
 * pull-down or reload. The host activity must be a TeamTerminalActivity to receive the focus
 * count.
 */
package com.welnoria.app.dynamic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.adapter.HotTeamAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class TeamTerminalFragment extends PullListSaveFragment<Newest> {
	private HotTeam hotTeam;
	private HotTeamHeader header;

	@Override
	protected void init() {
		super.init();
		onAddWritePost();
		if (bundle != null) {
			hotTeam = bundle.getParcelable("key-bean");
		}
		// Without a list or a team there is no header, so header stays null and the scroll
		// handling in afteronSuccessed is skipped.
		if (listView == null || hotTeam == null) {
			return;
		}
		header = new HotTeamHeader(getActivity(), hotTeam.getId(), loadListener);
		listView.addHeaderView(header);
		headerHeight = header.getSelfHeight();
	}

	private void onAddWritePost() {
		if (rootView == null) {
			return;
		}
		// The button is pinned to the parent's bottom-right corner with 20dp margins. It opens the
		// write screen with the team name as its title, or the login screen when no account is
		// signed in.
		ImageView write_post = new ImageView(getActivity());
		write_post.setImageResource(R.drawable.write_post_bg);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int temp_dp_20 = DisplayUtil.dip2px(getActivity(), 20);
		params.bottomMargin = temp_dp_20;// 底边
		params.rightMargin = temp_dp_20;// 右边
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		write_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AccountUtils.isLogin()) {
					String title = null;
					if (hotTeam != null) {
						title = hotTeam.getName();
					}
					JumpUtils.toWriteStandpointActivity(getActivity(), title);
				} else {
					JumpUtils.toLoginActivity(getActivity());
				}
			}
		});
		rootView.addView(write_post, params);
	}

	@Override
	protected void afteronSuccessed(JsonObject json) {
		super.afteronSuccessed(json);
		initTop();
		if (listView == null || header == null) {
			return;
		}
		// The header is measured again on each successful load, so the threshold follows the
		// header's current height.
		headerHeight = header.getSelfHeight();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bar shows only when the offset exceeds twice the header height; with a 300px
				// header it appears past 600px.
				if ((getScrollY() - headerHeight) > headerHeight) {
					setTopVisivle(true);
				} else {
					setTopVisivle(false);
				}
			}
		});
	}

	private int getScrollY() {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();

		// The offset is estimated by treating every row above as tall as the first visible child:
		// position 2, height 100 and top -30 give 30 + 200 = 230.
		return -top + firstVisiblePosition * c.getHeight();
	}

	private View top;

	private void initTop() {
		if (rootView == null) {
			return;
		}
		// afteronSuccessed runs on every successful load, so a bar that is already attached is not
		// added again.
		if (top != null && top.getParent() == rootView) {
			return;
		}
		// The bar is inflated with no parent, so its 50dp height and top alignment come from the
		// params below. It is attached only when rootView is a RelativeLayout, and it starts
		// hidden.
		top = LayoutInflater.from(getActivity()).inflate(
				R.layout.hot_team_top_title, null);
		if (rootView instanceof RelativeLayout) {
			RelativeLayout content = (RelativeLayout) rootView;
			if (top != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						DisplayUtil.dip2px(getActivity(), 50));
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				content.addView(top, params);
				setTopVisivle(false);
			}
		}
	}

	private void setTopVisivle(boolean visible) {
		if (top == null) {
			return;
		}
		if (visible) {
			top.setVisibility(View.VISIBLE);
		} else {
			top.setVisibility(View.GONE);
		}
	}

	private int headerHeight;
	private boolean isAddHeader;

	private HotTeamHeader.LoadListener loadListener = new HotTeamHeader.LoadListener() {

		@Override
		public void onLoadResult(boolean isSuccessed, int foucus) {
			// Records whether the header loaded, so reLoadHeaderData retries only after a failure.
			isAddHeader = isSuccessed;
			if (isSuccessed && getActivity() != null) {
				((TeamTerminalActivity) getActivity()).setFocus(foucus);
			}
		}
	};

	private void reLoadHeaderData() {
		// Skips the reload when the header already loaded, was never created or is still loading,
		// which avoids a second concurrent request.
		if (!isAddHeader && header != null && !header.isLoading()) {
			header.onLoad();
		}
	}

	@Override
	protected void onPullDown() {
		super.onPullDown();
		reLoadHeaderData();
	}

	@Override
	protected void onReload() {
		super.onReload();
		reLoadHeaderData();
	}

	@Override
	protected PullListAdapter getAdapter() {
		return new HotTeamAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int postion, long id) {
				int position = (int) id;
				// The row id is used as the index into list. A negative id, which Android reports
				// for header rows, is ignored, and so is an id past the end.
				if (list == null || position < 0 || list.size() <= position) {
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
		try {
			// The name is URL-encoded as UTF-8 and wrapped in 《 》, which are appended unencoded.
			// Every Java platform must support UTF-8, so the catch is not reached in practice.
			name = URLEncoder.encode(String.valueOf(name), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return "http://api.fanclub.example/api/list_standpoint.jsp?act=search&key=《"
				+ name + "》";
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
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

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("球队终端页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("球队终端页");
	}
}
