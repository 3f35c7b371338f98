/*
 * Hosts a league page. It reads the league id and title from the launching Intent and passes them
 * in a Bundle to a LeagueFragment that fills the screen. It also builds the top banner with a back
 * button, the title, and a focus button that shows a follower count. Tapping the focus button asks
 * WelnoriaFocusHelper to toggle focus on the id, and focusCount moves by one when that succeeds;
 * setFocusCount lets other code push the real count in. Umeng analytics is told of each resume and
 * pause.
 */
package com.welnoria.app.dynamic.ui.league;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.ViewParamsUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class LeagueActivity extends BaseActivity {
	private String id ;
	private String title ;
	private int focusCount ;
	private ImageView rightImg ;
	private TextView rightText ;
	

	@Override
	protected void setTopBanner(CstTopBanner banner) {
		if (banner != null) {
			banner.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed() ;

				}
			});
			banner.setCentre(null, title, null);

			// Focus button with focus count
			rightImg = banner.getRightImage();
			rightText = banner.getRightText();
			if (rightText != null) {
				rightText.setTextColor(0xffffffff);
				rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rightText.getLayoutParams();
				if (lp != null) {
					lp.bottomMargin = 0;
					lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
					// The left margin is 1.5 times the measure ViewParamsUtils reports for
					// rightImg, so a 40 px measure puts the count 60 px from the left edge, on the
					// bottom of the button.
					lp.leftMargin = (int) (ViewParamsUtils.getViewWidthOrHeight(rightImg, true) * 1.5);
					rightText.setLayoutParams(lp);
				}
			}
			
			// The count text starts at zero whatever the data says, until setFocus or
			// setFocusCount supplies a number.
			banner.setRight(R.drawable.bth_collect_default, "0人", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 关注联赛
					WelnoriaFocusHelper.onPersonalLeagueFocus(id, rightImg, new WelnoriaFocusHelper.FocusListener() {
						
						@Override
						public void onResult(boolean focusOrCancel, boolean isSuccess) {
							if (focusOrCancel) {
								if (isSuccess) {
									setFocus(focusCount+1);
								}
							}else {
								if (isSuccess) {
									setFocus(focusCount-1);
								}
							}
						}
					});
				}
			});
			
			// Runs after setRight, which passes the default icon, so a league that is already
			// focused gets the collected icon instead.
			initCollect();
		}
	}
	
	private void initCollect() {
		LogUtil.d("focus_dev", "是否关注:" + WelnoriaFocusHelper.isLeagueFocus(id)+"   id : " + id);
		if (WelnoriaFocusHelper.isLeagueFocus(id)) {
			setImage(rightImg, R.drawable.bth_collect_collected);
		}else {
			setImage(rightImg, R.drawable.bth_collect_default);
		}
	}
	/**
	 * Stores the count so later toggles step from it; the text changes only when rightText exists.
	 */
	public void setFocus(int focus){
		this.focusCount= focus;
		setText(rightText, focus+"人");
	}
	private void setImage(ImageView img, int res){
		if (img != null) {
			img.setImageResource(res);
		}
	}
	private void setText(TextView textView, String text){
		if (textView != null && text != null) {
			textView.setText(text);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Both extras are null if absent. They are read before super.onCreate so anything the base
		// class sets up during it, such as the banner, already sees them.
		id = intent.getStringExtra("key-id");
		title = intent.getStringExtra("key-title");
		Bundle bundle = new Bundle() ;
		bundle.putString("key-id", id);
		bundle.putString("key-title", title);
		// The fragment receives key-id, key-title and a key-boolean flag set to true.
		bundle.putBoolean("key-boolean", true);
		super.onCreate(savedInstanceState);
		
		Fragment fragment = Fragment.instantiate(getApplicationContext(), LeagueFragment.class.getName(), bundle) ;

		replace(fragment);
	}
	
	public void setFocusCount(int focusCount) {
		setFocus(focusCount);
	}

	@Override
	protected void onResume() {
		super.onResume() ;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause() ;
		MobclickAgent.onPause(this);
	}
}
