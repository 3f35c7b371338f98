package com.welnoria.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welnoria.app.R;
import com.welnoria.app.utils.LoadImageHelper;

public class PhotoViewLayout extends FrameLayout {
	private RoundImageView imageView;
	private Button delete;

	public PhotoViewLayout(Context context) {
		super(context);
	}

	public PhotoViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The child views exist only after inflation, so imageView and delete stay null when this
	 * layout is built in code.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (RoundImageView) findViewById(R.id.write_standpoint_photo_view_img);
		delete = (Button) findViewById(R.id.write_standpoint_photo_view_delete);
		
	}
	
	public void setup(String uri){
		if(uri == null || TextUtils.isEmpty(uri))
			return;
		LoadImageHelper.loadFlagImageWithinCache(getContext(), "file://"+uri, imageView, R.drawable.app_default);
	}
	
	/**
	 * Clicks go to the delete button only, not to the whole layout; ignored when there is no
	 * delete button.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l){
		if(delete != null)
			delete.setOnClickListener(l);
	}
	

}
