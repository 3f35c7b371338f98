/*
 * Shows one post and its paged comment list, with the post in a list header and a reply bar docked
 * below the list. init reads the post id and the lord id from the arguments and fetches the post
 * in the background; the handler then passes the post to the header. Comments load through the
 * inherited pull list from the address getUrl builds, and that address depends on the
 * isFocusUserComment and order fields. The header toggles and a successful reply change those
 * fields and trigger a reload. Tapping a row opens a popup to reply to, report or share that
 * comment, and the reply fills the bottom bar's hint and comment id.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.StandpointCommentUpgradeAdapter.OnPostTerminalCommentClickListener;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.update.PostWrapper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.CstDialog.CstDialogOnClickListener;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandpointTerminalUpgradeFragment extends PullListSaveFragment<Comment> implements StandpointTerminalEventListener, OnPostTerminalCommentClickListener, StandpointTerminalBottomEventListener {
	private final String TAG = "StandpointTerminalUpgradeFragment";
	private StandpointPostTopLayout postContentLayout;
	private int selectPosition;
	/**
	 * Holds the index of the first visible row, rewritten on every scroll event by the listener
	 * set in onStart.
	 */
	private int curFirstVisibleItem;
	private LinearLayout bottomView;
	private StandpointPostBottomLayout postBottomLayout;
	/**
	 * When true, getUrl adds the islord=1 filter and relabels the header button.
	 * onUserCommnetFocusClick flips it.
	 */
	private boolean isFocusUserComment = false;
	private String tid;
	private String lordId;
	/**
	 * The what code that handleMessage accepts as a finished post load. Messages with any other
	 * code are ignored.
	 */
	private final int topci_load_sucess = 0x11;
	private Post post;
	private CstDialog dialog;
	/**
	 * Sent as the od query value, and only ever 1 or 0. onPositvieOrder and onOppositiveOrder set
	 * it, and the reply success callbacks reapply its current value.
	 */
	private int order = 1;
	private StandpointCommentUpgradeAdapter adapter;
	/**
	 * Id of the comment picked for a reply, set from the popup's reply action and also passed to
	 * the bottom bar.
	 */
	private String replyId;
	// Shows the loaded post in the header on the main thread
	private Handler handler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that built the fragment, so
		// the header is updated there rather than on the network callback thread. Storing the post
		// also lets shareStandpoint use it later.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == topci_load_sucess) {
				post = (Post) msg.obj;
				postContentLayout.initView(post);
			}
		};
	};

	/**
	 * Does nothing until the post has loaded or while its content is null. It scans every element:
	 * the text comes from the first text element, while the image comes from the last image
	 * element because each match overwrites it. For example, [text A, image X, text B, image Y]
	 * shares A with Y, and with no image the default icon is kept. Type matching ignores case, and
	 * each element needs a non-null type string.
	 */
	public void shareStandpoint(String standpointId) {
		String imgUrl = "http://www.sportsfan.example/icon512.jpg";
		if (post != null) {
			List<Map<String, Object>> contents = post.getContent();
			String content = null;
			if (contents != null) {
				Iterator<Map<String, Object>> iterator = contents.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> map = iterator.next();
					if (content == null && (((String) map.get("type")).equalsIgnoreCase(ElementType.TEXT.getKey()))) {
						content = (String) (map.get("text"));
					}
					if (((String) map.get("type")).equalsIgnoreCase(ElementType.IMAGE.getKey())) {
						imgUrl = (String) (map.get("url"));
					}
				}
			} else {
				return;
			}
			ShareUtils.share(getActivity(), "我是球迷", content, "http://www.sportsfan.example/html/topic.html?topic_id=" + standpointId, imgUrl, ShareUtils.CONTENT_TYPE.STANDPOINT);
		}
	}

	private void onPostContentLoad(String id) {
		// Sends the id as a query value and the login token and device id as body fields. A
		// failure only prints the stack trace, and a null result is dropped. A code of 0 sends the
		// data to the handler; any other code shows the server's message as a toast.
		Ion.with(getActivity()).load("https://api.sportsfan.example/bbs/api/topic/get").addQuery("id", id).setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(getActivity())).as(PostWrapper.class).setCallback(new FutureCallback<PostWrapper>() {
			@Override
			public void onCompleted(Exception e, PostWrapper result) {
				if (e != null) {
					e.printStackTrace();
				} else if (result != null) {
					if (result.getCode() == 0) {
						LogUtil.i(TAG, result.toString());
						Message message = handler.obtainMessage();
						message.what = topci_load_sucess;
						message.obj = result.getData();
						handler.sendMessage(message);
					} else {
						ToastUtils.show(getActivity(), result.getMessage());
					}
				}
			}

		});
	}

	@Override
	protected void init() {
		postContentLayout = (StandpointPostTopLayout) LayoutInflater.from(getActivity()).inflate(R.layout.standpoint_post_top_layout, null);
		postContentLayout.setEventListener(this);
		postContentLayout.init();
		listView.addHeaderView(postContentLayout);
		Bundle bundle = getArguments();
		if (bundle != null) {
			tid = bundle.getString("key-id");// 帖子的id
			lordId = bundle.getString("key-int");// 楼主的Id
			LogUtil.i(TAG, "tid" + tid);
			LogUtil.i(TAG, "lordId" + lordId);
			onPostContentLoad(tid);
			bottomView = (LinearLayout) rootView.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
			postBottomLayout = (StandpointPostBottomLayout) LayoutInflater.from(getActivity()).inflate(R.layout.standpoint_post_bottom_layout, null);
			postBottomLayout.setActivity(getActivity());
			postBottomLayout.initBottomView(this, rootView, tid, null);
			postBottomLayout.setEventListener(this);
			bottomView.addView(postBottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			super.init();
			listView.setDividerHeight(0);
		}
	}

	@Override
	protected PullListAdapter getAdapter() {
		LogUtil.i(TAG, "lordId " + lordId);
		adapter = new StandpointCommentUpgradeAdapter(getActivity(), list, lordId);
		adapter.setOnCommentClickListener(this);
		return adapter;
	}

	@Override
	protected OnItemClickListener getOnItemClickListener() {
		// A row id of -1 marks the header. Any other id is used directly as an index into list, so
		// the adapter's item ids must equal list positions.
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (id == -1) {
					LogUtil.i(TAG, "点击到了头部 ");
				} else {
					showReplyPopup(view, list.get((int) id), 0);
				}
			}
		};
	}

	@Override
	public void showReplyPopup(View view, final Comment comment, int difRely) {
		LogUtil.i(TAG, comment.toString());
		if (comment.getUser() != null) {
			LogUtil.i(TAG, comment.getUser().toString());
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.post_terminal_popupwindow, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.full_transparent));
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		LogUtil.i(TAG, view.getTop() + " " + view.getBottom() + " " + view.getBaseline());
		if (view.getTop() < 0) {
			popupWindow.showAsDropDown(view, view.getWidth() / 4, -(view.getHeight() / 2));
		} else {
			popupWindow.showAsDropDown(view, view.getWidth() / 4, -view.getHeight());
		}
		TextView replay = (TextView) contentView.findViewById(R.id.reply);
		TextView report = (TextView) contentView.findViewById(R.id.report);
		TextView share = (TextView) contentView.findViewById(R.id.share);
		replay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hint joins the floor number with the user's nickname. Without a user it uses
				// the anonymous name if that is not blank, and otherwise the hint is empty.
				// Storing the id in the bottom bar directs the next send at this comment.
				String floor = comment.getFloor() + "";
				replyId = comment.getId() + "";
				postBottomLayout.setCommentId(replyId);
				String replyPrefix = "";
				if (comment.getUser() != null) {
					replyPrefix = "回复" + floor + "楼" + comment.getUser().getNickname() + ":";
				} else if (comment.getAnon() != null && comment.getAnon().trim().length() > 0) {
					replyPrefix = "回复" + floor + "楼" + comment.getAnon() + ":";
				}
				postBottomLayout.getEditText().setHint(replyPrefix);
				postBottomLayout.getEditText().requestFocus();
				popupWindow.dismiss();
				SoftInputUtils.openSoftInput(getActivity());
			}
		});
		report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onReport(comment);
				popupWindow.dismiss();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommentShare(comment);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Uses the first image element when it is non-empty, otherwise the default icon, and the first
	 * text element as the text. The comment content must not be null.
	 */
	private void onCommentShare(final Comment comment) {
		String shareImage = "http://www.sportsfan.example/icon512.jpg";
		String temp = getFristElementImage(comment.getContent());
		if (temp != null && temp.length() > 0) {
			shareImage = temp;
		}
		ShareUtils.share(getActivity(), "我是球迷", getFirstElementText(comment.getContent()), "http://www.sportsfan.example/html/comment.html?comment_id=" + comment.getId() + "&match_id=0&standpoint_id=" + tid, shareImage, ShareUtils.CONTENT_TYPE.STANDPOINT_COMMENT);
	}

	private void onReport(final Comment comment) {
		// Both buttons invalidate the adapter. Only confirming sends the report, with type "0" and
		// the comment id.
		CstDialog dialog = new CstDialog(getActivity(), new CstDialogOnClickListener() {
			@Override
			public void onClickSure() {
				adapter.notifyDataSetInvalidated();
				DynamicHelper.report(getActivity(), "0", comment.getId() + "");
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

	/**
	 * Returns the first element whose type matches the text key exactly, which is case-sensitive,
	 * unlike shareStandpoint. It returns null when none matches. contents and every type must be
	 * non-null.
	 */
	private String getFirstElementText(List<Map<String, Object>> contents) {
		String contextText = null;
		Iterator<Map<String, Object>> iterator = contents.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = iterator.next();
			if (map.get("type").equals(ElementType.TEXT.getKey())) {
				contextText = (String) map.get("text");
				break;
			}
		}
		return contextText;
	}

	/**
	 * Same scan as getFirstElementText but for the first image element's url. It returns null when
	 * there is none.
	 */
	private String getFristElementImage(List<Map<String, Object>> contents) {
		String url = null;
		Iterator<Map<String, Object>> iterator = contents.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = iterator.next();
			if (map.get("type").equals(ElementType.IMAGE.getKey())) {
				url = (String) map.get("url");
				break;
			}
		}
		return url;
	}

	private void getEmojiPagerView() {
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
	protected List<Comment> parse(Object o) {
		if (o != null) {
			LogUtil.i(this, " 评论 数据" + o.toString());
			return ((DataListWrapper) o).getData();
		} else {
			return null;
		}
	}

	@Override
	public void onLoadDataEmpty() {
		setLoadViewVisible(false, false, false);
	}

	@Override
	protected void onFailured() {
		super.onFailured();
		loadView.setVisibility(View.GONE);
		setLoadViewVisible(false, true, false);
		LogUtil.i(this, "异常页面 ");
	}

	@Override
	protected String getUrl() {
		if (isFocusUserComment) {
			postContentLayout.getTvFocus().setText("查看全部");
			return "http://api.sportsfan.example/bbs/api/comment/list" + "?tid=" + tid + "&islord=1" + "&od=" + order;
		} else {
			postContentLayout.getTvFocus().setText("只看楼主");
			return "http://api.sportsfan.example/bbs/api/comment/list" + "?tid=" + tid + "&od=" + order;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (listView != null && adapter != null) {
			listView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case SCROLL_STATE_TOUCH_SCROLL:
						postBottomLayout.onEditeTextFocusClear();
						SoftInputUtils.closedSoftInput(getActivity());
						postBottomLayout.onEmojiLayoutHide();
						break;
					default:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					curFirstVisibleItem = firstVisibleItem;
				}
			});
		}
		postBottomLayout.getEditText().clearFocus();
		SoftInputUtils.closedSoftInput(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (postContentLayout != null) {
			postContentLayout.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (postContentLayout != null) {
			postContentLayout.onResume();
		}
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
		return true;
	}

	/**
	 * Walks every element of the post and logs its string values, plus string entries inside any
	 * list of maps. It changes no state.
	 */
	private void parseData(Post standpointPost) {
		List<Map<String, Object>> contents = standpointPost.getContent();
		Iterator<Map<String, Object>> iterator = contents.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = iterator.next();
			Set<String> key = map.keySet();
			for (String str : key) {
				Object value = map.get(str);
				if (value instanceof String) {
					LogUtil.i(TAG, value.toString());
				} else if (value instanceof List) {
					List<Map<String, String>> temp = (List<Map<String, String>>) value;
					Iterator<Map<String, String>> iterator2 = temp.iterator();
					while (iterator2.hasNext()) {
						Map<String, String> m = iterator2.next();
						Set<String> voteItme = m.keySet();
						for (String string : voteItme) {
							if (m.get(string) instanceof String) {
								LogUtil.i(TAG, m.get(string));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onUserCommnetFocusClick(View v) {
		isFocusUserComment = !isFocusUserComment;
		listView.setPageNo(1);
		listView.onAutoPullDown();
	}

	@Override
	public void onUserStandpointReportClick(View v) {

	}

	@Override
	public void onUserStandpointReplyClick(View v) {
	}

	@Override
	public void onOppositiveOrder(View v) {
		order = 0;
		listView.onAutoPullDown();
	}

	@Override
	public void onPositvieOrder(View v) {
		order = 1;
		listView.onAutoPullDown();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		postBottomLayout.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		postBottomLayout.onDestory();
		postContentLayout.onDestory();
		super.onDestroy();
	}

	@Override
	public void onPostReplaySucess() {
		if (order == 1) {
			onPositvieOrder(null);
		} else {
			onOppositiveOrder(null);
		}
	}

	@Override
	public void onCommentReplaySucess() {
		if (order == 1) {
			onPositvieOrder(null);
		} else {
			onOppositiveOrder(null);
		}
	}

	@Override
	public void onImageSelected() {
	}

	@Override
	public void onImageRemoved() {
	}
}
