/*
 * Shows the live comment list for one match in a pull-to-refresh list, with a comment editor
 * pinned below it. getUrl builds each request, and its islive flag is taken from isLiver. On a
 * successful load, prepareOnSuccessed clears sortData and seeds it with the match's own live
 * entries and both teams' waves, parse appends the fetched comments to it, and afteronSuccessed
 * replaces list with a sorted copy. That merge only holds if those three run in that order.
 * Tapping a comment row opens a popup that can start a reply, report the comment, or toggle
 * host-only mode, which reloads the list.
 */
package com.welnoria.app.match.upgrade;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.MatchShakeView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 普通比赛现场评论列表
 * 
 *
 */
public class MatchLiveCommentFragment extends  PullListSaveFragment<BaseData> implements
		View.OnClickListener, MatchEditLayout.OnFocusChangedCallBack, MatchEditLayout.OnSupportChooseCallBack {
	static String TAG = "MatchLiveCommentFragment";
	private Match match;
	private ImageButton refreshIB;
	private LinearLayout bottomView; // 底部部分
	private MatchEditLayout editLayout; // 评论仔细部分
	/**
	 * Merge buffer for one load, which is then copied into list and sorted.
	 */
	private List<BaseData> sortData = new ArrayList<BaseData>();
	/**
	 * Drives both the islive query value and the popup label, so the label always names the
	 * opposite mode.
	 */
	private boolean isLiver = false;
	/**
	 * Id of the comment being replied to, also handed to the editor.
	 */
	String replyId;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// match must be set here, because initViews, getUrl and prepareOnSuccessed all call
		// methods on it.
		Bundle bundle = getArguments();
		if(bundle != null) {
			match = (Match)(bundle.getSerializable("key-bean"));
		}

		// super creates rootView and listView, which initViews uses, so initViews has to run
		// afterwards.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		listView.setDivider(null);
		
		refreshIB = new ImageButton(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置居于父布局的右下
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Density turns dp into pixels: at density 3.0 the right margin is 30 px and the bottom
		// margin 150 px, and the int cast drops any fraction.
		float d = getActivity().getResources().getDisplayMetrics().density;
		// 设置右下偏移
		lp.setMargins(0, 0, (int) (10 * d), (int) (50 * d));
		refreshIB.setImageResource(R.drawable.btn_match_refresh);
		refreshIB.setBackgroundColor(getResources().getColor(
				R.color.full_transparent));
		
		// The base fragment's bottom slot holds the editor, so it stays fixed below the list.
		bottomView = (LinearLayout) rootView
				.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
		editLayout = (MatchEditLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.match_edit_layout, null);
		editLayout.setActivity(getActivity());
		// The match id becomes a string through concatenation with an empty string.
		editLayout.initBottomView(this, rootView, null, match.getId()
				+ "");
		bottomView.addView(editLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Focus changes come back to onFocusChanged, and support choices come back to
		// onTeamSupported.
		editLayout.setFocusChangedCallBack(this);

		editLayout.setSupportChooseCallBack(this);
		editLayout.setMatch(match);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, editLayout.toString());
        LogUtil.i(TAG, requestCode + "");
        LogUtil.i(TAG, resultCode + "");
        LogUtil.i(TAG, resultCode + "");
        // Every result this fragment receives is passed to the editor, whatever its request code.
        editLayout.onActivityResult(requestCode, resultCode, data);
    }
	
	
	public MatchShakeView.OnShakeCountChangedListener getListener() {
		return listener;
	}

	public void setListener(MatchShakeView.OnShakeCountChangedListener listener) {
		this.listener = listener;
	}


	private MatchShakeView.OnShakeCountChangedListener listener;

	/**
	 * 加载列表的类文件
	 */
	@Override
	protected PullListAdapter getAdapter() {
		// The adapter gets the same list field that afteronSuccessed rebuilds, plus match for
		// choosing row sides.
		return new MatchLivePullAdapter(getActivity(), list,match);
	}

	

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.i(TAG, "tags  ** " + view.getTag());
				// The row id, not the position, selects the item. Only rows tagged with a comment
				// holder open the popup, so the cast to Comment relies on holder type
				// matching data type.
				int index = (int) id;
				// Rows with no holder tag get no popup.
				if (view.getTag() == null)
					return;
				if (view.getTag() instanceof MatchCommentLeftViewHolder2
						|| view.getTag() instanceof MatchCommentRightViewHolder2) {
					showPopopView(view, (Comment) list.get(index), 0);
				}
				
			}
		};
	}
	
	private void showPopopView(View view, final Comment comment,
			int difRely) {
		final View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.match_live_popupwindow, null);
		// The transparent background together with outside-touch lets a tap outside the popup
		// dismiss it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(
				R.color.full_transparent));
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		int x = view.getWidth();
		int y = view.getHeight();
		// Negative y lifts the popup by the row height: for a 400x120 px row it appears 100 px
		// right of the row's left edge and 120 px up, level with the row's top.
		popupWindow.showAsDropDown(view, x / 4, -y);

	   
		TextView replay = (TextView) contentView.findViewById(R.id.reply);
		TextView report = (TextView) contentView.findViewById(R.id.report);
        TextView liver = (TextView) contentView.findViewById(R.id.only_liver);
        liver.setText(isLiver ? "查看全部" : "只看主播");

        replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prefers the user's nickname and falls back to a non-blank anonymous name,
                // otherwise the hint is empty. For example, floor 12 with nickname "abc" gives the
                // hint "回复12楼abc:".
                String floor = String.valueOf(comment.getFloor()); // 楼层
                replyId = String.valueOf(comment.getId());
                editLayout.setCommentId(replyId);
                String replyPrefix = "";
                if(comment.getUser() != null )
                {
                    replyPrefix = "回复" + floor + "楼"
                            + comment.getUser().getNickname() + ":";
                }
                else
                {
                    if(comment.getAnon() != null && comment.getAnon().trim().length() > 0)
                    {
                        replyPrefix = "回复" + floor + "楼"
                        + comment.getAnon() + ":";
                    }
                }

                editLayout.getEditText().setHint(replyPrefix);
                // Focus is requested before the soft keyboard is opened, so the keyboard targets
                // the edit text.
                editLayout.getEditText().requestFocus();
                popupWindow.dismiss();
                SoftInputUtils.openSoftInput(getActivity());
            }
        });
        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReport(comment);
                popupWindow.dismiss();
            }
        });

        liver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLiver();
                popupWindow.dismiss();
            }
        });
	}


    private void onLiver() {
        // Flipping the flag before the pull-down makes the reload request use the new islive
        // value.
        isLiver = !isLiver;
        listView.onAutoPullDown();
    }
	
	private void onReport(final Comment comment){
		CstDialog dialog = new CstDialog(getActivity(),
				new CstDialog.CstDialogOnClickListener() {

					@Override
					public void onClickSure() {
						// Both buttons invalidate the adapter, and only confirming sends the
						// report, with type "0" and the comment id.
						adapter.notifyDataSetInvalidated();
						DynamicHelper.report(getActivity(), "0", comment.getId()+"");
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

        // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
        // DataListWrapper<Comment> with typed elements.
        return new TypeToken<DataListWrapper<Comment>>() {
        }.getType();
	}
	

	@Override
	protected List parse(Object o) {
		// The fetched page goes into sortData rather than the returned list, and list is rebuilt
		// from sortData in afteronSuccessed.
		if(o != null){
			DataListWrapper base = (DataListWrapper)o;
			List<BaseData> temp= base.getData();
			insertRelativeDataByTime(temp);
			LogUtil.i(TAG, "temp  " + temp.toString());
			LogUtil.i(TAG, "sortData " + sortData.toString());
			LogUtil.i(TAG, "list  " + list.toString());
		}

		return null;
	}

	@Override
	protected void prepareOnSuccessed(JsonObject jsonObject) {
		// Clearing first stops the match's data from being added again on each load.
		sortData.clear();
		if(match.getMatchLive() != null){
			sortData.addAll(match.getMatchLive());
		}
		if(match.getHomeWaveList() != null){
			sortData.addAll(match.getHomeWaveList());
		}
		if(match.getAwayWaveList() != null){
			sortData.addAll(match.getAwayWaveList());
		}
		LogUtil.i(TAG, "相关数据  ： " + sortData.toString());
	}


	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		// Replaces list wholesale. Collections.sort uses BaseData's natural ordering, so every
		// element must be Comparable or a ClassCastException is thrown.
		list.clear();
		list.addAll(sortData);
		Collections.sort(list);
		LogUtil.i(TAG, "list  " + list.toString());
	}
	
	
	public void insertRelativeDataByTime(List<BaseData> comments){
		// Appends in arrival order, and ordering happens later in afteronSuccessed.
		sortData.addAll(comments);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFocusChanged(View v, boolean hasFocus) {
		// Only gaining focus hides the header. The cast requires the host activity to be a
		// MatchActivity.
		if (hasFocus) {
			((MatchActivity) getActivity()).hideHeadView();
		}
	}
	
	
	public void onSoftInputHide() {

	}
	
	private void showMaskView() {

		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity.
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	
	
	@Override
	protected String getUrl() {
		// A missing login token becomes an empty value, and islive is "1" only in host-only mode.
		return "https://api.sportsapp.example/bbs/api/comment/list"
				+ "?mid="
				+ match.getId()
				+ "&token="
				+ (AccountHelper.getLoginToken() != null ? AccountHelper
						.getLoginToken() : "") + "&udid="
				+ DevUtil.getDeviceId(getActivity())
				+ "&islive="+ (isLiver? "1" : "0");
	}
	
	
	@Override
	protected boolean isSavePagerStatus() {
		return true;
		
	};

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
		// The fully qualified class name keys the stored last-pull time, so each class keeps its
		// own.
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

}
