/*
 * Shows a shake counter panel for one match: each strong shake posts a shake action and redraws
 * progress toward the next wave. enter registers the accelerometer, creates the sound player and
 * fetches current counts with a get action. exit unregisters the sensor and releases the player.
 * Each successful reply replaces maxCount, currentCount and the user list, which reloadUI draws
 * into nine avatar slots. initViews must run before enter, since the reply handler and reloadUI
 * use the match and views it sets.
 */
package com.welnoria.app.widget;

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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchShakeView extends LinearLayout implements SensorEventListener {

	private SensorManager mSensorManager;//重力感应
	/**
	 * Set by enter and cleared by exit; read through getVisble.
	 */
	private boolean visible;

	private PopupWindow shakePopupWindow;
	private Match match;
	private Activity mActivity;

	/**
	 * Both are overwritten by each successful reply; 100 and 0 only hold until the first one.
	 */
	private int maxCount = 100;
	private int currentCount = 0;

	private CircleProgressBar circleProgressBar;
	private ImageView ivTeam;
	private LinearLayout llShare;
	private TextView tvClose;

	/**
	 * The nine avatar views in layout order, filled by initViews.
	 */
	private List<CircleImageView> usersCIV;

	private List<User> usersData;
	/**
	 * Each successful reply sets this to whether its action was shake; onSensorChanged also sets
	 * it true right after sending a shake.
	 */
	private boolean isShaking = false;
	private String TAG = "MatchShakeView";

	/**
	 * One avatar entry parsed from the heads array of a reply.
	 */
	public static class User {
		private String uid;
		private String niname;
		private String head;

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

	private MediaPlayer player;
	private String teamIconUrl;
	private String tname;

	/**
	 * Only the two-argument constructor creates the lists and the sensor manager, so this view has
	 * to be inflated from XML. The player is created by enter and released by exit.
	 */
	public MatchShakeView(Context context) {
		super(context);
	}

	public MatchShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		usersData = new ArrayList<MatchShakeView.User>();
		usersCIV = new ArrayList<CircleImageView>();
		mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * 初始化
	 */
	public void initViews(Match match, PopupWindow spw,Activity activity) {
		// Keeps the match, popup and activity for the listeners, the request body and the wave
		// popup anchor.
		this.match = match;
		shakePopupWindow = spw;
		mActivity = activity;

		circleProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
		ivTeam = (ImageView) findViewById(R.id.iv_team);
		llShare = (LinearLayout) findViewById(R.id.ll_share);
		tvClose = (TextView) findViewById(R.id.tv_close);
		CircleImageView civ1 = (CircleImageView) findViewById(R.id.civ_head_1);
		CircleImageView civ2 = (CircleImageView) findViewById(R.id.civ_head_2);
		CircleImageView civ3 = (CircleImageView) findViewById(R.id.civ_head_3);
		CircleImageView civ4 = (CircleImageView) findViewById(R.id.civ_head_4);
		CircleImageView civ5 = (CircleImageView) findViewById(R.id.civ_head_5);
		CircleImageView civ6 = (CircleImageView) findViewById(R.id.civ_head_6);
		CircleImageView civ7 = (CircleImageView) findViewById(R.id.civ_head_7);
		CircleImageView civ8 = (CircleImageView) findViewById(R.id.civ_head_8);
		CircleImageView civ9 = (CircleImageView) findViewById(R.id.civ_head_9);

		// This order decides which avatar view shows which user in reloadUI.
		usersCIV.add(civ1);
		usersCIV.add(civ2);
		usersCIV.add(civ3);
		usersCIV.add(civ4);
		usersCIV.add(civ5);
		usersCIV.add(civ6);
		usersCIV.add(civ7);
		usersCIV.add(civ8);
		usersCIV.add(civ9);

		// favorer 1 picks the home team's icon; any other value picks the away team's.
		if (match.getFavorer() == 1) {
			LoadImageHelper.loadFlagImageWithinCache(getContext(),
					match.getHomeIcon(), ivTeam, R.drawable.default_team);
		} else {
			LoadImageHelper.loadFlagImageWithinCache(getContext(),
					match.getAwayIcon(), ivTeam, R.drawable.default_team);
		}

		// All avatars start hidden until a reply lists users.
		for (CircleImageView view : usersCIV) {
			view.setVisibility(View.INVISIBLE);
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

				// Computed on each tap; a null icon falls back to an empty URL and a null name to
				// a default team label.
				tname = match.getFavorer() == 1 ? match.getHomeName() : match
						.getAwayName();
				teamIconUrl = match.getFavorer() == 1 ? match.getHomeIcon()
						: match.getAwayIcon();
				if (teamIconUrl == null) {
					teamIconUrl = "";
				}
				if (tname == null) {
					tname = "我支持的球队";
				}

				// Text starts with home name, home:away score and away name, e.g. teams A and B at
				// 2 and 1 give "A 2:1 B", followed by the chosen team label.
				String content = match.getHomeName() + " "
						+ match.getHomeScore() + ":" + match.getAwayScore()
						+ " " + match.getAwayName() + "，我为" + tname + "造了个人浪，你造吗？ ";
				ShareUtils.share(
						getContext(),
						"我是球迷",
						content,
						"http://www.fanball.example/html/match.html?match_id="
								+ match.getId(), teamIconUrl,
						ShareUtils.CONTENT_TYPE.WAVE);
			}
		});

	}

	/**
	 * Posts the action ("get" or "shake" in this class) with the match id, the favored team's id
	 * chosen like the icon, and an empty token when logged out.
	 */
	private void doShakeWithAction(final String act) {
		Ion.with(getContext()).load("https://api.fanball.example/match/api/wave.jsp")
		.setBodyParameter("act", act)
		.setBodyParameter("mid", match.getId()+"")				
		.setBodyParameter("tid", (match.getFavorer()==1?match.getHomeId():match.getAwayId())+"")
		.setBodyParameter("token", AccountHelper.getLoginToken()!=null?AccountHelper.getLoginToken():"")
		.setBodyParameter("udid", DevUtil.getDeviceId(getContext()))
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception excptn, JsonObject result) {
					if(excptn==null){
						try {
							// Code 0 is success; any other code shows the reply's message as a
							// centered toast and leaves counts unchanged.
							if(result.get("code").getAsInt()==0){
								// Counts and users are replaced in place; if a later field fails
								// to parse, the catch shows an error toast and reloadUI is
								// skipped, leaving these partly updated.
								usersData.clear();
								maxCount = result.get("wave_count").getAsInt();
								currentCount = result.get("current_count").getAsInt();
								JsonArray list = result.getAsJsonArray("heads");
								for (JsonElement jobj : list) {
									User user = new User();
									user.setUid(((JsonObject)jobj).get("id").getAsString());
									user.setNiname(((JsonObject)jobj).get("nickname").getAsString());
									user.setHead(((JsonObject)jobj).get("head").getAsString());
									usersData.add(user);
								}
								// Only a shake reply can arm the wave popup in reloadUI; a get
								// reply clears the flag.
								isShaking = "shake".equals(act);
								reloadUI();
							}else{
								Toast toast = Toast.makeText(getContext(),result.get("message").getAsString(), Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
							}
						} catch (Exception e) {
							// A missing field or wrong type anywhere in the reply lands here.
							e.printStackTrace();
							Toast toast = Toast.makeText(getContext(),"接口异常", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
				    	
					}else{
						// e is set when the request itself failed, e.g. no network.
						Toast toast = Toast.makeText(getContext(), "网络异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}			
				}
			})
		;
		
	}
	/**
	 * Redraws from the fields the last reply set: team icon, avatars, then progress.
	 */
	private void reloadUI(){
		
		if (match.getFavorer() == 1) {
			LoadImageHelper.loadFlagImageWithinCache(getContext(),
					match.getHomeIcon(), ivTeam, R.drawable.default_team);
		} else {
			LoadImageHelper.loadFlagImageWithinCache(getContext(),
					match.getAwayIcon(), ivTeam, R.drawable.default_team);
		}

		for (CircleImageView view : usersCIV) {
			view.setVisibility(View.INVISIBLE);
		}

		// i counts every user, but only the first usersCIV.size() are shown, so with 12 users
		// avatars 0 to 8 show and three are skipped.
		int i = 0;
		for (User user : usersData) {
			if (i < usersCIV.size()) {
				usersCIV.get(i).setVisibility(View.VISIBLE);
				LoadImageHelper.loadFlagImageWithinCache(getContext(),
						user.getHead(), usersCIV.get(i), R.drawable.head);
			}
			i++;
		}

		// A maxCount of 0 skips the progress update, which keeps the modulo below from dividing by
		// zero.
		if (maxCount != 0) {
			circleProgressBar.setMaxProgress(maxCount);
			// Progress is the position within the current round, e.g. current 250 with max 100
			// shows 50.
			circleProgressBar.setProgress(currentCount % maxCount);

			// The wave popup fires on an exact nonzero multiple, e.g. current 200 with max 100.
			// isShaking is true only while handling a "shake" reply, so a "get" reply does not trigger it.
			if (isShaking == true && currentCount != 0 && maxCount!= 0&&
					currentCount % maxCount==0) {
				PopupWaveView.showAtView(mActivity.getWindow().getDecorView()
						.getRootView());
			}
		}
	}

	/**
	 * Fired on each detected shake, right after the shake request is sent.
	 */
	public interface OnShakeCountChangedListener {
		public void onShaked();

	}

	private OnShakeCountChangedListener onShakeCountChangedListener;

	/**
	 * Pairs with exit; the player is only created if absent, so repeated enter calls reuse it.
	 */
	public void enter(OnShakeCountChangedListener onShakeCountChangedListener) {
		this.visible = true;
		this.onShakeCountChangedListener = onShakeCountChangedListener;
		if (player == null) {
			player = MediaPlayer.create(getContext(), R.raw.shake);
		}
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),  SensorManager.SENSOR_DELAY_NORMAL);
		
		// Loads current counts without adding a shake.
		doShakeWithAction("get");
	}

	public void exit() {
		this.visible = false;
		// Unregistering stops onSensorChanged, which uses player; player is nulled after release
		// so a later enter makes a new one.
		mSensorManager.unregisterListener(this);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public boolean getVisble() {
		return visible;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			float[] values = event.values;
	
			// A shake is any axis reading above 15 m/s² in magnitude; gravity alone is about 9.8,
			// so a phone at rest does not qualify.
			if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15|| Math.abs(values[2]) > 15) {	            	
            	LogUtil.i(TAG,"values  : " + values[0] + " " +values[1]+ "  "  +values[2] );
            	// player exists here because the listener is only registered between enter, which
            	// creates it, and exit, which releases it.
            	player.start();            	
            	doShakeWithAction("shake");
            	if (onShakeCountChangedListener != null) {
    				onShakeCountChangedListener.onShaked();
    			}
            	
            	isShaking = true;
            }
		}

	}
}
