/*
 * Shows a paged list of standpoint posts whose url and extra behaviour depend on a mode read from
 * the fragment arguments: newest, collect, square terminal list, search or focus.
 * PullListSaveFragment drives loading: it asks getUrl for each request, maps responses through
 * getBeanClass and parse, and shows rows with NewestAdapter. Tapping a row opens that post. Square
 * mode adds a floating write-post button, focus mode adds a prompt leading to team selection, and
 * collect and focus lists refresh when an activity result arrives.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.adapter.NewestAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.personal.focus.ChooseLeagueActivity;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.FocusUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.util.List;

public class NewestFragment extends PullListSaveFragment<Newest> {

	public static final int FROM_NEWEST = 1;
	public static final int FROM_COLLECT = 2;
	public static final int FROM_SQUARE_TERMINAL_LIST = 3;
	public static final int FROM_SEARCH = 4;
	public static final int FROM_FOCUS = 5;
	private int fromWhere;
	private String url;

	private Bundle wb;
	private String title;

	public void setWriteBundle(Bundle b) {
		wb = b;
	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the row id, not the position, as the index into list, and ignores ids outside
			// its range.
			if (list != null && (int) id >= 0 && list.size() > (int) id) {
				JumpUtils.toStandpointTerminalActivity(getActivity(), list.get((int) id));
			}
		}
	};

	@Override
	protected void init() {
		super.init();
		if (null != bundle) {
			url = bundle.getString("key-url");
			fromWhere = bundle.getInt("key-int");
			title = bundle.getString("key-title");
		}
		if (fromWhere == FROM_SQUARE_TERMINAL_LIST) { // 广场需要发新帖
			addWritePost();
		}
		if (fromWhere == FROM_FOCUS) { // 关注数据，如果没有还要跳到选择联赛
			// Inflated against the load view's layout without attaching, then added to it. Its
			// button opens team league selection with request code 100, and that result comes back
			// through onActivityResult.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_focus_page, loadView.getLayoutView(), false);
			Button gotoFocus = (Button) view.findViewById(R.id.bg_focus_button);
			gotoFocus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.bg_focus_button){
						Bundle bundle = new Bundle();
						bundle.putInt("key-int", ChooseLeagueActivity.TYPE_TEAM);
						JumpUtils.startActivityForResult(getActivity(), ChooseLeagueActivity.class, bundle, 100);
					}
				}
			});
			loadView.getLayoutView().addView(view);
		}
	}

	@Override
	protected Class getBeanClass() {
		return NewestParent.class;
	}

	@Override
	protected PullListAdapter getAdapter() {
		return new NewestAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * Does nothing while rootView is null; the button is pinned to rootView's bottom-right corner
	 * with 20dp margins.
	 */
	private void addWritePost() {
		if (null != rootView) {
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.write_post_bg);
			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			int dp20 = DisplayUtil.dip2px(getActivity(), 20.0F);
			params.bottomMargin = dp20;
			params.rightMargin = dp20;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When logged in, any bundle given to setWriteBundle is merged into the
					// arguments before the write screen opens with the title; otherwise the user
					// is sent to login.
					if (AccountUtils.isLogin()) {
						if (null != wb) {
							bundle.putAll(wb);
						}
						JumpUtils.toWriteStandpointActivity(getActivity(), title, bundle);
					} else {
						JumpUtils.toLoginActivity(getActivity());
					}
				}
			});
			rootView.addView(iv, params);
		}
	}

	@Override
	protected List parse(Object object) {
		List list = null;

		if (object != null && object instanceof NewestParent) {
			NewestParent parent = (NewestParent) object;
			list = parent.getLists();
		}

		return list;
	}

	@Override
	protected String getUrl() {
		String newUrl = null;
		// Before the list view exists, the bare url is returned without page or account
		// parameters.
		if (null == listView) {
			newUrl = url;
		} else {
			String add = "";
			// Newest, square and search append the current page with a page size of 20. Collect
			// appends the device id and login token, and focus appends team names as the value of
			// the url's key parameter.
			if (FROM_NEWEST == fromWhere) {
				add = "&pageNo=" + listView.getPageNo() + "&pageSize=20";
			} else if (FROM_SQUARE_TERMINAL_LIST == fromWhere) {
				add = "&pageNo=" + listView.getPageNo() + "&pageSize=20";
			} else if (FROM_COLLECT == fromWhere) {
				add = "&udid=" + DevUtil.getDeviceId(getActivity()) + "&token=" + AccountUtils.getLoginToken();
			} else if (FROM_SEARCH == fromWhere) {
				add = "&pageNo=" + listView.getPageNo() + "&pageSize=20";
			} else if (FROM_FOCUS == fromWhere) {
				// Names are joined with commas, skipping null entries, and a comma is added only
				// once focus is non-empty. For A, null, B the loop gives A, then A, then A,B. With
				// no followed teams the value is noData.
				String focus = "";
				List<TeamFocus> teams = FocusUtils.getTeamList();
				if(null == teams || teams.isEmpty()){
					focus = "noData";
				}else{

					for (int i = 0; i < teams.size(); i++) {
						if (i == 0) {
							focus += teams.get(i) == null ? "" : teams.get(i).getTeamName();
						} else if(focus.equals("")){
								//第一个为空时，后面的都不用加逗号
							focus += teams.get(i) == null ? "" : teams.get(i).getTeamName();
							
						}else{
							focus += teams.get(i) == null ? "" : ","+teams.get(i).getTeamName();
						}
					}
				}
				
				add = focus;
			}
			newUrl = url + add;
		}
		return newUrl;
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
		// Collect mode has no pull-up paging, matching its url, which carries no page number.
		if (FROM_COLLECT == fromWhere) {
			return false;
		}
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("jdoe", "requestCode : " + requestCode);
		// Any request code triggers the refresh, but only in collect and focus modes.
		if (FROM_COLLECT == fromWhere || FROM_FOCUS == fromWhere) {
			onAutoPullDownRefresh();
		}
	}

}
