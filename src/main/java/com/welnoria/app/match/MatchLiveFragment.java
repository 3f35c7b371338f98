/*
 * Shows a match's live comment stream as a list and lets the user post a text comment, with an
 * optional single photo, once a team has been chosen to support. The nested adapter pages comments
 * from a list endpoint into a timestamp-keyed map ordered newest first. It merges the match's live
 * standpoints and waves into that map and draws each entry with a cell picked by its type.
 * Touching the comment box or the shake button opens a team-support popup while the match has no
 * favoured team; after a successful support call, popupStatus decides which action resumes.
 * Sending with a photo first uploads the compressed image through the Qiniu UploadManager, and
 * only then posts the comment, passing the URL and size through uploadUrl, imgWidth and imgHeight.
 */
package com.welnoria.app.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.helper.DynamicHelper;
import com.welnoria.app.dynamic.helper.DynamicHelper.UploadListener;
import com.welnoria.app.model.MComment;
import com.welnoria.app.model.MStandpoint;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Match.Wave;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.SupportUtils;
import com.welnoria.app.utils.SupportUtils.SupportListener;
import com.welnoria.app.utils.UploadPhotoUtils.OnPhotoChoose;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoChooserHandler;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoEntity;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoType;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.widget.EditTextContainer;
import com.welnoria.app.widget.EditTextContainer.OnKeyboardListener;
import com.welnoria.app.widget.ListViewFragment;
import com.welnoria.app.widget.MatchCommentLeftCell;
import com.welnoria.app.widget.MatchCommentRightCell;
import com.welnoria.app.widget.MatchShakeView;
import com.welnoria.app.view.MatchWaveCell;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.welnoria.app.widget.RefreshPinnedAdapter.Callback;
import com.welnoria.app.view.StandpointNewestCell;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.UploadPhotoDialog.OnItemClick;
import com.welnoria.app.widget.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MatchLiveFragment extends ListViewFragment implements
		OnClickListener {

	static String TAG = "MatchLiveFragment";
	/**
	 * Looked up in onCreateView from the "key-id" argument and shared with the adapter and the
	 * shake view. Its favorer value, set to 1 for home or 2 for away in onClick, gates the support
	 * popup whenever it is still 0.
	 */
	private Match match;
	private ImageButton supportHomeIB;
	private ImageButton supportAwayIB;
	private TextView supportHomeTV;
	private TextView supportAwayTV;
	private TextView supportCancelTV;
	private EditText commentET;
	private EditTextContainer etContainer;
	private ImageButton shakeIB;
	private ImageButton refreshIB;
	private RelativeLayout uploadImgView;
	private ImageButton uploadImgCancelIB;
	private ImageButton uploadImgIB;
	private ImageView uploadImgIV;
	private PopupWindow supportPopupWindow;
	private PopupWindow shakePopupWindow;
	private MatchShakeView shakeView;
	private RelativeLayout floatLayout;
	private ImageButton imageButtonCancel;
	private ImageView imageViewFloat;
	/**
	 * Maintained by the comment TextWatcher from the EditText tag. replyId is the tag as a string,
	 * and replyStr is the whole text at the moment the tag changed; postComment later strips
	 * replyStr from the message.
	 */
	private String replyId;
	private String replyStr;

	private UploadManager uploadManager;
	private UploadPhotoDialog uploadPhotoDialog;
	private WaitDialog waitDialog;
	/**
	 * onChoose clears this list before adding, so it holds at most one photo, and only element 0
	 * is shown or uploaded.
	 */
	private final List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
	private PhotoChooserHandler photoChooserHandler = new PhotoChooserHandler();
	/**
	 * Set by a successful upload just before postComment reads them. A text-only send resets them
	 * to null and 0, so an image from an earlier send is not attached again.
	 */
	private String uploadUrl;
	private int imgWidth;
	private int imgHeight;
	
	/**
	 * Only starts the camera or album chooser; the chosen file comes back later through
	 * onActivityResult.
	 */
	private final OnItemClick dialogItemClick = new OnItemClick() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onClickTakePhoto() {
			photoChooserHandler.startActivity(getActivity(),
					PhotoType.TAKE_PHOTO);
		}

		@Override
		public void onClickPickAlbum() {
			photoChooserHandler.startActivity(getActivity(),
					PhotoType.PICK_ALBUM);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments match stays null, yet initViews and the adapter dereference it.
			match = MApplication.getMatch(bundle.getString("key-id"));
		}
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// The comment bar is added inside contentView, over the list, after the superclass view
		// has been built.
		etContainer = (EditTextContainer) inflater.inflate(
				R.layout.match_live_comment, contentView, false);
		contentView.addView(etContainer);
		

		View view = inflater.inflate(R.layout.match_support, null);
		// The popup is 75% of the screen width, for example 810 px on a 1080 px screen. The last
		// argument makes it focusable, so it takes key and touch focus while it is shown.
		supportPopupWindow = new PopupWindow(view,
				(int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.75),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A non-null background lets a PopupWindow close on outside touches and on back. Both
		// popups share onDismissListener, which undoes the dimming from showMaskView.
		supportPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		supportPopupWindow.setAnimationStyle(R.style.centerAnimation);
		supportPopupWindow.update();
		supportPopupWindow.setOnDismissListener(onDismissListener);
		supportHomeIB = (ImageButton) view.findViewById(R.id.ib_home);
		supportAwayIB = (ImageButton) view.findViewById(R.id.ib_away);
		supportHomeTV = (TextView) view.findViewById(R.id.tv_home);
		supportAwayTV = (TextView) view.findViewById(R.id.tv_away);
		supportCancelTV = (TextView) view.findViewById(R.id.tv_cancel);

		shakeView = (MatchShakeView) inflater.inflate(R.layout.match_shake,
				null);
		shakePopupWindow = new PopupWindow(shakeView,
				(int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.75),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		shakePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shakePopupWindow.setAnimationStyle(R.style.centerAnimation);
		shakePopupWindow.update();
		shakePopupWindow.setOnDismissListener(onDismissListener);
		// The shake view gets its own popup, so it can close itself.
		shakeView.initViews(match, shakePopupWindow, getActivity());

		waitDialog = new WaitDialog(getActivity(), false, true);
		uploadManager = new UploadManager();
		uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片",
				dialogItemClick);

		// Must run after both popups exist, because it loads team icons into supportHomeIB and
		// supportAwayIB and sets their listeners.
		initViews(v);

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the chooser result through PhotoChooserHandler. onChoose ignores a null or
		// missing file, replaces any earlier photo, refreshes the thumbnail and reopens the
		// keyboard so the user can keep typing.
		photoChooserHandler.handleActivityResult(getActivity(), data,
				requestCode, resultCode, new OnPhotoChoose() {
					@Override
					public void onChoose(File file, String fileName) {
						if (file == null || !file.exists())
							return;
						photoEntities.clear();
						LogUtil.d("devlog",
								"add an image file, image file is "
										+ file.getAbsolutePath()
										+ ",file name is " + fileName);
						final PhotoEntity entity = new PhotoEntity();
						entity.setFile(file);
						entity.setFileName(fileName);
						photoEntities.add(entity);
						reloadUI();
						SoftInputUtils.openSoftInput(getActivity());
					}

				}, false);
	}

	/**
	 * Inflates a new thumbnail overlay each time it is called. reloadUI removes the previous
	 * overlay first, so only one sits in floatView.
	 */
	private void addFLoatView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		floatLayout = (RelativeLayout) inflater.inflate(
				R.layout.standpoint_terminal_floaview, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		floatView.addView(floatLayout, params);
		float density = getActivity().getResources().getDisplayMetrics().density;
		// The margins are in dp and are converted with the screen density: at density 3 the
		// overlay sits 30 px from the right and 150 px above the bottom. The params object was
		// already passed to addView, so these margins still apply.
		params.setMargins(0, 0, (int) (10 * density), (int) (50 * density));

		imageViewFloat = (ImageView) floatLayout
				.findViewById(R.id.standpoint_terminal_imageview);
		imageButtonCancel = (ImageButton) floatLayout
				.findViewById(R.id.standpoint_terminal_cancel_ib);
		// Dropping the photo from the overlay works the same way as uploadImgCancelIB: it empties
		// the list and reloadUI removes the overlay.
		imageButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "********   addFLoatView   ********");
				photoEntities.clear();
				reloadUI();
			}
		});

	}

	/**
	 * Runs when either popup closes. It resets the window alpha to fully opaque, and if the shake
	 * view is still showing it is told to exit.
	 */
	OnDismissListener onDismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {

			WindowManager.LayoutParams lp = getActivity().getWindow()
					.getAttributes();
			lp.alpha = 1f;
			getActivity().getWindow().setAttributes(lp);
			if (shakeView.getVisble()) {
				shakeView.exit();
			}
		}
	};

	/**
	 * Dims the whole activity window to 40% alpha behind a popup; onDismissListener restores it.
	 */
	private void showMaskView() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	protected RefreshPinnedAdapter initAdapter() {
		return new MatchLiveAdapter(getActivity(), match);
	}

	@SuppressLint("NewApi")
	private void initViews(View v) {
		// The adapter receives this EditText so that comment cells can work with it.
		commentET = (EditText) v.findViewById(R.id.match_write_comment_et);
		((MatchLiveAdapter) refreshAdapter).setCommentET(commentET);
		shakeIB = (ImageButton) v.findViewById(R.id.match_shake_wave_ib);

		uploadImgCancelIB = (ImageButton) v
				.findViewById(R.id.upload_img_cancel_ib);
		uploadImgView = (RelativeLayout) v.findViewById(R.id.upload_img_view);

		uploadImgIB = (ImageButton) v.findViewById(R.id.upload_img_ib);
		uploadImgIV = (ImageView) v.findViewById(R.id.upload_img_iv);
		// The upload controls stay hidden until the keyboard listener shows the photo button.
		uploadImgView.setVisibility(View.GONE);
		uploadImgIB.setVisibility(View.GONE);

		// The refresh button is created in code and pinned bottom-right of floatView with the same
		// 10 dp and 50 dp margins as the photo overlay. The keyboard listener hides it while
		// typing.
		refreshIB = new ImageButton(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		float density = getActivity().getResources().getDisplayMetrics().density;
		params.setMargins(0, 0, (int) (10 * density), (int) (50 * density));
		refreshIB.setImageResource(R.drawable.btn_refresh);
		refreshIB.setBackground(new ColorDrawable(Color.TRANSPARENT));
		floatView.addView(refreshIB, params);

		// The team icons fall back to default_team while loading and on error.
		Ion.with(supportHomeIB).placeholder(R.drawable.default_team)
				.error(R.drawable.default_team).load(match.getHomeIcon());
		Ion.with(supportAwayIB).placeholder(R.drawable.default_team)
				.error(R.drawable.default_team).load(match.getAwayIcon());
		supportHomeTV.setText(match.getHomeName());
		supportAwayTV.setText(match.getAwayName());

		shakeIB.setOnClickListener(this);
		uploadImgIB.setOnClickListener(this);
		uploadImgCancelIB.setOnClickListener(this);
		refreshIB.setOnClickListener(this);
		supportHomeIB.setOnClickListener(this);
		supportAwayIB.setOnClickListener(this);
		supportCancelTV.setOnClickListener(this);

		// On ACTION_UP with no team chosen yet, the support popup opens instead of the keyboard,
		// and returning true consumes the touch so the EditText does not take focus. With a team
		// chosen, it returns false so normal focus and keyboard handling go ahead.
		commentET.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (match.getFavorer() == 0) {
						supportPopupWindow.showAtLocation(getView(),
								Gravity.CENTER, 0, 0);
						// Marks the comment box as the source, so a successful support call
						// focuses it and opens the keyboard.
						popupStatus = 2;

						showMaskView();
					} else {
						((MatchActivity) getActivity()).hideHeadView();
						return false;
					}
					return true;
				}
				return false;
			}
		});
		etContainer.setOnKeyboardListener(new OnKeyboardListener() {
			@Override
			public void onKeyboardChange(boolean isShow) {
				// While the keyboard is up, the photo button replaces the shake and refresh
				// buttons. reloadUI brings back the thumbnail overlay if a photo is already
				// chosen.
				if (isShow) {
					uploadImgIB.setVisibility(View.VISIBLE);
					shakeIB.setVisibility(View.GONE);
					refreshIB.setVisibility(View.GONE);
					etContainer.invalidate();
					reloadUI();
				} else {
					uploadImgIB.setVisibility(View.GONE);
					// Closing the keyboard hides the upload view but keeps photoEntities, so the
					// photo is still there next time.
					uploadImgView.setVisibility(View.GONE);
					shakeIB.setVisibility(View.VISIBLE);
					refreshIB.setVisibility(View.VISIBLE);
					etContainer.invalidate();
				}
			}
		});
		// Tracks the reply prefix set through the tag. When the tag changes, the current text
		// becomes replyStr. Example: tag "42" with text "@Ann " gives replyId "42" and replyStr
		// "@Ann ". Deleting a character leaves "@Ann", which no longer contains replyStr, so the
		// reply is cancelled.
		commentET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ( null!=commentET.getTag()
						&&!commentET.getTag().equals(replyId)) {
					replyId = commentET.getTag().toString();
					replyStr = commentET.getText().toString();
				}
				if ( null!=commentET.getTag()&&
						!commentET.getText().toString().contains(replyStr)) {
					// setText runs this watcher again synchronously. The tag "" now differs from
					// replyId, so replyId and replyStr both become "". The empty text then
					// contains "", so clearing stops there.
					commentET.setTag("");
					commentET.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Only IME_ACTION_SEND is handled, and every path returns false, so the IME's default
		// handling still runs.
		commentET.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (commentET.getText() == null
							|| commentET.getText().toString().trim()
									.equals("")) {
						// Blank text is sent only when a photo is attached; otherwise nothing is
						// sent.
						if (photoEntities.isEmpty()) {
							return false;
						}
					}
					if (!photoEntities.isEmpty()) {
						uploadPhoto();
					} else {
						// A text-only send clears the image fields, so postComment sends no image
						// URL and 0x0 dimensions.
						uploadUrl = null;
						imgWidth = 0;
						imgHeight = 0;
						postComment();
					}
				}

				return false;
			}
		});
		listView.setPullDown(false); // 去除下拉刷新
	}

	/**
	 * On code 0 the box and photo are cleared and the list reloads from page 1. A non-zero code
	 * shows the server's message, and a request error shows a network toast; in both cases the
	 * text and photo are kept for another try.
	 */
	private void postComment() {
		// The reply prefix is removed once from the trimmed text before sending. replaceFirst
		// matches replyStr as literal text. A null uploadUrl is sent as
		// an empty string.
		DynamicHelper.uploadCommentForMatch(getActivity(), match.getId() + "",
				 replyId, commentET.getText().toString().trim()
						.replaceFirst(Pattern.quote(replyStr != null ? replyStr : ""), ""),
				uploadUrl == null ? "" : uploadUrl, imgWidth, imgHeight,
				new UploadListener() {
					@Override
					public void onResult(Exception error, JsonObject result) {
						if (error == null) {
							if (result.get("code").getAsInt() == 0) {
								commentET.setText("");
								photoEntities.clear();
								listView.reload();
								reloadUI();
							} else {
								Toast toast = Toast.makeText(getActivity(),
										result.get("message").getAsString(),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							error.printStackTrace();
							Toast toast = Toast.makeText(getActivity(),
									"网络异常", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
	}

	// 支持球队弹窗的来源：1 摇一摇按钮，2 评论输入框
	private int popupStatus = 0;

	@Override
	public void onClick(final View v) {
		// The support popup opens only when match favorer is 0; popupStatus records whether the
		// shake button or the comment box opened it, so the success handler can resume that
		// action.
		if (v == refreshIB) {
			listView.reload();
		} else if (v == shakeIB) {
			// The shake popup opens only after a team is chosen; otherwise support is asked first,
			// with popupStatus 1.
			if (match.getFavorer() == 0) {
				showMaskView();
				supportPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				popupStatus = 1;
			} else {
				shakeView.enter(null);
				showMaskView();
				shakePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		} else if (v == uploadImgIB) {
			uploadPhotoDialog.show();
		} else if (v == uploadImgCancelIB) {
			photoEntities.clear();
			reloadUI();
		} else if (v == supportHomeIB) {
			// On success the local match gains one home supporter and favorer 1, and the activity
			// redraws from it; the server's counts are not read back.
			SupportUtils.supportTeam(getActivity(), match.getId() + "", match.getHomeId() + "", new SupportListener() {
				@Override
				public void onSuccessed() {
					match.setFavorer(1);
					match.setHomeFavorer(match.getHomeFavorer() + 1);
					((MatchActivity) getActivity()).reloadView();
					// Dismissing first matters: onDismiss resets the window alpha, so showMaskView
					// must come after it for the shake popup to stay dimmed.
					supportPopupWindow.dismiss();
					if (popupStatus == 1) {
						shakeView.enter(null);
						showMaskView();
						shakePopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
					} else if (popupStatus == 2) {
						commentET.requestFocus();
						((MatchActivity) getActivity()).hideHeadView();
						SoftInputUtils.openSoftInput(getActivity());
					}
				}
				@Override
				public void onFairlured() {
					Toast toast = Toast.makeText(getActivity(), "支持球队失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		} else if (v == supportAwayIB) {
			// The same as the home branch, but favorer becomes 2 and the away count goes up.
			SupportUtils.supportTeam(getActivity(), match.getId() + "", match.getAwayId() + "", new SupportListener() {
				@Override
				public void onSuccessed() {
					match.setFavorer(2);
					match.setAwayFavorer(match.getAwayFavorer() + 1);
					((MatchActivity) getActivity()).reloadView();
					supportPopupWindow.dismiss();
					if (popupStatus == 1) {
						shakeView.enter(null);
						showMaskView();
						shakePopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
					} else if (popupStatus == 2) {
						commentET.requestFocus();
						SoftInputUtils.openSoftInput(getActivity());
					}
				}
				@Override
				public void onFairlured() {
					Toast toast = Toast.makeText(getActivity(), "支持球队失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		} else if (v == supportCancelTV) {
			supportPopupWindow.dismiss();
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
			Ion.with(imageViewFloat).placeholder(R.drawable.app_default)
					.centerCrop()
					.load("file://" + photoEntities.get(0).getFile().getAbsolutePath());
		}
	}

	private void removeFloatView() {
		if (floatLayout != null) {
			floatView.removeView(floatLayout);
		}
	}

	/**
	 * Does nothing when there is no photo, the file is gone, or the bitmap cannot be built, so a
	 * send can end silently. Otherwise the image is uploaded as JPEG and postComment runs from the
	 * completion handler.
	 */
	private void uploadPhoto() {
		if (!photoEntities.isEmpty()) {
			final File file = photoEntities.get(0).getFile();
			if (file.exists()) {
				// The cancellation signal always returns false, so the upload cannot be cancelled
				// through it. The progress value is cast to int for the wait dialog.
				UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {
						waitDialog.setProgress((int) percent);
					}
				}, new UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						return false;
					}
				});
				// Compressed with BitmapUtils.compressWithWidth at 800. The same bitmap supplies
				// the bytes to upload and the width and height sent with the comment.
				final Bitmap bitmap = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 800);
				if (bitmap == null) {
					return;
				}
				waitDialog.show();
				// A null key leaves naming to the storage service; the key it assigns comes back
				// in jsonObject.
				uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap, CompressFormat.JPEG),
						null, Constant.qiniuToken, new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
								if (info.isOK()) {
									// The size is read before recycleBitmap, because the bitmap is
									// unusable after it.
									final int width = bitmap.getWidth();
									final int height = bitmap.getHeight();
									BitmapUtils.recycleBitmap(bitmap);
									// The public URL is the configured domain, a slash, then the
									// returned key.
									final String image = Constant.qiniuDomain + "/" + jsonObject.optString("key");
									LogUtil.d("devlog", "image url-> " + image);
									LogUtil.d("devlog", "jsonObject-> " + jsonObject);
									uploadUrl  = image;
									imgWidth = width;
									imgHeight = height;
									// The fields are set before postComment, which reads them.
									postComment();
									waitDialog.dismiss();
								} else {
									BitmapUtils.recycleBitmap(bitmap);
									waitDialog.dismiss();
									Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
								}
							}
						}, options);
			}
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * Pages comments by pageNo and pageSize, with loading guarding against overlapping requests.
	 * Items are kept in dataMap keyed by timestamp and copied into the adapter's list by
	 * reloadListView.
	 */
	static class MatchLiveAdapter extends RefreshPinnedAdapter<Object> {
		static String TAG = "MatchFragment";

		Match match;
		int total;
		int pageNo;
		int pageSize;
		EditText commentET;

		public void setCommentET(EditText commentET) {
			this.commentET = commentET;
		}

		public MatchLiveAdapter(Context context, Match match) {
			super(context);
			this.match = match;
			this.pageNo = 1;
			this.pageSize = 20;
			// The reversed comparator sorts keys in descending order, so values iterate newest
			// first and lastKey returns the oldest timestamp.
			this.dataMap = new TreeMap<Long, Object>(new Comparator<Long>() {
				@Override
				public int compare(Long lhs, Long rhs) {
					return rhs.compareTo(lhs);
				}
			});
		}

		/**
		 * getItemViewType always returns 0, so a recycled view can be any of the four cell types;
		 * the instanceof checks decide whether to reuse it or inflate a new one. An item of any
		 * other type returns convertView as it is.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			View itemView = convertView;
			if (obj instanceof MComment) {
				final MComment comment = (MComment) obj;
				// Comments whose favor equals the away team id are drawn as right cells; all
				// others, including favor 0, are drawn as left cells.
				if (comment.getFavor() == match.getAwayId()) {// 客队XX说
					MatchCommentRightCell cell;
					if (itemView != null
							&& itemView instanceof MatchCommentRightCell) {
						cell = (MatchCommentRightCell) itemView;
					} else {
						cell = (MatchCommentRightCell) LayoutInflater
								.from(getContext()).inflate(
										R.layout.comment_match_right_cell, parent,
										false);
						cell.initViews();
						cell.setCommentET(commentET);
					}
					cell.reload(comment, match);

					itemView = cell;
				} else {
					MatchCommentLeftCell cell;
					if (itemView != null
							&& itemView instanceof MatchCommentLeftCell) {
						cell = (MatchCommentLeftCell) itemView;
					} else {
						cell = (MatchCommentLeftCell) LayoutInflater
								.from(getContext()).inflate(
										R.layout.comment_match_left_cell, parent,
										false);
						cell.initViews();
						cell.setCommentET(commentET);
					}
					cell.reload(comment, match);
					itemView = cell;
				}
			} else if (obj instanceof MStandpoint) {
				StandpointNewestCell cell;
				if (itemView != null && itemView instanceof StandpointNewestCell) {
					cell = (StandpointNewestCell) itemView;
				} else {
					cell = (StandpointNewestCell) LayoutInflater.from(getContext())
							.inflate(R.layout.standpoint_hot_cell, parent, false);
					cell.initViews();
				}
				cell.reload((MStandpoint) obj);
				itemView = cell;
			} else if (obj instanceof Wave) {
				MatchWaveCell cell;
				if (itemView != null && itemView instanceof MatchWaveCell) {
					cell = (MatchWaveCell) itemView;
				} else {
					cell = (MatchWaveCell) LayoutInflater.from(getContext())
							.inflate(R.layout.match_wave_cell, parent, false);
					cell.initViews();
				}
				cell.reload((Wave) obj);
				itemView = cell;
			}
			return itemView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return false;
		}

		/**
		 * If a load is already running, it reports back at once and starts nothing. Otherwise it
		 * restarts from page 1 with size 20. dataMap is not cleared, so refreshed comments merge
		 * into entries already loaded.
		 */
		@Override
		public void refreshing(final Callback callback) {
			if (loading) {
				callback.callback(null);
				return;
			}
			// 刷新时，重新从头开始
			pageNo = 1;
			pageSize = 20;
			fixedSection = 0;
			loadData(callback);
		}

		@Override
		public void initLoad(Callback callback) {
			refreshing(callback);
		}

		/**
		 * Moves to the next page before loading; loadData restores the previous page if the
		 * request fails.
		 */
		@Override
		public void loadMore(Callback callback) {
			if (loading) {
				callback.callback(null);
				return;
			}
			// 请求下一页数据
			pageNo = pageNo + 1;
			fixedSection = -1;
			loadData(callback);

		}

		@Override
		public void reload(Callback callback) {
			refreshing(callback);
		}

		/**
		 * Holds comments, standpoints and waves together. Keys are timestamps, so an item with the
		 * same timestamp as another replaces it.
		 */
		final TreeMap<Long, Object> dataMap;

		final void reloadListView() {
			clear();
			if (!dataMap.isEmpty()) {
				// Because of the descending order, maxDate is the oldest loaded timestamp, not the
				// newest.
				final long maxDate = dataMap.lastKey();
				if (match.getMatchLive() != null) {
					for (MStandpoint s : match.<MStandpoint>getMatchLive()) {
						// Only live items newer than the oldest loaded comment are merged in.
						// Example: with comments dated 100 to 80, a wave at 90 is shown but one at
						// 70 waits until older pages arrive.
						if (s.getDate() > maxDate)
							dataMap.put(s.getDate(), s);
					}
				}
				if (match.getHomeWaveList() != null) {
					for (Wave w : match.getHomeWaveList()) {
						if (w.getTime() > maxDate)
							dataMap.put(w.getTime(), w);
					}
				}
				if (match.getAwayWaveList() != null) {
					for (Wave w : match.getAwayWaveList()) {
						if (w.getTime() > maxDate)
							dataMap.put(w.getTime(), w);
					}
				}
			}
			addAll(dataMap.values());
		}

		private void loadData(final Callback callback) {
			loading = true;
			// The page that was asked for is captured here, because pageNo may be overwritten from
			// the response before the rollback check.
			final int requestPage = pageNo;
			Ion.with(getContext())
					.load("https://api.matchfeed.example/api/list_comment.jsp")
					.addQuery("pageNo", pageNo + "")
					.addQuery("pageSize", pageSize + "")
					.addQuery("match_id", match.getId() + "")
					.addQuery("token", AccountUtils.getLoginToken() != null ? AccountUtils.getLoginToken() : "")
					.addQuery("udid", DevUtil.getDeviceId(getContext()))
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							boolean ok = false;
							if (e == null) {
								try {
									int code = result.get("code").getAsInt();
									if (code == 0) {
										JsonArray data = result.get("data")
												.getAsJsonArray();
										total = result.get("total") != null ? result
												.get("total").getAsInt() : 0;
										// The server's paging values replace the local ones;
										// missing values fall back to page 1 and size 20.
										pageNo = result.get("pageNo") != null ? result
												.get("pageNo").getAsInt() : 1;
										pageSize = result.get("pageSize") != null ? result
												.get("pageSize").getAsInt()
												: 20;
										// More pages are assumed only when a full page comes back:
										// 20 items at size 20 gives true, 13 gives false.
										moreContent = data.size() >= pageSize;
										for (JsonElement jele : data) {
											JsonObject jobj = (JsonObject) jele;
											
											// date, content, floor, id, nickname and uid are
											// required. If one is missing, the catch shows a
											// toast, ok stays false, and the entries already put
											// from this response remain.
											final long date = jobj.get("date").getAsLong();
											// An existing comment at the same timestamp is updated
											// in place instead of being replaced.
											Object o = dataMap.get(date);
											final MComment comment;
											if (o != null && o instanceof MComment) {
												comment = (MComment) o;
											} else {
												comment = new MComment();
											}
											
											comment.setContent(jobj.get("content").getAsString());
											comment.setDate(jobj.get("date").getAsLong());
											// Optional fields default to 0 or "", so cells never
											// receive a null string from here.
											comment.setFavor(jobj.get("ufavorer") != null ? jobj.get("ufavorer").getAsInt() : 0);
											comment.setFloor(jobj.get("floor").getAsInt());
											comment.setId(jobj.get("id").getAsLong());
											comment.setMatch(match);
											comment.setNickname(jobj.get("nickname").getAsString());
											comment.setUdid(jobj.get("udid") != null ? jobj.get("udid").getAsString() : "");
											comment.setUhead(jobj.get("uhead") != null ? jobj.get("uhead").getAsString() : "");
											comment.setImageUrl(jobj.get("imageUrl") != null ? jobj.get("imageUrl").getAsString() : "");
											comment.setUid(jobj.get("uid").getAsLong());

											// A non-empty reply object is parsed with the same
											// field rules into a fresh MComment attached to the
											// comment.
											JsonObject jreply = jobj.getAsJsonObject("reply");
											if (jreply != null && !jreply.entrySet().isEmpty()) {
												MComment reply = new MComment();
												reply.setContent(jreply.get("content").getAsString());
												reply.setDate(jreply.get("date").getAsLong());
												reply.setFavor(jreply.get("ufavorer") != null ? jreply.get("ufavorer").getAsInt() : 0);
												reply.setFloor(jreply.get("floor").getAsInt());
												reply.setId(jreply.get("id").getAsLong());
												reply.setMatch(match);
												reply.setNickname(jreply.get("nickname").getAsString());
												reply.setUdid(jreply.get("udid") != null ? jreply.get("udid").getAsString() : "");
												reply.setUhead(jreply.get("uhead") != null ? jreply.get("uhead").getAsString() : "");
												reply.setImageUrl(jreply.get("imageUrl") != null ? jreply.get("imageUrl").getAsString() : "");
												reply.setUid(jreply.get("uid").getAsLong());
												comment.setReply(reply);
											}
											dataMap.put(date, comment);
										}
										reloadListView();
										ok = true;
									} else {
										Toast toast = Toast.makeText(getContext(),
												result.get("message").getAsString(), Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} catch (Exception e2) {
									e2.printStackTrace();
									Toast toast = Toast.makeText(getContext(),
											"接口异常", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {
								Toast toast = Toast.makeText(getContext(),
										"网络异常", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							// A failed page beyond the first rolls pageNo back, so the next
							// loadMore asks for the same page again; for example, a failed page 3
							// leaves pageNo at 2.
							if (!ok && requestPage > 1) pageNo = requestPage - 1;
							callback.callback(null);
							// loading is cleared only after the callback runs, and on every path,
							// so later refresh or loadMore calls are accepted again.
							loading = false;
						}
					});
		}
	}
}
