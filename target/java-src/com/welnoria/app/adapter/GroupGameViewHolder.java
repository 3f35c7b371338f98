package com.welnoria.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Row holder for a group game. It inflates listitem_group_game once and caches its child views for
 * binderData.
 */
public class GroupGameViewHolder extends PullItemViewHolder<GroupGame> {

	private Context context;
	
	private ImageView ivGroupGame;
	private ImageView ivFlag;
	private TextView tvTitle;
	private TextView tvSummary;
	private TextView tvInvalid;
	private TextView tvTimeout;
	private TextView tvAddress;
	private RelativeLayout rlItem;
	
	/**
	 * The corner value passed to BitmapUtils.getRoundCornerImage, used for both the flag and the
	 * main image.
	 */
	private int roundWidth = 8;

	public GroupGameViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public View getView() {
		if (view == null && context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_group_game, null);
			ivGroupGame = (ImageView) view.findViewById(R.id.hot_groupgame_img);
			ivFlag = (ImageView) view.findViewById(R.id.hot_groupgame_flag);
			tvTitle = (TextView) view
					.findViewById(R.id.hot_groupgame_title);
			tvSummary = (TextView) view.findViewById(R.id.hot_groupgame_summmary);
			tvInvalid = (TextView) view.findViewById(R.id.hot_groupgame_invalid);
			tvTimeout = (TextView) view
					.findViewById(R.id.hot_groupgame_time_out);
			rlItem = (RelativeLayout)view.findViewById(R.id.hot_groupgame_item_rl);
			
		}
		return view;
	}

	@Override
	public void binderData(final int position, GroupGame data) {
		// Calling getView here also makes sure the cached child views are filled in before they
		// are used.
		if (data != null && getView() != null) {
			
			// An invalid time that has already passed marks the item expired. An unset time of 0
			// always counts as expired.
			if(isOverTime(data.getInvalid())){
				ivFlag.setVisibility(View.VISIBLE);
				// The flag is rounded from its own drawing cache, that is, from whatever the view
				// currently renders.
				ivFlag.buildDrawingCache();
				Bitmap bmp = ivFlag.getDrawingCache();
				Bitmap b = BitmapUtils.getRoundCornerImage(bmp, roundWidth);
				ivFlag.setImageBitmap(b);
				ivFlag.postInvalidate();
				
			}else{
				ivFlag.setVisibility(View.INVISIBLE);
			}
			

			setTextDefault(tvTitle, data.getTitle());
			setTextView(tvInvalid, getTotalTimeDateFormat(data.getInvalid()));
			setTextView(tvSummary, data.getSummary());

			// The image box is sized from the image URL via StringUtil: wh[0] is the width and
			// wh[1] the height. FIT_XY then stretches the image to fill that box.
			int[] wh = StringUtil.getIamgeViewSizeByWindowWidth(context,
					data.getImg());
			// This cast requires the image view's parent in listitem_group_game to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ivGroupGame
					.getLayoutParams();
			rl.width = wh[0];
			rl.height = wh[1];
			ivGroupGame.setLayoutParams(rl);
			ivGroupGame.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadHelper.loadImageWithinCache(context, data.getImg(),
					ivGroupGame, 0, 0,
					new OnIonProgressCallBack() {

						@Override
						public void onProgress(long current, long total) {
						}

						@Override
						public void onPrepare(ImageView imageView) {
						}

						@Override
						public void onComplete(Exception e,
								ImageView imageView) {
							//圆角
							ivGroupGame.buildDrawingCache();
							Bitmap bmp = ivGroupGame.getDrawingCache();
				            Bitmap b = BitmapUtils.getRoundCornerImage(bmp, roundWidth);
				            ivGroupGame.setImageBitmap(b);
				            ivGroupGame.postInvalidate();
						}
					});

		}
	}
	

	/**
	 * 
	 * 功能描述：格式化日期（yyyy-MM-dd HH:mm）
	 *
	 */
	private String getTotalTimeDateFormat(long date){
		// A date of zero or below formats to an empty string.
		String s = "";
		if(date > 0){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			s = sdf.format(date);
		}	
		return s;
	}
	
	/**
	 * 判断是否过期
	 * @param time
	 *            过期时间
	 * @return 过期返回true
	 */
	private boolean isOverTime(long time) {
		
		// The time must be in epoch milliseconds, to compare with the device clock. Equal times
		// count as not expired.
		Calendar c = Calendar.getInstance();
		long nowTime = c.getTimeInMillis();
		if (nowTime > time) {
			return true;
			
		} else {
			return false;
		}

	}



}
