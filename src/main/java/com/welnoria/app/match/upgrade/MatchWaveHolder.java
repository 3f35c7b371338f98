/*
 * Binds one team wave entry to a list row showing the team icon, name and a fixed description,
 * plus a share button. getView inflates the row once and looks up its child views, and reload then
 * fills them from a Wave, so getView must run before reload. The share action reads the holder's
 * current wave only when tapped, so after reload it shares the latest wave.
 */
package com.welnoria.app.match.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Match.Wave;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

public class MatchWaveHolder extends PullListViewViewHolder {

	private String TAG = "MatchWaveHolder";
	private Context context;
	private ImageView teamIconIV;
	private ImageButton shareButton;
	private TextView teamNameTV, descriptTV;
	private Wave wave;
	/**
	 * The wave given here is the one the share button uses until reload replaces it.
	 */
	public MatchWaveHolder(Context context,Wave wave){
		this.context = context;
		this.wave = wave;
	}
	
	@Override
	public View getView() {
		// The row is inflated only once and then reused, but its child views and the share
		// listener are looked up and set again on every call.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.wave, null);		
		}
		
		teamIconIV = (ImageView) view.findViewById(R.id.match_wave_team_icon);
		shareButton = (ImageButton) view.findViewById(R.id.match_wave_share_ib);
		teamNameTV = (TextView) view.findViewById(R.id.match_wave_team_name_tv);
		descriptTV = (TextView) view.findViewById(R.id.match_wave_descript_tv);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the share text from the team name and a link carrying the wave's mid. It
				// uses the team icon as the image, or a default image when the icon is null.
				String content = wave.getTeamName()+"球迷发起了1次人浪，一起来造人浪啦！ ";
				// fall back to the app icon when the team has none
				String imageUrl = "http://www.fanapp.example/icon512.jpg";
				if(wave.getTeamIcon() != null){
					imageUrl = wave.getTeamIcon();
				}
				ShareUtils.share(context, "我是球迷", content, "http://www.fanapp.example/html/match.html?match_id="+wave.getMid(), imageUrl,ShareUtils.CONTENT_TYPE.MATCH);
			}
		});
		return view;
	}
	
	public void reload(Wave wave,Match match){
		this.wave = wave;
		// Passes a default team drawable along with the icon address when loading the image.
		LoadImageHelper.loadFlagImageWithinCache(context, wave.getTeamIcon(), teamIconIV,R.drawable.default_team);
		teamNameTV.setText(wave.getTeamName());
		descriptTV.setText(wave.getTeamName()+"球迷发起了一次伟大的人浪");
	}

	public ImageView getTeamIconIV() {
		return teamIconIV;
	}

	public void setTeamIconIV(ImageView teamIconIV) {
		this.teamIconIV = teamIconIV;
	}

	public ImageButton getShareButton() {
		return shareButton;
	}

	public void setShareButton(ImageButton shareButton) {
		this.shareButton = shareButton;
	}

	public TextView getTeamNameTV() {
		return teamNameTV;
	}

	public void setTeamNameTV(TextView teamNameTV) {
		this.teamNameTV = teamNameTV;
	}

	public TextView getDescriptTV() {
		return descriptTV;
	}

	public void setDescriptTV(TextView descriptTV) {
		this.descriptTV = descriptTV;
	}

}
