/*
 * Shows a user's followed teams as a grid built from the tag list service rather than from the
 * pull-list base. Each time onCreateView runs, it inflates the root only once, wires the grid to
 * an adapter over the shared list field and starts loadData. The Ion callback keeps only tags of
 * type 1, refills the list in place, notifies the adapter and switches the CstLoadView between its
 * loaded, empty and error states. Tapping a team icon opens that team's screen.
 */
package com.welnoria.app.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CstLoadView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTeamFocusGridFragment extends BaseFragment implements CstLoadView.OnReloadListener{

	private String TAG = "PersonalTeamFocusGridFragment";
	private View rootView;
	private GridView gridView;
	private CstLoadView loadView;
	private TeamFocusAdapter adapter;
	/**
	 * Shared with the adapter, which reads it directly, so it is filled in place rather than
	 * replaced.
	 */
	private List<Tag> list = new ArrayList<Tag>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.personal_teamfocus_grid_fragment, container, false);
		}else{
			// The cached root may still sit in the old container. A view with a parent cannot be
			// added to another, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null)
				parent.removeView(rootView);
		}
		
		gridView = (GridView) rootView.findViewById(R.id.personal_teamfocus_gridview);
		loadView = (CstLoadView) rootView.findViewById(R.id.personal_teamfocus_gridview_loadview);
		loadView.setNoDataContent("暂无数据");
		loadView.getNoData().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin50));
		loadView.setOnReLoadListener(this);
		
		// A fresh adapter and a fresh load happen on every call, even when the root view was
		// reused.
		adapter = new TeamFocusAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		
		loadData();
		
		return rootView;
	}
	
	private void loadData() {
		// The uid query comes from the "key-id" argument set by the pager adapter, and noCache
		// skips Ion's cached response so each load goes to the server.
		Builders.Any.B bb = Ion.with(this).load("http://api.fanclub.example/user/api/tag/list")
				.addQuery("uid",getArguments().getInt("key-id")+"").noCache();
		bb.as(new TypeToken<DataListWrapper<Tag>>(){})
		.setCallback(new FutureCallback<DataListWrapper<Tag>>() {
			@Override
			public void onCompleted(Exception e, DataListWrapper<Tag> result) {
				// A failed request and a null body show the same load-view state, while an empty
				// data list passes true as the third flag instead.
				if(e != null){
					e.printStackTrace();
					loadView.setVisible(false, true, false);
				}else{
					if(result != null && result.getData() != null){
						if(result.getData().size() > 0){
							LogUtil.i(this, result.getData().toString());
							
							// Clearing first makes a reload replace the grid's items instead of
							// appending to them.
							list.clear();
							//获取球队tag
							List<Tag> temp = new ArrayList<Tag>();
							for(Tag tag : result.getData()){
								if(tag.getType() == 1){
									temp.add(tag);
								}
							}
							list.addAll(temp);
							adapter.notifyDataSetChanged();
							
							loadView.setVisible(false, false, false);
						}else{
							loadView.setVisible(false, true, true);
						}
					}else{
						loadView.setVisible(false, true, false);
					}
				}
			}
		});
	}
	
	public class TeamFocusAdapter extends PullListAdapter<Tag> {

		public TeamFocusAdapter(Context context,
				List<Tag> list) {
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
		protected void setItem(PullListViewViewHolder holder, int position) {
			ViewHolder mHolder = (ViewHolder) holder;
	        if(mHolder != null){
	        	final Tag hotTeam = getItem(position);
				if(hotTeam != null){
					// The image loads through LoadImageHelper with default_team passed as its
					// default drawable.
					LoadImageHelper.loadFlagImageWithinCache(context, hotTeam.getImg(), mHolder.getImg(), R.drawable.default_team);
		            setTextView(mHolder.getName(), hotTeam.getMaster());
		            setOnClickListener(mHolder.getImg(), new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							try {
								Team team = new Team();
								team.setIcon(hotTeam.getImg());
								// The numeric tag id is turned into a string for Team. A failure
								// here or in navigation is caught and printed.
								team.setId(hotTeam.getTid()+"");
								team.setName(hotTeam.getMaster());
								
		 						JumpUtils.toTeamTerminalActivity(getActivity(), team);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}

		private class ViewHolder extends PullListViewViewHolder {

			private ImageView img;
			private TextView name;
			private View view;
			
			@Override
			public View getView() {
				if (view == null){
				if (context != null)
					view = LayoutInflater.from(context).inflate(
							R.layout.personal_terminal_teamfocus_grid_item, null);
				}
				return view;
			}
			
			public ImageView getImg(){
				if(view != null && img == null){
					img = (ImageView) view.findViewById(R.id.hot_team_icon);
				}
				return img;
			}
			
			public TextView getName(){
				if(view != null && name == null){
					name = (TextView) view.findViewById(R.id.hot_team_name);
				}
				return name;
			}
		}
	}
	

	@Override
	public void reLoad() {
	}
}
