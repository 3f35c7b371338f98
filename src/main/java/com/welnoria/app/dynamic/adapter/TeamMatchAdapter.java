/*
 * Feeds a pinned-section list with match rows. Items of type 1 are section headers carrying a
 * String, and every other type is a match row carrying a TeamMatch. getView picks the branch by
 * type, and each branch reuses a recycled row through a holder stored in the view's tag, inflating
 * a new layout only when no row is passed in. A match row fills two team sides, a
 * league/round/kick-off line, a middle area that shows either the score or a button depending on
 * the state, and a status badge set by setMidDownContent. The small set* helpers that binding
 * calls skip null views, so a child that findViewById cannot find is left untouched rather than
 * failing.
 */
package com.welnoria.app.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.TeamMatch;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The list is kept by reference, not copied, so changes the caller makes to it show up once the
 * adapter is told its data changed.
 */
public class TeamMatchAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionListAdapter{
	private List<PullPinnedHeaderListItem> list;
	private Context context;
	public TeamMatchAdapter (Context context, List<PullPinnedHeaderListItem> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getViewTypeCount() {
		// There are two view types, 0 for match rows and 1 for headers; getItemViewType must
		// return values below this count for row recycling to work.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		@SuppressWarnings("unused")
		int type = 0;
		// If the list is null or the position is out of range, the exception is swallowed and the
		// row is reported as type 0, a match row.
		try {
			type = getItem(position).type;
		} catch (Exception e) {
		}
		return type;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows, type 1, are pinned.
		return viewType == 1 ? true : false; 
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PullPinnedHeaderListItem<TeamMatch> getItem(int i) {
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PullPinnedHeaderListItem item = getItem(i);
		// Type 1 goes to the header branch and any other type to the match branch; getItemViewType
		// uses the same type, so a recycled view passed in was built by the same branch and the
		// tag cast in that branch matches.
		return item != null ? 1 == item.type ? setParentItem(item, view) : setChildItem(item, view) : null;
	}
	
	private View setParentItem(PullPinnedHeaderListItem item, View view) {
		ParentViewHolder parentViewHolder;
    	if (view == null) {
        	parentViewHolder = new ParentViewHolder();
        	view = parentViewHolder.getView();
        	view.setTag(parentViewHolder);
        } else {
        	parentViewHolder = (ParentViewHolder) view.getTag();
        }
    	if(parentViewHolder.getView() != null && item.getItem() != null){
    		// The header is inflated with no parent, which drops the layout's own root layout
    		// params, so full-width params are set here on every bind.
    		parentViewHolder.getView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		// Header payloads must be Strings; any other object throws ClassCastException here.
    		parentViewHolder.getView().setText((String) item.getItem());
    	}
		return view;
	}
	
	private View setChildItem(PullPinnedHeaderListItem<TeamMatch> item, View view) {
		ChildViewHolder childViewHolder;
    	if (view == null) {
        	childViewHolder = new ChildViewHolder();
        	view = childViewHolder.getView();
        	view.setTag(childViewHolder);
        } else {
        	childViewHolder = (ChildViewHolder) view.getTag();
        }
    	// A row whose payload is not a TeamMatch is returned as it is, with none of its fields
    	// rebound.
    	if(item != null && item.getItem() instanceof TeamMatch){
    		TeamMatch bean = item.getItem();
    		if(null != bean){
    			setImageView(childViewHolder.getLeftImg(), bean.getTeamIcon1());
    			setTextView(childViewHolder.getLeftText(), bean.getTeamName1());
    			// Built as league + round + a space + HH:mm; for example league "A", round "3" and
    			// time 0 give "A3 ", which is non-empty and so still replaces the old text.
    			setTextView(childViewHolder.getMidUpText(), bean.getLeague() + bean.getRound() + " " + getHourMinTime(bean.getTime()));
				// State 1 is a match not yet started; every other state, including unknown ones,
				// hides the button and shows the score as "score1 - score2".
				if(1 != bean.getState()){
					setVisivle(childViewHolder.getMidMidText(), true);
					setVisivle(childViewHolder.getMidFavor(), false);
					setTextView(childViewHolder.getMidMidText(), bean.getTeamScore1() + " - " + bean.getTeamScore2());
				}else{
					//not started yet, so there is no score
					setVisivle(childViewHolder.getMidMidText(), false);
					setVisivle(childViewHolder.getMidFavor(), true);
					setBackground(childViewHolder.getMidFavor(), R.drawable.icon);
					if(null != childViewHolder.getMidFavor()){
						// A new listener is attached on each bind, replacing the one set on the
						// previous bind of this recycled button.
						childViewHolder.getMidFavor().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//clicks are consumed without any action
							}
						});
					}
				}
				// Badge colour, background and text all follow the state, so this runs on every
				// bind of a match row.
				setMidDownContent(childViewHolder.getMidDownText(), bean.getState());
				setImageView(childViewHolder.getRightImg(), bean.getTeamIcon2());
				setTextView(childViewHolder.getRightText(), bean.getTeamName2());
    		}
    	}
		return view;
	}
	
	/**
	 * Nothing is written when the view or context is null, because the text colour is read from
	 * the context's resources.
	 */
	private void setMidDownContent(TextView view, int state){
		if(null == view || context == null){
			return;
		}
		switch (state) {
			case 1://待开赛
				setTextColor(view, context.getResources().getColor(R.color.white));
				setBackground(view, R.drawable.ic_corners_gray);
				setTextView(view, "即将进行");
				break;
			case 2://进行中
				setTextColor(view, context.getResources().getColor(R.color.white));
				setBackground(view, R.drawable.ic_corners_green);
				setTextView(view, "进行中");
				break;
			case 3://已完场
				setTextColor(view, context.getResources().getColor(R.color.white));
				setBackground(view, R.drawable.ic_corners_gray);
				setTextView(view, "已结束");
				break;
			// Unknown states get white text and the ended label but no background, so the view
			// keeps whatever background it already has, which on a recycled row is the one from
			// its last state.
			default:
				setTextColor(view, context.getResources().getColor(R.color.white));
				setTextView(view, "已结束");
				break;
		}
	}
	
	/**
	 * The header's root view is the TextView itself; it is inflated on the first getView, cached
	 * in the inherited view field, and stays null while context is null.
	 */
	private class ParentViewHolder extends PullListViewViewHolder{
		@Override
		public TextView getView() {
			if(view == null && context != null){
				view = LayoutInflater.from(context).inflate(R.layout.team_match_listview_pinned_header, null);
			}
			return (TextView) view;
		}
	}
	
	/**
	 * Each getter finds its child once with findViewById and caches it, so lookups happen only on
	 * the first bind of a row view, and every getter returns null until getView has inflated the
	 * layout.
	 */
	private class ChildViewHolder extends PullListViewViewHolder {
		private ImageView leftImg, rightImg;
		private TextView tag, leftText, midUpText, midMidText, midDownText, rightText;
		private ImageButton midFavor;
		@Override
		public View getView() {
			if(view == null && context != null){
				view = LayoutInflater.from(context).inflate(R.layout.hot_match_list_item, null);
				// Called right after inflating so the tag label is hidden once per row view;
				// nothing in this adapter shows it again.
				getTag();
			}
			return view;
		}
		public TextView getTag() {
			if(tag == null && view != null){
				tag = ((TextView)view.findViewById(R.id.hot_match_list_tag));
				tag.setVisibility(View.GONE);
			}
			return tag;
		}
		public ImageView getLeftImg() {
			if(leftImg == null && view != null){
				leftImg = ((ImageView)view.findViewById(R.id.hot_match_list_left_img));
			}
			return leftImg;
		}
		public TextView getLeftText() {
			if(leftText == null && view != null){
				leftText = ((TextView)view.findViewById(R.id.hot_match_list_left_text));
			}
			return leftText;
		}
		public TextView getMidUpText() {
			if(midUpText == null && view != null){
				midUpText = ((TextView)view.findViewById(R.id.hot_match_list_mid_up_text));
			}
			return midUpText;
		}
		public TextView getMidMidText() {
			if(midMidText == null && view != null){
				midMidText = ((TextView)view.findViewById(R.id.hot_match_list_mid_mid_text));
			}
			return midMidText;
		}
		public ImageButton getMidFavor() {
			if(midFavor == null && view != null){
				midFavor = (ImageButton) view.findViewById(R.id.hot_match_list_mid_btn);
			}
			return midFavor;
		}
		public TextView getMidDownText() {
			if(midDownText == null && view != null){
				midDownText = ((TextView)view.findViewById(R.id.hot_match_list_mid_down_text));
			}
			return midDownText;
		}
		public ImageView getRightImg() {
			if(rightImg == null && view != null){
				rightImg = ((ImageView)view.findViewById(R.id.hot_match_list_right_img));
			}
			return rightImg;
		}
		public TextView getRightText() {
			if(rightText == null && view != null){
				rightText = ((TextView)view.findViewById(R.id.hot_match_list_right_text));
			}
			return rightText;
		}
	}
	
	private String toDBC(String input) {  
        if(null == input){
        	return null;
        }
	    char[] c = input.toCharArray();  
	    for (int i = 0; i < c.length; i++) {  
	        if (c[i] == 12288) {  
	            c[i] = (char) 32;  
	            continue;  
	        }  
	        if (c[i] > 65280 && c[i] < 65375)  
	            c[i] = (char) (c[i] - 65248);  
	    }
	    String returnString = new String(c);
	    return returnString;  
	} 
	@SuppressWarnings("unused")
	private void setTextDefault(TextView view, String next) {
		if((null != view) && !TextUtils.isEmpty(next)){
			view.setText(next.trim());
		}
	}
	@SuppressWarnings("unused")
	private void setTime(TextView view, String next) {
		if((!TextUtils.isEmpty(next)) && (next.length() > 9)){
			setTextView(view, next.substring(0, 10));
		}
	}
	@SuppressWarnings("unused")
	private void setTime(TextView view, long update) {
		setTextView(view, getTime(update));
	}
	private void setHourMinTime(TextView view, long time) {
		setTextView(view, getHourMinTime(time));
	}
	
	private void setImageView(ImageView img, int resId){
		if(null != img){
			img.setImageResource(resId);
		}
	}
	
	private void setImageView(ImageView img, String next){
		if(null != img){
			if(!TextUtils.isEmpty(next)){
				// A non-empty value is passed to LoadImageHelper with app_default as the fallback;
				// an empty one sets app_default directly, which also replaces a recycled row's
				// previous image.
				LoadImageHelper.loadFlagImageWithinCache(context, next, img, R.drawable.app_default);
			}else{
				img.setImageResource(R.drawable.app_default);
			}
		}
	}
	
	private void setCircleImageView(ImageView img, String next){
		if(null != img){
			if(!TextUtils.isEmpty(next)){
				LoadImageHelper.loadFlagImageWithinCache(context, next, img, R.drawable.app_default);
			}else{
				img.setImageResource(R.drawable.app_default);
			}
		}
	}
	
	private void setTextView(TextView view, String next){
		// Null or empty text leaves the view's current text in place.
		if((null != view) && !TextUtils.isEmpty(next)){
			view.setText(next);
		}
	}
	private String getTime(long time){
		String date = "";
		if(time > 0){
			SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm"); 
			date = formatter.format(time);
		}
		return date;
	}
	
	/**
	 * Uses the default time zone of the device; a value of 0 or less gives "", while a positive
	 * epoch-millisecond value becomes hours and minutes such as "19:30".
	 */
	private String getHourMinTime(long time){
		String date = "";
		if(time > 0){
			SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm"); 
			date = formatter.format(time);
		}
		return date;
	}
	
	/**
	 * false uses GONE rather than INVISIBLE, so the hidden view also gives up its space in the
	 * row.
	 */
	private void setVisivle(View view, boolean flag){
		if(null != view){
			if(flag){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	private void setBackground(View view, int resid){
		if((null != view)){
			view.setBackgroundResource(resid);
		}
	}
	
	private void setTextColor(TextView view, int color){
		if(null != view){
			view.setTextColor(color);
		}
	}
	
	@SuppressWarnings("unused")
	private void setImageResource(ImageView view, int resId){
		if(null != view){
			view.setImageResource(resId);
		}
	}
	
	@SuppressWarnings("unused")
	private void setOnClickListener(View view, android.view.View.OnClickListener listener){
		if(null != view){
			view.setOnClickListener(listener);
		}
	}
	
	@SuppressWarnings("unused")
	private void setOnTouchListener(View view, android.view.View.OnTouchListener listener){
		if(null != view){
			view.setOnTouchListener(listener);
		}
	}
	
}
