/*
 * Binds one match to a list row: team icons, names, a league/round/time title, and either a
 * favourite button (state 1) or a score with a coloured status label (other states). Callers must
 * run initViews once after inflation, then reload for each Item. Both click handlers read the Item
 * stored by reload. The nested Item holds either a row or a section header, carries a Match filled
 * from a Gson JsonObject, and compares and hashes by match id alone.
 */
package com.welnoria.app.view;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.FocusUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;

public class MatchListCell extends LinearLayout implements View.OnClickListener{
	private static String TAG = MatchListCell.class.getSimpleName();
	
	private ImageView homeIconIV,awayIconIV;
	private TextView homeNameTV,awayNameTV,titleTV,scoreTV,statusTV;
	private View matchFavor,matchScoreStatus;
	private ImageButton favorButton;
	/**
	 * Set by reload and read by both click handlers, so reload must run before the cell can be
	 * clicked.
	 */
	private Item item;
	
	public MatchListCell(Context context) {
		super(context);
	}
	
	public MatchListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MatchListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initViews(){
		homeIconIV = (ImageView)findViewById(R.id.match_home_imageView);
		awayIconIV = (ImageView)findViewById(R.id.match_away_imageView);
		homeNameTV = (TextView)findViewById(R.id.match_home_textView);
		awayNameTV = (TextView)findViewById(R.id.match_away_textView);
		titleTV = (TextView)findViewById(R.id.match_title_textView);
		scoreTV = (TextView)findViewById(R.id.match_score_textView);
		statusTV = (TextView)findViewById(R.id.match_status_textView);
		matchScoreStatus = findViewById(R.id.match_score_status);
		matchFavor = findViewById(R.id.match_favor);
		favorButton=(ImageButton)findViewById(R.id.match_favor_button);
		// Reads item at click time, so after a row is reused and reloaded, the toggle acts on the
		// newly bound match id.
		favorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FocusUtils.onMatchFocus(item.getMatch().getId()+"", favorButton, null);
			}
		});
		// The whole row opens the match screen. The listener below casts the view's Context to
		// Activity, so the cell must be created with an Activity context.
		this.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The Match is stored in MApplication before the jump, and only its id is passed, as a
		// decimal string.
		MApplication.putMatch(item.getMatch());
		JumpUtils.toMacthActivity((Activity)getContext(), item.getMatch().getId()+"");
	}
	
	public void reload(Item item){
		this.item = item;
		
		// Icons load asynchronously through Ion, showing the default team image while loading and
		// when the load fails.
		Ion.with(homeIconIV).placeholder(R.drawable.default_team).error(R.drawable.default_team).load(item.getMatch().getHomeIcon());
		Ion.with(awayIconIV).placeholder(R.drawable.default_team).error(R.drawable.default_team).load(item.getMatch().getAwayIcon());
		homeNameTV.setText(item.getMatch().getHomeName());
		awayNameTV.setText(item.getMatch().getAwayName());
		// League and round are joined with no separator, then a space and the local HH:mm time.
		// For example, league "L", round "R3" and time 15:30 give "LR3 15:30".
		titleTV.setText(item.getMatch().getLeague()+item.getMatch().getRound()+" "+item.getTimeHHMM());
		scoreTV.setText(item.getMatch().getHomeScore()+" : "+item.getMatch().getAwayScore());     
		// State 1 hides the score block and shows the favourite button, whose image shows whether
		// the match id is currently focused. Any other state shows the score and a status label
		// instead.
		if(item.getMatch().getState()==1){
		    matchScoreStatus.setVisibility(View.GONE);
		    matchFavor.setVisibility(View.VISIBLE);
		    if(FocusUtils.isMatchFocus(item.getMatch().getId()+"")){
			 favorButton.setImageResource(R.drawable.bth_collected);
		    }else{
			 favorButton.setImageResource(R.drawable.bth_collect_cell);
		    }
		}else{ 
		    matchScoreStatus.setVisibility(View.VISIBLE);
		    matchFavor.setVisibility(View.GONE);
		    // State 2 gets the green in-progress label. Every other value besides 1 falls through
		    // to the grey ended label.
		    if(item.getMatch().getState()==2){ 
			statusTV.setText("进行中");
			statusTV.setBackgroundResource(R.drawable.ic_corners_green);
		    }
		    else{
			statusTV.setText("已结束");
			statusTV.setBackgroundResource(R.drawable.ic_corners_gray);
		    }
		}
	}
	
	/**
	 * A list entry that is either a plain ITEM row or a SECTION header. sectionPosition and
	 * listPosition are only stored and returned here.
	 */
	public static class Item{
		
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		
		private int type;
		private int sectionPosition;
		private int listPosition;
		
		private String sectionText; //如果是区头的信息的话。会有这个值
		
		private Match match;
		
		/**
		 * Always creates a Match, even when jobj is null, so getMatch on a newly built Item is
		 * never null. Fields are copied in the order written. If a key is missing or has the wrong
		 * type, the exception is logged with the raw JSON, and the fields after it keep what new
		 * Match() left in them.
		 */
		public Item(int type, String sectionText,JsonObject jobj){
			super();
			this.type = type;
			this.sectionText = sectionText;
			this.match = new Match();
			
			if(jobj!=null){
			    try{
				match.setId(jobj.get("id").getAsLong());
				match.setLeague(jobj.get("league").getAsString());
				match.setRound(jobj.get("round").getAsString());
				match.setHomeName(jobj.get("team_name1").getAsString());  
				match.setAwayName(jobj.get("team_name2").getAsString());
				match.setHomeIcon(jobj.get("team_icon1").getAsString());
				match.setAwayIcon(jobj.get("team_icon2").getAsString());
				match.setState(jobj.get("state").getAsInt());
				match.setHomeId(jobj.get("team_id1").getAsInt());
				match.setAwayId(jobj.get("team_id2").getAsInt());
				match.setHomeScore(jobj.get("team_score1").getAsInt());
				match.setAwayScore(jobj.get("team_score2").getAsInt());
				match.setTime(jobj.get("time").getAsLong());
				match.setLive(jobj.get("live").getAsInt());
			    }catch(Exception e){
				LogUtil.i(TAG, jobj.toString());
			    }
			}
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getSectionPosition() {
			return sectionPosition;
		}

		public void setSectionPosition(int sectionPosition) {
			this.sectionPosition = sectionPosition;
		}

		public int getListPosition() {
			return listPosition;
		}

		public void setListPosition(int listPosition) {
			this.listPosition = listPosition;
		}

		public String getSectionText() {
			return sectionText;
		}

		public Match getMatch() {
			return match;
		}

		public void setMatch(Match match) {
			this.match = match;
		}

		public void setSectionText(String sectionText) {
			this.sectionText = sectionText;
		}
		
		/**
		 * Match time is in seconds and is multiplied by 1000 because DateFormat takes
		 * milliseconds. The text uses the device time zone and a 24-hour clock.
		 */
		public String getTimeHHMM(){
			String date = DateFormat.format("HH:mm", match.getTime()*1000).toString();
			
			return date;
		}
		
		@Override
		public String toString() {
			return sectionText+":"+
				match.getHomeName()+" vs "+match.getAwayName();
		}
		
		@Override
		public boolean equals(Object o) {
			boolean bool = false;
			if(o instanceof MatchListCell.Item){
				Item item = (Item)o;
				if(item.getMatch().getId() == this.getMatch().getId()){
					return true;
				}
			}
			
			return bool;
		}
		
		@Override
		public int hashCode() {
			// Folds the 64-bit id into an int the same way Long.hashCode does, then adds 553, so
			// equal ids always give equal hashes. For example, id 42 gives 553 + 42 = 595.
			int result = 553;

	        result = result + (int) (getMatch().getId() ^ (getMatch().getId() >>> 32));

	        return result;
		}
	}
}
