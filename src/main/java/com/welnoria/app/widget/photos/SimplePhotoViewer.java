/*
 * A LinearLayout holding a photo list, position, share fields and a SimplePhotosFragment
 * reference; its constructors only store the context. setTopBanner shows the banner's left icon
 * with a click handler that does nothing, sets the center text and turns the right icon into a
 * share button that passes standpointId and content to the fragment's onShareCurrentImage.
 */
package com.welnoria.app.widget.photos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.TopBanner;

import java.util.List;

/**
 * 简单的图片显示
 */
public class SimplePhotoViewer<T> extends LinearLayout{
	protected List<T> list;
	protected int position;
	private TopBanner banner;
	// -----分享数据
	private String shareImgUrl,standpointId,content;
	private Context context;
	private SimplePhotosFragment fragment;
	public SimplePhotoViewer(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is passed through to the superclass.
		super(context, attrs, defStyle);
		this.context = context;
	}
	public SimplePhotoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public SimplePhotoViewer(Context context) {
		super(context);
		this.context = context;
	}
	private void setTopBanner(TopBanner v) {
		if(v!=null){
			v.getIvLeftFirst().setVisibility(View.VISIBLE);
			v.getIvLeftFirst().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			v.getTvCenter().setText("图片");
			v.getIvRightFirst().setVisibility(View.VISIBLE);
			v.getIvRightFirst().setImageResource(R.drawable.icon_share);
			v.getIvRightFirst().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onShare();
				}
			});
		}
	}
	private void onShare() {
		// fragment has to be assigned before the share icon is tapped, since it is dereferenced
		// directly.
		fragment.onShareCurrentImage(standpointId,content);
	}
}
