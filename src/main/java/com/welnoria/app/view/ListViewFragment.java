/*
 * Base for fragments that show one refreshable list. onCreateView inflates a shared layout, takes
 * the list adapter from the subclass through initAdapter, and queues a first reload of the list.
 * Subclasses also supply refresh, which the optional floating button from addRefreshIB calls on
 * each click. The list, content and float views are set only once onCreateView has run, so
 * getListView and addRefreshIB depend on it.
 */
package com.welnoria.app.view;

import com.welnoria.app.widget.RefreshListView;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;

public  abstract class ListViewFragment extends BaseFragment{

	protected RefreshPinnedAdapter adapter;
	
	protected RefreshListView listView;
	
	protected Handler handler;
	
	protected LinearLayout contentView;
	
	protected RelativeLayout floatView;
	
	protected ImageButton refreshIB;

	protected RefreshPinnedAdapter refreshAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.match_live_fragment, container, false);
		listView = (RefreshListView)view.findViewById(R.id.match_live_fragment_listview);
		contentView = (LinearLayout) view.findViewById(R.id.match_live_fragment_contentview);
		floatView = (RelativeLayout) view.findViewById(R.id.match_live_fragment_floatview);
		// The subclass supplies the adapter here, before the list is on screen.
		refreshAdapter = initAdapter();
		listView.setAdapter(refreshAdapter);
		//调用刷新
		handler = new Handler();
		// The reload is posted rather than called directly, so it runs on a later pass of this
		// thread's message loop, after onCreateView has returned the view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.reload();
			}
		});
		return view;
	}
	
	protected abstract RefreshPinnedAdapter initAdapter();
	
	/**
	 * 刷新接口
	 */
	public abstract void refresh();
	
	public RefreshListView getListView() {
		return listView;
	}
	
	/**
	 * Needs floatView from onCreateView, and each call adds another button. The SuppressLint
	 * covers setBackground, which exists only from API 16.
	 */
	@SuppressLint("NewApi")
	public void addRefreshIB(){
		refreshIB = new ImageButton(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		float density = getActivity().getResources().getDisplayMetrics().density;
		// Margins are 10 dp converted to pixels. For example, density 2.0 gives 20 px from the
		// right and bottom edges.
		lp.setMargins(0, 0, (int)(10 * density),(int)(10 * density));
		
		refreshIB.setImageResource(R.drawable.btn_refresh);
		// A fully transparent background, so only the refresh image shows.
		refreshIB.setBackground(new ColorDrawable(0x00000000));
		floatView.addView(refreshIB, lp);
		refreshIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
}
