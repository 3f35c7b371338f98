/*
 * Builds a vertical header that fetches hot teams from a JSON endpoint and, once they arrive,
 * shows a label row above a three-column grid of team icons and names. init sets up the grid and
 * its adapter over a shared list, then starts onLoad right away. The asynchronous callback clears
 * the loading flag and passes the result to onSuccessed, which fills that list and attaches the
 * label and the grid. Tapping a cell or a team icon opens that team's page, and an optional
 * LoadListener learns whether the load ended in a grid (true) or failed (false).
 */
package com.welnoria.app.dynamic.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.HotTeamParent;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotMatchHeadGridView extends LinearLayout {
	
	private MAdapter adapter;
	private Context context;
	/**
	 * Backing data shared with the adapter, which is built over this same list object; onSuccessed
	 * appends to it in place, so the reference must not be replaced.
	 */
	private List<HotTeam> list;
	private boolean isLoading;
	/**
	 * Only the two-argument constructor sets this before init runs, so only views built that way
	 * hear the outcome of the first load.
	 */
	private LoadListener loadListener;
	private CstGridView gridView;
	
	
	public interface LoadListener {
		public void onLoadResult(boolean result);
	}

	public HotMatchHeadGridView(Context context) {
		super(context);
		init(context);
	}

	public HotMatchHeadGridView(Context context, LoadListener loadListener) {
		super(context);
		this.loadListener = loadListener;
		init(context);
	}
	
	public HotMatchHeadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HotMatchHeadGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setFocus(){
		if(gridView != null){
			gridView.requestFocus();
		}
	}
	
	/**
	 * The grid is created here but added to this layout only after a successful load, so the view
	 * stays empty until then.
	 */
	private void init(final Context context){
		if(context == null){
			if(loadListener != null){
				loadListener.onLoadResult(false);
			}
			return;
		}
		
		this.context = context;
		
		setOrientation(VERTICAL);
		
		list = new ArrayList<HotTeam>();
		gridView = new CstGridView(context);
		gridView.setNumColumns(3);
		adapter = new MAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setSelector(R.drawable.list_item_bg);
		gridView.setCacheColorHint(context.getResources().getColor(R.color.full_transparent));
		 
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the loaded entries; the cast requires the context to be
				// an Activity.
				if(list != null && list.size() > position){
					JumpUtils.toTeamTerminalActivity((Activity) context, list.get(position));
				}
			} 
		});
		
		onLoad();
	}
	
	public void onLoad(){
		isLoading = true;
		// Ion delivers the result asynchronously to onCompleted; isLoading stays true from this
		// call until that callback runs.
		Ion.with(context).load("http://api.sports-app.example/api/hot_team.jsp").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				isLoading = false;
				
				if(e == null){
					onSuccessed(jsonObject);
				} else {
					// On an error the header collapses to zero minimum height.
					setMinimumHeight(0);
					if(loadListener != null){
						loadListener.onLoadResult(false);
					}
				}
			}
		});
	}
	
	public boolean isLoading(){
		return isLoading;
	}
	
	/**
	 * A null body, a failed Gson mapping or a missing list each report failure and add nothing.
	 * Otherwise the entries are appended, then the label and the grid are added in that order,
	 * which puts the label above the grid in this vertical layout.
	 */
	private void onSuccessed(JsonObject jsonObject){
		if(jsonObject == null){
			if(loadListener != null){
				loadListener.onLoadResult(false);
			}

			return;
		}
		
		HotTeamParent obj = new Gson().fromJson(jsonObject, HotTeamParent.class);
		
		if(obj == null || obj.getLists() == null){
			if(loadListener != null){
				loadListener.onLoadResult(false);
			}

			return;
		}
		
		list.addAll(obj.getLists());
		
		if(context != null){
			TextView textView = new TextView(context);
			Drawable drawable= context.getResources().getDrawable(R.drawable.hot_team);
			// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
			// size is applied first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null); 
			textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 10));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTextColor(context.getResources().getColor(R.color.gray));
			textView.setGravity(Gravity.CENTER);
			textView.setText("热门球队");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 15dp left and right and 5dp top and bottom, converted to pixels for the screen
			// density.
			int left = DisplayUtil.dip2px(context, 15);
			int top = DisplayUtil.dip2px(context, 5);
			lp.setMargins(left, top, left, top);
			addView(textView, lp);
		}
		
		addView(gridView);
		
		if(loadListener != null){
			loadListener.onLoadResult(true);
		}

	}
	
	private class MAdapter extends PullListAdapter<HotTeam>{
		
		public MAdapter(Context context, List<HotTeam> list) {
			super(context, list);
		}

		@Override
		protected PullListViewViewHolder getViewHolder(View view) {
			// A recycled view carries its holder in its tag. For a new row a holder is created,
			// its getView inflates the item layout, and that view is tagged with it.
			ViewHolder holder = null;
			
			if(view == null){
				holder = new ViewHolder();
				View v = holder.getView();
				
				if(v != null){
					v.setTag(holder);
				}
				
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			return holder;
		}

		@Override
		protected void setItem(final PullListViewViewHolder holder, int position) {
			ViewHolder mHolder = (ViewHolder) holder;
			final HotTeam hotTeam = getItem(position);
			
			if(mHolder ==null || hotTeam == null) return ;
			
			setImageView(mHolder.getImg(), hotTeam.getIcon());
			setTextView(mHolder.getName(), hotTeam.getName());
			// The icon opens the same team page as the grid's item click, and a failed jump is
			// only printed.
			setOnClickListener(mHolder.getImg(), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						JumpUtils.toTeamTerminalActivity((Activity) context, hotTeam);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}
		
		private class ViewHolder extends PullListViewViewHolder {

			
			private View view;
			private ImageView img;	
			private TextView name;
			
			@Override
			public View getView() {
				if(view == null && context != null){
					view = LayoutInflater.from(context).inflate(R.layout.hot_header_team_item, null);
				}
				
				
				
				return view;
			}
			
			/**
			 * Finds the child lazily and caches it; returns null until getView has inflated the
			 * row.
			 */
			public ImageView getImg() {
				if(img == null && view != null){
					img = (ImageView) view.findViewById(R.id.hot_team_img);
				}
				return img;
			}
			
			public TextView getName() {
				if(name == null && view != null){
					name = (TextView) view.findViewById(R.id.hot_team_text);
				}
				return name;
			}
			
		}
	}

}
