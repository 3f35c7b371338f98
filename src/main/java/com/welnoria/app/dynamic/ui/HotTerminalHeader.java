/*
 * Shows one hot comment in its detail screen. A layout is inflated hidden at construction, and
 * loadHeader later fetches the record by id with Ion, parses it with Gson, fills the author, date,
 * text, link, reply count, support and oppose controls and image strip, and then makes it visible.
 * The caller learns the outcome through LoadHeaderListener, and onSucess fires before the views
 * are filled. After filling, checkUid resolves the signed-in user's id and shows a delete button
 * only to the author; confirming the dialog posts a delete using the stored sid. Focus and report
 * taps are forwarded to the listener given to setOnTerminalHeaderEventListener.
 */
package com.welnoria.app.dynamic.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.HTerminalHeader;
import com.welnoria.app.model.UserInfo;
import com.welnoria.app.model.UserInfoWrapper;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaSupportHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.utils.TimeUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.PKView;

import java.util.List;

/**
 * Acts only as a container: all visible content lives in the single inflated child that
 * initHeaderView adds with addView.
 */
public class HotTerminalHeader extends LinearLayout {

	private Context context;
	private View headerView;
	private ImageView userIcon;
	private TextView webLink;
	private TextView uName;
	private TextView date;
	private TextView content;
	private TextView oppose;
	private TextView approval;
	private TextView commentNum;
	private String link;
	private LinearLayout dividerLine;
	private ImageView linkImage;
	private String TAG = HotTerminalHeader.class.getSimpleName();
	private final int DISMISS_MESSAGE = 1;

	private HotHeaderImageLayout imageLayout;
	private List<String> images;
	private ImageView delete;

	// 删除热评的dialog
	private CstDialog dialog;

	// 在发送热评删除请求之前，需要设置好本热评的ID
	private int sid;

	private TextView standpointFocusUser;
	private TextView standpointReport;
	private PKView pkView;

	/**
	 * Every constructor funnels into init, so the header child exists whether the view is created
	 * from code or from XML.
	 */
	public HotTerminalHeader(Context context) {
		super(context);
		init(context);
	}

	public HotTerminalHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HotTerminalHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * May stay null; each forwarding click checks for null first, so focus and report taps are
	 * dropped when no listener is set.
	 */
	private StandpointTerminalEventListener onTerminalHeaderEventListener;

	public StandpointTerminalEventListener getOnTerminalHeaderEventListener() {
		return onTerminalHeaderEventListener;
	}

	public void setOnTerminalHeaderEventListener(
			StandpointTerminalEventListener onTerminalHeaderEventListener) {
		this.onTerminalHeaderEventListener = onTerminalHeaderEventListener;
	}

	/**
	 * 初始化自身，这是里面没有填充数据的
	 * 
	 * @param mcontext
	 */
	private void init(Context mcontext) {
		context = mcontext;
		headerView = LayoutInflater.from(mcontext).inflate(
				R.layout.hot_termainal_header, null, true); // 后面的true无效
		// Stays GONE until a header with a positive id arrives, so a failed load never shows an
		// empty shell.
		headerView.setVisibility(View.GONE);
		initHeaderView(headerView);
	}

	/*
	 * 这个header内部包含了关注，点赞，以及其他用户传进来的响应listener
	 */
	private void initHeaderView(View view) {
		userIcon = (ImageView) view.findViewById(R.id.user_icon);
		uName = (TextView) view.findViewById(R.id.user_name);
		date = (TextView) view.findViewById(R.id.date);
		content = (TextView) view.findViewById(R.id.content);
		commentNum = (TextView) view.findViewById(R.id.coomment_num);
		pkView = (PKView) view.findViewById(R.id.pkview);
		dividerLine = (LinearLayout) view.findViewById(R.id.divider_line);
		webLink = (TextView) view.findViewById(R.id.newest_list_item_header_web);
		imageLayout = (HotHeaderImageLayout) view
				.findViewById(R.id.hot_header_image);
		delete = (ImageView) view.findViewById(R.id.standpoint_delete);

		standpointFocusUser = (TextView) view
				.findViewById(R.id.focus_on_user);
		standpointReport = (TextView) view.findViewById(R.id.standpoint_report);
		standpointFocusUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTerminalHeaderEventListener != null) {
					onTerminalHeaderEventListener.onUserCommnetFocusClick(v);
				}
			}
		});

		standpointReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTerminalHeaderEventListener != null) {
					onTerminalHeaderEventListener.onUserStandpointReportClick(v);
				}
			}
		});

		userIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid is 0 before any successful load, so tapping the avatar early does nothing;
				// the cast requires the view's context to be an Activity.
				if (uid != 0) {
					JumpUtils.toPersonalTerminalActivity((Activity) context,
							uid + "");
				}
			}
		});
		addView(view);
	}

	/**
	 * Set from the loaded header in loadHeader and read only by the avatar click.
	 */
	private int uid; // 本标题的UID

	public void onHeaderClick(View v) {

	}

	/**
	 * @param activity
	 * @param id
	 */
	public void loadHeader(final Activity activity, String id,
			final LoadHeaderListener headerListener) {
		Log.v("ly", "id >> " + id);
		// The standpoint id is appended to the query string exactly as given, without encoding.
		Ion.with(context)
				.load("http://api.51viper.com/api/standpoint_info.jsp?standpoint_id="
						+ id).asString().setCallback(new FutureCallback<String>() {

					@Override
					public void onCompleted(Exception e, String result) {
						Gson gson = new Gson();
						// On a transport error the listener hears onFailure and no view is
						// touched, so the header stays hidden.
						if (e != null) { // 如果有错，记录日志
							Log.v("ly", "e " + e.getMessage() + " result :" + result);
							headerListener.onFailure();
							return;
						}
						HTerminalHeader parsed = null;
						// A malformed body is only logged; parsed stays null and the null check
						// below turns it into a failure.
						try {
							parsed = gson.fromJson(result,
									new TypeToken<HTerminalHeader>() {
									}.getType());
						} catch (JsonParseException ex) {
							Log.v("ly", "parse error result :" + result);
						}
						final HTerminalHeader header = parsed;
						if (header == null) {
							headerListener.onFailure();
							return;
						}

						// An id of zero or less counts as a failure. On success the listener is
						// told before any view is filled, so it cannot rely on the texts being set
						// yet.
						if (header.getId() > 0) {
							headerListener.onSucess(header);
						} else {
							headerListener.onFailure();
							return;
						}
						headerView.setVisibility(VISIBLE);
						dividerLine.setVisibility(VISIBLE);

						Log.v("ly", "getUhead :" + header.getUhead());
						LogUtil.i("Ion", Thread.currentThread().getId() + "");
						if (header.getUhead() != null) {
							LoadImageHelper.loadFlagImageWithinCache(context,
									header.getUhead(), userIcon, R.drawable.head);
						}
						uid = header.getUid();
						if (uName != null) {
							uName.setText(header.getUname() == null ? ""
									: header.getUname());
							Log.v("ly", "uName :" + header.getUname());
						}
						if (date != null) {
							// The server date is treated as seconds and scaled to milliseconds;
							// the long literal keeps a value such as 1,700,000,000 seconds from
							// overflowing int arithmetic.
							date.setText(TimeUtils.getOtherFormatTime(header
									.getDate() * 1000L));
						}
						if (content != null) {
							content.setLineSpacing(0, 1.5f);
							content.setText(StringUtil.replaceMark(StringUtil
									.toDBC(header.getContent())));
							Log.v("ly", "content :" + header.getContent());
						}
						// An absent or empty link hides the label with INVISIBLE rather than GONE,
						// so it still takes up its space.
						if (header.getLink() == null
								|| header.getLink().equals("")) {
							webLink.setVisibility(View.INVISIBLE);
						} else {
							webLink.setVisibility(View.VISIBLE);
							webLink.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri uri = null;
									try {
										// Only strings accepted by isUrl are parsed. Otherwise a
										// toast appears and uri stays null, so no activity is
										// started.
										if (StringUtil.isUrl(header.getLink())) {
											uri = Uri.parse(header.getLink());
										} else {
											Toast.makeText(context, "对不起，这是不能识别的URL",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										Toast.makeText(context, "Uri解析失败",
												Toast.LENGTH_SHORT).show();
									}
									if (uri != null) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										context.startActivity(intent);
									}
								}
							});
						}
						if (commentNum != null) {
							// The server's reply count is shown with a text suffix, for example 5
							// becomes "5回帖".
							commentNum.setText(header.getComment() + "回帖");
						}
						// 设置pk图形的热评ID
						pkView.setStandPointId(String.valueOf(header.getId()));

						// 设置支持数量
						if (pkView.getSupportView() != null) {
							// Shows the server's total. The icon reflects whether
							// WelnoriaSupportHelper already records a support for this id.
							pkView.getSupportView().setText(
									header.getApproval() + ""); // 总共支持数

							if (WelnoriaSupportHelper.isSupport(header.getId()
									+ "")) {
								setLeftDrawable(pkView.getSupportView(),
										R.drawable.support_press);
							} else {
								setLeftDrawable(pkView.getSupportView(),
										R.drawable.support_default);
							}
							pkView.getSupportView().setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											WelnoriaSupportHelper
													.support(MApplication
															.getInstance(),
															header.getId()
																	+ "",
															new WelnoriaSupportHelper.SupportListener() {

																@Override
																public void onSuccessed() {
																	// The label is computed from the count loaded with
																	// the header plus one, for example 12 shows 13; the
																	// header object itself is not changed.
																	setTextView(
																			pkView.getSupportView(),
																			(header
																					.getApproval() + 1)
																					+ "");
																	setLeftDrawable(
																			pkView.getSupportView(),
																			R.drawable.support_press);

																}

																@Override
																public void onFairlured() {
																	ToastUtils
																			.showWarningToast(
																					context,
																					"支持失败");

																}
															});
										}
									});
						}

						if (pkView.getOpposeView() != null) {
							// Unlike the support side, the oppose count is also handed to the
							// PKView through setOpposeNums.
							pkView.setOpposeNums(header.getOppose());
							pkView.getOpposeView().setText(
									header.getOppose() + "");
							if (WelnoriaSupportHelper.isUnSupport(header.getId()
									+ "")) {
								setLeftDrawable(pkView.getOpposeView(),
										R.drawable.unsupport_press);
							} else {
								setLeftDrawable(pkView.getOpposeView(),
										R.drawable.unsupport_default);
							}
							pkView.getOpposeView().setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											WelnoriaSupportHelper
													.unSupport(MApplication
															.getInstance(),
															header.getId()
																	+ "",
															new WelnoriaSupportHelper.SupportListener() {

																@Override
																public void onSuccessed() {
																	// Same rule as support: the loaded oppose count plus
																	// one, with the pressed icon.
																	setTextView(
																			pkView.getOpposeView(),
																			(header
																					.getOppose() + 1)
																					+ "");
																	setLeftDrawable(
																			pkView.getOpposeView(),
																			R.drawable.unsupport_press);

																}

																@Override
																public void onFairlured() {
																	ToastUtils
																			.showWarningToast(
																					context,
																					"反对失败");

																}
															});
										}
									});
						}

						List<String> images = header.getImg();

						// Must be stored before checkUid can reveal the delete button, because
						// postDeleteStandpoint sends this value.
						sid = header.getId();

						// The image strip gets the activity first, then the image list, then loads
						// the pictures, and finally receives the header text.
						imageLayout.setActivity(activity);
						imageLayout.initView(images);
						imageLayout.loadImage();
						imageLayout.setHeaderContent(header.getContent());
						// The ownership check runs last, after sid and all views are set.
						checkUid(header);
					}

				});
	}

	/**
	 * 判断当前登录用户能不能删除本热评
	 * 
	 * @param header
	 */
	private void checkUid(final HTerminalHeader header) {
		// A null cached uid means the user id has not been fetched yet. When logged in, it is
		// requested with the login token and device id and cached in AccountHelper.uid, and only
		// then is the delete button considered. A logged-out user gets no request, and later loads
		// reuse the cached id.
		if (AccountHelper.uid == null) {
			if (AccountHelper.isLogin()) {
				Ion.with(context)
						.load("https://api.54qiumi.com/user/api/user/myInfo")
						.addQuery("token", AccountHelper.getLoginToken())
						.addQuery("udid", DevUtil.getDeviceId(context))
						.noCache().as(UserInfoWrapper.class)
						.setCallback(new FutureCallback<UserInfoWrapper>() {

							@Override
							public void onCompleted(Exception arg0,
									UserInfoWrapper wrapper) {
								if (wrapper != null) {
									UserInfo userInfo = wrapper.getUserInfo();
									int code = wrapper.getCode();
									// Only code 0 with a user object counts. Any other reply, or
									// an error with a null wrapper, leaves uid null, so the next
									// header load asks again.
									if (code == 0 && userInfo != null) {
										AccountHelper.uid = userInfo.getUid();
										setDeleteListener(header);
									}

								}
							}
						});
			}
		} else {
			setDeleteListener(header);
		}

	}

	private void setDeleteListener(final HTerminalHeader header) {
		// Compares as strings: the header's uid is turned into text, e.g. 42 becomes "42", to
		// match AccountHelper.uid. Without a match the button keeps whatever visibility the layout
		// gave it.
		if (AccountHelper.isLogin() && header != null
				&& AccountHelper.uid.equals(header.getUid() + "")) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 启动dialog,添加回调
					showCommitDialog();
				}
			});
		}
	}

	private void showCommitDialog() {
		// A new dialog is built on each tap and kept in the field so the cancel callback can
		// dismiss it.
		dialog = new CstDialog(context,
				new CstDialog.CstDialogOnClickListener() {
					public void onClickSure() {
						postDeleteStandpoint();
					}

					@Override
					public void onClickCancel() {
						dialog.dismiss();
					}
				});
		dialog.setTitle("警告");
		dialog.setTitleImitateIos("确定删除该态度吗？");
		dialog.show();
	}

	private void postDeleteStandpoint() {
		// Sends sid with the login token and device id as form fields; sid must already hold the
		// loaded header's id.
		Ion.with(context)
				.load("https://api.51viper.com/api/reject_standpoint.jsp")
				.setBodyParameter("sid", sid + "")
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// A transport error shows a warning toast; a reply whose code is not 0
						// leaves the screen unchanged.
						if (e != null) {
							ToastUtils.showWarningToast(context, "删除失败");
							return;
						}
						JsonElement code = result.get("code");
						// Code 0 means the comment was deleted. The context is cast to
						// BaseFragmentActivity and backed out of, leaving the detail screen.
						if (code.getAsInt() == 0) {
							// 删除了这篇热评，设置成功后跳转到列表页面
							((BaseFragmentActivity) context)
							.onBackPressed();
						}
					}
				});

	}

	/*
	 * 判断值是否为空和是否有空格。
	 * 
	 * @param t指定textView
	 * 
	 * @param s指定内容
	 */

	protected void setTextView(TextView t, String s) {
		// Null views and empty strings are skipped, so the current text stays; otherwise
		// surrounding whitespace is trimmed before display.
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s.trim());
		}
	}

	/**
	 * 设置textView左侧的Drawable图标
	 * 
	 * @param t
	 * @param id
	 */
	private static void setLeftDrawable(TextView t, int id) {
		if (t != null) {
			Drawable d = MApplication.getInstance().getResources()
					.getDrawable(id);
			if (d != null) {
				// setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds
				// already on the drawable, so they are set here to its minimum size; the drawable
				// comes from the application's resources, which lets the method be static.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				t.setCompoundDrawables(d, null, null, null);
			}
		}
	}

	/**
	 * 热评头部加载结果的回调
	 */

	public abstract static class LoadHeaderListener {
		/**
		 * Each completed loadHeader request calls exactly one of these two methods.
		 */
		public abstract void onFailure();

		public abstract void onSucess(HTerminalHeader header);
	}

	/**
	 * @return the dialog
	 */
	public CstDialog getDialog() {
		return dialog;
	}

	/**
	 * @param dialog
	 *            the dialog to set
	 */
	public void setDialog(CstDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * @return the standpointFocusUser
	 */
	public TextView getStandpointFocusUser() {
		return standpointFocusUser;
	}

	/**
	 * @param standpointFocusUser
	 *            the standpointFocusUser to set
	 */
	public void setStandpointFocusUser(TextView standpointFocusUser) {
		// Replacing the field does not move the click listener set in initHeaderView, which stays
		// on the inflated view.
		this.standpointFocusUser = standpointFocusUser;
	}
}
