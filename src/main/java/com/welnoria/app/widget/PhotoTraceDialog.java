/*
 * Full-screen photo pager dialog that lets the user page through a list of image paths and delete
 * the current one. The adapter uses the list passed to the constructor directly, and delete
 * changes that list in place. Each removal is reported to the delete listener with the index the
 * photo had. Touch callbacks from the photo views show toasts at either end of the list and close
 * the dialog on a single tap.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.standpoint.WritePostFragment;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.view.photos.ControlSlipViewPager;
import com.welnoria.app.widget.photos.PhotoViewAttacherTouchLListener;
import com.welnoria.app.view.photos.SimplePhotosAdapter;

import java.util.List;

public class PhotoTraceDialog extends Dialog implements PhotoViewAttacherTouchLListener,View.OnClickListener  {

	private List<String> list;
	private ImageView trace,back;
	private Context context;

	protected ControlSlipViewPager viewPager;
	protected SimplePhotosAdapter pagerAdapter;
	private int position;
	WritePostFragment.OnPhotoDeleteListener listener;
	
	private String TAG = "ImageViewPagerDialog";

	public PhotoTraceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PhotoTraceDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		// onCreate replaces this window animation with a different one.
		getWindow().setWindowAnimations(R.style.centerAnimation);
	}

	public PhotoTraceDialog(Context context,List<String> list, int position,Bitmap bmp,Drawable d) {
		// Uses the black full-screen theme; position picks the page that is shown first.
		this(context,R.style.Dialog_Fullscreen_Black_Bg);
		this.list = list;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view and pager are built here on first show, not in the constructor, so
		// setListener can be called any time before delete is tapped.
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		setContentView(R.layout.dialog_trace_view);
		trace = (ImageView) findViewById(R.id.delete);
		back = (ImageView) findViewById(R.id.back);
		
		trace.setOnClickListener(this);
		back.setOnClickListener(this);
		
		viewPager =   (ControlSlipViewPager) findViewById(R.id.viewpager);

		
		pagerAdapter = new SimplePhotosAdapter(context, list);
		pagerAdapter.setTouchListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Jumps to the start page only when position is below the adapter's count; otherwise the
		// pager stays on page 0.
		if (viewPager != null
				&& (pagerAdapter != null && pagerAdapter.getCount() > position)) {
			viewPager.setBackgroundColor(Color.BLACK);
			viewPager.setCurrentItem(position);
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Touch callback; shows the last-photo toast only when the pager is already on the final page.
	 */
	public void onLeft() {
		if (viewPager != null && pagerAdapter != null
				&& viewPager.getCurrentItem() == (pagerAdapter.getCount() - 1))
			ToastUtils.show(context, R.drawable.app_toast_failure, context
					.getResources().getString(R.string.photos_last));
	}

	/**
	 * Touch callback; shows the first-photo toast only when the pager is on page 0.
	 */
	public void onRight() {
		if (viewPager != null && viewPager.getCurrentItem() == 0) {
			ToastUtils.show(context, R.drawable.app_toast_failure, context
					.getResources().getString(R.string.photos_first));
		}
	}

	public void onUp() {

	}

	public void onDown() {

	}

	/**
	 * A single tap on a photo closes the dialog.
	 */
	public void onSingleTap() {
		dismiss();
	}

	public boolean isGuest() {
		return true;
	}

	public boolean isDoubleZoom() {
		return true;
	}

	public boolean isScale() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			dismiss();
			break;
		case R.id.delete:
			deletePhoto();
			break;
		default:
			break;
		}
	}

	private void deletePhoto() {
		// The index is read before removal, so the listener gets the position the photo had;
		// deleting page 2 of 4 reports 2.
		int position = viewPager.getCurrentItem();
		LogUtil.i(TAG, "position  "+position);
		// With an empty list there is nothing to remove, so tapping delete does nothing.
		if(list.size() != 0){
			list.remove(position);
			// Makes the pager rebuild its pages from the shortened list.
			pagerAdapter.notifyDataSetChanged();
			if(listener!=null){
				listener.onDelete(position);
			}

		}
	}
	
	public WritePostFragment.OnPhotoDeleteListener getListener() {
		return listener;
	}
	public void setListener(WritePostFragment.OnPhotoDeleteListener listener) {
		this.listener = listener;
	}
}
