/*
 * Base PagerAdapter for photo pages backed by a list: subclasses build each page in getItemView,
 * which receives the listener set by setTouchListener, and this class adds and removes the page
 * views. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes ViewPager rebuild
 * every page. Helpers fill a TextView or load an ImageView through ImageLoadHelper, showing a
 * progress ring for GIFs.
 */
package com.welnoria.app.widget.photos;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.widget.DonutProgress;

import java.util.List;

public abstract class PhotosBasePagerAdapter<T> extends PagerAdapter {
	private String TAG = "PhotosBasePagerAdapter";
	protected Context context;
	protected List<T> list;
	private PhotoViewAttacherTouchLListener mTouchListener;
	
	public PhotosBasePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}
	
	protected abstract View getItemView(int position,PhotoViewAttacherTouchLListener mTouchListener);

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own View, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = getItemView(position,this.mTouchListener);
		// When getItemView returns null nothing is added and the container itself serves as the
		// page key.
		if (view != null)container.addView(view);
		else view = container;

		return view;
	}
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
     }
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	/**
	 * Only pages instantiated after this call receive the listener.
	 */
	public void setTouchListener(PhotoViewAttacherTouchLListener mTouchListener){
		this.mTouchListener =mTouchListener;
	}
	protected void setText(TextView t,String s) {
		// Null or empty text leaves the TextView's current text in place.
		if(t!=null&&!TextUtils.isEmpty(s)){
			t.setText(s);
		}
	}
	protected void setImageView(ImageView img,String url){
		if(img!=null){
			if(!TextUtils.isEmpty(url)){
				if(!TextUtils.isEmpty(url)){
					// Non-empty URLs load with no progress callback; an empty URL shows
					// img_loadfail.
					ImageLoadHelper.loadImageWithinCache(context, url, img,0,0,null);
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}else{
					img.setImageResource(R.drawable.img_loading);
				}
			}else{
				img.setImageResource(R.drawable.img_loadfail);
			}
		}
	}
	
	public void setImageView(final ImageView img, String url, final DonutProgress progress,boolean load) {
		if(img!=null){
			if(!TextUtils.isEmpty(url)){
				// CENTER_INSIDE holds while loading; each onComplete switches to FIT_CENTER, error
				// or not.
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Only URLs containing ".gif" drive the progress ring, so progress must be
				// non-null on this path.
				if(url.contains(".gif")){
					ImageLoadHelper.loadImageWithinCache(context, url, img,0,0,new OnIonProgressCallBack() {
						
						@Override
						public void onProgress(long downloaded, long total) {
							// The product is computed in long before the int cast: 512 of 2048
							// bytes gives 25.
							progress.setProgress((int)(100*downloaded/total));
						}
						
						@Override
						public void onPrepare(ImageView iv) {
							progress.setProgress(0);
							progress.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onComplete(Exception e, ImageView iv) {
							progress.setVisibility(View.GONE);
							img.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					});
				}else{
					ImageLoadHelper.loadImageWithinCache(context, url, img,0,0,new OnIonProgressCallBack() {
						@Override
						public void onProgress(long downloaded, long total) {
						}
						@Override
						public void onPrepare(ImageView iv) {
						}
						@Override
						public void onComplete(Exception e, ImageView iv) {
							img.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					});
				}
			}else{
				img.setImageResource(R.drawable.img_loadfail);
			}
		}
	
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Replaces the reference; ViewPager recounts only after notifyDataSetChanged.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

}
