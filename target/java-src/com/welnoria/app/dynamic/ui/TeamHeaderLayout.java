package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;

/**
 * Team header that binds a Tag. Its views are found in the view passed to onCreate, not in this
 * layout.
 */
public class TeamHeaderLayout extends RelativeLayout{
	
	/* Context */
	private Context context;
	/* Header */
	ImageView team_logo;
	TextView  teamNameCn,teamNameEn,teamPage;
	
	private OnTeamHeaderClickLisenter teamHeaderClickLisenter;
	
	public OnTeamHeaderClickLisenter getTeamHeaderClickLisenter() {
		return teamHeaderClickLisenter;
	}
	
	public void setTeamHeaderClickLisenter(
			OnTeamHeaderClickLisenter teamHeaderClickLisenter) {
		this.teamHeaderClickLisenter = teamHeaderClickLisenter;
	}
	
	public TeamHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public TeamHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public TeamHeaderLayout(Context context) {
		super(context);
		this.context=context;
	}

	
	/**
	 * Nothing is bound or clickable when tag is null. The logo and the page link both open the
	 * team page, with tid as a string id. The English-name view shows the follower count.
	 */
	public void onCreate(View view,final Tag tag){
		team_logo = (ImageView)view.findViewById(R.id.team_logo);
		teamNameCn = (TextView)view.findViewById(R.id.team_name_cn);
		teamNameEn = (TextView)view.findViewById(R.id.team_name_en);
		teamPage = (TextView)view.findViewById(R.id.team_page);
		if(tag!=null){
			setTextDefault(teamNameEn, tag.getFcount() + "人关注");
			setTextDefault(teamNameCn, tag.getMaster());
			setImageView(context, team_logo, tag.getImg());
			team_logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Team hotTeam = new Team();
					hotTeam.setId(tag.getTid()+"");
					hotTeam.setName(tag.getTag());
					hotTeam.setIcon(tag.getImg());
					JumpUtils.toTeamTerminalActivity((Activity)context, hotTeam);
				}
			});
			teamPage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Team hotTeam = new Team();
					hotTeam.setId(tag.getTid()+"");
					hotTeam.setName(tag.getTag());
					hotTeam.setIcon(tag.getImg());
					JumpUtils.toTeamTerminalActivity((Activity)context, hotTeam);
				}
			});
		}
	}
	
	/**
	 * An empty value leaves the view's previous text. Other values are trimmed first.
	 */
	protected void setTextDefault(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s.trim());
		}
	}
	
	/**
	 * Uses the head image as the placeholder while loading.
	 */
	protected void setImageView(Context context, ImageView img, String url) {
		LoadImageHelper.loadFlagImageWithinCache(context, url, img,R.drawable.head);
	}
	
	
	public interface OnTeamHeaderClickLisenter{
		void onHeaderClick(View v);
	}
}
