/*
 * Shows a web page in a CstWebView. The constructor copies the url and other values from the
 * launching Intent, and onCreateView inflates the layout and then loads that url into the view.
 */
package com.welnoria.app.square.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.view.cstwebview.CstWebView;
import com.welnoria.app.widget.GroupGamePersonalInfoDialog;

import java.util.Calendar;

public class ActivityDetialFragment extends BaseFragment {

	private CstWebView	 webView;
	private int id;
	private String url = null;
	private long invalid;
	private GroupGamePersonalInfoDialog mdialog;
	private Context context;

	/**
	 * Required by the framework to re-create the fragment after rotation or process restore.
	 */
	public ActivityDetialFragment() {
	}

	/**
	 * Extras missing from the Intent fall back to 0 for id and invalid and to null for url. The
	 * dialog is created here, before any view exists.
	 */
	public ActivityDetialFragment(Intent intent, Context context) {
		this.context = context;
		id = intent.getIntExtra("id", 0);
		url = intent.getStringExtra("url");
		invalid = intent.getLongExtra("invalid", 0);
		mdialog = new GroupGamePersonalInfoDialog(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_detial_fragment_layout,
				container, false);
		initView(view);

		return view;
	}

	private void initView(View view) {
		webView=(CstWebView)view.findViewById(R.id.activity_detial_wv);

		// Without a url extra the web view is left empty.
		if(url!=null){
			webView.loadUrl(url);
		}
	}

	/**
	 * getTimeInMillis gives milliseconds since the epoch, so the Calendar's time zone does not
	 * change the value.
	 */
	private long getNowLoogTime() {
		Calendar c = Calendar.getInstance();
		long t = c.getTimeInMillis();
		return t;
	}

}
