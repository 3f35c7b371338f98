package com.welnoria.app.view.pullexpandlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.widget.FootballProgressLayout;

/**
 * Pull-to-refresh header. Its visible part is an inner layout whose height is set from outside,
 * and status holds one of the STATUS_* values.
 */
public class PullExpandableListViewHeader extends LinearLayout {
	
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_READY = 1;
	public final static int STATUS_REFRESHING = 2;
	public final static int STATUS_INIT = 3;
	private final int BABY_STATE1 = 1;
	private final int BABY_STATE2 = 2;
	private  final int BABY_STATE3 = 3;
	private  LinearLayout layout;
	private  ImageView baby;
	private  TextView hintText;
	private FootballProgressLayout progressBar;
	private int status;
	
	@SuppressLint("NewApi")
	public PullExpandableListViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public PullExpandableListViewHeader(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public PullExpandableListViewHeader(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		status = STATUS_NORMAL;
		
		// The inner layout starts at height 0, so the header stays collapsed until
		// setVisibleHeight grows it. Bottom gravity keeps the content at the lower edge as it
		// grows.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pull_listview_header, null);		
		addView(layout,lp);
		setGravity(Gravity.BOTTOM);
		
		baby = (ImageView)findViewById(R.id.pull_listview_header_baby);
		hintText = (TextView)findViewById(R.id.pull_listview_header_hint_textview);
		progressBar = (FootballProgressLayout)findViewById(R.id.app_progressbar);
	}
	
	public void setStatus(int mStatus)
	{
		// Setting the current status again does nothing, so each change updates the views once.
		if(status != mStatus){
			// Progress is hidden for every status except refreshing. setRight below may reverse
			// this.
			if(mStatus == STATUS_REFRESHING){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.INVISIBLE);
			}
			switch(mStatus){
			case STATUS_NORMAL:
				this.setVisibility(View.VISIBLE);
				// Coming back from ready changes only the text. Coming back from init changes no
				// text.
				if(STATUS_READY == status){
					hintText.setText("下拉刷新");
				}else if(STATUS_REFRESHING == status){
					setRight("下拉刷新", true, BABY_STATE1);
				}
				
				break;
			case STATUS_READY:
				this.setVisibility(View.VISIBLE);
				if(STATUS_READY != status){
					setRight("松手后刷新", true, BABY_STATE2);
				}
				
				break;
			case STATUS_REFRESHING:
				this.setVisibility(View.VISIBLE);
				setRight("正在刷新", false, BABY_STATE3);
				
				break;
			// Init hides the header and collapses it to height 0.
			case STATUS_INIT:
				this.setVisibility(View.GONE);
				setVisibleHeight(0);
				break;
			}
			status = mStatus;
		}
	}
	
	/**
	 * Does nothing if the text is empty or any view was not found.
	 */
	private void setRight(String text, boolean visible, int babyState)
	{
		if(null != hintText && !TextUtils.isEmpty(text) && null != progressBar 
				&& null != baby)
		{
			hintText.setText(text);
			
			if(visible == true)
			{
				hintText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			else
			{
				hintText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setVisibleHeight(int height)
	{
		// 不能为负值
		if(height < 0)
		{
			height = 0;
		}
		LayoutParams lp = (LayoutParams)layout.getLayoutParams();
		lp.height = height;
		layout.setLayoutParams(lp);
	}

	public int getVisibleHeight()
	{
		// This is the laid-out height, which lags setVisibleHeight until the next layout pass.
		return layout.getHeight();
	}

}
