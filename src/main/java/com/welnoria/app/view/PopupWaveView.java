/*
 * Shows one shared full-screen wave popup with its sound for five seconds, using only static
 * state. The popup and player are built once, with the application context, on first use. isShow
 * makes repeated calls do nothing while the popup is visible, and the hidden runnable resets it,
 * pauses the sound and dismisses the window.
 */
package com.welnoria.app.view;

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

	private static PopupWindow popupWindow;
	private static final Handler handler = new Handler();
	private static boolean isShow = false;
	private static MediaPlayer player;
	private static final Runnable hidden = new Runnable() {
		
		@Override
		public void run() { 
			isShow = false;
			player.pause();
			popupWindow.dismiss();
		}
	};
	
	public PopupWaveView() {
	}

	public static void showAtView(View parent){
		if(popupWindow == null){
			player = MediaPlayer.create(MApplication.getInstance().getApplicationContext(), R.raw.wave);
			View popupView = LayoutInflater.from(MApplication.getInstance().getApplicationContext()).inflate(R.layout.match_popup_wave, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,false);
			popupWindow.setAnimationStyle(R.style.centerAnimation);
			popupWindow.update();
		} 
		
		if(!isShow){
			isShow = true;
			// Rewinds so each showing plays the sound from its start.
			player.seekTo(0);
			player.start();
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// Schedules hidden 5000 ms later; once it runs, the next showAtView can show the popup
			// again.
			handler.postDelayed(hidden, 5000);
		}
	}
}
