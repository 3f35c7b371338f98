/*
 * LinearLayout subclass whose onCreate and onUpdateData hooks accept Hotest lists but do nothing.
 * Only the three-argument constructor stores the context field; the other two constructors leave
 * it null.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welnoria.app.model.Hotest;

import java.util.List;

public class HotRecommnedStandpointLayout extends LinearLayout{

	private Context context;
	
	public HotRecommnedStandpointLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public HotRecommnedStandpointLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotRecommnedStandpointLayout(Context context) {
		super(context);
	}
	
	
	public void onCreate(List<Hotest> hotes) {
		
	}

	public void onUpdateData(List<Hotest> hotes) {
		
	}
}
