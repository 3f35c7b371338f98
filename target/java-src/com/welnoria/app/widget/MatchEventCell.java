package com.welnoria.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchIconListDialog;
import com.welnoria.app.model.MEvent;

@SuppressLint("NewApi")
public class MatchEventCell extends RelativeLayout{
	
	private static String TAG = MatchEventCell.class.getSimpleName();
	private TextView timeTV;
	private ImageView awayActionIV;
	private ImageView homeActionIV;
	private TextView homePlayerTV;
	private TextView awayPlayerTV;
	private MEvent event;
	/**
	 * Kept so the click listener below can build the dialog with it.
	 */
	private Context context;
	private ImageView iconShow;
	public MatchEventCell(Context context) {
		super(context);
		this.context = context;
	}
	
	public MatchEventCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MatchEventCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
	}
	
	public void initViews(){
		awayActionIV = (ImageView)findViewById(R.id.match_event_away_action_iv);
		homeActionIV = (ImageView)findViewById(R.id.match_event_home_action_iv);
		homePlayerTV = (TextView)findViewById(R.id.match_event_home_player_tv);
		awayPlayerTV = (TextView)findViewById(R.id.match_event_away_player_tv);
		timeTV = (TextView)findViewById(R.id.match_event_time);
		iconShow = (ImageView)findViewById(R.id.match_event_icons);
	}
	
	@SuppressLint("NewApi")
	public void reload(MEvent matchEvent){
		event = matchEvent;
		// Hidden up front because only the start marker shows the icon legend button; a reused
		// cell would otherwise keep it.
		iconShow.setVisibility(View.GONE);
		// An id of 0 marks a timeline marker rather than a real event. Time -1 is the start marker
		// and -2 the end marker.
		if(event.getId()!=0){
			timeTV.setText(event.getTime()+"");
			// setBackground needs API 16. The NewApi suppression silences lint for it.
			timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline));
			// Only an exact match with the home team id goes on the home side. Every other team id
			// is drawn on the away side.
			if(event.getTid()==event.getMatch().getHomeId()) {
				// Cells are reused, so the opposite side is cleared before this side is filled.
				awayPlayerTV.setText("");
				awayActionIV.setImageDrawable(null);
				homePlayerTV.setText(event.getPname());
				// Log ids map to icons. Any id not listed falls back to default_flag, so new ids
				// still show something.
				switch(event.getLogid()){
				case 1:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal));
					break;
				case 2:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_og));
					break;
				case 3:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_yellowcard));
					break;
				case 4:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_red_yellow_card));
					break;
				case 5:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_redcard));
					break;
				case 6:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_point));
					break;
				case 14:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_down));
					break;
				case 15:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_up));
					break;
				case 16:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_injured));
					break;
				default:
					homeActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_flag));
					break;
				}
			} else{
				homePlayerTV.setText("");
				homeActionIV.setImageDrawable(null);
				awayPlayerTV.setText(event.getPname());
				switch(event.getLogid()){
				case 1:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal));
					break;
				case 2:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_og));
					break;
				case 3:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_yellowcard));
					break;
				case 4:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_red_yellow_card));
					break;
				case 5:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_redcard));
					break;
				case 6:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_goal_point));
					break;
				case 14:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_down));
					break;
				case 15:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_change_up));
					break;
				case 16:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_injured));
					break;
				default:
					awayActionIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_flag));
					break;
				}
			}
		}else{
			// Marker rows with any other time keep the previous time text and background.
			if(event.getTime() == -1){
				timeTV.setText("始");
				timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline_begin));
				iconShow.setVisibility(View.VISIBLE);
				iconShow.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						MatchIconListDialog dialog = new MatchIconListDialog(context);
						dialog.show();
					}
					
				});
				
			}else if(event.getTime() == -2){
				timeTV.setText("终");
				timeTV.setBackground(getContext().getResources().getDrawable(R.drawable.bg_event_timeline_end));
				
			}
			// Markers carry no player, so both sides are blanked.
			homePlayerTV.setText("");
			homeActionIV.setImageDrawable(null);
			awayPlayerTV.setText("");
			awayActionIV.setImageDrawable(null);
		}
	}
	

}
