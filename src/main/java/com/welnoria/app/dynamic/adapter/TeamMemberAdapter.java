/*
 * Feeds a pinned-section list with team member rows. Items of type 1 are headers carrying a
 * String, and all others are player rows carrying a Player. getView chooses the branch by type and
 * reuses recycled rows through holders kept in the view tag, inflating a layout only when no row
 * is passed in. A player row shows head and flag images, a name, the player's state text in the
 * country field, and a number. The text and image helpers in this adapter reset empty values, so a
 * recycled row does not keep the previous player's data.
 */
package com.welnoria.app.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.TeamMatch;
import com.welnoria.app.model.update.Player;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.util.List;

public class TeamMemberAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionListAdapter{
	/**
	 * Kept by reference, not copied, so later changes by the caller are seen here.
	 */
	private List<PullPinnedHeaderListItem> list;
	private Context context;
	public TeamMemberAdapter (Context context, List<PullPinnedHeaderListItem> list){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		@SuppressWarnings("unused")
		int type = 0;
		// A null list or an out-of-range position throws, and the exception is swallowed so the
		// row falls back to type 0, a player row.
		try {
			type = getItem(position).type;
		} catch (Exception e) {
		}
		return type;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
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
		// Uses the same type test as getItemViewType, so a recycled view always comes from the
		// matching branch and the tag cast in that branch holds.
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
    		// The header is inflated without a parent, so full-width layout params are set on each
    		// bind.
    		parentViewHolder.getView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		parentViewHolder.getView().setText((String) item.getItem());
    	}
		return view;
	}
	
	private View setChildItem(PullPinnedHeaderListItem item, View view) {
		ChildViewHolder childViewHolder;
		Player next = null;
    	// The payload is read before the view is resolved; a non-Player payload leaves next null,
    	// and the row is returned without being rebound.
    	if(item != null && item.getItem() instanceof Player){
    		next = (Player) item.getItem();
    	}
    	if (view == null) {
        	childViewHolder = new ChildViewHolder();
        	view = childViewHolder.getView();
        	view.setTag(childViewHolder);
        } else {
        	childViewHolder = (ChildViewHolder) view.getTag();
        }
    	if(next != null){
    		setImageView(childViewHolder.getHead(), next.getHead());
    		setImageView(childViewHolder.getFlag(), next.getFlag());
    		setTextView(childViewHolder.getName(), next.getName());
    		// The country field is filled from getState().
    		setTextView(childViewHolder.getCountry(), next.getState());
    		String num = "";
    		// A number of "-1" is shown as empty text, which setTextView turns into a cleared
    		// field: "10" shows 10 and "-1" shows nothing; getNumber must not return null here.
    		if(!next.getNumber().equals("-1")){
    			num = next.getNumber()+"";
    		}
    		setTextView(childViewHolder.getNumber(), num);
    	}
		return view;
	}
	
	private class ParentViewHolder extends PullListViewViewHolder{
		@Override
		public TextView getView() {
			if(view == null && context != null){
				view = LayoutInflater.from(context).inflate(R.layout.team_member_listview_pinned_header, null);
			}
			return (TextView) view;
		}
	}
	
	/**
	 * Each getter finds its child once and caches it, and all return null until getView has
	 * inflated the layout; the helpers skip those null views.
	 */
	private class ChildViewHolder extends PullListViewViewHolder {
		private ImageView head, flag;
		private TextView name, country, number;
		@Override
		public View getView() {
			if(context != null && view == null){
				view = LayoutInflater.from(context).inflate(R.layout.team_member_list_item, null);
			}
			return view;
		}
		public ImageView getHead() {
			if(view != null && head == null){
				head = (ImageView) view.findViewById(R.id.team_member_list_item_head);
			}
			return head;
		}
		public ImageView getFlag() {
			if(view != null && flag == null){
				flag = (ImageView) view.findViewById(R.id.team_member_list_item_flag);
			}
			return flag;
		}
		public TextView getName() {
			if(view != null && name == null){
				name = (TextView) view.findViewById(R.id.team_member_list_item_name);
			}
			return name;
		}
		public TextView getCountry() {
			if(view != null && country == null){
				country = (TextView) view.findViewById(R.id.team_member_list_item_country);
			}
			return country;
		}
		public TextView getNumber() {
			if(view != null && number == null){
				number = (TextView) view.findViewById(R.id.team_member_list_item_number);
			}
			return number;
		}
	}
	
	/**
	 * Null or empty text clears the view, so a recycled row does not keep its old value for that
	 * field.
	 */
	private void setTextView(TextView view, String next){
		if(null != view){
			view.setText(TextUtils.isEmpty(next) ? "" : next);
		}
	}
	
	/**
	 * An empty value shows app_default directly instead of loading, so a recycled row drops its
	 * old picture.
	 */
	private void setImageView(ImageView img, String next){
		if(null != img){
			if(!TextUtils.isEmpty(next)){
				LoadImageHelper.loadFlagImageWithinCache(context, next, img, R.drawable.app_default);
			}else{
				img.setImageResource(R.drawable.app_default);
			}
		}
	}
	
}
