package com.welnoria.app.widget.photos;

import android.content.Intent;
import android.os.Bundle;

import com.welnoria.app.activity.base.BaseFragmentActivity;

import java.util.List;

public class SimplePhotosActivity<T> extends BaseFragmentActivity {
	protected List<T> list;
	protected int position;
	// -----分享数据
	private String shareImgUrl,standpointId,content;
	private SimplePhotosFragment fragment;
	private void onShare() {
		fragment.onShareCurrentImage(standpointId,content);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			list = (List<T>) bundle.getSerializable("key_list");
		}
		// Extras are read before super.onCreate. The position defaults to 0, and the same bundle
		// becomes the fragment's arguments, so "key_list" reaches it too.
		position = intent.getIntExtra("key_int", 0);
		standpointId = intent.getStringExtra("key_string");
		content = intent.getStringExtra("key_content");
		super.onCreate(savedInstanceState);
		fragment = new SimplePhotosFragment();
		fragment.setArguments(bundle);
		replace(fragment);
	}
}
