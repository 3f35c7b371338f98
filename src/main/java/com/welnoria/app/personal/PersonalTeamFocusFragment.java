/*
 * Shows the teams a user follows, three to a row, in a pull-to-refresh list that keeps its pager
 * and tab state. The base fragment loads getUrl, parse pulls the team list out of the returned
 * UserInfoWrapper, and the inner adapter reports one row per group of three items. setItem maps a
 * row to its three list indexes, fills the slots that exist and hides the rest. Tapping a team
 * icon builds a Team from the item and opens that team's screen.
 */
package com.welnoria.app.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.PersonalFocusItem;
import com.welnoria.app.model.UserInfoWrapper;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class PersonalTeamFocusFragment extends PullListSaveFragment<PersonalFocusItem> {

	private String TAG = "PersonalTeamFocusFragment";
	private int id;
	/**
	 * Items per row. getCount and setItem both divide and multiply by it, while setItem fills
	 * exactly three slots.
	 */
	private final int CULUMNS = 3;
	
	@Override
	protected PullListAdapter<PersonalFocusItem> getAdapter() {
		return new PersonalTeamFocusAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			// Row clicks do nothing, because each team icon gets its own click listener in
			// setItem.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		};
	}

	@Override
	protected Class getBeanClass() {
		// parse checks for this same type before casting.
		return UserInfoWrapper.class;
	}

	@Override
	protected List<PersonalFocusItem> parse(Object o) {
		List<PersonalFocusItem> team = null;
		// Anything other than a UserInfoWrapper, null included, leaves the result null.
		if(o != null && o instanceof UserInfoWrapper){
			UserInfoWrapper w = (UserInfoWrapper) o;
			team = w.getUserInfo().getTeam();
		}
		return team;
	}

	@Override
	protected String getUrl() {
		// The user's info, whose team list parse reads, as PersonalStandPointFragment reads its standpoints.
		return "http://api.fanclub.example/api/get_otherinfo.jsp" +"?user_id="+getArguments().getInt("key-id");
	}

	@Override
	protected boolean isSavePagerStatus() {
		return true;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return getClass().getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}

	/** 球队关注 **/
	private class PersonalTeamFocusAdapter extends PullListAdapter<PersonalFocusItem> {

		private int curPosition = 0;
		
		public PersonalTeamFocusAdapter(Context context,
				List<PersonalFocusItem> list) {
			super(context, list);
		}

		@Override
		protected PullListViewViewHolder getViewHolder(View contentView) {
			ViewHolder holder = null;
			if (contentView == null) {
				holder = new ViewHolder();
				View view = holder.getView();
				if (view != null)
					view.setTag(holder);
			} else
				holder = (ViewHolder) contentView.getTag();
			return holder;
		}

		@Override
		public int getCount() {
			// The row count is the item count divided by three, rounded up. For example, 6 items
			// give 2 rows, 7 items give 2 + 1 = 3 rows, and a null list gives 0.
			return list != null ? (list.size() % CULUMNS == 0 ? list.size() / CULUMNS : list.size() / CULUMNS + 1 ) : 0;
		}
		
		@Override
		protected void setItem(PullListViewViewHolder holder, int position) {
			ViewHolder mHolder = (ViewHolder) holder;
	        if(mHolder != null){
				
	        	// Row r covers items 3r, 3r + 1 and 3r + 2, so row 2 starts at item 6. The left
	        	// slot always has an item because getCount only counts rows that hold at least
	        	// one.
	        	final PersonalFocusItem hotTeam = getItem(position * CULUMNS);
	        	setImageView(mHolder.getImg(), hotTeam.getIcon());
	            setTextView(mHolder.getName(), hotTeam.getName());
	            // The Team carries the item's icon, id and name. Any exception while building it
	            // or navigating is caught and printed, so the tap then does nothing.
	            setOnClickListener(mHolder.getImg(), new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						try {
							Team team = new Team();
							team.setIcon(hotTeam.getIcon());
							team.setId(hotTeam.getId());
							team.setName(hotTeam.getName());
							
	 						JumpUtils.toTeamTerminalActivity(getActivity(), team);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	            
	            // The middle slot is shown only when item 3r + 1 exists. With 7 items, row 2 holds
	            // only item 6, so both other slots are hidden. INVISIBLE rather than GONE keeps
	            // the hidden slot's space, and visibility is set again on every bind because rows
	            // are reused.
	            if((position * CULUMNS + 1) < list.size()){
	            	mHolder.getCenter().setVisibility(View.VISIBLE);
	            	final PersonalFocusItem hotTeam1 = getItem(position * CULUMNS + 1);
	            	setImageView(mHolder.getImg1(), hotTeam1.getIcon());
		            setTextView(mHolder.getName1(), hotTeam1.getName());
	            	setOnClickListener(mHolder.getImg1(), new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							try {
								Team team = new Team();
								team.setIcon(hotTeam1.getIcon());
								team.setId(hotTeam1.getId());
								team.setName(hotTeam1.getName());
								
								JumpUtils.toTeamTerminalActivity(getActivity(), team);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					mHolder.getCenter().setVisibility(View.INVISIBLE);
				}

	            // The same check applies to the right slot, for item 3r + 2.
	            if((position * CULUMNS + 2) < list.size()){
	            	mHolder.getRight().setVisibility(View.VISIBLE);
	            	final PersonalFocusItem hotTeam2 = getItem(position * CULUMNS + 2);
	            	setImageView(mHolder.getImg2(), hotTeam2.getIcon());
		            setTextView(mHolder.getName2(), hotTeam2.getName());
		            setOnClickListener(mHolder.getImg2(), new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							try {
								Team team = new Team();
								team.setIcon(hotTeam2.getIcon());
								team.setId(hotTeam2.getId());
								team.setName(hotTeam2.getName());
								
								JumpUtils.toTeamTerminalActivity(getActivity(), team);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					mHolder.getRight().setVisibility(View.INVISIBLE);
				}
	        }
		}

		private class ViewHolder extends PullListViewViewHolder {

			private ImageView img;
			private ImageView img1;
			private ImageView img2;
			private TextView name;
			private TextView name1;
			private TextView name2;
			private View left;
			private View center;
			private View right;
			private View view;

			@Override
			public View getView() {
				// Inflates the row once per holder, and without a context the view stays null.
				if (view == null){
				if (context != null)
					view = LayoutInflater.from(context).inflate(
							R.layout.personal_terminal_teamfocus_item, null);
				}
				return view;
			}
			
			/**
			 * These getters find their child on first call and keep it. They return null while the
			 * row has no view.
			 */
			public View getLeft(){
				if(view != null && left == null){
					left = view.findViewById(R.id.left);
				}
				return left;
			}
			
			public View getCenter(){
				if(view != null && center == null){
					center = view.findViewById(R.id.center);
				}
				return center;
			}
			
			public View getRight(){
				if(view != null && right == null){
					right = view.findViewById(R.id.right);
				}
				return right;
			}
			
			public ImageView getImg(){
				if(view != null && img == null){
					img = (ImageView) view.findViewById(R.id.hot_team_img_left);
				}
				return img;
			}

			public ImageView getImg1(){
				if(view != null && img1 == null){
					img1 = (ImageView) view.findViewById(R.id.hot_team_img1);
				}
				return img1;
			}
			
			public ImageView getImg2(){
				if(view != null && img2 == null){
					img2 = (ImageView) view.findViewById(R.id.hot_team_img2);
				}
				return img2;
			}
			
			public TextView getName(){
				if(view != null && name == null){
					name = (TextView) view.findViewById(R.id.hot_team_text_left);
				}
				return name;
			}
			
			public TextView getName1(){
				if(view != null && name1 == null){
					name1 = (TextView) view.findViewById(R.id.hot_team_text1);
				}
				return name1;
			}
			
			public TextView getName2(){
				if(view != null && name2 == null){
					name2 = (TextView) view.findViewById(R.id.hot_team_text2);
				}
				return name2;
			}
		}
	}
}
