package com.welnoria.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.association.SquarePostsActivity;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.Square;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * One row holding two squares. SquareAdapter calls binderDataLeft and binderDataRight. binderData
 * picks a side by the parity of the position.
 */
public class SquareViewHolder extends PullItemViewHolder<Square> {
	private static final String TAG = "SquareViewHolder";
	public SquareViewHolder(Context context) {
		this.context = context;
	}

	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tvLeft;
	private TextView tvRihgt;
	private LinearLayout layoutLeft;
	private LinearLayout layoutRight;
	private Context context;
	private int roundWidth = 8;

	@Override
	public void binderData(int position, Square data) { 
		// getView() runs first so the child view fields are looked up before they are used.
		if(getView() == null)
			return;
		// Even positions go to the left cell and odd ones to the right, matching SquareAdapter's
		// split of 2p and 2p+1.
		if(position % 2 == 0) {
			setTextView(tvLeft, data.getTitle());
			setImageView(context, ivLeft, data.getSmall());
		}
		else {
			setTextView(tvRihgt, data.getTitle());
			setImageView(context, ivRight, data.getSmall());
		}
	}
	
	public void binderDataLeft(int position, final Square data) {
		// Null data hides the whole cell. VISIBLE is set again below because the row may be
		// recycled from one where the cell was hidden.
		if(getView() == null || data == null) {
			layoutLeft.setVisibility(View.GONE);
			return;
		}
		layoutLeft.setVisibility(View.VISIBLE);

		// SquareAdapter always passes an even index here, so for its calls this branch always
		// runs.
		if(position % 2 == 0) {
			setTextView(tvLeft, data.getTitle());
			
			ImageLoadHelper.loadImageWithinCache(context,
					data.getSmall(), ivLeft, 0, 0, new OnIonProgressCallBack() {
				
				@Override
				public void onProgress(long current, long total) {
				
				}
				
				@Override
				public void onPrepare(ImageView iv) {
					// The cell is resized before the image loads. The cast requires the
					// ImageView's parent in listitem_square_max to be a LinearLayout.
					int[] wh = StringUtil.getSizeByHalfWindowWith(
							context, data.getSmall(), 27);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv.getLayoutParams();
			        layoutParams.width = wh[0];
			        layoutParams.height = wh[1];
			        LogUtil.i(TAG, "w " + wh[0] + " h " + wh[1]);
			        iv.setLayoutParams(layoutParams);
			        iv.invalidate();
				}
				
				@Override
				public void onComplete(Exception e, ImageView iv) {
					// Corners are rounded from the drawing cache of the freshly loaded image, with
					// roundWidth passed as the corner argument.
					iv.buildDrawingCache();
					Bitmap bmp = iv.getDrawingCache();
					Bitmap b = BitmapUtils.getRoundCornerImage(bmp, roundWidth);
					iv.setImageBitmap(b);
					iv.postInvalidate();
				}
			});
			
			// The listener is set again on every bind so it captures this row's data, not data
			// from the row this view was recycled from.
			ivLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// These bundle keys must match what SquarePostsActivity reads, so keep
					// spellings such as "transfter_first_load" unchanged. The id is passed as a
					// String.
					bundle.putInt("transfer_position", 1);
					bundle.putBoolean("transfter_first_load", true);
					bundle.putString("key_string", data.getId() + "");
					bundle.putString("key_title", data.getTitle());
					JumpUtil.toActivity(context, 
							SquarePostsActivity.class, bundle, true, false);
				}
			});
		}
	}

	public void binderDataRight(int position, final Square data) {
		if(getView() == null || data == null) {
			layoutRight.setVisibility(View.GONE);
			return;
		}
		layoutRight.setVisibility(View.VISIBLE);

		// The steps match the left cell, without the parity check.
		setTextView(tvRihgt, data.getTitle());
		ImageLoadHelper.loadImageWithinCache(context,
				data.getSmall(), ivRight, 0, 0, new OnIonProgressCallBack() {
			
			@Override
			public void onProgress(long current, long total) {
			
			}
			
			@Override
			public void onPrepare(ImageView iv) {
				int[] wh = StringUtil.getSizeByHalfWindowWith(
						context, data.getSmall(), 27);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv.getLayoutParams();
		        layoutParams.width = wh[0];
		        layoutParams.height = wh[1];
		        LogUtil.i(TAG, "w " + wh[0] + " h " + wh[1]);
		        iv.setLayoutParams(layoutParams);
		        iv.invalidate();
			}
			
			@Override
			public void onComplete(Exception e, ImageView iv) {
				iv.buildDrawingCache();
				Bitmap bmp = iv.getDrawingCache();
				Bitmap b = BitmapUtils.getRoundCornerImage(bmp, roundWidth);
				iv.setImageBitmap(b);
				iv.postInvalidate();
			}
		});
		
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("transfer_position", 1);
				bundle.putBoolean("transfter_first_load", true);
				bundle.putString("key_string", data.getId() + "");
				bundle.putString("key_title", data.getTitle());
				JumpUtil.toActivity(context, 
						SquarePostsActivity.class, bundle, true, false);
			}
		});
	}

	@Override
	public View getView() {
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_square_max, null);
			ivLeft = (ImageView)view.findViewById(R.id.iv_square_left);
			ivRight = (ImageView)view.findViewById(R.id.iv_square_right);
			tvLeft = (TextView)view.findViewById(R.id.tv_square_left);
			tvRihgt = (TextView)view.findViewById(R.id.tv_square_right);
			layoutLeft = (LinearLayout)view.findViewById(R.id.layout_left);
			layoutRight = (LinearLayout)view.findViewById(R.id.layout_right);
		}
		return view;
	}
	
	/**
	 * Converts dp to pixels, rounding half up. At density 1.5, 3dp gives 4.5 + 0.5 = 5 and 2.5dp
	 * gives 3.75 + 0.5, truncated to 4.
	 */
	public  int dip2px(Context context, float dpValue) {  
		
        final float scale = context.getResources().getDisplayMetrics().density;  
  
        return (int) (dpValue * scale + 0.5f);  // 四舍五入取整
    }  
}
