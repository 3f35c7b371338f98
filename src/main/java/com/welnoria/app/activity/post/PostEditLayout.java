/*
 * A bottom input bar for posting a comment or a session message, with a text box, an emoji panel,
 * an image picker and a floating 100dp preview of the chosen emoji or image added to a host root
 * view. setActivity and then initBottomView must run first: together they bind the child views,
 * start the emoji package download and register the emoji broadcast receiver on the activity,
 * which onDestory unregisters. Picked images arrive through onEditActivityResult and picked emoji
 * through the broadcast, and both land in the images and emojiUrl fields that onUpload reads.
 * Sending uploads any images first, then posts the text with the first uploaded image URL or the
 * emoji URL, and resets the bar when the response code is 0.
 */
package com.welnoria.app.activity.post;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.storage.UploadManager;
import com.welnoria.app.R;
import com.welnoria.app.activity.album.AlbumActivity;
import com.welnoria.app.activity.album.ImageLoader;
import com.welnoria.app.activity.league.EmojiPackageFragmentPagerAdapter;
import com.welnoria.app.widget.NotificationDialog;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.EmojiPackage;
import com.welnoria.app.model.Exp;
import com.welnoria.app.util.CstToast;
import com.welnoria.app.util.DynamicHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.util.UmengEvent;
import com.welnoria.app.util.UploadPictureUtils;
import com.welnoria.app.widget.EditLinearLayout;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.WaitDialog;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.List;

// Android's View has a hidden void onActivityResult, so this layout's boolean one (the contract of
// PreferenceManager.OnActivityResultListener) is named onEditActivityResult.
public class PostEditLayout extends LinearLayout implements View.OnClickListener {
	// 表情选中广播
	public static final String EMOJI_SELECT_ACTION = "emoji_select_action";

	// 发表评论的type
	public static final int TYPE_COMMENT = 0x0110;
	// 聊天codeType
	public static final int TYPE_SESSION = 0x0111;

	/**
	 * Last keyboard state reported by onLayout, so the listener fires only when the state flips,
	 * not on every layout pass.
	 */
	private boolean keyboardShow;

	/**
	 * Lets a host react to this bar's own size changes; onSizeChanged forwards the new and old
	 * dimensions unchanged.
	 */
	public interface OnEditContainerSizeChangedCallBack {
		public void onEditContainerSizeChangd(int w, int h, int oldw, int oldh);
	}

	private OnEditContainerSizeChangedCallBack callBack;

	/**
	 * Told when onLayout infers, from this view's vertical position in the window, that the
	 * keyboard opened or closed.
	 */
	public interface OnKeyboardListener {
		public void onKeyboardChange(boolean show);
	}

	/**
	 * currentTop is the last window y seen in onLayout; initTop is the first one seen while a
	 * listener is set, taken as the keyboard-hidden position. Since 0 means "not yet captured", a
	 * view laid out at y 0 is captured again on the next pass.
	 */
	private int currentTop;
	private int initTop;

	private Button send;// 发送评论
	private ImageButton addIamge;// 添加图片
	private ImageButton addEmoji;// 添加表情
	private EditText editText;// 文本输入框
	private LinearLayout emojiLayout;
	private LinearLayout layoutEdittext;// 输入框 + send 整体布局
	private String TAG = "StandpointPostBottomLayout";
	private PostEditEventListener eventListener;

	private EditLinearLayout anchor;// 锚点view
	private RelativeLayout floatView;
	private ImageView imageViewFloat;
	private ImageButton imageButtonCancel;
	private Fragment fragment;
	// 键盘显示状态监听
	private OnKeyboardListener onKeyboardListener;
	private ViewGroup rootView;

	/**
	 * Paths picked from the album, replaced by uploaded URLs once the upload finishes; null or
	 * empty means no image. Only the first entry is previewed or posted.
	 */
	private List<String> images;
	/**
	 * Emoji URL taken from the selection broadcast; it is sent as the attachment URL only when no
	 * image is present.
	 */
	private String emojiUrl;
	private String sid;
	private String mid;
	private String uid;
	/**
	 * When non-null the send counts as a reply to that comment: success calls
	 * onCommentReplaySucess instead of onPostReplaySucess, and the field is cleared after every
	 * successful send.
	 */
	private String commentId;

	/**
	 * Chooses between DynamicHelper.uploadSession and uploadComment in onTextUpload.
	 */
	private int mType = TYPE_COMMENT;// 默认发表评论
	/**
	 * One upload manager reused by every image upload from this bar.
	 */
	private UploadManager uploadManager = new UploadManager();
	private WaitDialog waitDialog;
	/**
	 * Only matters when a successful response has no exp element; when exp is present its toast is
	 * shown regardless.
	 */
	private boolean isShowToast = true;

	/**
	 * Must be set before initBottomView: receiver registration, the paste dialog, clipboard access
	 * and the album jump all go through it.
	 */
	private Activity activity;
	private Context context;

	public PostEditLayout(Context context) {
		super(context);
		this.context = context;
		// Created up front so the image upload callbacks can show progress while the send runs.
		waitDialog = new WaitDialog(context, false, true);

	}

	public PostEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// In the layout editor preview the dialog is not created, so waitDialog stays null there.
		if (!isInEditMode()) {
			waitDialog = new WaitDialog(context, false, true);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 初始化底部输入栏
	 * 
	 * @param fragment
	 * @param rootView
	 * @param sid
	 * @param mid
	 * @param uid
	 * @param mType
	 *            TYPE_COMMENT 或 TYPE_SESSION
	 */
	public void initBottomView(Fragment fragment, ViewGroup rootView, String sid, String mid, String uid, int mType) {
		this.sid = sid;
		this.mid = mid;
		this.uid = uid;
		this.mType = mType;
		this.fragment = fragment;
		this.rootView = rootView;
		// Children are looked up here rather than in the constructors, so this must run after the
		// bar's child views are inflated.
		send = (Button) findViewById(R.id.send);
		addIamge = (ImageButton) findViewById(R.id.add_image);
		addEmoji = (ImageButton) findViewById(R.id.add_emoji);
		editText = (EditText) findViewById(R.id.reply_content);
		layoutEdittext = (LinearLayout) findViewById(R.id.layout_edittext);
		emojiLayout = (LinearLayout) findViewById(R.id.emoji_layout);
		layoutEdittext = (LinearLayout) findViewById(R.id.layout_edittext);
		// Starts an asynchronous download; fragment is assigned above because filling the pager
		// needs its child fragment manager.
		loadEmoji();
		send.setOnClickListener(this);
		addIamge.setOnClickListener(this);
		addEmoji.setOnClickListener(this);
		layoutEdittext.setOnClickListener(this);
		editText.setOnClickListener(this);
		// Gaining focus expands the box to 60dp and shows send; losing it collapses the box to
		// 35dp and hides send.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					onEditTextFocus();
				} else {
					onEditeTextFocusClear();
				}
			}

		});

		// 长按
		editText.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				// Long press offers a single paste action; returning true consumes the long press
				// so the platform's own selection handling does not also run.
				new NotificationDialog(getActivity(), "粘贴", "", new NotificationDialog.OnDialogHandleListener() {

					@Override
					public void onEnterListener() {
						onPostContentTextPaste((EditText) v);
					}

					@Override
					public void onCancelListener() {

					}
				});
				return true;
			}
		});
		// 初始化
		editText.clearFocus();
		if (TextUtils.isEmpty(editText.getText().toString())) {
			editText.setGravity(Gravity.CENTER);
		}
		layoutEdittext.setFocusable(true);// 父容器获取焦点
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		// Needs activity to be set, since the receiver is registered on it.
		registerEmojiReceiver();
	}

	@SuppressWarnings("deprecation")
	public void onPostContentTextPaste(TextView view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// 如果有粘贴内容的话
			if (cmb.hasPrimaryClip()) {
				String resultString = "";
				android.content.ClipData clipData = cmb.getPrimaryClip();
				int count = clipData.getItemCount();
				for (int i = 0; i < count; ++i) {
					android.content.ClipData.Item item = clipData.getItemAt(i);
					CharSequence str = item.coerceToText(getActivity());
					resultString += str;
				}
				view.setText(resultString);
				return;
			}

		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			String text = (String) cmb.getText();
			view.setText(text);
		}
	}

	/** 输入框获取焦点 */
	public void onEditTextFocus() {
		send.setVisibility(View.VISIBLE);
		emojiLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(editText.getText().toString())) {
			editText.setGravity(Gravity.CENTER);
		} else {
			editText.setGravity(Gravity.LEFT | Gravity.TOP);
		}
		onEmojiClose();
		onEditTextLayoutSizeChange(true);
	}

	/**
	 * Heights are given in dp and converted to pixels, 60dp open and 35dp closed; at density 2
	 * that is 120px and 70px. Closing re-centres the text only when the box is empty, so the hint
	 * sits in the middle.
	 */
	private void onEditTextLayoutSizeChange(boolean isOpen) {
		if (isOpen) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)
					layoutEdittext.getLayoutParams();
			ll.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
					getResources().getDisplayMetrics());
			editText.setGravity(Gravity.LEFT | Gravity.TOP);
			layoutEdittext.setLayoutParams(ll);
			layoutEdittext.invalidate();
		} else {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)
					layoutEdittext.getLayoutParams();
			ll.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
					getResources().getDisplayMetrics());
			layoutEdittext.setLayoutParams(ll);
			layoutEdittext.invalidate();
			if (TextUtils.isEmpty(editText.getText().toString())) {
				editText.setGravity(Gravity.CENTER);
			} else {
				editText.setGravity(Gravity.LEFT | Gravity.TOP);
			}
		}
	}

	/**
	 * 输入框失去焦点
	 */
	public void onEditeTextFocusClear() {
		editText.clearFocus();
		if (TextUtils.isEmpty(editText.getText().toString())) {
			editText.setGravity(Gravity.CENTER);// 居中
		} else {
			editText.setGravity(Gravity.LEFT | Gravity.TOP);// 左上对齐
		}
		layoutEdittext.setFocusable(true);// 父容器获取焦点
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		send.setVisibility(View.GONE);
		onEditTextLayoutSizeChange(false);
	}

	/**
	 * 收起表情layout
	 */
	public void onEmojiLayoutHide() {
		emojiLayout.setVisibility(View.GONE);
		onEmojiClose();
	}

	/**
	 * Fetches the user's emoji packages into a DataListWrapper; an error is only printed and a
	 * null result is ignored, so on failure the emoji pager stays empty.
	 */
	private void loadEmoji() {
		LogUtil.i(this, "表情下载");
		Ion.with(context)
				.load("http://api.sample.example/user/api/emoji/my")
				.as(new TypeToken<DataListWrapper<EmojiPackage>>() {
				})
				.setCallback(new FutureCallback<DataListWrapper<EmojiPackage>>() {
					@Override
					public void onCompleted(Exception e, DataListWrapper<EmojiPackage> result) {
						if (e != null) {
							e.printStackTrace();
						} else if (result != null) {
							initEmojiFragmentViewPager(result.getData());
						}
					}
				});
	}

	/**
	 * With more than one package the second is removed from the list itself, so [A, B, C] becomes
	 * [A, C].
	 */
	private void initEmojiFragmentViewPager(List<EmojiPackage> emojiPackage) {
		if (emojiPackage.size() > 1) {
			emojiPackage.remove(1); // 不显示第二个表情包
		}
		DisableScrollViewPager vp = (DisableScrollViewPager) findViewById(R.id.emoji_package_viewpager);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.emoji_package_indicator);
		EmojiPackageFragmentPagerAdapter adapter = new EmojiPackageFragmentPagerAdapter(fragment.getChildFragmentManager(), context,
				emojiPackage, null);
		vp.setAdapter(adapter);
		indicator.setViewPager(vp);

	}

	/**
	 * 显示表情或者图片view
	 */
	private void onImageViewAdded(ViewGroup rootView) {
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				context.getResources().getDisplayMetrics());
		int h = w;
		floatView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_post_image_add, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		anchor = (EditLinearLayout) findViewById(R.id.anchor);
		float d = context.getResources().getDisplayMetrics().density;
		// Right margin is 1dp in pixels, e.g. 3px at density 3.
		lp.setMargins(0, 0, (int) (1 * d), anchor.getHeight());
		rootView.addView(floatView, lp);
		imageViewFloat = (ImageView) floatView.findViewById(R.id.standpoint_terminal_imageview);
		imageButtonCancel = (ImageButton) floatView.findViewById(R.id.standpoint_terminal_cancel_ib);
		imageButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFloatView();
				// Cancelling drops both attachments, so the next send carries text only.
				emojiUrl = null;
				images = null;
			}
		});
		// When the anchor resizes, for example as the box expands, the preview is lifted to the
		// anchor parent's measured height plus 5 raw pixels; the update is posted so it runs after
		// the current layout pass.
		anchor.setListener(new EditLinearLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				floatView.post(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)
								floatView.getLayoutParams();
						rp.setMargins(0, 0, 0, ((View) anchor.getParent()).getMeasuredHeight() + 5);
						floatView.setLayoutParams(rp);
					}
				});
			}
		});
	}

	/**
	 * Posted because the emoji panel has only just been made visible and its height is known only
	 * after the next layout; the preview is raised by that height so the panel does not cover it.
	 */
	private void onEmojiOpen() {
		if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
			floatView.post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)
							floatView.getLayoutParams();
					float d = context.getResources().getDisplayMetrics().density;
					rl.setMargins(0, 0, (int) (1 * d), anchor.getHeight() + emojiLayout.getHeight());
					floatView.setLayoutParams(rl);
				}
			});
		}
	}

	/**
	 * Returns the preview to the anchor height alone; does nothing when no preview is showing.
	 */
	private void onEmojiClose() {
		if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
			floatView.post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)
							floatView.getLayoutParams();
					float d = context.getResources().getDisplayMetrics().density;
					rl.setMargins(0, 0, (int) (1 * d), anchor.getHeight());
					floatView.setLayoutParams(rl);
				}
			});
		}
	}

	/**
	 * The fields keep pointing at the detached view; a fresh one is inflated on the next preview.
	 */
	private void removeFloatView() {
		if (floatView != null) {
			rootView.removeView(floatView);
		}
	}

	/**
	 * Collapses the bar for a closed keyboard. With empty text it also hides the text box and send
	 * button and swaps the container background, then hides the keyboard using the decor view's
	 * window token, which requires context to be an Activity.
	 */
	public void onSoftInputHide() {
		editText.clearFocus();
		layoutEdittext.setFocusable(true);// 父容器获取焦点
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		layoutEdittext.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		lp.gravity = Gravity.CENTER_VERTICAL;
		editText.setLayoutParams(lp);
		if (TextUtils.isEmpty(editText.getText().toString())) {
			editText.setGravity(Gravity.CENTER);// 居中
		} else {
			editText.setGravity(Gravity.LEFT | Gravity.TOP);// 左上对齐
		}
		if (editText.getText().length() == 0) {
			send.setVisibility(View.GONE);
			layoutEdittext.setBackgroundResource(R.drawable.bg_write_bottom);
			editText.setVisibility(View.GONE);
		}
		InputMethodManager im = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * For a session only uid, content and url are sent; for a comment uid is not. A response code
	 * of 0 clears text, attachments, preview and commentId and reports success; any other code
	 * shows a failure toast, a null result shows a network error, and send is enabled again in
	 * every case.
	 */
	private void onTextUpload(final String sid, final String mid, final String uid, final String commentId, final String content,
			final String url, final int w, final int h) {
		DynamicHelper.UploadListener uploadListener = new DynamicHelper.UploadListener() {

			@Override
			public void onResult(Exception e, JsonObject result) {
				// Also called on text-only sends where the dialog was never shown.
				waitDialog.dismiss();
				SoftInputUtils.closedSoftInput((Activity) context);
				if (result != null) {
					if (result.get("code").getAsInt() == 0) {
						emojiUrl = null;
						if (images != null) {
							images.clear();
						}
						removeFloatView();
						editText.setText("");
						editText.setHint("发表评论");
						editText.setGravity(Gravity.CENTER);
						editText.clearFocus();
						SoftInputUtils.closedSoftInput(getActivity());
						if (eventListener != null && commentId != null) {
							eventListener.onCommentReplaySucess();
						} else if (eventListener != null) {
							eventListener.onPostReplaySucess();
						}
						// Cleared so the next send is a top-level post unless setCommentId is
						// called again.
						PostEditLayout.this.commentId = null;
						// 显示exp
						JsonElement exp = result.get("exp");
						if (exp != null) {
							Gson gson = new Gson();
							Exp ex = gson.fromJson(exp, Exp.class);
							CstToast.showIntegralToast(context, ex, true);
						} else {
							if (isShowToast) {
								CstToast.showIntegralToast(context, null, true);
							}
						}
						UmengEvent.onReplyEvent(context, "态度");
					} else {
						CstToast.showIntegralToast(context, null, false);
					}
				} else {
					ToastUtils.show(context, "网络异常，发送失败！");
				}

				send.setEnabled(true);
			}

		};
		if (mType == TYPE_SESSION) {
			DynamicHelper.uploadSession(context, uid, content, url, uploadListener);
		} else {
			DynamicHelper.uploadComment(context, sid, mid,
					commentId, content, url, w, h,
					uploadListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			onUpload();
			break;
		case R.id.add_emoji:
			editText.clearFocus();
			if (emojiLayout.getVisibility() == View.GONE) {
				emojiLayout.setVisibility(View.VISIBLE);
				onEmojiOpen();
				SoftInputUtils.closedSoftInput(getActivity());
			} else {
				emojiLayout.setVisibility(View.GONE);
				onEmojiClose();
			}
			break;
		case R.id.add_image:
			Bundle extras = new Bundle();
			extras.putInt("key_int", 1);
			extras.putBoolean("key_boolean", true);
			// The album returns its result to activity under REQUEST_CODE; the host must forward
			// that result to onEditActivityResult.
			JumpUtil.toActivityForResult(activity, AlbumActivity.class, extras, REQUEST_CODE, false);
			editText.clearFocus();
			SoftInputUtils.closedSoftInput(getActivity());
			emojiLayout.setVisibility(View.GONE);
			onEmojiClose();
			break;
		default:
			break;
		}
	}

	public PostEditEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(PostEditEventListener eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		int[] location = new int[2];
		getLocationInWindow(location);

		if (onKeyboardListener != null) {
			if (initTop == 0) {
				initTop = location[1];
				keyboardShow = false;
			}
			if (currentTop != location[1]) {
				currentTop = location[1];
				if (currentTop == initTop) {
					if (keyboardShow) {
						// The conditional just yields the negation of keyboardShow, so the state
						// flips.
						keyboardShow = !keyboardShow ? true : false;
						onKeyboardListener.onKeyboardChange(keyboardShow);
					}
				} else {
					if (!keyboardShow) {
						keyboardShow = !keyboardShow ? true : false;
						onKeyboardListener.onKeyboardChange(keyboardShow);
					}
				}
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (callBack != null) {
			callBack.onEditContainerSizeChangd(w, h, oldw, oldh);
		}
	}

	public OnEditContainerSizeChangedCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(OnEditContainerSizeChangedCallBack callBack) {
		this.callBack = callBack;
	}

	public LinearLayout getLayoutEdittext() {
		return layoutEdittext;
	}

	public void setLayoutEdittext(LinearLayout layoutEdittext) {
		this.layoutEdittext = layoutEdittext;
	}

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * call this once and only after initBottomView.
	 */
	public void onDestory() {
		unRegisterEmojiReceiver();
	}

	private void registerEmojiReceiver() {
		IntentFilter videoIntentFilter = new IntentFilter(EMOJI_SELECT_ACTION);
		getActivity().registerReceiver(emojiBroadcastReceiver, videoIntentFilter);
	}

	private void unRegisterEmojiReceiver() {
		getActivity().unregisterReceiver(emojiBroadcastReceiver);
	}

	/**
	 * A selected emoji replaces any preview and clears the picked images so the emoji is what gets
	 * sent; the text box takes focus and the keyboard opens. The URL is read from the key_string
	 * extra, and the context used for loading is the broadcast's, not the field.
	 */
	BroadcastReceiver emojiBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			SoftInputUtils.openSoftInput(PostEditLayout.this.getActivity());
			removeFloatView();
			if (images != null) {
				images.clear();
			}
			onImageViewAdded(rootView);
			emojiUrl = intent.getStringExtra("key_string");
			ImageLoadHelper.loadImageWithinCache(context, emojiUrl, imageViewFloat, 0, 0, null);
		}
	};

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public static final int REQUEST_CODE = 0x0123;

	@SuppressWarnings("unchecked")
	public boolean onEditActivityResult(int requestCode, int resultCode, final Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			images = (List<String>) data.getSerializableExtra("key_array");

			if (images != null) {
				emojiUrl = null;
				removeFloatView();
				emojiUrl = null;
				onImageViewAdded(rootView);
				ImageLoader.getInstance().loadImage(images.get(0), imageViewFloat);
			}
			return true;
		}
		return false;
	}

	/**
	 * Nothing is sent when the text, emoji and images are all empty. Send is disabled until a
	 * result arrives so a second tap cannot post twice. With images, every image is uploaded first
	 * and then the text is posted with the first uploaded URL in place of any emoji.
	 */
	private void onUpload() {
		if (TextUtils.isEmpty(editText.getText().toString()) && emojiUrl == null && (images == null || images.size() == 0)) {
			ToastUtils.show(context, "评论不能为空！");
		} else {
			send.setEnabled(false);
			if (images == null || images.size() == 0) {
				onTextUpload(sid, mid, uid, commentId, editText.getText().toString(), emojiUrl, 0, 0);
			} else {
				UploadPictureUtils.upLoadPictures(uploadManager, images, new UploadPictureUtils.OnPhotoUploadListener() {
					@Override
					public void progress(String key, double percent) {
						if (waitDialog != null) {
							// The percent is truncated to an int, so 42.7 shows as 42.
							waitDialog.setProgress((int) percent);
						}
					}

					@Override
					public void onUploadSuccess(int position, String url) {
						if (waitDialog != null) {
							waitDialog.setProgress(0);
						}
					}

					@Override
					public void onUploadStart(int position) {
						if (waitDialog != null) {
							waitDialog.setProgress(0);
						}
						waitDialog.show();
					}

					@Override
					public void onUploadPrepare(int position) {
					}

					@Override
					public void onUploadFaild(int position) {
						if (waitDialog != null) {
							waitDialog.dismiss();
							waitDialog.setProgress(0);
						}
						ToastUtils.show(context, "上传图片失败！");
						send.setEnabled(true);
					}

					@Override
					public void onUploadAllSuccess(List<String> upLoadedImages) {
						// The picked paths are replaced by the uploaded URLs, so a repeat send
						// after failure of the post step would upload those URLs as images.
						images = upLoadedImages;
						if (images != null) {
							onTextUpload(sid, mid, uid, commentId, editText.getText().toString(), images.get(0), 0, 0);
						}
					}
				});
			}
		}
	}

	public boolean isShowToast() {
		return isShowToast;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}
}
