/*
 * Binds posts into rows showing avatar, name, time, text, comment count, an optional link button
 * and a grid of up to three thumbnails. getViewHolder creates or reuses a ViewHolder that caches
 * child views, and setItem fills those views per position. Thumbnails go to a nested MAdapter
 * owned by each holder. That adapter also receives the post's full image list, so tapping a
 * thumbnail opens the viewer on the image at the same index. A jump view sized to the thumbnail
 * count opens the post's detail screen.
 */
package com.welnoria.app.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Newest;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewestAdapter extends PullListAdapter<Newest>{

	/**
	 * Side of one square thumbnail cell in pixels; both it and px15Dip stay 0 when the constructor
	 * gets a null context.
	 */
	private int imgParams;
	private int px15Dip;
	
	public NewestAdapter(Context context, List<Newest> list) {
		super(context, list);
		if(context!=null){
			px15Dip = DisplayUtil.dip2px(context, 15);
			// With SCREEN_WIDTH 1080 and px15Dip 45, four gaps take 180 and each cell gets (1080 -
			// 180) / 4 = 225.
			imgParams = (Constant.SCREEN_WIDTH - px15Dip*4)/4;
		}
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		ViewHolder mHolder = null;
		// New holders inflate a row and store themselves as its tag; recycled rows return that
		// tag. A null view gets no tag.
		if(contentView==null){
			mHolder = new ViewHolder();
			View view = mHolder.getView();
			if(view!=null){
				view.setTag(mHolder);
			}
		}else{
			mHolder = (ViewHolder) contentView.getTag();
		}
		return mHolder;
	}

	@Override
	protected void setItem(PullListViewViewHolder holder, int position) {
		ViewHolder mHolder = (ViewHolder) holder;
		final Newest newest = getItem(position);
		if(mHolder==null || newest==null) return;
		setCircleImageView(mHolder.getCircleImg(), newest.getUhead());
		setTextView(mHolder.getName(), newest.getUname());
		// The raw mDate value goes to setTime unconverted.
		setTime(mHolder.getTime(), newest.getmDate());
		setTextView(mHolder.getContent(), newest.getContent());
		setTextView(mHolder.getCommit(), newest.getComment()+" 回帖");
		// Visibility is set on both branches because a recycled row may still show the previous
		// post's button.
		if(!TextUtils.isEmpty(newest.getLink())){
			setVisivle(mHolder.getToWeb(), true);
			setOnClickListener(mHolder.getToWeb(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			setVisivle(mHolder.getToWeb(), false);
		}
		List<String> imgs = newest.getThumbs();
		// getGridView(null) empties the inner adapter, so the hidden grid keeps no thumbnails from
		// an earlier post.
		if(imgs==null || imgs.isEmpty()) {
			setVisivle(mHolder.getJumpView(), false);
			setVisivle(mHolder.getGridView(null), false);
			return ;
		}
		// show at most three thumbnails
		if(imgs.size()>3){
			List<String> temp = new ArrayList<String>();
			for(int i=0;i<3;i++){
				temp.add(imgs.get(i));
			}
			imgs.clear();
			imgs.addAll(temp);
		}
		CstGridView cg = mHolder.getGridView(imgs);
		if(cg==null) return;
		
		// The full image list is set after the grid has its thumbnails. A thumbnail's position is
		// used unchanged as the index into this list.
		mHolder.getAdapter().setImgs(newest.getImgs());
		setVisivle(cg, true);
		setVisivle(mHolder.getJumpView(), true);
		// Uses the same 15dip gap that was counted into imgParams.
		cg.setVerticalSpacing(px15Dip);
		cg.setHorizontalSpacing(px15Dip);
		initJumpView(mHolder.getJumpView(), imgs.size());
		setOnClickListener(mHolder.getJumpView(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtils.toStandpointTerminalActivity((Activity)context, newest);
			}
		});
	}
	
	/**
	 * Thumbnail grid adapter. simples (the thumbnails) drives the count and items, and imgs holds
	 * the full images that only the click handler reads.
	 */
	private class MAdapter extends PullListAdapter{

		private List<String> simples;
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}

		private List<String> imgs;
		
		public MAdapter(Context context, List<String> list, List<String> simples) {
			super(context, list);
			this.simples = simples;
		}

		public MAdapter setSimples(List<String> list){
			this.simples = list;
			return this;
		}
		
		@Override
		public int getCount() {
			return simples!=null?simples.size():0;
		}

		@Override
		public Object getItem(int i) {
			return simples!=null?simples.get(i):null;
		}

		@Override
		protected PullListViewViewHolder getViewHolder(View contentView) {
			MViewHolder mHolder = null;
			if(contentView==null){
				mHolder = new MViewHolder();
				View view = mHolder.getView();
				if(view!=null){
					view.setTag(mHolder);
				}
			}else{
				mHolder = (MViewHolder) contentView.getTag();
			}
			return mHolder;
		}

		@Override
		protected void setItem(PullListViewViewHolder holder, final int position) {
			MViewHolder mHolder = (MViewHolder) holder;
			String url = (String)getItem(position);
			// A null or empty URL leaves the cell untouched.
			if(mHolder==null || TextUtils.isEmpty(url)) return;
			setImageView((ImageView)mHolder.getView(), url);
			// thumbnails are shown, the full images are opened on click
			setOnClickListener(mHolder.getView(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context==null || !(context instanceof Activity)) return;
					// The viewer gets imgs, the full list rather than the thumbnails, and starts
					// at the thumbnail's position; imgs is null until setImgs has been called.
					JumpUtils.toSimplePhotosActivity((Activity)context, imgs, position, null);
				}
			});
			
		}
		
		private class MViewHolder extends PullListViewViewHolder{

			@Override
			public View getView() {
				if(view==null && context!=null){
					// A square cell of imgParams pixels, stretched with FIT_XY and given grid
					// child layout params.
					view = new FlagImageView(context);
					((FlagImageView)view).setResId(R.drawable.ic_gif);
					((FlagImageView)view).setLocation(Gravity.NO_GRAVITY);
					((FlagImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imgParams, imgParams);
					view.setLayoutParams(layoutParams);
				}
				return view;
			}
		}
		
	}
	
	/**
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables draws with the
	 * bounds already on the drawable.
	 */
	private void setLeftDrawable(TextView t, int id){
		if(t==null) return;
		Drawable drawable = context.getResources().getDrawable(id);
		if(drawable==null) return;
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		t.setCompoundDrawables(drawable, null, null, null);
	}
	
	private void initJumpView(View view, int size){
		if(view==null) return ;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if(layoutParams==null) return ;
		// Width is counted in cells of imgParams plus one gap: size 1 gives 3 cells, 2 gives 2, 3
		// gives 1, a multiple of four gives 0. With imgParams 225 and px15Dip 45, two thumbnails
		// give 270 * 2 = 540.
		int tmp = size%4;
		int width = 0;
		if(tmp==0){
			width = 0;
		}else if(1==tmp){
			width = (imgParams + px15Dip)*3;
		}else if(2==tmp){
			width = (imgParams + px15Dip)*2;
		}else if(3==tmp){
			width = imgParams + px15Dip;
		}
		layoutParams.width = width;
		// Height is one cell plus one gap.
		layoutParams.height = imgParams + px15Dip;
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * Row holder whose getters run findViewById once after the row exists and cache the result;
	 * before getView they return null.
	 */
	private class ViewHolder extends PullListViewViewHolder{

		private CircleImageView circleImg;
		private TextView name;
		private TextView time;
		private TextView content;
		private CstGridView gridView;
		private TextView toWeb;
		private TextView suoport;
		private TextView unSupport;
		private TextView commit;
		private MAdapter adapter;
		private View jumpView;
		
		@Override
		public View getView() {
			if(view==null && context!=null){
				view = LayoutInflater.from(context).inflate(R.layout.newest_list_item, null);
			}
			return view;
		}
		
		public ImageView getCircleImg(){
			if(circleImg==null && view!=null){
				circleImg = (CircleImageView)view.findViewById(R.id.newest_list_item_head);
			}
			return circleImg;
		}
		
		public TextView getName(){
			if(name==null && view!=null){
				name = (TextView)view.findViewById(R.id.newest_list_item_name);
			}
			return name;
		}
		
		public TextView getTime(){
			if(time==null && view!=null){
				time = (TextView)view.findViewById(R.id.newest_list_item_time);
			}
			return time;
		}
		
		public TextView getContent(){
			if(content==null && view!=null){
				content = (TextView)view.findViewById(R.id.newest_list_item_content);
			}
			return content;
		}
		
		public TextView getCommit(){
			if(commit==null && view!=null){
				commit = (TextView)view.findViewById(R.id.newest_list_item_commit);
			}
			return commit;
		}
		
		public View getJumpView(){
			if(jumpView==null && view!=null){
				jumpView = view.findViewById(R.id.newest_list_item_jump);
			}
			return jumpView;
		}
		
		public TextView getToWeb(){
			if(toWeb==null && view!=null){
				toWeb = (TextView)view.findViewById(R.id.newest_list_item_web);
			}
			return toWeb;
		}
		
		/**
		 * Attaches this holder's one MAdapter on the first call, then replaces its list and
		 * notifies on every call.
		 */
		public CstGridView getGridView(List<String> list){
			if(gridView==null && view!=null){
				gridView = (CstGridView)view.findViewById(R.id.newest_list_item_grid);
				MAdapter mAdapter = getAdapter();
				if(mAdapter!=null)
				gridView.setAdapter(mAdapter);
			}
			if(adapter!=null){
				adapter.setSimples(list).notifyDataSetChanged();
			}
			return gridView;
		}
		
		/**
		 * Created once per holder and reused for each post the row shows.
		 */
		private MAdapter getAdapter(){
			if(adapter==null){
				adapter = new MAdapter(context, null, null);
			}
			return adapter;
		}
	}
}
