/*
 * Dialog that turns accelerometer shakes into wave requests for the user's favored team in a
 * match, then shows the returned head images and the wave progress. enter registers the sensor
 * listener and sends a first request. onSensorChanged detects a strong shake, plays a sound and
 * sends another request. The response callback stores the counts and users, calls reloadUI, and
 * then either broadcasts ACTION_SHAKE or shows an experience toast. onDetachedFromWindow
 * unregisters the sensor and releases the player, and isShakeHappened allows only one request at a
 * time.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Exp;
import com.welnoria.app.model.update.Shake;
import com.welnoria.app.model.User;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CircleProgressBar;
import com.welnoria.app.widget.PopupWaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇弹出层
 */
public class ShakeView extends Dialog implements SensorEventListener,
		View.OnClickListener {
	/**
	 * Broadcast action sent after a sensor-triggered wave succeeds; the favored side (1 home,
	 * otherwise away) goes in the "key-int" extra.
	 */
	public final static String ACTION_SHAKE = "action_shake";

	private String TAG = "ShakeView";
	/**
	 * Set by the first detected shake and not cleared in this class; while true, a successful
	 * response broadcasts instead of toasting experience, and a completed wave opens the popup.
	 */
	private boolean isShaking = false;
	/**
	 * Debounce flag: set when a shake starts a request and cleared when that request completes,
	 * successful or not, so shakes during a pending request are ignored.
	 */
	private boolean isShakeHappened = false;
	private SensorManager mSensorManager;
	private MediaPlayer player;
	/**
	 * 用来存放用户 信息
	 */
	private List<User> usersData;
	/**
	 * 用来存放CivHead
	 */
	private List<CircleImageView> usersCIV;
	private OnShakeCountChangedListener onShakeCountChangedListener;
	private Match match;
	private CircleProgressBar circleProgressBar;
	private ImageView ivTeam ;
	private LinearLayout llShare ;
	private TextView tvClose ;
	/**
	 * Wave size from the server, 100 until the first response; zero skips the progress update
	 * entirely.
	 */
	private int maxCount = 100;
	/**
	 * Running total from the server; the progress bar shows it modulo maxCount.
	 */
	private int currentCount = 0;
	private Context context;
	/**
	 * Set by enter and read through getVisble; nothing in this class resets it.
	 */
	private boolean visible;
	private Activity mActivity;
	private String tname , teamIconUrl ;
	/**
	 * The activity supplies the decor view that anchors the wave popup; match is dereferenced
	 * without null checks in sharing, requests and reloadUI.
	 */
	public   ShakeView(Context context , Match match ,Activity activity){
		super(context,R.style.transparent_dialog);
		this.context =  context ;
		this.mActivity = activity;
		this.match = match ;
		usersData = new ArrayList<User>();
		usersCIV = new ArrayList<CircleImageView>();
		// Created here and restarted for every detected shake.
		player = MediaPlayer.create(getContext(), R.raw.shake);
		mSensorManager = (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shake_view);
		 circleProgressBar  = ((CircleProgressBar)findViewById(R.id.circle_progress_bar));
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
		 CircleImageView civ8 =(CircleImageView)  findViewById(R.id.civ_head_8);
		 CircleImageView civ9 = (CircleImageView) findViewById(R.id.civ_head_9);
		 
		 // List order is display order: reloadUI fills slot i with the i-th returned user.
		 usersCIV.add(civ1);
		 usersCIV.add(civ2);
		 usersCIV.add(civ3);
		 usersCIV.add(civ4);
		 usersCIV.add(civ5);
		 usersCIV.add(civ6);
		 usersCIV.add(civ7);
		 usersCIV.add(civ8);
		 usersCIV.add(civ9);
		if(match!=null){
			// Favorer 1 selects the home team's icon, any other value the away team's; heads stay
			// hidden until a response arrives.
			if(match.getFavorer()==1){
				LoadImageHelper.loadFlagImageWithinCache(getContext(), match.getHomeIcon(),ivTeam, R.drawable.default_team);
			}else{
				LoadImageHelper.loadFlagImageWithinCache(getContext(), match.getAwayIcon(),ivTeam, R.drawable.default_team);
			}
			for(CircleImageView c : usersCIV){
				c.setVisibility(View.INVISIBLE);
			}
			 tvClose.setOnClickListener(this);
			 llShare.setOnClickListener(this);
			super.onCreate(savedInstanceState);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:
			 onShare();
			break;
		case R.id.tv_close:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void onShare() {
		// Same side choice as elsewhere; a null name falls back to a default label and a null icon
		// to an empty string before sharing.
		tname  =   match.getFavorer()==1?match.getHomeName():match.getAwayName();
		teamIconUrl =   match.getFavorer()==1?match.getHomeIcon():match.getAwayIcon();
		if (teamIconUrl == null) {
			teamIconUrl = "";
		}
		if (tname == null) {
			tname = "我支持的球队";
		}
		StringBuilder builder = new StringBuilder();
		// Share text starts with the score line, e.g. home "A", 2, 1, away "B" gives "A 2:1 B",
		// followed by the supported team's name.
		builder.append(match.getHomeName()).append(" ").append(match.getHomeScore()).append(":").append(match.getAwayScore()).append(" ").append(match.getAwayName()).append("，我为").append(tname).append("造了个人浪，你造吗？ ");
		
		ShareUtils.share(getContext(), "我是球迷", builder.toString(),
				"http://www.fanwave.example/html/match.html?match_id=" + match.getId(), teamIconUrl, ShareUtils.CONTENT_TYPE.WAVE);
	
	}
	/**
	 * 点击摇一摇后的网络请求
	 * @param action  摇一摇动作
	 * @param enter  是否是点击进入
	 */
	private void doShakeWithAction(String action , final boolean enter) {
		// Sends a form body with the action, match id, favored team id, login token (empty if
		// absent) and device id, and parses the reply into Shake.
		Ion.with(getContext())
				.load("https://api.fanwave.example/match/api/wave.jsp")
				.setBodyParameter("act", action)
				.setBodyParameter("mid", match.getId() + "")
				.setBodyParameter(
						"tid",
						(match.getFavorer() == 1 ? match.getHomeId() : match
								.getAwayId()) + "")
				.setBodyParameter(
						"token",
						AccountHelper.getLoginToken() != null ? AccountHelper
								.getLoginToken() : "")
				.setBodyParameter("udid", DevUtil.getDeviceId(getContext())).as(Shake.class)
				.setCallback(new FutureCallback<Shake>() {
					@Override
					public void onCompleted(Exception e, Shake result) {
						// Cleared before checking the result so that a failed request still lets
						// the next shake trigger.
						isShakeHappened = false;
						// On error the trace is only printed; result is then normally null and
						// nothing on screen changes.
						if (e != null){
							e.printStackTrace();
							
						}
						if (result != null) {
							if (result.getCode() == 0) {
								// Replaces rather than appends, so the heads always mirror the
								// latest response.
								usersData.clear();
								maxCount = result.getWaveCount();
								currentCount = result.getCurrentCount();
								List<User> data = result.getHeads();
								usersData.addAll(data);
								reloadUI();
								//sensor 摇一摇的添加积分
								if(isShaking){
									Intent intent = new Intent(ACTION_SHAKE);
									intent.putExtra("key-int", match.getFavorer());
									context.sendBroadcast(intent);
								}else{//任务积分
									Exp exp = result.getExp();
									if(exp!=null){
										ExpUtil.onExpToastTips(exp);
									}
								}
								
							} else if(result.getMessage() != null){
								ToastUtils.show(context, result.getMessage());
							}
						}
					}
				});
	}
	/**
	 * 刷新界面
	 */
	private void reloadUI(){
		// Hides all nine heads, then shows the first users in order; users beyond the ninth are
		// ignored.
		if(match.getFavorer() == 1){
			LoadImageHelper.loadFlagImageWithinCache(getContext(), match.getHomeIcon(),ivTeam, R.drawable.default_team);
		}else{
			LoadImageHelper.loadFlagImageWithinCache(getContext(), match.getAwayIcon(),ivTeam, R.drawable.default_team);
		}
		for(CircleImageView c : usersCIV){
			c.setVisibility(View.INVISIBLE);
		}
		int index = 0;
		for(User u : usersData){
			if( index< usersCIV.size()){
				usersCIV.get(index).setVisibility(View.VISIBLE);
				LoadImageHelper.loadFlagImageWithinCache(getContext(), u.getHead(), usersCIV.get(index) , R.drawable.head);
			}
			index++;
		}
		
		// Example: max 100, current 250 shows 50. If current is a positive multiple such as 200
		// after a shake, the popup opens and this dialog closes.
		if(maxCount != 0){
			circleProgressBar.setMaxProgress(maxCount);
			circleProgressBar.setProgress(currentCount % maxCount);  		
			//疯狂造浪  (隐藏自己)
			if(isShaking&& currentCount!=0 && maxCount!=0 && currentCount % maxCount == 0){
				   PopupWaveView.showAtView(mActivity.getWindow().getDecorView().getRootView());
				   dismiss();
			}
		}
	}
	
	
	/**
	 * 摇一摇模式
	 */
	public void enter( OnShakeCountChangedListener onShakeCountChangedListener) {
		// The response calls reloadUI, which uses views bound in onCreate, so the dialog's content
		// must exist before the response arrives.
		visible = true;
		this.onShakeCountChangedListener = onShakeCountChangedListener;
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		doShakeWithAction("shake",true);
		
	}
	public boolean getVisble(){
		return visible;
	}
	
	public interface OnShakeCountChangedListener{
		public void onShaked();
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		LogUtil.i(TAG, "event" + event.toString());
		LogUtil.i(TAG, "timestamp" + event.timestamp);
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[] values = event.values;
			// Accelerometer values are in m/s² and include gravity (about 9.8), so a reading above
			// 15 on any axis counts as a shake.
			if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math
					.abs(values[2]) > 15) && !isShakeHappened) {
				isShakeHappened = true;
				// Null after onDetachedFromWindow released it, so a later shake creates it again.
				if (player == null) {
					player = MediaPlayer.create(getContext(), R.raw.shake);
				}
				player.start();
				doShakeWithAction( "shake" , false);
				isShaking = true;
				LogUtil.i(TAG, "values  : " + values[0] + " " + values[1]
						+ "  " + values[2]);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops sensor callbacks and frees the player once the dialog leaves the window; nulling
		// the player lets a later shake recreate it.
		mSensorManager.unregisterListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDetachedFromWindow();
	}
}
