/*
 * Lists the signed-in user's comment messages in a pull-to-refresh list and lets the user reply to
 * one inline. Tapping a row fills a shared StandpointPostBottomLayout with the match or topic id,
 * the comment id and a reply hint, then shows that bar and the keyboard; any user scroll hides
 * them again. At init and after each successful load, the fragment compares a timestamp stored in
 * the "others" preferences and tells an optional OnCommmentListener to show or clear a new-message
 * icon. The reply bar is only created in init, so the click, scroll, result and destroy handlers
 * all depend on init having run first.
 */
package com.welnoria.app.personal.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.StandpointPostBottomLayout;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.personal.BaseCommentAdapter;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

@SuppressLint("NewApi")
public class MyCommentsUpgradeFragment extends PullListSaveFragment<Comment>
		implements
			View.OnClickListener,
			BaseCommentAdapter.OnCommentClickListener,
			AbsListView.OnScrollListener {
	public final static int REPLY_STANDPOINT = 0;
	public final static int REPLY_MATCH = 1;
	private StandpointPostBottomLayout bottomLayout;
	private LinearLayout bottomView;
	private BaseCommentAdapter adapter;
	private String TAG = "MyCommentsFragment";
	private OnCommmentListener listener;
	public int replyType = -1;
	/**
	 * Last state reported to onScrollStateChanged; onScroll reads it to tell a user scroll from
	 * callbacks that arrive while the list is idle.
	 */
	private int currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A negative id means the row has no backing comment, so nothing is done;
				// otherwise the id is used directly as the index into list.
				if ((int) id < 0) {
					return;
				}
				Comment upgrade = list.get((int) id);
				// A match id takes precedence over a topic id; if the comment has neither, neither
				// setter runs.
				if (upgrade.getMatch() != null) {
					bottomLayout.setMid(upgrade.getMatch().getId() + "");
					LogUtil.i(TAG, upgrade.getMatch().getId() + "");
				} else if (upgrade.getTopic() != null) {
					bottomLayout.setSid(upgrade.getTopic().getId() + "");
					LogUtil.i(TAG, upgrade.getTopic().getId() + "");
				}
				LogUtil.i(TAG, upgrade.getMid() + " .. " + upgrade.getTid());
				String floor = String.valueOf(upgrade.getFloor());
				// The hint stays empty when there is no user and the anonymous name is blank; with
				// a user on floor 3 it reads as a reply to floor 3 followed by the nickname and a
				// colon.
				String hintText = "";
				String percomment = String.valueOf(upgrade.getId());
				bottomLayout.setCommentId(percomment);
				if (upgrade.getUser() != null) {
					hintText = "回复" + floor + "楼"
							+ upgrade.getUser().getNickname() + ":";
				} else if (upgrade.getAnon() != null
						&& upgrade.getAnon().trim().length() > 0) {
					hintText = "回复" + floor + "楼" + upgrade.getAnon() + ":";

				}
				bottomLayout.getEditText().setHint(hintText);
				bottomLayout.getEditText().requestFocus();
				bottomView.setVisibility(View.VISIBLE);
				SoftInputUtils.openSoftInput(getActivity());
			}
		};
	}
	public void showReplyPopup(View view, Comment comentUpgrade, int type) {
	}

	@Override
	protected void onSuccessed(JsonObject jsonObject) {
		super.onSuccessed(jsonObject);
		// Runs only when there are items and a listener, so an empty load leaves the icon
		// unchanged.
		if (list != null && list.size() > 0 && listener != null) {
			SharedPreferences sp = getActivity().getSharedPreferences("others",
					Context.MODE_PRIVATE);
			long oldTiem = sp.getLong("lastCommentMsgTime", 0);
			Comment upgrade = list.get(0);
			long newLong = upgrade.getReply().getCreate();
			// Example: stored 1000 and a first-item reply time of 1500 saves 1500 and shows the
			// icon; a later load whose first item is still 1500 fails the strict comparison and
			// clears the icon.
			if (oldTiem < newLong) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("lastCommentMsgTime", newLong);
				editor.commit();
				listener.addCommmntMessageIcon();
			} else {
				listener.removeCommmntMessageIcon();

			}
		}
	}

	@Override
	protected void init() {
		loadView.setNoDataContent("暂时还没有消息喔");
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnScrollListener(this);
		// The bar is inflated with no parent and then added to the fragment's bottom container at
		// full width; it starts hidden until a row is tapped.
		bottomView = (LinearLayout) rootView
				.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
		bottomLayout = (StandpointPostBottomLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.standpoint_post_bottom_layout,
				null);
		bottomLayout.setActivity(getActivity());
		bottomLayout.initBottomView(this, rootView, null, null);
		bottomView.addView(bottomLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bottomView.setVisibility(View.GONE);
		// Called only after the reply bar exists, since the handlers above dereference
		// bottomLayout.
		super.init();
		if (listener != null) {
			// When a new message is flagged, the current time is saved, so onSuccessed shows the
			// icon again only for a reply time later than this moment.
			if (DynamicHelper.hasNewMessage(getActivity())) {
				listener.addCommmntMessageIcon();
				SharedPreferences sp = getActivity().getSharedPreferences(
						"others", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("lastCommentMsgTime",
						System.currentTimeMillis());
				editor.commit();
			} else {
				listener.removeCommmntMessageIcon();

			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
			// A fling and a touch scroll both drop focus, close the keyboard and emoji panel, and
			// hide the reply bar.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				LogUtil.i(TAG, "^^^^^^^^^^^^^^I********************************");
				bottomLayout.onEditeTextFocusClear();
				SoftInputUtils.closedSoftInput(getActivity());
				bottomLayout.onEmojiLayoutHide();
				bottomView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LogUtil.i(TAG, "HAHAHHAHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
		// onScroll also fires while the list is idle, so without this check a bar opened by a tap
		// could be hidden at once.
		if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		bottomLayout.onEditeTextFocusClear();
		SoftInputUtils.closedSoftInput(getActivity());
		bottomLayout.onEmojiLayoutHide();
		bottomView.setVisibility(View.GONE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "  我的消息   选择照片  ");
		// Forwarded so the reply bar can handle results of activities it started.
		bottomLayout.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
	}
	public interface OnCommmentListener {
		void addCommmntMessageIcon();

		void removeCommmntMessageIcon();
	}

	public void setListener(OnCommmentListener listener) {
		this.listener = listener;
	}
	@Override
	protected PullListAdapter<Comment> getAdapter() {
		// The fragment registers itself as the comment click listener; the adapter shares the
		// fragment's list, so row ids index the same data.
		adapter = new BaseCommentAdapter(getActivity(), list, true);
		adapter.setOnCommentClickListener(this);
		return adapter;
	}

	@Override
	protected Class getBeanClass() {
		return null;
	}

	@Override
	protected Type getType() {
		return new TypeToken<DataListWrapper<Comment>>() {
		}.getType();
	}

	@Override
	protected List<Comment> parse(Object t) {
		// A null response yields null instead of a cast failure.
		return t != null
				? ((DataListWrapper<Comment>) t).getData()
				: null;
	}

	@Override
	protected String getUrl() {
		// The device id and login token are appended as query parameters.
		return "https://api.sportsfan.example/bbs/api/comment/my?udid="
				+ DevUtil.getDeviceId(getActivity()) + "&token="
				+ AccountHelper.getLoginToken();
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
		// Using the class name keys the last pull-down time to this fragment type.
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("我的评论");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的评论");
	}
	@Override
	public void onDestroy() {
		// The reply bar is released before the fragment's own teardown.
		bottomLayout.onDestory();
		super.onDestroy();
	}
}
