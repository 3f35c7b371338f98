/*
 * Generic list adapter base: subclasses supply a view holder for a recycled or new row and bind
 * the item at a position into it, and getView chains the two and returns the holder's view. The
 * data list is held by reference and a null list is treated as empty. The remaining helpers set
 * text, times, images, visibility, backgrounds and listeners, mostly skipping null views or empty
 * content, so a recycled row can keep values left over from an earlier item.
 */
package com.welnoria.app.view.pulllistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class PullListAdapter<T> extends BaseAdapter{

	private String TAG = "PullListAdapter";
	
	protected Context context;
	protected List<T> list;
	
	public PullListAdapter(Context context, List<T> list){
		this.context = context;
		this.list = list;
	}
	
	public void setList(List<T> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing.
		return null != list ? list.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Returns null only when the list is null; an out-of-range position reaches List.get,
		// which throws.
		T item = null;
		if(null != list){
			item = list.get(position);
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PullListViewViewHolder holder = getViewHolder(convertView);
		// A null holder makes getView return a null view.
		if(null != holder){
			setItem(holder, position);	
			view = holder.getView();
		}
		return view;
	}

	protected abstract PullListViewViewHolder getViewHolder(View convertView);
	protected abstract void setItem(PullListViewViewHolder holder, int position);
	
	protected void setTextView(TextView text, String content){
		if(text != null && !TextUtils.isEmpty(content)){
			// Text is trimmed, passed through toDBC and then replaceMark, and shown with a 1.5
			// line-spacing multiplier; null or empty content leaves the old text in place.
			text.setText(StringUtil.replaceMark(StringUtil.toDBC(content.trim())));
			text.setLineSpacing(0.0f, 1.5f); 
		}
	}
	
	protected void setTextDefault(TextView text, String content){
		if(text != null && !TextUtils.isEmpty(content)){
			text.setText(content.trim());
		}
	}
	
	protected void setTime(TextView text, String content){
		if(!TextUtils.isEmpty(content)){
			// Content of ten or more characters keeps its first ten, so a 19-character value shows
			// characters 0 to 9; shorter content is ignored.
			if(content.length() > 9){//是日期
				setTextView(text, content.substring(0, 10));
			}
		}
	}
	
	/**
	 * 
	 * @param l 秒数
	 */
	@Deprecated
	protected void setTime(TextView text, long l){
		// The value is in seconds, so 90 becomes 90000 milliseconds before formatting.
		setTextDefault(text, TimeUtils.getOtherFormatTime(l * 1000));
	}
	
	protected void setTimeSecond(TextView text, long l){
		// Unlike the deprecated overload, the value is passed through unscaled.
		setTextDefault(text, TimeUtils.getOtherFormatTime(l));
	}

	protected void setHourMinTime(TextView text, long millis ){
		setTextView(text, getHourMinTime(millis));
	}

	protected void setImageView(ImageView img, int id){
		if(img != null){
			img.setImageResource(id);
		}		
	}
	
	protected void setImageView(ImageView img, String imgUrl){
		int placeholder = R.drawable.load9;
		LoadImageHelper.loadFlagImageWithinCache(context, imgUrl, img, placeholder);
	}
	
	protected void setRoundImageView(ImageView img, String url){
		int placeholder = R.drawable.thumbnails_default;
		LoadImageHelper.loadImageBuildRoundWithinCache(context, url, img, placeholder);
	}
	
	protected void setCircleImageView(ImageView img, String url){
		int placeholder = R.drawable.head;
		LoadImageHelper.loadFlagImageWithinCache(context, url, img, placeholder);
	}
	

	protected String getTime(long timestamp){
		String time = "";
		if(timestamp > 0){
			// A new formatter per call, using the default locale and time zone; a Long is accepted
			// because DateFormat.format takes any Number as milliseconds.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			// Seconds to milliseconds, so 60 becomes 60000; zero or negative input returns an
			// empty string.
			time = formatter.format(timestamp * 1000);
		}
		return time;
	}

	protected String getHourMinTime(long millis){
		String time = "";
		// Zero or negative input gives an empty string, which setHourMinTime then skips, leaving
		// the old text.
		if(millis > 0){
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			time = formatter.format(millis);
		}
		return time;
	}

	protected void setVisivle(View view, boolean isVisible){
		if(view != null){
	    	if(isVisible){
	    		view.setVisibility(View.VISIBLE);
	    	}else{
	    		// GONE rather than INVISIBLE, so a hidden view takes no space in the row.
	    		view.setVisibility(View.GONE);
	    	}
		}
	}
	
    protected void setBackground (View view, int resid){
    	if(view != null){
    		view.setBackgroundResource(resid);
    	}
    }
	
	protected void setTextColor(TextView text, int color){
		if(text != null){
			text.setTextColor(color);
		}
	}
	
	protected void setImageResource(ImageView imageView, int color){
		if(imageView != null){
			imageView.setImageResource(color);
		}
	}
	
    protected void setOnClickListener(View view, View.OnClickListener l){
    	if(view != null){
    		view.setOnClickListener(l);
    	}
    }
    
    protected void setOnTouchListener(View view, View.OnTouchListener l){
    	if(view != null){
    		view.setOnTouchListener(l);
    	}
    }
	
}
