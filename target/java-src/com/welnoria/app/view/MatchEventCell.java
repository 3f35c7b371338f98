package com.welnoria.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.MEvent;

@SuppressLint("NewApi")
public class MatchEventCell extends RelativeLayout {
	private MEvent event;
	private ImageView homeActionIV;
	private ImageView awayActionIV;
	private TextView homePlayerTV;
	private TextView awayPlayerTV;
	private TextView timeTV;

	private static String TAG = MatchEventCell.class.getSimpleName();

	public MatchEventCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MatchEventCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchEventCell(Context context) {
		super(context);
	}

	public void initViews() {
		awayActionIV = (ImageView) findViewById(R.id.match_event_away_action_iv);
		homeActionIV = (ImageView) findViewById(R.id.match_event_home_action_iv);
		homePlayerTV = (TextView) findViewById(R.id.match_event_home_player_tv);
		awayPlayerTV = (TextView) findViewById(R.id.match_event_away_player_tv);
		timeTV = (TextView) findViewById(R.id.match_event_time);
	}

	@SuppressLint("NewApi")
	public void reload(MEvent matchEvent) {
		this.event = matchEvent;
		// Id 0 marks a special marker instead of a player event. Time -1 is the start and -2 is
		// the end.
		if(event.getId()!=0){ //普通事件
			timeTV.setText("" + event.getTime());
			// setBackground needs API 16, which is why NewApi is suppressed on the class and on
			// this method.
			timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline));
			if (event.getTid() == event.getMatch().getHomeId()) {
				// The opposite side is cleared so nothing from a previous reload remains there.
				awayPlayerTV.setText("");
				awayActionIV.setImageDrawable(null);
				homePlayerTV.setText(event.getPname());
				// Logid codes that are not listed fall back to default_flag.
				switch (event.getLogid()) {
				case 1:
					//"进球";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal));
					break;
				case 2:
					//"乌龙";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_og));
					break;
				case 3:
					//"黄牌";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_yellowcard));
					break;
				case 5:
					//"红牌";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_redcard));
					break;
				case 4:
					//"两黄变红";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_red_yellow_card));
					break;
				case 6:
					//"点球";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_point));
					break;
				case 15:
					//"换人上";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_up));
					break;
				case 14:
					//"换人下";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_down));
					break;
				case 16:
					//"受伤";
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_injured));
					break;
				default:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_flag));
					break;
				}
			} else {
				homePlayerTV.setText("");
				homeActionIV.setImageDrawable(null);
				awayPlayerTV.setText(event.getPname());
				// Same code-to-icon mapping as the home branch, applied to the away side.
				switch (event.getLogid()) {
				case 1:
					//"进球";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal));
					break;
				case 2:
					//"乌龙";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_og));
					break;
				case 3:
					//"黄牌";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_yellowcard));
					break;
				case 5:
					//"红牌";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_redcard));
					break;
				case 4:
					//"两黄变红";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_red_yellow_card));
					break;
				case 6:
					//"点球";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_point));
					break;
				case 15:
					//"换人上";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_up));
					break;
				case 14:
					//"换人下";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_down));
					break;
				case 16:
					//"受伤";
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_injured));
					break;
				default:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_flag));
					break;
				}
			}
		}else{//特殊事件（开场，终场）
			// A special event with any other time leaves timeTV's text and background as set by
			// the previous reload.
			if(event.getTime() == -1){
				timeTV.setText("始");
				timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline_begin));
			}else if(event.getTime() == -2){
				timeTV.setText("终");
				timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline_end));
			}
			// Markers carry no player, so all four player slots are blanked.
			homePlayerTV.setText("");
			homeActionIV.setImageDrawable(null);
			awayPlayerTV.setText("");
			awayActionIV.setImageDrawable(null);
		}
		
	}

}
