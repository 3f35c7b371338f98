/*
 * Backs a drag-and-drop grid of focus tags, where each cell shows a tag name and a delete icon and
 * dragging reorders the shared tag list. Deleting posts to the server and, on success, updates the
 * local team or keyword store and the list. Reordering moves the item, tells the pager callback to
 * move its cached fragment, and posts the new order. Both paths set static change flags on
 * FocusUpgradeFragment.
 */
package com.welnoria.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.orm.KeywordFocus;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.widget.draggridview.DragGridBaseAdapter;

import java.util.Collections;
import java.util.List;

public class FocusTagGridAdapter extends BaseAdapter implements DragGridBaseAdapter  {
	private String TAG = "FocusTagGridAdapter";
	private LayoutInflater mInflater;
	private List<Tag> list;
	/**
	 * Position whose cell is drawn invisible while dragged; -1 hides none.
	 */
	private int mHidePosition = -1;
	private Paint paint;
	private int tvColor = Color.WHITE;
	private Context context;
	private ReOrderFragmentCallback callback;
	/**
	 * When true, the first cell has no visible delete icon.
	 */
	private boolean isFirstFix ; //默认全部tag
	
	public FocusTagGridAdapter(Context context,
			List<Tag> list) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		paint = new Paint();
		paint.setColor(tvColor);
		this.context = context;
		
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(R.layout.drag_textview_grid_item2, null);
		ImageView deleteIv = (ImageView) view.findViewById(R.id.item_image_delete);
		if(position==0&&isFirstFix){  //第一个位置一般是为“全部”的 
			deleteIv.setVisibility(View.INVISIBLE);
		}
		deleteIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The tag is read at click time from the position bound when the view was built.
				 final Tag tag  = list.get(position);
				
				WelnoriaFocusHelper.postFocusDelete(tag.getTag(), new WelnoriaFocusHelper.OnPostFinishListener() {
					
					@Override
					public void onPostSuccess(JsonObject result) {
						if(tag.getType()==1){
							WelnoriaFocusHelper.onTeamDeleteByContent(tag.getTag());
							FocusUpgradeFragment.isFocusChangedTeam = true;
						}else{
							WelnoriaFocusHelper.onKeywordFocusDelete(tag.getTag());
							FocusUpgradeFragment.isFocusChangedKeyword = true;
						}
						// Removed by object rather than index, so the same tag goes even if
						// positions shifted during the request.
						list.remove(tag);
						FocusTagGridAdapter.this.notifyDataSetChanged();
					}
				});
			
			}
		});
		TextView mTextView = (TextView) view.findViewById(R.id.item_tv_name);
		// Only the first cell, when its tag has TAG_ALL_TYPE, gets the dashed background; the text
		// colour is white either way.
		if(position==0&&list.get(position).getType()==FocusUpgradeFragment.TAG_ALL_TYPE){
			mTextView.setBackgroundResource(R.drawable.dashrect);
			mTextView.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			mTextView.setBackgroundResource(R.drawable.bg_grid_item);
			mTextView.setTextColor(context.getResources().getColor(R.color.white));
		}
		mTextView.setText(list.get(position).getTag());
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	/**
	 * Logs every stored team and keyword focus entry.
	 */
	private void seeDb(){
		List<TeamFocus> teams = WelnoriaFocusHelper.getTeamList();
		for (TeamFocus teamFocus : teams) {
			Log.i(TAG, "teamFocus ::  " + teamFocus.toString());
		}
		List<KeywordFocus> keywordFocus = WelnoriaFocusHelper.getKeywordFocus();
		for (KeywordFocus keyword : keywordFocus) {
			LogUtil.i(TAG,"keywrod  :: " + keyword );
		}
	}

	
	


	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		Tag temp = list.get(oldPosition);
		// Adjacent swaps carry the item to newPosition; for example, [a,b,c,d] moving 1 to 3 gives
		// [a,c,d,b].
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		if(callback!=null)
			callback.swap(oldPosition, newPosition);
		list.set(newPosition, temp);
		if(list.size()>1){
			// The order is posted only when there is more than one tag; the success handler does
			// nothing, while the change flag below is set in every case.
			WelnoriaFocusHelper.postFocusOrder(WelnoriaFocusHelper.buildFocusParamByCommens(list), new WelnoriaFocusHelper.OnPostFinishListener() {
				public void onPostSuccess(JsonObject result) {
					
				}
			});
			
			
		}
		FocusUpgradeFragment.isFocusChangedOrder = true;
	}
	

	@Override
	public void setHideItem(int hidePosition) {
		// Triggers a redraw so the hidden cell changes at once.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	public List<Tag> getList() {
		return list;
	}

	public void setList(List<Tag> list) {
		this.list = list;
	}

	public ReOrderFragmentCallback getCallback() {
		return callback;
	}

	public void setCallback(ReOrderFragmentCallback callback) {
		this.callback = callback;
	}
	public static interface  ReOrderFragmentCallback {
		public void swap(int oldPosition,int newPosition);
	}

	public boolean isFirstFix() {
		return isFirstFix;
	}

	public void setFirstFix(boolean isFirstFix) {
		this.isFirstFix = isFirstFix;
	}
}
