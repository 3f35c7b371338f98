/*
 * Shows one fan wave entry, made of a team icon, a team name and a fixed description, with a share
 * button that posts a ShareSDK message linking to the wave's match. initViews must run once after
 * inflation, and reload runs for each Match.Wave. The share handler reads the wave stored by
 * reload, so reload has to come before any click.
 */
package com.welnoria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.widget.MatchListCell;

public class MatchWaveCell extends RelativeLayout{
	private static String TAG = MatchListCell.class.getSimpleName();
	
	private ImageView teamIconIV;
	private TextView teamNameTV,descriptTV;
	private ImageButton shareButton;
	private Match.Wave wave;
	
	public MatchWaveCell(Context context) {
		super(context);
	}
	
	public MatchWaveCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchWaveCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		this.teamIconIV = (ImageView)this.findViewById(R.id.match_wave_team_icon);
		this.shareButton = (ImageButton)this.findViewById(R.id.match_wave_share_ib);
		this.teamNameTV = (TextView)this.findViewById(R.id.match_wave_team_name_tv);
		this.descriptTV = (TextView)this.findViewById(R.id.match_wave_descript_tv);
		
		this.shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The share text names the wave's team, and every link carries getMid as the match
				// id. The image falls back to the app logo when the wave has no team icon.
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.icon, getContext().getResources().getString(R.string.app_name));
				 // title标题
				 oks.setTitle("我是球迷");
				 // titleUrl是标题的网络链接
				 oks.setTitleUrl("http://www.sportsfan.example/share/?match_id="+wave.getMid());
				 // text是分享文本
				 oks.setText(wave.getTeamName()+"球迷发起了1次人浪，一起来造人浪啦！ "+"http://www.sportsfan.example/share/?match_id="+wave.getMid());

				 //分享网络图片
				 oks.setImageUrl(wave.getTeamIcon()!=null?wave.getTeamIcon():"http://cdn.sportsfan.example/logo_100.png");
				 // url
				 oks.setUrl("http://www.sportsfan.example/share/?match_id="+wave.getMid());
				 oks.setSite(getContext().getResources().getString(R.string.app_name));
				 oks.setInstallUrl("http://www.sportsfan.example/android/app.apk");
				 // 启动分享GUI
				 oks.show(getContext());
			}
		});
	}
	
	/**
	 * Keeps the wave for the share button, then loads its icon through Ion, with the default team
	 * image while loading or on error.
	 */
	public void reload(Match.Wave wave){
		this.wave = wave;
		Ion.with(teamIconIV)
		.placeholder(R.drawable.default_team)
		.error(R.drawable.default_team)
		.load(wave.getTeamIcon());
		
		this.teamNameTV.setText(wave.getTeamName());
		// The description is the team name plus a fixed suffix, so it is rebuilt for each bound
		// wave.
		this.descriptTV.setText(wave.getTeamName()+"球迷发起了一次伟大的人浪");
	}
}
