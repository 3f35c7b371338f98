package com.welnoria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Frame that shows a State through a progress bar, a status text and a status image.
 */
public class DefaultLoadView extends FrameLayout {

	private ProgressBar progressBar;
	private TextView tvState;
	private ImageView imgState;
	public DefaultLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public DefaultLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public DefaultLoadView(Context context) {
		super(context);
		initView(context);
	}
	private void initView(Context context){
		// Searches only this frame's own children; this class inflates no layout.
		progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		tvState = (TextView)findViewById(R.id.state_tv);
		imgState = (ImageView) findViewById(R.id.state_iv);
	}
	
	/**
	 * Each state pairs a display text with a code equal to its declaration order, 0 to 3.
	 */
	public enum State {
		
		Loading("正在加载",0),
		
		Exception("数据异常",1),
		
		NoneData("没有数据",2),
		
		Unconnected("没有网络连接",3);
		 /**
		  * Enum constants are single shared instances, so the setters below change the text and
		  * code for every user of that constant.
		  */
		 private String state; 
		 private int stateCode;
		 
		 State(String state,int stateCode){
			 this.state = state;
			 this.stateCode = stateCode;
		 }
		/**
		 * @return the state
		 */
		public String getState() {
			return state;
		}
		/**
		 * @param state the state to set
		 */
		public void setState(String state) {
			this.state = state;
		}
		/**
		 * @return the stateCode
		 */
		public int getStateCode() {
			return stateCode;
		}
		/**
		 * @param stateCode the stateCode to set
		 */
		public void setStateCode(int stateCode) {
			this.stateCode = stateCode;
		}
		 
	}

	/**
	 * @return the tvState
	 */
	public TextView getTvState() {
		return tvState;
	}
	/**
	 * @param tvState the tvState to set
	 */
	public void setTvState(TextView tvState) {
		this.tvState = tvState;
	}
	
	/**
	 * One callback for each state except Loading.
	 */
	public interface OnLoadViewClickListener{
		void onNoneDataViewClick(View view);
		void onExceptionViewClick(View view);
		void onUnConnectionViewClick(View  view);
	}
	/**
	 * @return the imgState
	 */
	public ImageView getImgState() {
		return imgState;
	}
	/**
	 * @param imgState the imgState to set
	 */
	public void setImgState(ImageView imgState) {
		this.imgState = imgState;
	}
	/**
	 * @return the progressBar
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	/**
	 * @param view the progressBar to set
	 */
	public void setProgressBar(ProgressBar view) {
		this.progressBar = view;
	}
	
	
}
