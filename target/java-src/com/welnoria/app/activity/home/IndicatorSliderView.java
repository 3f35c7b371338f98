package com.welnoria.app.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

/**
 * Each intro slide is a plain layout, and every getView call inflates a fresh view.
 */
public class IndicatorSliderView extends BaseSliderView{
	
	private int indicatorLayout;
	private Context context;
	protected IndicatorSliderView(Context context,int layout) {
		super(context );
		this.indicatorLayout = layout;
		this.context = context;
	}

	@Override
	public View getView() {
		return LayoutInflater.from(context).inflate(indicatorLayout, null);
	}

}
