package com.welnoria.app.standpoint.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.widget.SquareImageView;

public class PhotoView extends FrameLayout {
	
	private SquareImageView imageView;
	private Button delete;
	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView=(SquareImageView) findViewById(R.id.write_standpoint_photo_view_img);
		delete=(Button) findViewById(R.id.write_standpoint_photo_view_delete);
	}

	
	public void setup(String path){
		if (path!=null&&!TextUtils.isEmpty(path)) {
			Ion.with(imageView)
			.placeholder(R.drawable.app_default)
			.centerCrop()
			.load("file://"+path);
		}
	}
	
	// The click listener is attached to the delete button rather than the whole view
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		if (delete!=null) {
			delete.setOnClickListener(l);
		}
	}
}
