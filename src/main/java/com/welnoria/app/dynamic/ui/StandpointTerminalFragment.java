/*
 * Shows one standpoint's comment thread as a pull-to-refresh list below a separately loaded
 * header, with a bottom input bar for posting a comment, a reply or a single image. onCreate reads
 * the id arguments, init builds the input bar and the header, and the base class fetches pages
 * from getUrl and hands each response to onSuccessed, which parses it into the shared list. A post
 * goes from the send button or the Enter key to uploadGif or uploadPhoto when a photo is chosen,
 * and those upload it and then call sendComment with the image URL and size. Text-only posts call
 * sendComment directly. photoEntities, uploadUrl, imgWidth, imgHeight and replyId carry the
 * pending post between these steps, and a successful send resets them.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.adapter.HotTerminalAdapter;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.HTerminalHeader;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.EditLinearLayout;
import com.welnoria.app.widget.EditTextContainer;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the header event listener so the header's toggle can switch the thread between all
 * comments and the author's only; the share callback rewrites share text per platform.
 */
@Deprecated
public class StandpointTerminalFragment extends PullListSaveFragment<Comment.Contents> implements
		View.OnClickListener, ShareContentCustomizeCallback,
		StandpointTerminalEventListener {
	private HotTerminalHeader hotTerminalHeader;
	private HotTerminalAdapter hotTerminalAdapter;
	/**
	 * Comes from the "key-id" argument and is used in the list URL, every share link and each
	 * uploaded comment; it stays null when no arguments are given.
	 */
	private String standpoint_id;
	private ImageButton uploadImgCancelIB;
	private RelativeLayout uploadImgView;
	private ImageButton uploadImgIB;
	private ImageView uploadImgIV;
	private UploadManager uploadManager;
	private EditText editText;
	private int imgWidth;
	private int imgHeight;
	private Button send;
	private LinearLayout layoutEdittext;
	private String replyStr;
	/**
	 * Id of the comment being replied to, set by a row's reply button and sent with the next
	 * comment; it is null until the first reply and is reset to an empty string after a successful
	 * send.
	 */
	private String replyId;
	private EditTextContainer addView;
	/**
	 * Storage URL of the last uploaded image, passed to sendComment; it is null before any upload
	 * and set to an empty string after a successful send.
	 */
	private String uploadUrl;
	private String uid;
	private WaitDialog waitDialog;
	private RelativeLayout floatView;
	private ImageView imageViewFloat;
	private ImageButton imageButtonCancel;
	private String TAG = "StandpointTerminalFragment";
	/**
	 * Flipped by the header toggle; getUrl turns it into spUser=1 for the author's comments only,
	 * or spUser=0 for all.
	 */
	private boolean isFocusUserComment = false;
	/**
	 * Item id of the last tapped row, reused by the scroll listener to redraw that row after
	 * deselecting it.
	 */
	private int selectPosition;
	/**
	 * Set only when the header loads; shareStandpoint reads it and so needs that load to have
	 * succeeded first.
	 */
	private HTerminalHeader hotHeader;
	private String shareUrl = "";
	private String content;
	private UploadPhotoDialog uploadPhotoDialog;
	/**
	 * The chosen photo, if any; onChoose clears it before adding, so that path leaves at most one
	 * entry, and the first entry's file name decides between GIF and JPEG upload.
	 */
	private final List<UploadPhotoUtils.PhotoEntity> photoEntities = new ArrayList<UploadPhotoUtils.PhotoEntity>();
	/**
	 * Launches the camera or album and later turns the activity result into a file in
	 * onActivityResult.
	 */
	private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
	CstDialog dialog;

	/**
	 * Both picker actions launch only while Constant.daoSession is non-null; cancelling does
	 * nothing.
	 */
	private final UploadPhotoDialog.OnItemClick dialogItemClick = new UploadPhotoDialog.OnItemClick() {
		@Override
		public void onClickTakePhoto() {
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

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Builds the adapter over the shared list with the uid that onCreate, which runs earlier in
	 * the fragment lifecycle, read from the arguments.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hotTerminalAdapter = new HotTerminalAdapter(getActivity(), list, uid);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser handler matches the request and result codes; onChoose is called with the
		// picked or captured file.
		photoChooserHandler.handleActivityResult(getActivity(), data,
				requestCode, resultCode, new UploadPhotoUtils.OnPhotoChoose() {

					@Override
					public void onChoose(File file, String fileName) {
						// A null or missing file is ignored, so the earlier photo, if any, stays
						// selected.
						if (file != null && file.exists()) {
							// Any earlier photo is replaced, the input bar is opened and reloadUI
							// shows the floating preview for the new file.
							photoEntities.clear();
							onSoftInputOpen();
							UploadPhotoUtils.PhotoEntity entity = new UploadPhotoUtils.PhotoEntity();
							entity.setFile(file);
							entity.setFileName(fileName);
							photoEntities.add(entity);
							reloadUI();
						}
					}
				}, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, standpoint_id and uid stay null and shareUrl stays empty.
		if (bundle != null) {
			standpoint_id = bundle.getString("key-id");
			uid = bundle.getString("key-int");
			shareUrl = "http://www.fanclub.example/html/topic.html?topic_id="
					+ standpoint_id;
		}
	}

	@Override
	protected void afteronSuccessed(JsonObject jsonObject) {
		// The adapter is given the standpoint id before the base class handles the newly added
		// page.
		hotTerminalAdapter.setId(standpoint_id);
		super.afteronSuccessed(jsonObject);
	}

	/**
	 * Adds the comment input bar to the base layout's bottom container and the standpoint header
	 * to the list; the bar shows only once the header loads.
	 */
	@Override
	protected void init() {
		super.init();
		listView.setHeaderDividersEnabled(false);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		listView.setPadding(DisplayUtil.dip2px(getActivity(), 10), 0,
				DisplayUtil.dip2px(getActivity(), 10), 0);
		if (rootView != null) {
			final LinearLayout bottomView = (LinearLayout) rootView
					.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
			addView = (EditTextContainer) LayoutInflater.from(getActivity())
					.inflate(R.layout.hot_termainal, bottomView, false);
			if (bottomView != null && addView != null) {
				// The inflated bar fills the container's width and takes its own height.
				bottomView.addView(addView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				bottomView.setBackgroundColor(Color.TRANSPARENT);
				// Kept invisible rather than gone until the header callback decides, so the bar
				// keeps its layout space while loading.
				bottomView.setVisibility(View.INVISIBLE);
				addView.setBackgroundColor(Color.TRANSPARENT);
				editText = (EditText) rootView.findViewById(R.id.comment_content);
				send = (Button) rootView.findViewById(R.id.send);
				layoutEdittext = (LinearLayout) rootView
						.findViewById(R.id.layout_edittext);
				uploadImgCancelIB = (ImageButton) rootView
						.findViewById(R.id.upload_img_cancel_ib);
				uploadImgView = (RelativeLayout) rootView
						.findViewById(R.id.upload_img_view);
				uploadImgIB = (ImageButton) rootView.findViewById(R.id.upload_img_ib);
				uploadImgIV = (ImageView) rootView.findViewById(R.id.upload_img_iv);

				// The inline preview container starts hidden; the selected photo is shown in the
				// floating view instead.
				uploadImgView.setVisibility(View.GONE);
				uploadImgIB.setOnClickListener(this);
				uploadImgCancelIB.setOnClickListener(this);

				send.setOnClickListener(this);
				waitDialog = new WaitDialog(getActivity(), false, true);
				uploadManager = new UploadManager();
				uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片",
						dialogItemClick);

				layoutEdittext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onSoftInputOpen();

					}
				});
				// On Enter release, sends when the text is not blank or a photo is chosen; a file
				// named "a.gif" goes to uploadGif and "a.jpg" to uploadPhoto. The listener returns
				// true only when it sent, so other keys reach the EditText as usual.
				editText.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean handled = false;
						if (keyCode == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_UP
								&& ((editText.getText() != null
										&& !editText.getText().toString().trim()
												.equals("") || !photoEntities
										.isEmpty()))) {
							if (!photoEntities.isEmpty()) {
								File file = photoEntities.get(0).getFile();
								LogUtil.i(TAG, "fileName ->  " + file.getName());
								if (file.getName().contains(".gif")) {
									uploadGif();
								} else {
									uploadPhoto();
								}
							} else {
								sendComment();
							}
							handled = true;
						}
						return handled;
					}
				});

				// When the keyboard shows, the photo button appears and the floating preview is
				// rebuilt; when it hides, only the inline preview container is hidden.
				addView.setOnKeyboardListener(new EditTextContainer.OnKeyboardListener() {
					@Override
					public void onKeyboardChange(boolean status) {
						if (status) {
							uploadImgIB.setVisibility(View.VISIBLE);
							addView.invalidate();

							reloadUI();
						} else {
							uploadImgView.setVisibility(View.GONE);
							addView.invalidate();
						}
					}
				});

			}

			// As a list header it takes position 0, so comment rows start at position 1, which
			// onItemClick relies on.
			hotTerminalHeader = new HotTerminalHeader(getActivity());
			listView.addHeaderView(hotTerminalHeader);
			hotTerminalHeader.loadHeader(getActivity(), standpoint_id,
					new HotTerminalHeader.LoadHeaderListener() {
						@Override
						public void onSucess(HTerminalHeader header) {
							// The header data is kept for shareStandpoint, and the input bar
							// becomes usable only after this success.
							bottomView.setVisibility(View.VISIBLE);
							hotHeader = header;
						}

						@Override
						public void onFailure() {
							// On failure the bar is removed from layout entirely, so no comments
							// can be posted.
							if (bottomView != null) {
								bottomView.setVisibility(View.GONE);
							}
						}
					});
			hotTerminalHeader.setOnTerminalHeaderEventListener(this);
		}
	}

	/**
	 * Matches the platform name case-insensitively and builds text from at most the first 100
	 * characters of content, then a space and shareUrl; a 250-character content keeps characters 0
	 * to 99, a 40-character one is kept whole. QQ and Wechat also get a fixed title, WechatMoments
	 * gets the same string as title and text, and other platforms are left as they are.
	 */
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

		String pName = platform.getName();
		if (pName.equalsIgnoreCase("QQ")) {
			paramsToShare.setTitle("我是球迷");
			paramsToShare.setText(content.substring(0,
					content.length() < 100 ? content.length() : 100)
					+ " "
					+ shareUrl);
		} else if (pName.equalsIgnoreCase("SinaWeibo")) {
			paramsToShare.setText(content.substring(0,
					content.length() < 100 ? content.length() : 100)
					+ " "
					+ shareUrl);
		} else if (pName.equalsIgnoreCase("Wechat")) {
			paramsToShare.setTitle("我是球迷");
			paramsToShare.setText(content.substring(0,
					content.length() < 100 ? content.length() : 100)
					+ " "
					+ shareUrl);
		} else if (pName.equalsIgnoreCase("WechatMoments")) {
			paramsToShare.setTitle(content.substring(0,
					content.length() < 100 ? content.length() : 100)
					+ " "
					+ shareUrl);
			paramsToShare.setText(content.substring(0,
					content.length() < 100 ? content.length() : 100)
					+ " "
					+ shareUrl);
		}

	}

	/**
	 * Uses the header's first image when it has any, else the default icon; hotHeader must already
	 * be set by a successful header load.
	 */
	public void shareStandpoint(String standpointId) {
		String imgUrl = "http://www.fanclub.example/icon512.jpg";
		if (hotHeader.getImg() != null && hotHeader.getImg().size() > 0) {
			imgUrl = hotHeader.getImg().get(0);
		}

		ShareUtils.share(getActivity(), "我是球迷", hotHeader.getContent(),
				"http://www.fanclub.example/html/topic.html?topic_id=" + standpointId,
				imgUrl, ShareUtils.CONTENT_TYPE.STANDPOINT);
	}

	/**
	 * Dispatches by view identity; the send button does nothing unless the text is not blank or a
	 * photo is chosen.
	 */
	@Override
	public void onClick(View v) {
		if (v == uploadImgIB) {
			uploadPhotoDialog.show();
		} else if (v == uploadImgCancelIB) {
			photoEntities.clear();
			reloadUI();
		} else if (v == send
				&& ((editText.getText() != null && !editText.getText().toString()
						.trim().equals("")) || !photoEntities.isEmpty())) {
			// A chosen photo is uploaded first and the comment is sent from the upload callback;
			// the button is re-enabled there.
			if (!photoEntities.isEmpty()) {
				File file = photoEntities.get(0).getFile();
				LogUtil.i(TAG, "fileName ->  " + file.getName());
				if (file.getName().contains(".gif")) {
					uploadGif();
				} else {
					uploadPhoto();
				}
			} else {
				// Disabled so a second tap cannot post twice; sendComment's callback re-enables
				// it.
				send.setClickable(false);
				sendComment();
			}
		}
	}

	/**
	 * Adds a 100dp square preview to the bottom-right of rootView, raised by the input bar's
	 * height; at density 2 that is 200 px square with a 2 px right margin.
	 */
	private void addFLoatView() {
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				100, getActivity().getResources().getDisplayMetrics());

		int h = w;
		floatView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.standpoint_terminal_floaview, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		final EditLinearLayout anchor = (EditLinearLayout) addView
				.findViewById(R.id.anchor);
		float density = getActivity().getResources().getDisplayMetrics().density;

		// Bottom margin equal to the anchor's current height places the preview just above the
		// input row.
		lp.setMargins(0, 0, (int) (1 * density), anchor.getHeight());
		rootView.addView(floatView, lp);
		imageViewFloat = (ImageView) floatView
				.findViewById(R.id.standpoint_terminal_imageview);

		imageButtonCancel = (ImageButton) floatView
				.findViewById(R.id.standpoint_terminal_cancel_ib);
		imageButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoEntities.clear();
				reloadUI();
			}
		});
		// Whenever the input row resizes, as when the text grows, the preview is moved to its
		// parent's measured height plus 5 px; posting waits until that layout pass has finished so
		// the measured height is current.
		anchor.setListener(new EditLinearLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
				LogUtil.i(TAG, h + "  " + oldh);
				floatView.post(new Runnable() {
					public void run() {
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) floatView
								.getLayoutParams();
						rp.setMargins(0, 0, 0, ((View) anchor.getParent())
								.getMeasuredHeight() + 5);
						floatView.setLayoutParams(rp);
					}
				});
			}
		});
	}

	/**
	 * Detaches the preview from rootView; the field keeps the old view, so removing it again is
	 * harmless.
	 */
	private void removeFloatView() {
		if (floatView != null) {
			rootView.removeView(floatView);
		}
	}

	private void reloadUI() {
		if (photoEntities.isEmpty()) {
			uploadImgIV.setImageResource(R.drawable.default_empty);
			uploadImgView.setVisibility(View.GONE);
			removeFloatView();
		} else {
			removeFloatView();
			addFLoatView();
			LoadImageHelper.loadFlagImageWithinCache(getActivity(),
					"file://" + photoEntities.get(0).getFile().getAbsolutePath(),
					imageViewFloat, R.drawable.app_default);
		}
	}

	/**
	 * Clears selection and focus, moves focus to the container so the EditText loses it, and
	 * collapses the bar to its centred idle look only when no text was typed, so a draft stays
	 * visible.
	 */
	public void onSoftInputHide() {
		editText.clearFocus();
		hotTerminalAdapter.setSelectedPosition(-1);

		layoutEdittext.setFocusable(true);
		layoutEdittext.setFocusableInTouchMode(true);
		layoutEdittext.requestFocus();
		layoutEdittext.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.gravity = Gravity.CENTER_VERTICAL;
		editText.setLayoutParams(lp);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		if (editText.getText().length() == 0) {
			send.setVisibility(View.GONE);
			layoutEdittext.setBackgroundResource(R.drawable.edit_bg_center);
			editText.setVisibility(View.GONE);
		}

		// Hides the keyboard using the decor view's window token, which works whichever view held
		// focus.
		InputMethodManager im = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (im != null) { // 隐藏软键盘
			im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Shows the green-framed bar with send button and text field and focuses the field after
	 * opening the keyboard.
	 */
	private void onSoftInputOpen() {
		LogUtil.i(TAG, " onSoftInputOpen ...  ");
		layoutEdittext.setBackgroundResource(R.drawable.frame_green_round_bg_white);
		layoutEdittext.invalidate();
		SoftInputUtils.openSoftInput(getActivity());
		send.setVisibility(View.VISIBLE);
		editText.setVisibility(View.VISIBLE);
		editText.requestFocus();

	}

	/**
	 * Uploads the GIF file unchanged, with the key current time in milliseconds plus the file name
	 * and mime type "gif"; the cancellation signal always returns false, so the upload is never
	 * cancelled.
	 */
	private void uploadGif() {
		final File file = photoEntities.get(0).getFile();
		if (file.exists()) {
			UploadOptions options = new UploadOptions(null, "gif", false,
					new UpProgressHandler() {
						public void progress(String key, double percent) {
							// The progress fraction runs from 0 to 1, so 0.42 shows as 42.
							waitDialog.setProgress((int) (percent * 100));
						}
					}, new UpCancellationSignal() {
						public boolean isCancelled() {
							return false;
						}
					});
			waitDialog.show();
			uploadManager.put(file, System.currentTimeMillis() + file.getName(),
					Constant.qiniuToken, new UpCompletionHandler() {
						public void complete(String key, ResponseInfo info,
								JSONObject res) {
							send.setClickable(true);
							// On success a bitmap is decoded only to read its width and height for
							// the URL and the comment, then recycled at once.
							Bitmap bitmap = info.isOK() ? BitmapUtils.compressWithWidth(
									file.getAbsolutePath(), 600) : null;
							if (bitmap != null) {
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								BitmapUtils.recycleBitmap(bitmap);
								// The image URL appends the size as a query, as in
								// "/key?w=600&h=400".
								String image = Constant.qiniuDomain + "/"
										+ res.optString("key") + "?w=" + width
										+ "&h=" + height;
								uploadUrl = image;
								imgWidth = width;
								imgHeight = height;
								sendComment();
								waitDialog.dismiss();
							} else {
								waitDialog.dismiss();
								ToastUtils.show(getActivity(), "发送失败");
							}
						}
					}, options);
		}
	}

	/**
	 * Uploads the JPEG bytes of the bitmap that compressWithWidth returns for 600, not the
	 * original file, so the stored image and the reported size both come from that bitmap.
	 */
	private void uploadPhoto() {
		if (!photoEntities.isEmpty()) {
			final File file = photoEntities.get(0).getFile();
			if (file.exists()) {
				UploadOptions options = new UploadOptions(null, null, false,
						new UpProgressHandler() {
							public void progress(String key, double percent) {
								LogUtil.i(TAG, key + "  _  " + percent);
								waitDialog.setProgress((int) (percent * 100));
							}
						}, new UpCancellationSignal() {
							public boolean isCancelled() {
								return false;
							}
						});

				final Bitmap bitmap = BitmapUtils.compressWithWidth(
						file.getAbsolutePath(), 600);

				// If no bitmap is produced, nothing is uploaded and no dialog or message is shown.
				if (bitmap != null) {
					waitDialog.show();
					// A null key lets the storage service name the object; the URL is built from
					// the key it returns.
					uploadManager.put(
							BitmapUtils.bitmap2Bytes(bitmap,
									Bitmap.CompressFormat.JPEG), null,
							Constant.qiniuToken, new UpCompletionHandler() {
								public void complete(String key, ResponseInfo info,
										JSONObject res) {
									send.setClickable(true);
									if (info.isOK()) {
										int width = bitmap.getWidth();
										int height = bitmap.getHeight();

										BitmapUtils.recycleBitmap(bitmap);

										String image = Constant.qiniuDomain + "/"
												+ res.optString("key");
										LogUtil.d("devlog", "image url-> " + image);
										LogUtil.d("devlog", "jsonObject-> " + res);
										uploadUrl = image;
										imgWidth = width;
										imgHeight = height;
										sendComment();
										waitDialog.dismiss();
									} else {
										waitDialog.dismiss();
										ToastUtils.show(getActivity(), "发送失败");
									}
								}
							}, options);
				}
			}
		}
	}

	/**
	 * Posts the current text with replyId, uploadUrl and the image size; imgWidth and imgHeight
	 * keep their last values even for a text-only post.
	 */
	private void sendComment() {
		DynamicHelper.uploadComment(getActivity(), standpoint_id, null, replyId,
				editText.getText().toString(), uploadUrl, imgWidth, imgHeight,
				new DynamicHelper.UploadListener() {
					@Override
					public void onResult(Exception e, JsonObject result) {
						// Runs on every result, so the button and keyboard are restored even when
						// the request failed.
						send.setClickable(true);
						SoftInputUtils.closedSoftInput(getActivity());
						// A null result, as when the request threw, shows no message.
						if (result != null) {
							if (result.get("code").getAsInt() == 0) {
								ToastUtils.show(getActivity(), "发送成功");
								// On code 0 the pending photo, image URL, reply target, text and
								// reply hint are cleared, the preview is removed and the page
								// number is stepped back by one before a pull-down refresh.
								photoEntities.clear();
								uploadUrl = "";
								replyId = "";
								editText.setText("");
								editText.setHint("");
								reloadUI();
								listView.setPageNo(listView.getPageNo() - 1);
								listView.onAutoPullDown();
							} else {
								ToastUtils.show(getActivity(), "发送失败");
							}
						}
					}
				});
	}

	@Override
	protected PullListAdapter getAdapter() {
		return hotTerminalAdapter;
	}

	/**
	 * Tapping the header is ignored; tapping a comment selects it and wires that row's reply,
	 * report and share buttons.
	 */
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {

				if (view instanceof HotTerminalHeader) {
				} else {
					// The item id is used as the index into list, which relies on the adapter's
					// ids matching list positions.
					selectPosition = (int) id;
					hotTerminalAdapter.setSelectedPosition(selectPosition);
					// Invalidating redraws every row so the highlight moves to the tapped one.
					hotTerminalAdapter.notifyDataSetInvalidated();
					if (list != null && position > 0) {
						final TextView replyView = (TextView) view
								.findViewById(R.id.reply);
						TextView reportView = (TextView) view
								.findViewById(R.id.report);
						TextView shareView = (TextView) view.findViewById(R.id.share);
						final Comment.Contents contents = list.get((int) id);
						reportView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Asks for confirmation; confirming deselects the row and reports
								// the comment under type "0", cancelling deselects and dismisses.
								dialog = new CstDialog(getActivity(),
										new CstDialog.CstDialogOnClickListener() {

											@Override
											public void onClickSure() {
												hotTerminalAdapter
														.setSelectedPosition(-1);
												hotTerminalAdapter
														.notifyDataSetInvalidated();
												DynamicHelper.report(
														getActivity(), "0",
														String.valueOf(contents.getId()));
											}

											@Override
											public void onClickCancel() {
												hotTerminalAdapter
														.setSelectedPosition(-1);
												hotTerminalAdapter
														.notifyDataSetInvalidated();
												dialog.dismiss();
											}
										});
								dialog.setTitle("警告");
								dialog.setTitleImitateIos("确定举报该用户言论吗？");
								dialog.show();
							}
						});

						// Sets the reply target and shows "回复" plus floor, "楼", nickname and ":"
						// as a hint, for example floor 3 by Ann gives "回复3楼Ann:"; being a hint, it
						// is not sent as text.
						replyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hotTerminalAdapter.setSelectedPosition(-1);
								hotTerminalAdapter.notifyDataSetInvalidated();
								String floor = String.valueOf(contents.getFloor());
								replyId = String.valueOf(contents.getId());
								String replyPrefix = "回复" + floor + "楼"
										+ contents.getNickname() + ":";
								layoutEdittext
										.setBackgroundResource(R.drawable.frame_green_round_bg_white);
								send.setVisibility(View.VISIBLE);
								editText.setVisibility(View.VISIBLE);
								editText.requestFocus();
								editText.setHint(replyPrefix);
								SoftInputUtils.openSoftInput(getActivity());
							}
						});

						// Shares the comment with its own image when it has one, else the default
						// icon, and a link carrying both the comment and standpoint ids.
						shareView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String shareImage = "http://www.fanclub.example/icon512.jpg";
								if (contents.getImageUrl() != null
										&& contents.getImageUrl().length() > 0) {
									shareImage = contents.getImageUrl();
								}
								ShareUtils.share(getActivity(), "我是球迷",
										contents.getContent(),
										"http://www.fanclub.example/html/comment.html?comment_id="
												+ contents.getId()
												+ "&match_id=0&standpoint_id="
												+ standpoint_id, shareImage,
										ShareUtils.CONTENT_TYPE.STANDPOINT_COMMENT);
							}
						});
					}
				}
			}
		};
	}

	/**
	 * Builds a white vertical layout holding content in black 18sp text; the paddings are raw
	 * pixels, not dp.
	 */
	protected static View createUpdateDialog(Activity activity, String content) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setPadding(12, 5, 12, 0);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		TextView textView = new TextView(activity);

		textView.setPadding(5, 0, 5, 0);
		textView.setText(content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(Color.BLACK);
		linearLayout.addView(textView, param);
		return linearLayout;
	}

	/**
	 * Registered on each start; setOnScrollListener keeps only one listener, so this replaces the
	 * previous one.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (listView != null && hotTerminalAdapter != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							// A touch scroll deselects, redraws the last selected row and hides
							// the keyboard; a fling does the same without the row redraw.
							hotTerminalAdapter.setSelectedPosition(-1);
							updateSingleRow(selectPosition);
							onSoftInputHide();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							hotTerminalAdapter.setSelectedPosition(-1);
							onSoftInputHide();
							break;
						default:
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}

	}

	@Override
	protected Class getBeanClass() {
		return Comment.class;
	}

	/**
	 * Returns null for anything but a Comment, which makes onSuccessed skip adding a page.
	 */
	@Override
	protected List<Comment.Contents> parse(Object object) {
		return object != null && object instanceof Comment ? ((Comment) object)
				.getData() : null;
	}

	@Override
	protected void onSuccessed(JsonObject jsonObject) {
		if (jsonObject != null) {
			// The total is read once, while it is still 0, and the page count uses size 20 to
			// match pageSize in getUrl.
			if (total == 0 && isPullUp() && jsonObject.get("total") != null) {
				total = jsonObject.get("total").getAsInt();
				listView.onCalculatePageCount(total, 20);
			}
			// A non-zero code shows the error view only when nothing is listed yet; with rows
			// already present the response is parsed like a normal page.
			if (jsonObject.get("code") != null
					&& jsonObject.get("code").getAsInt() != 0
					&& (list == null || (list != null && list.isEmpty()))) {
				setLoadViewVisible(false, false, true);
				ToastUtils.showWarningToast(getActivity(),
						getString(R.string.app_url_error));
			} else {
				List<Comment.Contents> pageList = parse(gson.fromJson(jsonObject,
						getBeanClass()));
				if (pageList != null) {
					// A refresh clears the old rows before the new page is added; loading more
					// only appends.
					if (listView.isClearList()) {
						list.clear();
					}
					list.addAll(pageList);
					afteronSuccessed(jsonObject);
				}
				if (!isCaheSuccesed) {
					listView.onSuccessed();
				}
				// An empty list hides the load view without showing an error; otherwise the list
				// is shown, and the adapter is notified only when isnotify is set.
				if (list.isEmpty()) {
					setLoadViewVisible(false, false, false);
				} else {
					listView.setVisibility(View.VISIBLE);
					if (isnotify) {
						setLoadViewVisible(false, false, false);
						notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Also relabels the header toggle to offer the other mode; page 2 of all comments requests
	 * spUser=0&pageNo=2&pageSize=20.
	 */
	@Override
	protected String getUrl() {
		String url = "";
		if (isFocusUserComment) {
			hotTerminalHeader.getStandpointFocusUser().setText("查看全部");
			url = "http://api.fanclub.example/bbs/api/comment/list?standpoint_id="
					+ standpoint_id + "&spUser=1&pageNo=" + listView.getPageNo()
					+ "&pageSize=20";
		} else {
			hotTerminalHeader.getStandpointFocusUser().setText("只看楼主");
			url = "http://api.fanclub.example/bbs/api/comment/list?standpoint_id="
					+ standpoint_id + "&spUser=0&pageNo=" + listView.getPageNo()
					+ "&pageSize=20";
		}
		return url;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name so analytics times each
		// visit.
		MobclickAgent.onPageEnd("态度终端页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("态度终端页");
	}

	/**
	 * Neither pager nor tab state is saved, both pull directions are enabled, and the refresh time
	 * is stored under this class's name.
	 */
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
	public void onDestroy() {
		// Dismisses the header's dialog before teardown so it is not left attached to the closing
		// window.
		if (hotTerminalHeader.getDialog() != null
				&& hotTerminalHeader.getDialog().isShowing()) {
			hotTerminalHeader.getDialog().dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Toggles author-only mode and reloads from page 1; getUrl reads the new flag and updates the
	 * label.
	 */
	@Override
	public void onUserCommnetFocusClick(View v) {
		isFocusUserComment = !isFocusUserComment;
		listView.setPageNo(1);
		listView.onAutoPullDown();
	}

	/**
	 * Header report, ordering and reply events are accepted but do nothing here.
	 */
	@Override
	public void onUserStandpointReportClick(View v) {
	}

	@Override
	public void onPositvieOrder(View v) {
	}

	@Override
	public void onOppositiveOrder(View v) {
	}

	@Override
	public void onUserStandpointReplyClick(View v) {

	}
}
