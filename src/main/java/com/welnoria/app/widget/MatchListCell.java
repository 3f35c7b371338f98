/*
 * Renders one match row in a list and lets the user favorite a match whose state is 1. initViews
 * must run once before reload, because reload writes to the views it finds. The favorite listener
 * reads whatever item the latest reload set. Clicking the favorite button updates the local focus
 * store through WelnoriaFocusHelper first, then posts an add or delete request with Ion. Item is
 * tagged ITEM or SECTION, carries a yyyy-MM-dd section date, and builds its Match from a JSON
 * object.
 */
package com.welnoria.app.widget;

import android.annotation.SuppressLint;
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
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 比赛列表单元格
 */
public class MatchListCell extends LinearLayout implements View.OnClickListener {
	private ImageView homeIconIV;
	private ImageView awayIconIV;
	private TextView homeNameTV;
	private TextView awayNameTV;
	private TextView titleTV;
	private TextView scoreTV;
	private TextView statusTV;
	/**
	 * Holds the score status badge; shown for any state other than 1, in place of matchFavor.
	 */
	private View matchScoreStatus;
	/**
	 * Holds the favorite button; visible only when the match state is 1.
	 */
	private View matchFavor;
	private ImageButton favorButton;

	/**
	 * Set by the latest reload and read at click time, so a recycled cell acts on the match it
	 * shows now.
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

	/**
	 * 初始化界面
	 */
	public void initViews() {
		// Looks up children of the inflated layout; reload and the listeners below use these
		// fields without null checks.
		homeIconIV = (ImageView) findViewById(R.id.match_home_imageView);
		awayIconIV = (ImageView) findViewById(R.id.match_away_imageView);
		homeNameTV = (TextView) findViewById(R.id.match_home_textView);
		awayNameTV = (TextView) findViewById(R.id.match_away_textView);
		titleTV = (TextView) findViewById(R.id.match_title_textView);
		scoreTV = (TextView) findViewById(R.id.match_score_textView);
		statusTV = (TextView) findViewById(R.id.match_status_textView);
		matchScoreStatus = findViewById(R.id.match_score_status);
		matchFavor = findViewById(R.id.match_favor);
		favorButton = (ImageButton) findViewById(R.id.match_favor_button);

		favorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The focus store decides add or remove; ids are compared as the decimal string of
				// the id, e.g. 1024 becomes "1024".
				boolean isFocus = WelnoriaFocusHelper.isMatchFocus(item.getMatch()
						.getId() + "");
				// Captured before the request so the callback knows which match it answered for,
				// even if the cell is rebound meanwhile.
				final String matchId = item.getMatch().getId() + "";
				if (isFocus == false) {
					// The drawable and local state change before the request is sent, so the
					// button flips at once. If the add request fails, both are undone.
					favorButton.setBackgroundResource(R.drawable.collect_game_on);
					WelnoriaFocusHelper.onMatchSave(item.getMatch().getId() + "");
					
					// Form fields: tid is the match id, type is the fixed value "2", plus the
					// login token and the device id.
					Ion.with(MApplication.getInstance())
					.load("https://api.fanball.example/user/api/favor/add")
					.noCache()
					.setBodyParameter("tid", item.getMatch().getId()+"")
					.setBodyParameter("type", "2")
					.setBodyParameter("token", AccountHelper.getLoginToken())
					.setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
					.asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							// On success the save is repeated; on an exception the optimistic save
							// is undone.
							if(e==null){
								WelnoriaFocusHelper.onMatchSave(matchId);
								// Redraw only if the cell still shows the match this request was
								// for; a recycled cell bound to another match keeps its own
								// drawable.
								if (matchId.equals(item.getMatch().getId()+"")) {
									favorButton.setBackgroundResource(R.drawable.collect_game_on);
								}
							}else{
								WelnoriaFocusHelper.onMatchDelete(matchId);
								if (matchId.equals(item.getMatch().getId()+"")) {
									favorButton.setBackgroundResource(R.drawable.collect_game);
								}
							}
						}
					})
					;
				} else {
					// Removal is also applied locally before the request returns.
					favorButton.setBackgroundResource(R.drawable.collect_game);
					WelnoriaFocusHelper.onMatchDelete(item.getMatch().getId() + "");
					
					Ion.with(MApplication.getInstance())
							.load("https://api.fanball.example/user/api/favor/del")
							.noCache()
							.setBodyParameter("tid", item.getMatch().getId()+"")
							.setBodyParameter("type", "2")
							.setBodyParameter("token",AccountHelper.getLoginToken())
							.setBodyParameter("udid",DevUtil.getDeviceId(MApplication.getInstance()))
							.asJsonObject()
							.setCallback(new FutureCallback<JsonObject>() {
								@Override
								public void onCompleted(Exception e,JsonObject result) {
									// Runs the same delete and off drawable whatever the outcome,
									// with the same id check as the add path.
									WelnoriaFocusHelper.onMatchDelete(matchId);
									if (matchId.equals(item.getMatch().getId()+"")) {
										favorButton.setBackgroundResource(R.drawable.collect_game);
									}
								}
							});
				}
			}
		});

		// A click anywhere on the row outside the favorite button opens the match page.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stores the match in MApplication, then opens the match screen with the id string; the
		// cast needs the cell's context to be an Activity.
		MApplication.putMatch(item.getMatch());
		JumpUtils.toMacthActivity((Activity) getContext(),item.getMatch().getId() + "");
	}

	/**
	 * Rebinds the cell to another item; initViews must have run first.
	 */
	public void reload(Item item) {
		this.item = item;

		// Team icons load through the cache helper, with default_team as the placeholder.
		LoadImageHelper.loadFlagImageWithinCache(getContext(), item.getMatch()
				.getHomeIcon(), homeIconIV, R.drawable.default_team);
		LoadImageHelper.loadFlagImageWithinCache(getContext(), item.getMatch()
				.getAwayIcon(), awayIconIV, R.drawable.default_team);

		homeNameTV.setText( item.getMatch().getHomeName());
		awayNameTV.setText(item.getMatch().getAwayName());
		
		// League and round are joined with no separator, then a space and the time, e.g. league
		// "L", round "3" at 19:30 gives "L3 19:30".
		titleTV.setText( item.getMatch().getLeague() +  item.getMatch().getRound() + " " + item.getTimeHHMM());
		
		// Scores are joined as home : away, e.g. 2 and 1 give "2 : 1".
		scoreTV.setText( item.getMatch().getHomeScore() + " : " + item.getMatch().getAwayScore());

		// State 1 shows the favorite toggle, drawn from the local focus store; every other state
		// shows the status badge.
		if (item.getMatch().getState() == 1) {
			matchScoreStatus.setVisibility(View.GONE);
			matchFavor.setVisibility(View.VISIBLE);
			
			//设置按钮状态
			if(WelnoriaFocusHelper.isMatchFocus(item.getMatch().getId()+"")){
				favorButton.setBackgroundResource(R.drawable.collect_game_on);
			}else{
				favorButton.setBackgroundResource(R.drawable.collect_game);
			}
			
		} else {
			matchScoreStatus.setVisibility(View.VISIBLE);
			matchFavor.setVisibility(View.GONE);
			// State 2 gets the orange badge; any other state except 1 falls to the gray badge.
			if ( item.getMatch().getState() == 2) {
				statusTV.setText("进行中");
				
				statusTV.setBackgroundResource(R.drawable.ic_corners_orange);
			} else {
				statusTV.setText("已结束");
				statusTV.setBackgroundResource(R.drawable.ic_corners_gray);
			}
			
		}

	}

	/**
	 * List entry that is either a match row (ITEM) or a date section header (SECTION), with its
	 * section start and absolute list positions.
	 */
	public static class Item {
		public final static int ITEM = 0;
		public final static int SECTION = 1;

		private int type;
		private int sectionPosition;//段落开始位置
		private int listPosition;	//当前绝对位置
		private String sectionText;	//段落文字，日期 yyyy-MM-dd
		private Match match;		//比赛对象

		/**
		 * A null jobj leaves a fresh Match. Fields are read in this order, so a missing or wrongly
		 * typed field throws and stops the rest, keeping earlier values and defaults for later
		 * ones.
		 */
		public Item(int type, String sectionText, JsonObject jobj) {
			this.type = type;
			this.sectionText = sectionText;

			match = new Match();
			if (jobj != null) {
				try{
					
					match.setId(jobj.get("id").getAsLong()); //比赛Id
					match.setLeague(jobj.get("league").getAsString()); //所属联赛
					match.setRound(jobj.get("round").getAsString());	//第*轮比赛
					
					match.setHomeName(jobj.get("team_name1").getAsString());	//主队名称
					match.setAwayName(jobj.get("team_name2").getAsString());	//客队名称
					match.setHomeIcon(jobj.get("team_icon1").getAsString());	//主队图标URL
					match.setAwayIcon(jobj.get("team_icon2").getAsString());	//客队图标URL
					match.setState(jobj.get("state").getAsInt());//比赛状态
					match.setHomeId(jobj.get("team_id1").getAsInt());//主队Id
					match.setAwayId(jobj.get("team_id2").getAsInt());
					match.setHomeScore(jobj.get("team_score1").getAsInt());//比分
					match.setAwayScore(jobj.get("team_score2").getAsInt());
					match.setTime(jobj.get("time").getAsLong());		//比赛时间
					match.setLive(jobj.get("live").getAsInt());
					
				}catch(Exception e){
					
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

		/**
		 * Appends a space and the label from getDateWeek to the stored yyyy-MM-dd text.
		 */
		public String getSectionText() {
			return sectionText + " " +getDateWeek(sectionText);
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
		 * Formats s as the full weekday name in the default locale, then swaps in a relative label
		 * when s equals today, tomorrow or yesterday. The calendar moves +1 day and then -2 from
		 * that point, so these steps must stay in order.
		 */
		@SuppressLint("SimpleDateFormat")
		public String getDateWeek(String s) {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			// Text that does not parse gives null here rather than throwing, and the weekday
			// format below then throws.
			Date date = format.parse(s, new ParsePosition(0));

			SimpleDateFormat sdf=new SimpleDateFormat("EEEE");

			String week=sdf.format(date);

			//帮助类Calendar,用于进行Date的运算
			Calendar calendar = new GregorianCalendar();
			Date today = new Date();
			// Dates are compared as formatted strings, so only the calendar day counts, not the
			// time.
			String t=format.format(today);
			if(t.equals(s)){
				week="今天";
			}else{
				calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
				Date tommorow=calendar.getTime(); //这个时间就是日期往后推一天的结果 
				String tommorowStr = format.format(tommorow);
				
				if(tommorowStr.equals(s)){
					week="明天";
				}else{
					calendar.add(Calendar.DATE, -2);//从明天往前减两天,得到昨天
					Date yestoday=calendar.getTime(); //这个时间就是昨天
					String yestodayStr = format.format(yestoday);
					if(yestodayStr.equals(s)){
						week="昨天";
					}
				}
			}
			return week;
		}

		/**
		 * Formats the match time, in epoch milliseconds, as 24-hour HH:mm in the device time zone.
		 */
		public String getTimeHHMM() {

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(match.getTime());
			return DateFormat.format("HH:mm", match.getTime()).toString();
		}

		@Override
		public String toString() {
			return sectionText + ":" + match.getHomeName() + " vs "
					+ match.getAwayName();
		}

		/**
		 * Equality uses only the match id; type, section text and positions are ignored.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof Item) {
				Item i = (Item) o;
				return i.getMatch().getId() == this.getMatch().getId();
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Folds the 64-bit id into an int the way Long.hashCode does, then adds 553; this
			// matches equals, since both depend only on the id.
			return (int) (this.getMatch().getId() ^ (this.getMatch()
					.getId() >>> 32)) + 553;
		}
	}
}
