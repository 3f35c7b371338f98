/*
 * Fetches a team's recent matches from a web API by the given id and, on success, stacks three
 * rows in this vertical layout: a label with one indicator dot per match, a swipeable pager of
 * match cards, and an inflated bottom bar. Constructors reach the load through init, and the two
 * id-taking constructors skip init entirely when the id is empty. The parsed list, its size and
 * the currently selected match are shared fields read by the pager adapter, the dot sync and the
 * card click handler. Results go to the optional LoadListener, and getSelfHeight sums the row
 * heights recorded while building.
 */
package com.welnoria.app.dynamic.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.TeamMsg;
import com.welnoria.app.model.TeamMsgParent;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.ViewParamsUtils;
import com.welnoria.app.widget.CstViewPager;

import java.text.SimpleDateFormat;
import java.util.List;

public class HotTeamHeader extends LinearLayout implements View.OnClickListener{

	/**
	 * Matches from the response's lately list; null until a successful load, then read by the
	 * adapter pages and by onChangeItem.
	 */
	private List<TeamMsg> list;
	private RadioGroup radioGroup;
	/**
	 * Pixel value of 5dp, the base unit for dot size (twice this) and for the dot and group
	 * margins.
	 */
	private int params;
	/**
	 * Number of matches; sets both the pager page count and the number of indicator dots.
	 */
	private int size;
	private String id;
	private TextView tvMatch,tvMember;
	/**
	 * Only the three-argument constructor sets this, so with the other constructors load results
	 * are dropped.
	 */
	private LoadListener loadListener;
	
	public HotTeamHeader(Context context, String id, LoadListener loadListener) {
		super(context);
		this.id = id;
		// Assigned before init so that failures reported during init and loading can reach the
		// listener.
		this.loadListener = loadListener;
		if(!TextUtils.isEmpty(id)) {
			init(context);
		}
	}
	
	public HotTeamHeader(Context context, String id) {
		super(context);
		this.id = id;
		if(!TextUtils.isEmpty(id)) {
			init(context);
		}
	}

	public HotTeamHeader(Context context) {
		super(context);
		init(context);
	}
	
	public HotTeamHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HotTeamHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// Stored before onLoad because the request and every later row-building step read this
		// field rather than a parameter.
		this.context = context;
		if(context != null) {
			onLoad();
		} else {
			// Without a context nothing is requested, so failure is reported at once with focus 0.
			if(loadListener != null) {
				loadListener.onLoadResult(false, 0);
			}
		}
	}
	
	public void onLoad() {
		// Raised before the request and lowered in the callback, so isLoading() is true only while
		// the request is in flight.
		isLoading = true;
		Ion.with(context).load("http://api.sports.example/match/api/team_info.jsp")
		.addQuery("id", id)
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				isLoading = false;
				// A network error only resets the minimum height; the listener is not called on
				// that path, while a null body still goes to onSuccessed and is reported there.
				if(e == null) {
					onSuccessed(jsonObject);
				} else {
					setMinimumHeight(0);
				}
			}
		});
	}
	
	private boolean isLoading;
	
	public boolean isLoading() {
		return isLoading;
	}
	
	private void onSuccessed(JsonObject jsonObject) {
		// Each of the three guards below (no body, no parsed parent, no lately list) reports
		// failure with focus 0 and builds no rows.
		if(jsonObject == null) {
			if(loadListener != null) {
				loadListener.onLoadResult(false, 0);
			}
			return;
		}
		Gson gson = new Gson();
		TeamMsgParent teamMsgParent = gson.fromJson(jsonObject, TeamMsgParent.class);
		if(teamMsgParent == null) {
			if(loadListener != null) {
				loadListener.onLoadResult(false, 0);
			}
			return;
		}
		list = teamMsgParent.getLately();
		if(list == null) {
			if(loadListener != null) {
				loadListener.onLoadResult(false, 0);
			}
			return;
		}
		
		// If dip2px scales by a density of 2, this is 10, giving 20px dots with 10px margins.
		params = DisplayUtil.dip2px(context, 5);
		// With an empty list currentMsg stays null, size is 0, no dots are drawn and the pager has
		// no pages.
		if(!list.isEmpty()) {
			currentMsg = list.get(0);
		}
		size = list.size();
		// Order matters: rows are appended top to bottom in this vertical layout.
		initTop();
		initMid();
		initBottom();
		if(loadListener != null) {
			loadListener.onLoadResult(true, teamMsgParent.getFocus());
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	private void initTop(){
		RelativeLayout top = new RelativeLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView topText = new TextView(context);
		topText.setTextColor(context.getResources().getColor(R.color.gray));
		topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		topText.setText("最近比赛");
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DisplayUtil.dip2px(context, 15);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		top.addView(topText,lp);
		
		// The dot group is added only when there is at least one match; otherwise the top row
		// holds just the label.
		if(size > 0) {
			if(radioGroup == null) {
				radioGroup = new RadioGroup(context);
			}
			// Clears buttons from an earlier build so the dot count matches the current size.
			radioGroup.removeAllViews();
			if(radioGroup.getParent() != null) {
				removeView(radioGroup);
			}
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			final RadioGroup.LayoutParams dotLP = new RadioGroup.LayoutParams(params * 2, params * 2);
			dotLP.setMargins(params, params, params, params);
			dotLP.gravity = Gravity.CENTER_VERTICAL;
			for(int i = 0; i < size; i++) {
				final RadioButton rb = new RadioButton(context);
				rb.setButtonDrawable(R.drawable.hot_team_dot_bg);
				rb.setLayoutParams(dotLP);
				// The id equals the index, which is what onChangeItem relies on when it checks a
				// dot via getChildAt(position).getId().
				rb.setId(i);
				if(i == 0) {
					rb.setChecked(true);
				}
				radioGroup.addView(rb, i);
			}
			
			RelativeLayout.LayoutParams rGLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rGLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			rGLP.setMargins(params * 2, params * 2, params * 2, params * 2);
			top.addView(radioGroup, rGLP);
		}
		addView(top);
		// Records the top row's height for getSelfHeight.
		topHeight = ViewParamsUtils.getViewWidthOrHeight(top, false);
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Only page selection matters here; scroll callbacks are ignored.
			onChangeItem(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	private TeamMsg currentMsg;
	// Tracks the shown match and keeps the indicator dot in sync with the page
	private void onChangeItem(int position) {
		if(list != null && list.size() > position) {
			currentMsg = list.get(position);
		}
		if(size > 0 && radioGroup != null) {
			int rgChldren = radioGroup.getChildCount();
			if(rgChldren > 0) {
				// Wraps the page index into the dot range, so with 3 matches a position of 4 maps
				// to dot 1.
				position = position % size;
				position = position % rgChldren;
				radioGroup.check(radioGroup.getChildAt(position).getId());
			}
		}
	}
	
	private class MAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh inflated card; no views are recycled between pages.
			View view = getItem(position);
			if(view != null) {
				container.addView(view);
			}
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container,int position, Object object) {		
			container.removeView((View)object);
		}
		
		private View getItem(int position) {
			View view = null;
			if(list != null && list.size() > position) {
				TeamMsg msg =  list.get(position);
				if(msg != null) {
					ViewHolder viewHolder = new ViewHolder();
					view = viewHolder.getView();
					setImageView(viewHolder.getImg1(), msg.getTeamIcon1());
					setImageView(viewHolder.getImg2(), msg.getTeamIcon2());
					setTextView(viewHolder.getName1(), msg.getTeamName1());
					setTextView(viewHolder.getName2(), msg.getTeamName2());
					// League and round are joined with no separator, so "Cup" and "R3" show as
					// "CupR3".
					setTextView(viewHolder.getTitle(), msg.getLeague() + msg.getRound());
					setState(viewHolder.getState(), viewHolder.getScore(), msg);
					setTextView(viewHolder.getTime(), getTime(msg.getTime()));
					if(view == null) {
						return null;
					}
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click opens currentMsg, which is the last selected page's match
							// (or the first one), not necessarily this card's own msg; if the
							// context is not an Activity, the cast throws and the exception is
							// printed.
							try {
								if(currentMsg != null) {
									JumpUtils.toMacthActivity((Activity) context, currentMsg.getId());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
			return view;
		}
		
		private void setState(TextView state, TextView score, TeamMsg msg) {
			if(state == null || score == null || msg == null || context == null) {
				return;
			}
			// State 1 reads "not started" with a placeholder score, 2 reads "in progress" and 3
			// reads "ended", both with the scores. Any other value shows "ended" and the scores
			// but leaves the background unchanged.
			int mState = msg.getState();
			switch(mState) {
			
			case 1: 
				setTextColor(state, context.getResources().getColor(R.color.white));
				setBackground(state, R.drawable.ic_corners_green);
				setTextView(state, "未开始");
				setTextView(score, "- : -");
				break;
			
			case 2: 
				setTextColor(state, context.getResources().getColor(R.color.white));
				setBackground(state, R.drawable.ic_corners_green);
				setTextView(state, "进行中");
				setTextView(score,  msg.getTeamScore1() + " : " + msg.getTeamScore2());
				break;
			case 3:
				setTextColor(state, context.getResources().getColor(R.color.white));
				setBackground(state, R.drawable.ic_corners_gray);
				setTextView(state, "已结束");
				setTextView(score, msg.getTeamScore1() + " : " + msg.getTeamScore2());
				break;
			default:
				setTextColor(state, context.getResources().getColor(R.color.white));
				setTextView(state, "已结束");
				setTextView(score, msg.getTeamScore1() + " : " + msg.getTeamScore2());
				break;
			}
		}
		
		protected String getTime(long mills) {
			String s = "";
			// Zero or negative times yield an empty string, which setTextView skips, so the
			// layout's own text remains; other values format as month-day hour:minute in the
			// default time zone.
			if(mills > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				s = sdf.format(mills);
			}
			return s;
		}
		
		protected void setImageView(ImageView img, String url) {
			if(img == null) {
				return;
			}
			// Empty URLs fall back to the default app image rather than leaving the previous
			// image.
			if(!TextUtils.isEmpty(url)) {
				LoadImageHelper.loadFlagImageWithinCache(context, url, img, R.drawable.app_default);
			} else {
				img.setImageResource(R.drawable.app_default);
			}
		}
		
		protected void setTextView(TextView t, String s) {
			// Null or empty text is skipped instead of clearing the view; other text is trimmed
			// before display.
			if(t == null || TextUtils.isEmpty(s)) {
				return;
			}
			t.setText(s.trim());
		}
		
		protected void setTextColor(TextView t, int color) {
			if(t == null) {
				return;
			}
			t.setTextColor(color);
		}
		
		protected void setBackground(View v, int res) {
			if(v == null) {
				return;
			}
			v.setBackgroundResource(res);
		}
		
		/**
		 * Inflates the card lazily and caches each child lookup; the child getters return null
		 * until getView has inflated the layout.
		 */
		private class ViewHolder {
			private View view;
			private ImageView img1, img2;
			private TextView name1, name2, title, score, state, time;
			public View getView() {
				if(view == null && context != null) {
					// Inflated without a parent, so the pager's container supplies the layout
					// params when the page is added.
					view = LayoutInflater.from(context).inflate(R.layout.hot_team_header_mid, null);
				}
				return view;
			}
			
			public ImageView getImg1() {
				if(img1 == null && view != null) {
					img1 = (ImageView) view.findViewById(R.id.hot_team_header_img1);
				}
				return img1;
			}
			
			public ImageView getImg2() {
				if(img2 == null && view != null) {
					img2 = (ImageView) view.findViewById(R.id.hot_team_header_img2);
				}
				return img2;
			}
			
			public TextView getName1() {
				if(name1 == null && view != null) {
					name1 = (TextView) view.findViewById(R.id.hot_team_header_name1);
				}
				return name1;
			}
			
			public TextView getName2() {
				if(name2 == null && view != null) {
					name2 = (TextView) view.findViewById(R.id.hot_team_header_name2);
				}
				return name2;
			}
			
			public TextView getTitle() {
				if(title == null && view != null) {
					title = (TextView) view.findViewById(R.id.hot_team_header_title);
				}
				return title;
			}
			
			public TextView getScore() {
				if(score == null && view != null) {
					score = (TextView) view.findViewById(R.id.hot_team_header_score);
				}
				return score;
			}
			
			public TextView getState() {
				if(state == null && view != null) {
					state = (TextView) view.findViewById(R.id.hot_team_header_state);
				}
				return state;
			}
			
			public TextView getTime() {
				if(time == null && view != null) {
					time = (TextView) view.findViewById(R.id.hot_team_header_time);
				}
				return time;
			}
		}
	}
	
	private Context context;
	private int topHeight, midHeight, bottomHeight;
	private void initMid(){
		CstViewPager viewPager = new CstViewPager(context);
		viewPager.setAdapter(new MAdapter());
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// The pager gets a fixed 130dp height, and midHeight stores that computed value instead of
		// a measurement.
		addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(context, 130)));
		midHeight = DisplayUtil.dip2px(context, 130);
	}
	
	private void initBottom() {
		View view = LayoutInflater.from(context).inflate(R.layout.hot_team_header_bottom, null);
		tvMatch = (TextView) view.findViewById(R.id.hot_header_match);
		tvMember = (TextView) view.findViewById(R.id.hot_header_member);
		// Both bottom texts route clicks to this class's onClick, whose body is empty.
		tvMatch.setOnClickListener(this);
		tvMember.setOnClickListener(this);
		addView(view);
		// Records the bottom bar's height for getSelfHeight.
		bottomHeight = ViewParamsUtils.getViewWidthOrHeight(view, false);
	}
	
	public int getSelfHeight() {
		// Stays 0 until a successful load has built the rows.
		return topHeight + midHeight+ bottomHeight;
	}
	
	public interface LoadListener {
		/**
		 * state is true only after the rows are built; focus is the response's focus value then,
		 * and 0 on every failure path.
		 */
		public void onLoadResult(boolean state, int focus);
	}
}
