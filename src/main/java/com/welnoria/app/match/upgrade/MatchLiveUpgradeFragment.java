/*
 * Shows a match's live feed as a pull-to-refresh list that mixes comments fetched from the server
 * with the match's own live entries and both teams' wave entries, all sorted together after each
 * load. A comment editor is built into the bottom layout in init, and picked results reach it
 * through onResult or the handler. Tapping a comment row opens a popup to reply, report, or switch
 * between all comments and the liver-only filter. The isLiver flag is read by getUrl, so toggling
 * it and pulling down reloads the filtered list, and a successful post triggers a refresh.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.update.BaseData;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.Match.Wave;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.MatchShakeView;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Expects its host activity to be a MatchActivity, since the focus and support callbacks cast
 * getActivity() to it.
 */
public class MatchLiveUpgradeFragment extends PullListSaveFragment<BaseData> implements android.view.View.OnClickListener,
		MatchEditLayout.OnFocusChangedCallBack, MatchEditLayout.OnSupportChooseCallBack, MatchEditLayout.OnPostListener {

	static String TAG = "MatchLiveUpgradeFragment";
	private ImageButton refreshIB;
	private LinearLayout bottomView;
	private MatchEditLayout editLayout;
	private MatchShakeView.OnShakeCountChangedListener listener;
	private Activity activity;
	private Match match;
	private String replyId;
	/**
	 * Each message carries an Intent in obj, which is passed to the editor as an activity result
	 * with request and result codes of 0. If the editor is gone it is rebuilt first so the result
	 * still reaches it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (editLayout == null) {
				reCreateEditView();
			}
			LogUtil.i(TAG, editLayout.toString());
			Intent data = (Intent) msg.obj;
			editLayout.onActivityResult(0, 0, data);
		}
	};
	/**
	 * When true, getUrl asks for liver-only comments (islive=1) and the popup offers to show all
	 * comments again.
	 */
	private boolean isLiver = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	@Override
	protected void init() {
		// The "key-bean" argument must hold the Match, because later code calls match.getId()
		// without a null check.
		Bundle bundle = getArguments();
		if (bundle != null) {
			match = (Match) bundle.getSerializable("key-bean");
		}

		listView.setDivider(null);
		loadView.setNoDataBackgroundResource(R.drawable.exception_404);
		refreshIB = new ImageButton(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Margins are given in dp and converted to pixels: at density 2.0, the 10 and 50 become 20
		// and 100 px on the right and bottom.
		float d = getActivity().getResources().getDisplayMetrics().density;
		lp.setMargins(0, 0, (int) (10 * d), (int) (50 * d));

		refreshIB.setImageResource(R.drawable.btn_match_refresh);
		refreshIB.setBackgroundColor(getResources().getColor(
				R.color.full_transparent));

		bottomView = (LinearLayout) rootView
				.findViewById(R.id.app_pull_listview_fragment_bottom_layout);

		// Inflated with no parent, then added to the bottom layout at full width with wrapping
		// height.
		editLayout = (MatchEditLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.match_edit_layout, null);
		editLayout.setActivity(getActivity());
		editLayout.initBottomView(this, rootView, null, match.getId() + "");
		bottomView.addView(editLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		editLayout.setFocusChangedCallBack(this);
		editLayout.setSupportChooseCallBack(this);
		editLayout.setMatch(match);
		editLayout.setPostListener(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters the editor's emoji receiver so it does not outlive the fragment.
		if (editLayout != null) {
			editLayout.unRegisterEmojiReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Logs the codes but always passes 0, 0 to the editor, so only the Intent's data is used.
	 */
	public void onResult(final int requestCode, final int resultCode,
			final Intent data) {
		LogUtil.i(TAG, requestCode + "  onResult");
		LogUtil.i(TAG, resultCode + " onResult");
		LogUtil.i(TAG, "data " + data + " onResult");
		if (editLayout != null) {
			editLayout.onActivityResult(0, 0, data);
		}
	}

	/**
	 * Rebuilds the bottom editor the same way init does; the handler calls it when editLayout is
	 * null.
	 */
	private void reCreateEditView() {

		if (getActivity() == null) {
			LogUtil.i(TAG, "activity is null ");
		}

		editLayout = (MatchEditLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.match_edit_layout, null);
		editLayout.setActivity(getActivity());
		editLayout.initBottomView(this, rootView, null, match.getId() + "");
		bottomView.addView(editLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		editLayout.setFocusChangedCallBack(this);
		editLayout.setSupportChooseCallBack(this);
		editLayout.setMatch(match);

	}

	@Override
	protected PullListAdapter getAdapter() {
		return new MatchLivePullAdapter(getActivity(), list, match);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {
				LogUtil.i(TAG, "tags  ** " + view.getTag());
				// The row id is used as the index into list, and that item is cast to Comment, so
				// for comment rows the ids must match list positions.
				int index = (int) id;
				// only comment rows open the reply/report popup
				if (view.getTag() != null
						&& (view.getTag() instanceof MatchCommentLeftViewHolder2 || view
								.getTag() instanceof MatchCommentRightViewHolder2)) {
					showPopopView(view, (Comment) list.get(index), 0);
				}
			}
		};
	}

	private void showPopopView(final View view, final Comment comment,
			int difRely) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.match_live_popupwindow, null);

		// Passing true makes the popup focusable; the transparent background and outside-touchable
		// flag let a tap outside close it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(
				getResources().getColor(R.color.full_transparent));
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(cd);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Offsets the popup a quarter of the row's width to the right and up by the row's full
		// height, so it overlaps the tapped row. For a 400×120 row that is x+100, y−120.
		popupWindow.showAsDropDown(view, view.getWidth() / 4, -view.getHeight());

		TextView replay = (TextView) contentView.findViewById(R.id.reply);

		TextView report = (TextView) contentView.findViewById(R.id.report);

		TextView liver = (TextView) contentView.findViewById(R.id.only_liver);
		liver.setText(isLiver ? "查看全部" : "只看主播");

		replay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Stores the comment id as the reply target, then builds a hint from the floor
				// number and the author's nickname. When no user is set it uses the anonymous name
				// if that is not blank; otherwise the hint is empty.
				String floor = comment.getFloor() + "";
				replyId = comment.getId() + "";
				editLayout.setCommentId(replyId);

				String replyPrefix = "";
				if (comment.getUser() != null) {
					replyPrefix = "回复" + floor + "楼"
							+ comment.getUser().getNickname() + ":";
				} else if ((comment.getAnon() != null && comment.getAnon()
						.trim().length() > 0)) {
					replyPrefix = "回复" + floor + "楼" + comment.getAnon() + ":";
				}
				editLayout.getEditText().setHint(replyPrefix);
				editLayout.getEditText().requestFocus();
				popupWindow.dismiss();
				SoftInputUtils.openSoftInput(getActivity());

			}
		});

		report.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onReport(comment);
				popupWindow.dismiss();

			}
		});

		liver.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onLiver();
				popupWindow.dismiss();

			}
		});

	}

	private void onLiver() {
		// Flipping the flag and pulling down makes the next request use the other islive value.
		isLiver = !isLiver;
		listView.onAutoPullDown();

	}

	private void onReport(final Comment comment) {
		CstDialog dialog = new CstDialog(getActivity(),
				new CstDialog.CstDialogOnClickListener() {

					@Override
					public void onClickSure() {
						// Both choices invalidate the adapter, but only the confirm button sends
						// the report, with type "0" and the comment id.
						adapter.notifyDataSetInvalidated();
						DynamicHelper.report(getActivity(), "0", comment.getId()
								+ "");
					}

					@Override
					public void onClickCancel() {
						adapter.notifyDataSetInvalidated();

					}
				});
		dialog.setTitle("警告");
		dialog.setTitleImitateIos("确定举报该用户言论吗？");
		dialog.show();
	}

	@Override
	protected Class getBeanClass() {
		return null;
	}

	@Override
	protected Type getType() {
		// Responses are parsed as a DataListWrapper of Comment; parse returns its data list, or
		// null for a null response.
		return new TypeToken<DataListWrapper<Comment>>() {
		}.getType();
	}

	@Override
	protected List parse(Object o) {
		return o != null ? ((DataListWrapper<Comment>) o).getData()
				: null;
	}

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		// On the first page or a refresh, appends the match's live entries and both teams' waves
		// after the fetched comments. Each wave is first stamped with its team's name and icon so
		// the wave row can show them.
		if (listView.isClearList() || isRefresh) {
			if (match.getMatchLive() != null) {
				list.addAll(match.getMatchLive());
			}

			if (match.getHomeWaveList() != null) {
				List<Wave> waves = match.getHomeWaveList();
				for (Wave wave : waves) {
					wave.setTeamName(match.getHomeName());
					wave.setTeamIcon(match.getHomeIcon());
				}
				list.addAll(waves);
			}

			if (match.getAwayWaveList() != null) {
				List<Wave> waves = match.getAwayWaveList();
				for (Wave wave : waves) {
					wave.setTeamName(match.getAwayName());
					wave.setTeamIcon(match.getAwayIcon());
				}
				list.addAll(waves);
			}
			LogUtil.i(TAG, "相关数据  ： " + list.toString());
		}
		// Sorts the whole list by its elements' natural order on every successful load, so paged
		// comments and the appended entries are interleaved by that order.
		Collections.sort(list);

	}

	public void onClick(View v) {
	}

	/**
	 * Hides the activity's header while the editor has focus.
	 */
	public void onFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			((MatchActivity) getActivity()).hideHeadView();
		}
	}

	public void onSoftInputHide() {
	}

	private void showMaskView() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	protected String getUrl() {
		// The token falls back to empty when the user is not logged in; islive is 1 in liver-only
		// mode and 0 otherwise.
		return "http://api.fanapp.example/bbs/api/comment/list?mid=" + match.getId() + "&token="
				+ (AccountHelper.getLoginToken() != null ? AccountHelper.getLoginToken() : "")
				+ "&udid=" + DevUtil.getDeviceId(getActivity()) + "&islive=" + (isLiver ? "1" : "0");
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
		// The class name keys the stored time of the last pull-down.
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	@Override
	public void onTeamSupported(int faver, int supportCount) {
		((MatchActivity) getActivity()).onSupportUpdate(faver, supportCount);
	}

	@Override
	public void onSuccesss() {
		onAutoPullDownRefresh();
	}
}
