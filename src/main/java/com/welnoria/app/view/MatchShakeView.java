/*
 * Runs the shake-to-wave screen for one match inside a popup. While entered, it watches the
 * accelerometer; a hard shake plays a sound and reports a "shake" to the wave service, and the
 * reply updates the progress ring and up to nine supporter avatars. match.getFavorer() picks the
 * supported side: 1 means the home team and any other value the away team, which decides the icon,
 * the team_id sent and the name used in sharing. Callers run initViews once, then enter when the
 * popup opens and exit when it closes; enter also fetches the current state with "get". When a
 * shake reply brings the count to a nonzero multiple of the wave target, the full-screen
 * PopupWaveView is shown.
 */
package com.welnoria.app.view;

import com.welnoria.app.widget.CircleImageView;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.account.AccountUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MatchShakeView extends LinearLayout implements SensorEventListener {
	private SensorManager mSensorManager;
	private PopupWindow shakePopupWindow;
	/**
	 * Set by enter and cleared by exit, and read through getVisble.
	 */
	private boolean visible;
	private CircleProgressBar circleProgressBar;
	private ImageView ivTeam;
	private LinearLayout llShare;
	private TextView tvClose;
	private List<User> usersData;
	private List<CircleImageView> usersCIV;
	/**
	 * The shake sound, created lazily by enter and released by exit.
	 */
	private MediaPlayer player;
	private Match match;
	/**
	 * The wave target and current total from the server. maxCount stays 100 until the first
	 * successful reply replaces it.
	 */
	private int maxCount = 100, currentCount = 0;
	private Activity mActivity;
	/**
	 * True only when the last applied reply came from a "shake" request. It gates the wave popup
	 * in reloadUI.
	 */
	private boolean isShaking = false;
    private String TAG=MatchShakeView.class.getSimpleName(),tname,teamIconUrl;

	public MatchShakeView(Context context) {
		super(context);
	}

	/**
	 * Creates the avatar and user lists and the sensor manager that initViews, enter and exit
	 * depend on.
	 */
	public MatchShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		usersData = new ArrayList<MatchShakeView.User>();
		usersCIV = new ArrayList<CircleImageView>();
		mSensorManager = (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
	}

	/**
	 * Must run after inflation, since it looks up child views, and before enter, whose request
	 * reads match.
	 */
	public void initViews(Match match, PopupWindow spw, Activity activity) {
		this.match = match; 
		this.shakePopupWindow = spw;
		this.mActivity = activity;
		this.circleProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
		this.ivTeam = (ImageView) findViewById(R.id.iv_team);
		this.llShare = (LinearLayout) findViewById(R.id.ll_share);
		this.tvClose = (TextView) findViewById(R.id.tv_close);
		CircleImageView civ1 = (CircleImageView) findViewById(R.id.civ_head_1);
		CircleImageView civ2 = (CircleImageView) findViewById(R.id.civ_head_2);
		CircleImageView civ3 = (CircleImageView) findViewById(R.id.civ_head_3);
		CircleImageView civ4 = (CircleImageView) findViewById(R.id.civ_head_4);
		CircleImageView civ5 = (CircleImageView) findViewById(R.id.civ_head_5);
		CircleImageView civ6 = (CircleImageView) findViewById(R.id.civ_head_6);
		CircleImageView civ7 = (CircleImageView) findViewById(R.id.civ_head_7);
		CircleImageView civ8 = (CircleImageView) findViewById(R.id.civ_head_8);
		CircleImageView civ9 = (CircleImageView) findViewById(R.id.civ_head_9);
		// The order these nine slots are added fixes which position each head from the server
		// fills.
		usersCIV.add(civ1);
		usersCIV.add(civ2);
		usersCIV.add(civ3);
		usersCIV.add(civ4);
		usersCIV.add(civ5);
		usersCIV.add(civ6);
		usersCIV.add(civ7);
		usersCIV.add(civ8);
		usersCIV.add(civ9);
		if (match.getFavorer() == 1) {
			Ion.with(ivTeam).placeholder(R.drawable.default_team)
					.fadeIn(false).error(R.drawable.default_team)
					.load(match.getHomeIcon());
		} else {
			Ion.with(ivTeam).placeholder(R.drawable.default_team)
					.fadeIn(false).error(R.drawable.default_team)
					.load(match.getAwayIcon());
		}

		// All slots stay hidden until a server reply says which users to show.
		for (CircleImageView circleImageView : usersCIV) {
			circleImageView.setVisibility(View.INVISIBLE);
		}

		tvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shakePopupWindow.dismiss();
			}
		});

		llShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Builds a ShareSDK share sheet for the supported team. tname and teamIconUrl are
				 // recomputed on each click and fall back to a fixed label and the app logo when
				 // the match has no name or icon.
				 OnekeyShare oks = new OnekeyShare();
				 
				 tname=(match.getFavorer()==1?match.getHomeName():match.getAwayName());
					teamIconUrl=match.getFavorer()==1?match.getHomeIcon():match.getAwayIcon();
					
					// 分享时Notification的图标和文字
					 oks.setNotification(R.drawable.icon, getContext().getResources().getString(R.string.app_name));
					 // title标题
					 oks.setTitle("我是球迷");
					 // titleUrl是标题的网络链接
					 oks.setTitleUrl("http://www.sportsfan.example/share/?match_id="+match.getId());
					 // text是分享文本
					 if(tname==null) tname="我支持的球队";
					 oks.setText(match.getHomeName()+" "+match.getHomeScore()+":"+match.getAwayScore()+" "+match.getAwayName()+"，我为"+tname+"造了个人浪，你造吗？ "+"http://www.sportsfan.example/share/?match_id="+match.getId());
					 //分享网络图片
					 oks.setImageUrl(teamIconUrl!=null?teamIconUrl:"http://cdn.sportsfan.example/logo_100.png");

					// url
					oks.setUrl("http://www.sportsfan.example/share/?match_id="+match.getId());
					oks.setInstallUrl("http://www.sportsfan.example/android/app.apk");
					// This listener only logs the platforms the user selected.
					oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
						
						@Override
						public void onClick(View v, List<Object> checkPlatforms) {
							LogUtil.i("DEV", "setOnShareButtonClickListener:"+checkPlatforms.toString());							
						}
					});
					// 启动分享GUI
					 oks.show(getContext());
			}
		});
	}

	/**
	 * Posts act, match id, supported team id, login token (an empty string when not logged in) and
	 * device id as form fields, and handles the JSON reply in Ion's callback.
	 */
	private void doShakeWithAction(final String act) {
		Ion.with(getContext())
				.load("http://api.fanwave.example/api/wave.jsp")
				.setBodyParameter("act", act)
				.setBodyParameter("match_id", "" + match.getId())
				.setBodyParameter(
						"team_id",
						""
								+ (match.getFavorer() == 1 ? match.getHomeId()
										: match.getAwayId()))
				.setBodyParameter(
						"token",
						AccountUtils.getLoginToken() != null ? AccountUtils
								.getLoginToken() : "")
				.setBodyParameter("udid", DevUtil.getDeviceId(getContext()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e == null) {
							try {
								// Code 0 means success. Any other code shows the server's message
								// in a centred toast and leaves counts and avatars unchanged.
								if (result.get("code").getAsInt() == 0) {
									// The list is cleared and the counts replaced before heads are
									// parsed. A bad entry in heads therefore leaves them partly
									// updated with no UI refresh, and the catch below shows the
									// interface-error toast.
									usersData.clear();
									maxCount = result.get("wave_count")
											.getAsInt();
									currentCount = result.get("current_count")
											.getAsInt();
									JsonArray list = result
											.getAsJsonArray("heads");
									Iterator<JsonElement> iterator = list
											.iterator();
									while (iterator.hasNext()) {
										JsonObject jobj = (JsonObject) iterator
												.next();
										User user = new User();
										user.setUid(jobj.get("id").getAsString());
										user.setNiname(jobj.get("nickname")
												.getAsString());
										user.setHead(jobj.get("head")
												.getAsString());
										usersData.add(user);
									}
									// A "get" reply clears isShaking, so only a shake reply can
									// trigger the wave popup.
									isShaking = "shake".equals(act);
									reloadUI();
								} else {
									Toast toast = Toast.makeText(getContext(),
											result.get("message").getAsString(),
											Toast.LENGTH_LONG);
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
							// e is set for network or transport failures, and then the reply body
							// is not read.
							Toast toast = Toast.makeText(getContext(), "网络异常",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
	}

	private void reloadUI() {
		// Reloads the team icon on every reply, using the same favorer rule as initViews.
		if (match.getFavorer() == 1) {
			Ion.with(ivTeam).placeholder(R.drawable.default_team)
					.fadeIn(false).error(R.drawable.default_team)
					.load(match.getHomeIcon());
		} else {
			Ion.with(ivTeam).placeholder(R.drawable.default_team)
					.fadeIn(false).error(R.drawable.default_team)
					.load(match.getAwayIcon());
		}

		for (CircleImageView circleImageView : usersCIV) {
			circleImageView.setVisibility(View.INVISIBLE);
		}
		// Shows heads in order in the first nine slots. Any users beyond nine are skipped, and
		// slots beyond the list stay hidden.
		int i = 0;
		for (User user : usersData) {
			if (i < usersCIV.size()) {
				usersCIV.get(i).setVisibility(View.VISIBLE);
				Ion.with(usersCIV.get(i)).placeholder(R.drawable.default_user)
						.fadeIn(false).error(R.drawable.default_user)
						.load(user.getHead());
			}
			i++;
		}

		// A zero target would make the modulo below divide by zero, so the ring is left as it was.
		// The avatars above are still refreshed.
		if (maxCount == 0)
			return;
		
		circleProgressBar.setMaxProgress(maxCount);
		// The ring shows progress within the current wave: with maxCount 100 and currentCount 250,
		// it shows 50.
		circleProgressBar.setProgress(currentCount % maxCount);
        
		if(isShaking){
			  // A completed wave, such as currentCount 300 with maxCount 100, leaves remainder 0
			  // and shows the popup over the activity's root view. currentCount 0 is excluded, so
			  // an empty counter never triggers it.
			  if (currentCount != 0 && maxCount != 0 && (currentCount % maxCount) == 0) {
			       PopupWaveView.showAtView(mActivity.getWindow().getDecorView().getRootView());
			  }
		}
		
	}

	/**
	 * Registers for accelerometer updates at the normal rate, then loads the current counts with
	 * "get" so the screen is filled before any shake.
	 */
	public void enter() {
		visible = true;
		if (player == null) {
			player = MediaPlayer.create(getContext(), R.raw.shake);
		}
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		doShakeWithAction("get");
	}

	/**
	 * Unregistering before releasing the player stops onSensorChanged from reaching a player that
	 * is about to become null.
	 */
	public void exit() {
		visible = false;
		mSensorManager.unregisterListener(this);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public boolean getVisble() {
		return visible;
	}

	public static class User {
		private String niname, uid, head;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getNiname() {
			return niname;
		}

		public void setNiname(String niname) {
			this.niname = niname;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// 获取三轴加速度数据
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Values are in m/s² and include gravity (about 9.8), so 17 on any axis is well above
			// what a device at rest reads.
			float[] values = event.values;
			if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17
					|| Math.abs(values[2]) > 17) {

				// Each event over the threshold plays the sound and sends its own shake request,
				// so one long shake can send several requests.
				player.start();
				doShakeWithAction("shake");
				// Set at once on the local side. The reply's callback sets it again from the act
				// it was sent with.
				isShaking = true;
			}
		}
	}
}
