package com.welnoria.app.widget.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.List;

@SuppressWarnings("unchecked")
public class SimplePhotosAdapter extends PhotosBasePagerAdapter<String> {
		private int type;
		public SimplePhotosAdapter(Context context, List<String> list,int type) {
			super(context, list);
			this.type=type;
		}
		public SimplePhotosAdapter(Context context, List<String> list) {
			super(context, list);
			this.type=ImageViewPagerDialog.TYPE_NORMAL;
		}
		@Override
		protected View getItemView(final int position, PhotoViewAttacherTouchLListener mTouchListener) {
			return onInitView(position,mTouchListener);
		}
		private View onInitView(int position,PhotoViewAttacherTouchLListener mTouchListener) {
			View view = null;
			// Out-of-range positions or a missing context or list return null, which the base
			// adapter handles by using the container as the page.
			if(context!=null&&list!=null&&list.size()>position){
				view = LayoutInflater.from(context).inflate(R.layout.pageritem_image, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				PhotoView imageView = (PhotoView) view.findViewById(R.id.grid_imageview);
		        DonutProgress progress = (DonutProgress)view.findViewById(R.id.grid_progress);
		        imageView.setPhotoViewAttacherTouchLListener(mTouchListener);
		        // A null entry still gets an inflated page, just with no image loaded.
		        if(list.get(position)!=null){
		        	// 272 为网络地址，其它类型按本地文件路径加载
		        	if(type==ImageViewPagerDialog.TYPE_NORMAL){
		        		setImageView(imageView, list.get(position),progress,true);
		        	}else{
		        		setImageView(imageView, "file://"+list.get(position),progress,true);
		        	}
		        }
			}
		    return view;
		}
}
