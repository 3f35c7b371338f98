/*
 * Plays a sound and shows a full-screen popup over a given view, one at a time, and hides both
 * after five seconds or when dismissWindow is called. The player and popup are created on first
 * use and kept in static fields, and isShow blocks a second show while one is visible.
 */
package com.welnoria.app.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;

public class PopupWaveView {

	private static MediaPlayer player;
	private static PopupWindow popupWindow;
	private static final Handler handler = new Handler();
	private static boolean isShow = false;

	public static void showAtView(View view) {

		if (popupWindow == null) {

			player = MediaPlayer.create(
					MApplication.getInstance().getApplicationContext(),
					R.raw.wave);

			View popup = LayoutInflater.from(MApplication.getInstance().getApplicationContext()).inflate(
					R.layout.match_popup_wave, null);

			popupWindow = new PopupWindow(popup, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);

			popupWindow.setAnimationStyle(R.style.centerAnimation);

			popupWindow.update();
		}

		if (!isShow) {
			isShow = true;
			// Rewinds so each show plays the sound from the start.
			player.seekTo(0);
			player.start();
			popupWindow.showAtLocation(view,Gravity.CENTER,0,0);
			// Schedules hidden after 5000 ms; dismissWindow removes it so it does not run on a
			// popup that is already closed.
			handler.postDelayed(hidden, 5000);
		}

	}

	public static void dismissWindow(){
		// isShow is reset only when the player exists, which holds once showAtView has run.
		handler.removeCallbacks(hidden);
		if(player != null){
			isShow = false;
			player.pause();
		}
		
		if(popupWindow != null){
			popupWindow.dismiss();
		}

	}
	
	
	private final static Runnable hidden = new Runnable() {

		public void run() {
			isShow = false;
			player.pause();
			popupWindow.dismiss();
		}

	};

}
