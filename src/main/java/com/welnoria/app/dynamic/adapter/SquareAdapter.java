/*
 * Shows a list of squares two per row, each as a picture that opens that square's detail screen
 * when tapped. getCount halves the list size, rounding up, and setItem maps row position p to
 * items 2p and 2p+1. When the list length is odd, the second slot of the last row gets a
 * placeholder. Pictures load through Ion with the same placeholder while loading and on failure.
 */
package com.welnoria.app.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Square;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.List;

public class SquareAdapter extends PullListAdapter<Square>{

	public SquareAdapter(Context context, List<Square> list) {
		super(context, list);
	}

	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		ViewHolder mHolder = null;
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
	protected void setItem(PullListViewViewHolder holder, final int position) {
		ViewHolder mHolder = (ViewHolder) holder;
		if(mHolder==null) return;

		// Row p starts at item 2p: with 5 squares, row 2 shows item 4 and has no item 5.
		final Square square = getItem(position*2);
		setImageView(mHolder.getImgaeView1(), square.getImg());
		setOnClickListener(mHolder.getImgaeView1(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					JumpUtils.toSquareTerminalActivity((Activity)context, square);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// The else branch resets the image and clears the listener because a recycled row may
		// still show the previous square and open it on tap.
		if(position*2+1<list.size()){
			final Square square1 = getItem(position*2+1);
			setImageView(mHolder.getImageView2(), square1.getImg());
			setOnClickListener(mHolder.getImageView2(), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						JumpUtils.toSquareTerminalActivity((Activity)context, square1);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}else{
			mHolder.getImageView2().setImageResource(R.drawable.default_empty);
			mHolder.getImageView2().setOnClickListener(null);
		}
	}

	@Override
	protected void setImageView(ImageView iv, String url){
		if(iv==null) return;
		if(!TextUtils.isEmpty(url)){
			// Ion shows default_empty while loading and on failure, without a fade-in.
			Ion.with(iv).placeholder(R.drawable.default_empty).fadeIn(false).error(R.drawable.default_empty).load(url);
		}else{
			iv.setImageResource(R.drawable.default_empty);
		}
	}

	// two squares per row
	@Override
	public int getCount() {
		int count = 0;
		if(null != list){
			// Rounds up: 4 squares give 2 rows, 5 give 2 + 1 = 3, and a null list gives 0.
			if(list.size()%2==0){
				count = list.size()/2;
			}else {
				count = (list.size()/2)+1;
			}
		}
		return count;
	}


	/**
	 * Both image views are found once, when the row is inflated, so the getters return null until
	 * getView has run.
	 */
	private class ViewHolder extends PullListViewViewHolder{

		private ImageView viewone;
		private ImageView viewtwo;
		public ImageView getImgaeView1(){
			return viewone;
		}
		public ImageView getImageView2(){
			return viewtwo;
		}

		@Override
		public View getView() {
			if(view==null && context!=null){
				view = LayoutInflater.from(context).inflate(R.layout.square_item_layout, null, false);
				viewone = (ImageView)view.findViewById(R.id.ItemImage1);
				viewtwo = (ImageView)view.findViewById(R.id.ItemImage2);

			}
			return view;
		}
	}
}
