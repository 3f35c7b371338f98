/*
 * A reply bar for a post screen that sends a comment made of text plus at most one picture or one
 * emoji. initBottomView must run after inflation and after setActivity; it binds the child views,
 * starts loading emoji packages and registers a broadcast receiver that onDestory later
 * unregisters. The chosen picture or emoji is shown in a floating preview that is added to
 * rootView just above the bar. On send, a picture is first uploaded to cloud storage and its URL
 * is then posted along with the text through DynamicHelper. After a successful post the state is
 * cleared and the event listener is notified.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.EmojiPackage;
import com.welnoria.app.model.Exp;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UmengEvent;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.EditLinearLayout;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own photo-dialog item handler, click listener and key listener, so the send, picture
 * and emoji buttons all dispatch through onClick.
 */
public class StandpointPostBottomLayout extends LinearLayout implements
		UploadPhotoDialog.OnItemClick, android.view.View.OnClickListener,
		View.OnKeyListener {
	private String TAG = "StandpointPostBottomLayout";

	private UploadPhotoDialog uploadPhotoDialog;

	/**
	 * Holds the chosen photo. onChoose clears the list before adding, so it holds at most one
	 * entry, and the upload methods read only index 0.
	 */
	private final List<UploadPhotoUtils.PhotoEntity> photoEntities = new ArrayList<UploadPhotoUtils.PhotoEntity>();
	private UploadManager uploadManager;

	private String sid;
	private String mid;
	/**
	 * When non-null, the next send is a reply to this comment rather than to the post. It is reset
	 * to null after a successful send.
	 */
	private String commentId;

	private Fragment fragment;
	private ViewGroup rootView;

	private ImageButton imageButtonCancel;
	private ImageView imageViewFloat;
	private EditLinearLayout anchor;
	private RelativeLayout floatView;

	private LinearLayout emojiLayout;

	private WaitDialog waitDialog;
	private Button send;
	private ImageButton addIamge, addEmoji;
	private EditText editText;
	private Context context;
	/**
	 * Starts the camera or album activity, and later turns the activity result into a file.
	 */
	private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
	private Activity activity;
	private StandpointTerminalBottomEventListener eventListener;

	private OnKeyboardListener onKeyboardListener;

	/**
	 * Keyboard detection state for onLayout. initTop is the first window Y seen, and currentTop is
	 * the last one seen.
	 */
	private boolean keyboardShow;
	private int initTop;
	private int currentTop;

	private OnEditContainerSizeChangedCallBack callBack;

	private LinearLayout layoutEdittext;

	/**
	 * Image URL received from the emoji broadcast. It is sent instead of an uploaded picture when
	 * no photo is held.
	 */
	private String emojiUrl;

	private EditLinearLayout editFocusListenerLayout;
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Must be called before initBottomView, because registering and unregistering the emoji
	 * receiver go through getActivity().
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public StandpointPostBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public StandpointPostBottomLayout(Context context) {
		super(context);
		this.context = context;
	}

	public StandpointPostBottomLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Looks up children with findViewById, so the bar's layout must already be inflated. The
	 * fragment's child FragmentManager is later used for the emoji pager, so the fragment must be
	 * attached.
	 */
	public void initBottomView(Fragment fragment, ViewGroup rootView,
			final String sid, String mid) {
		this.sid = sid;
		this.mid = mid;
		this.fragment = fragment;
		this.rootView = rootView;
		send = (Button) findViewById(R.id.send);
		addIamge = (ImageButton) findViewById(R.id.add_iamge);
		addEmoji = (ImageButton) findViewById(R.id.add_emoji);
		editText = (EditText) findViewById(R.id.reply_content);
		layoutEdittext = (LinearLayout) findViewById(R.id.layout_edittext);
		emojiLayout = (LinearLayout) findViewById(R.id.emoji_layout);
		// The dialog reports camera and album choices back to onClickTakePhoto and
		// onClickPickAlbum on this object.
		uploadPhotoDialog = new UploadPhotoDialog(this.context, "选择照片", this);
		layoutEdittext = (LinearLayout) findViewById(R.id.layout_edittext);

		// 初始化表情ViewPager
		loadEmoji();
		// 添加事件
		send.setOnClickListener(this);
		addIamge.setOnClickListener(this);
		addEmoji.setOnClickListener(this);
		editText.setOnKeyListener(this);
		layoutEdittext.setOnClickListener(this);
		editText.setOnClickListener(this);
		// Gaining focus expands the box and shows the send button; losing focus collapses it and
		// hides the button.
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
		editText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on key-up sends once per press rather than on both down and up.
				// Returning false leaves the key to the text box's default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// 回车键
					onUpload();
				}
				return false;
			}
		});
		// 这里隐藏EditText的焦点
		editText.clearFocus();
		layoutEdittext.setFocusable(true);
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();

		// 表情事件注册
		registerEmojiReceiver();

	}

	/**
	 * Hides the emoji panel and drops the preview's extra bottom margin, so the preview sits just
	 * above the bar again.
	 */
	public void onEditTextFocus() {
		send.setVisibility(VISIBLE);
		emojiLayout.setVisibility(GONE);
		onEmojiClose();
		// 编辑框增高
		onEditTextLayoutSizeChange(true);

	}

	/**
	 * Sets the box to 60dp when open and 35dp when closed. applyDimension converts dp to pixels,
	 * so at density 3 that gives 180px and 105px. Open mode also aligns the text to the top-left
	 * for multi-line input.
	 */
	private void onEditTextLayoutSizeChange(boolean isOpen) {
		if (isOpen) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) layoutEdittext
					.getLayoutParams();
			ll.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
							.getDisplayMetrics());
			editText.setGravity(Gravity.LEFT | Gravity.TOP);
			layoutEdittext.setLayoutParams(ll);
			layoutEdittext.invalidate();

		} else {
			// 编辑框降低
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) layoutEdittext
					.getLayoutParams();
			ll.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
							.getDisplayMetrics());
			editText.setGravity(Gravity.CENTER_VERTICAL);
			layoutEdittext.setLayoutParams(ll);
			layoutEdittext.invalidate();
		}
	}

	/**
	 * Hands focus back to the container and hides send, whatever text is present.
	 */
	public void onEditeTextFocusClear() {
		editText.clearFocus();
		layoutEdittext.setFocusable(true);
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		send.setVisibility(GONE);
		// 编辑框降低
		onEditTextLayoutSizeChange(false);

	}

	public void onEmojiLayoutHide() {
		emojiLayout.setVisibility(GONE);
		onEmojiClose();
	}

	/**
	 * 加载表情
	 */
	private void loadEmoji() {

		LogUtil.i(this, "表情下载");
		// Asynchronous request. The callback may run after the view is detached, and it only
		// builds the pager when data arrived.
		Builders.Any.B ionB = Ion
				.with(context)
				.load("http://api.sports-app.example/user/api/emoji/my");
		ionB.as(new TypeToken<DataListWrapper<EmojiPackage>>() {
		}).setCallback(
				new FutureCallback<DataListWrapper<EmojiPackage>>() {

					@Override
					public void onCompleted(Exception e,
							DataListWrapper<EmojiPackage> result) {
						if (e != null) {
							e.printStackTrace();
						} else {

							// A failed request, a null body or an empty list all leave the pager
							// without an adapter.
							if (result != null && result.getData() != null && !result.getData().isEmpty()) {
								EmojiPackage ep = result.getData().get(0);

								initEmojiFragmentViewPager(result.getData());
							}
						}
					}
				});

	}

	private void initEmojiFragmentViewPager(List<EmojiPackage> emojiPackage) {
		LogUtil.i(this, "  emojiPackage  " + emojiPackage);
		// Drops the second package when there are several. For example [A, B, C] becomes [A, C],
		// and a single-package list is left unchanged.
		if (emojiPackage.size() > 1) {
			emojiPackage.remove(1);
		}
		DisableScrollViewPager viewPager = (DisableScrollViewPager) findViewById(R.id.emoji_package_viewpager);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.emoji_package_indicator);
		EmojiPackageFragmentPagerAdapter adapter = new EmojiPackageFragmentPagerAdapter(
				fragment.getChildFragmentManager(), this.context,
				emojiPackage, null);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}

	/**
	 * Inflates a new 100dp square preview on every call, so callers remove the old one first to
	 * avoid stacking copies. The bottom margin equals the anchor's height, so the preview sits
	 * above the bar. The right margin is 1dp, for example 2px at density 2.
	 */
	private void onImageViewAdded(ViewGroup rootView) {
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				100, context.getResources().getDisplayMetrics());
		int h = w;
		floatView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.standpoint_terminal_floaview, null);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		anchor = (EditLinearLayout) findViewById(R.id.anchor);

		float d = context.getResources().getDisplayMetrics().density;

		lp.setMargins(0, 0, (int) (1f * d), anchor.getHeight());
		rootView.addView(floatView, lp);

		imageViewFloat = (ImageView) floatView
				.findViewById(R.id.standpoint_terminal_imageview);

		imageButtonCancel = (ImageButton) floatView
				.findViewById(R.id.standpoint_terminal_cancel_ib);
		imageButtonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photoEntities.clear();
				emojiUrl = null;
				onImageFloatReload();
			}
		});
		// Once the anchor is laid out at a new size, the preview is moved to 5px above the anchor
		// parent's measured height. Posting waits for that measurement to finish.
		anchor.setListener(new EditLinearLayout.OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				floatView.post(new Runnable() {

					@Override
					public void run() {
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) floatView
								.getLayoutParams();

						rp.setMargins(
								0,
								0,
								0,
								((View) anchor.getParent()).getMeasuredHeight() + 5);
						floatView.setLayoutParams(rp);

					}
				});
			}
		});
	}

	// 表情的关闭与开启
	private void onEmojiOpen() {
		// Only adjusts a visible preview. It lifts the preview by the emoji panel's height so it
		// stays above the panel.
		if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
			floatView.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) floatView
							.getLayoutParams();

					float d = context.getResources().getDisplayMetrics().density;
					rl.setMargins(0, 0, (int) (1f * d), anchor.getHeight()
							+ emojiLayout.getHeight());
					floatView.setLayoutParams(rl);

				}
			});
		}
	}

	/**
	 * Returns the bottom margin to the anchor's height alone, which undoes onEmojiOpen.
	 */
	private void onEmojiClose() {
		if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
			floatView.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) floatView
							.getLayoutParams();
					float d = context.getResources().getDisplayMetrics().density;
					rl.setMargins(0, 0, (int) (1f * d), anchor.getHeight());
					floatView.setLayoutParams(rl);

				}
			});
		}
	}

	/**
	 * Rebuilds the preview from the first photo. With no photo it only removes the preview, which
	 * is how cancelling or sending makes it disappear.
	 */
	private void onImageFloatReload() {

		if (photoEntities.isEmpty()) {
			removeFloatView();
		} else {
			removeFloatView();
			onImageViewAdded(rootView);
			LoadImageHelper.loadFlagImageWithinCache(context, "file://"
					+ photoEntities.get(0).getFile().getAbsolutePath(),
					imageViewFloat, R.drawable.app_default);
		}
	}

	/**
	 * Only detaches the view; floatView keeps pointing at it until onImageViewAdded replaces it.
	 */
	private void removeFloatView() {
		if (floatView != null) {
			rootView.removeView(floatView);
		}
	}

	/**
	 * 软键盘关闭监听
	 */
	public void onSoftInputHide() {
		editText.clearFocus();
		layoutEdittext.setFocusable(true);
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		layoutEdittext.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		lp.gravity = Gravity.CENTER_VERTICAL;
		editText.setLayoutParams(lp);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		if (editText.getText().length() == 0) {
			send.setVisibility(GONE);

			layoutEdittext.setBackgroundResource(R.drawable.edit_bg_center);
			editText.setVisibility(GONE);
		}

		InputMethodManager imm = (InputMethodManager) context
				.getApplicationContext().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {

			imm.hideSoftInputFromWindow(
					((Activity) context).getWindow().getDecorView()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Uploads the GIF file as-is under the key timestamp + file name, for example "123" and
	 * "a.gif" give "123a.gif". Nothing happens if no photo is held or the file is gone.
	 */
	private void uploadGif() {
		if (!photoEntities.isEmpty()) {
			final File file = photoEntities.get(0).getFile();
			if (file.exists()) {
				UpCancellationSignal c = new UpCancellationSignal() {

					@Override
					public boolean isCancelled() {
						// Never signals cancellation, so an upload always runs to completion.
						return false;
					}
				};
				UpProgressHandler p = new UpProgressHandler() {

					@Override
					public void progress(String key, double percent) {
						// Converts the 0..1 fraction to a percentage, for example 0.42 gives 42.
						// The dialog is created before put, so it is set by the time callbacks
						// arrive.
						waitDialog.setProgress((int) (percent * 100));
					}
				};
				UploadOptions options = new UploadOptions(null, "image/gif",
						false, p, c);

				waitDialog = new WaitDialog(getActivity(), true, true);
				uploadManager = new UploadManager();
				waitDialog.show();
				uploadManager.put(file, System.currentTimeMillis() + ""
						+ file.getName(), Constant.qiniuToken,
						new UpCompletionHandler() {

							@Override
							public void complete(String key,
									ResponseInfo responseInfo,
									JSONObject jsonObject) {
								if (responseInfo.isOK()) {
									// The bitmap is decoded only to read its size for the URL. For
									// example, key "123a.gif" and a 600x400 bitmap give
									// domain/123a.gif?w=600&h=400.
									Bitmap bitmap = BitmapUtils
											.compressWithWidth(file
													.getAbsolutePath(), 600);
									if (bitmap != null) {

										int width = bitmap.getWidth();

										int height = bitmap.getHeight();

										BitmapUtils.recycleBitmap(bitmap);
										String image = Constant.qiniuDomain
												+ "/" + jsonObject.optString("key")
												+ "?w=" + width + "&h="
												+ height;
										// Posts the text with the uploaded URL, passing the fixed
										// values 100 and 100 as w and h.
										onTextUpload(sid, mid, commentId,
												editText.getText().toString(),
												image, 100, 100);
										waitDialog.dismiss();

									} else {
										waitDialog.dismiss();
										ToastUtils.show(context, "发送失败");
									}

								} else {
									waitDialog.dismiss();
									ToastUtils.show(context, "发送失败");
								}
							}

						}, options);
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage() {
		// Decodes the file with BitmapUtils.compressWithWidth and uploads that bitmap encoded as
		// JPEG bytes. If decoding returns null, no dialog or message appears.
		if (!photoEntities.isEmpty()) {
			final File file = photoEntities.get(0).getFile();
			if (file.exists()) {
				UpCancellationSignal c = new UpCancellationSignal() {

					@Override
					public boolean isCancelled() {
						return false;
					}
				};
				UpProgressHandler p = new UpProgressHandler() {

					@Override
					public void progress(String key, double percent) {
						waitDialog.setProgress((int) (percent * 100));
					}
				};
				String type = "image/jpeg";
				// The content type is chosen from the file name alone.
				if (file.getName().contains(".bmp")) {
					type = "image/bmp";
				}
				UploadOptions options = new UploadOptions(null, type, false, p,
						c);
				final Bitmap bitmap = BitmapUtils.compressWithWidth(
						file.getAbsolutePath(), 600);
				if (bitmap != null) {

					waitDialog = new WaitDialog(getActivity(), true, true);
					uploadManager = new UploadManager();
					waitDialog.show();

					uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap,
							Bitmap.CompressFormat.JPEG), System.currentTimeMillis()
							+ "" + file.getName(), Constant.qiniuToken,
							new UpCompletionHandler() {

								@Override
								public void complete(String key,
										ResponseInfo responseInfo,
										JSONObject jsonObject) {
									if (responseInfo.isOK()) {

										// Reads the size of the uploaded bitmap before it is
										// recycled; after recycling its pixels cannot be used.
										int width = bitmap.getWidth();
										int height = bitmap.getHeight();
										LogUtil.i(TAG, "bmpWidth " + width
												+ "bmpHeight " + height);

										BitmapUtils.recycleBitmap(bitmap);
										String imageUrl = Constant.qiniuDomain
												+ "/" + jsonObject.optString("key")
												+ "?w=" + width + "&h="
												+ height;

										onTextUpload(sid, mid, commentId,
												editText.getText().toString(),
												imageUrl, 100, 100);
										waitDialog.dismiss();
									} else {
										waitDialog.dismiss();
										ToastUtils.show(context, "发送失败");
									}
								}

							}, options);
				}
			}
		}
	}

	/**
	 * Posts the comment. The parameters shadow the fields, so values captured at call time are
	 * used even if the fields change during the request. A response code of 0 means success; any
	 * other code, or a null result, shows the failure message.
	 */
	private void onTextUpload(final String sid, final String mid,
			final String cid, final String content, final String iamgeUrl,
			final int w, final int h) {
		DynamicHelper.uploadComment(context, sid, mid, cid, content, iamgeUrl,
				w, h, new DynamicHelper.UploadListener() {

					@Override
					public void onResult(final Exception e,
							final JsonObject result) {
						SoftInputUtils.closedSoftInput((Activity) context);
						if (result != null) {
							if (result.get("code").getAsInt() == 0) {
								ExpUtil.onExpToastTips(result);
								ToastUtils.show(context, "发送成功");
								// Clears the photo, emoji and text, then rebuilds the preview.
								// With nothing held, that rebuild just removes it.
								photoEntities.clear();
								emojiUrl = null;
								editText.setText("");
								editText.setHint("");
								onImageFloatReload();
								editText.clearFocus();

								SoftInputUtils.closedSoftInput(getActivity());
								// A non-null cid marks a reply to a comment, otherwise the reply
								// is to the post. commentId is then reset, so the next send
								// targets the post.
								if (eventListener != null && cid != null) {
									eventListener.onCommentReplaySucess();
								} else if (eventListener != null) {
									eventListener.onPostReplaySucess();
								}
								commentId = null;

								// The optional "exp" object is parsed into Exp for a second tip
								// message.
								JsonElement exp = result.get("exp");
								if (exp != null) {
									System.out.println("####################################"+ exp);
									Gson gson = new Gson();
									Exp ex = gson.fromJson(exp, Exp.class);
									ExpUtil.onExpToastTips(ex);
								}
								// 统计
								UmengEvent.onReplyEvent(context, "态度");

							} else {
								ToastUtils.show(context, "发送失败");
							}
						} else {
							ToastUtils.show(context, "发送失败");
						}

					}
				});
	}

	// 相关摄影设置
	@Override
	public void onCancel() {
	}

	@Override
	public void onClickTakePhoto() {
		// Opens the chooser only when Constant.daoSession is set; otherwise the tap does nothing.
		if (Constant.daoSession != null) {

			photoChooserHandler.startActivity(getActivity(),
					UploadPhotoUtils.PhotoType.TAKE_PHOTO);
		}
	}

	@Override
	public void onClickPickAlbum() {
		if (Constant.daoSession != null) {
			photoChooserHandler.startActivity(getActivity(),
					UploadPhotoUtils.PhotoType.PICK_ALBUM);
		}

	}

	/**
	 * The picture button closes the keyboard and the emoji panel before showing the dialog. The
	 * emoji button toggles the panel and moves the preview to match.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			onUpload();
			break;
		case R.id.add_iamge:
			editText.clearFocus();
			SoftInputUtils.closedSoftInput(getActivity());
			emojiLayout.setVisibility(GONE);
			onEmojiClose();
			uploadPhotoDialog.show();

			break;
		case R.id.add_emoji:
			editText.clearFocus();
			SoftInputUtils.closedSoftInput(getActivity());
			if (emojiLayout.getVisibility() == View.GONE) {
				emojiLayout.setVisibility(VISIBLE);
				onEmojiOpen();
			} else {
				emojiLayout.setVisibility(GONE);
				onEmojiClose();
			}

			break;
		}
	}

	public StandpointTerminalBottomEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(
			StandpointTerminalBottomEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Consumes Enter on key-up from the text box after sending; every other key passes through.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v == editText) {
			// 这个是当点击编辑弹出键盘时，点击键盘的回车
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				onUpload();
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when the text is blank, no emoji is set and no photo is held. Otherwise a photo
	 * wins over an emoji, and an emoji over plain text, and the text goes along in every case. For
	 * example, "hi" with an emoji set posts the emoji URL with w and h of 0.
	 */
	private void onUpload() {

		if ((editText.getText() == null || editText.getText().toString()
				.trim().equals(""))
				&& ((emojiUrl == null || emojiUrl.length() <= 0))
				&& photoEntities.isEmpty()) {
			return;
		}
		// 先发送图片 如果图片发送成功，然后发送文本
		if (!photoEntities.isEmpty()) {

			// A name containing ".gif" takes the raw GIF upload; any other file is re-encoded as
			// JPEG.
			for (UploadPhotoUtils.PhotoEntity entity : photoEntities) {
				File file = entity.getFile();
				LogUtil.i(this, "fileName ->  " + file.getName());
				if (file.getName().contains(".gif")) {
					uploadGif();
				} else {
					uploadImage();
				}

			}

		} else if (null != emojiUrl && emojiUrl.length() > 0) {
			onTextUpload(sid, mid, commentId, editText.getText().toString(),
					emojiUrl, 0, 0);
		} else {
			onTextUpload(sid, mid, commentId, editText.getText().toString(),
					"", 0, 0);
		}

	}

	/**
	 * Detects the keyboard from movement of this view. The first window Y seen is the resting
	 * position, for example 1800. Moving to another Y, such as 1000, reports shown, and returning
	 * to 1800 reports hidden. Only transitions are reported, and only when a listener is present.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 判断键盘是否显示
		int[] location = new int[2];
		// 获取当前的坐标
		this.getLocationInWindow(location);
		if (onKeyboardListener != null) {
			// A zero initTop means no resting position has been taken yet.
			if (initTop == 0) {
				initTop = location[1];
				keyboardShow = false;
			}
			if (currentTop != location[1]) {
				currentTop = location[1];
				if (currentTop != initTop) {
					if (!keyboardShow) {
						keyboardShow = !keyboardShow;
						onKeyboardListener.onKeyboardChange(keyboardShow);
					}
				} else {
					if (keyboardShow) {
						keyboardShow = !keyboardShow;
						onKeyboardListener.onKeyboardChange(keyboardShow);
					}
				}
			}
		}
	}

	/**
	 * Forwards every size change of the bar to the registered callback, if any.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (callBack != null) {
			callBack.onEditContainerSizeChangd(w, h, oldw, oldh);
		}
	}

	/**
	 * The host must forward activity results here. A chosen file replaces any held photo and
	 * refreshes the preview. Focus and the keyboard return whether or not a file was chosen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		photoChooserHandler.handleActivityResult((Activity) context, data, requestCode,
				resultCode, new UploadPhotoUtils.OnPhotoChoose() {

					@Override
					public void onChoose(File file, String fileName) {
						if (file != null && file.exists()) {
							// This decode only logs the size; the bitmap is not kept.
							Bitmap bmp = BitmapUtils.compressWithWidth(
									file.getAbsolutePath(), 600);
							if (bmp != null) {
								int bmpWidth = bmp.getWidth();
								int bmpHeight = bmp.getHeight();

								LogUtil.i(TAG, "bmpWidth " + bmpWidth
										+ "bmpHeight " + bmpHeight);
							}
							photoEntities.clear();
							UploadPhotoUtils.PhotoEntity entity = new UploadPhotoUtils.PhotoEntity();
							entity.setFile(file);
							entity.setFileName(fileName);
							photoEntities.add(entity);
							onImageFloatReload();
						}
					}
				}, false);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		SoftInputUtils.openSoftInput(getActivity());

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

	// 监听回调部分
	public interface OnEditContainerSizeChangedCallBack {

		public void onEditContainerSizeChangd(int w, int h, int oldw, int oldh);
	}

	public interface OnKeyboardListener {
		public void onKeyboardChange(boolean isShow);

	}

	// 表情选择标识
	public static final String EMOJI_SELECT_ACTION = "emoji_select_action";	
	/**
	 * When an emoji is picked, any held photo is dropped, so a photo and an emoji are never both
	 * held. The URL comes from the "key-string" extra and is shown in a freshly built preview.
	 */
	BroadcastReceiver emojiBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			SoftInputUtils.openSoftInput(getActivity());
			// 清空图片
			photoEntities.clear();
			removeFloatView();
			onImageViewAdded(rootView);
			emojiUrl = intent.getStringExtra("key-string");
			LoadImageHelper.loadEmojiWithinCache(context, emojiUrl,
					imageViewFloat, R.drawable.thumbnails_default);
		}

	};

	/**
	 * Must be called before the activity goes away, to unregister the emoji receiver.
	 * getActivity() must still be set at that point.
	 */
	public void onDestory() {

		unRegisterEmojiReceiver();

	}

	/**
	 * 注册表情广播
	 */
	private void registerEmojiReceiver() {
		// Only broadcasts with EMOJI_SELECT_ACTION reach the receiver, so the emoji picker must
		// send that exact action.
		IntentFilter videoIntentFilter = new IntentFilter(EMOJI_SELECT_ACTION);
		getActivity()
				.registerReceiver(emojiBroadcastReceiver, videoIntentFilter);
	}

	/**
	 * 注销表情广播
	 */
	private void unRegisterEmojiReceiver() {
		getActivity().unregisterReceiver(emojiBroadcastReceiver);
	}

	public String getCommentId() {
		return commentId;
	}

	/**
	 * Set before sending to make the next post a reply to this comment.
	 */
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
}
