/*
 * Fills a team entry header from a TeamItem: the logo, the Chinese and English names, and a logo
 * tap that opens the team page. initHeader looks the children up inside this layout, so it must
 * run after the layout's children are inflated.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.TeamItem;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;

public class TeamEntranceLayout extends RelativeLayout {
	
	private ImageView teamHeader;
	private TextView teamNameCh,teamNameEn;

	public TeamEntranceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeamEntranceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeamEntranceLayout(Context context) {
		super(context);
	}

	
	/**
	 * With a null team the texts and logo are left as they are and the tap does nothing; a null
	 * icon skips loading, so the previous image stays.
	 */
	public void initHeader(final Context context,final TeamItem team){
		teamHeader = (ImageView)findViewById(R.id.team_logo);
		teamNameCh = (TextView)findViewById(R.id.team_name_cn);
		teamNameEn = (TextView)findViewById(R.id.team_name_en);
		if(team!=null){
			teamNameCh.setText(team.getName());
			teamNameEn.setText(team.getEn_name());
			if(team.getIcon()!=null)
			LoadImageHelper.loadFlagImageWithinCache(context, team.getIcon(), teamHeader,R.drawable.default_team);
		}
		teamHeader.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(team==null)
					return;
				// Only id, icon and name are copied into the Team passed to the team page; the
				// context must be an Activity for this cast.
				Team hotTeam = new Team();
				hotTeam.setId(team.getId());
				hotTeam.setIcon(team.getIcon());
				hotTeam.setName(team.getName());
				JumpUtils.toTeamTerminalActivity((Activity)context, hotTeam);
			}
		});
	}
}
