/*
 * Shows a two-button title and message dialog, and caps how many instances can be on screen at
 * once with a static counter that every instance shares. The constructor builds the views straight
 * away, so the setters work even before show. show raises the counter only while it is below the
 * limit. dismiss lowers it only for an instance that raised it, so a dialog the limit refused
 * never reduces the count. Both buttons call the listener first and then dismiss.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;

/** 
 *	自定义Dialog
 *
 */
public class NotificationDialog extends Dialog {
	
	
	
	private String title;
	private String content;
	/**
	 * Static, so it counts open dialogs across all instances; with LIMIT_COUNT at 1, a second show
	 * while one dialog is open is ignored.
	 */
	public static int count = 0;
	public static int LIMIT_COUNT = 1;
	/**
	 * Records whether this instance holds one unit of count, so dismiss undoes only its own
	 * increment, even if dismiss is called twice.
	 */
	private boolean counted = false;
	private Context context;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCancel;
	private TextView tvEnter;
	private OnDialogHandleListener listener;
	
	public NotificationDialog(Context context,String title,String msg,OnDialogHandleListener onDialogHandleListener) {
		super(context,R.style.transparent_dialog);
		this.context = context;
		this.title = title;
		this.content = msg;
		this.listener = onDialogHandleListener;
		initView();

	}
	
	private void initView() {
		
		getWindow().setWindowAnimations(R.style.centerAnimation);
		
		// Inflated without a parent; setContentView then places it in the dialog window.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notification_layout, null,false);
		setContentView(dialogView);
		
		tvTitle = (TextView) dialogView.findViewById(R.id.dialog_notifi_title);
		tvContent = (TextView) dialogView.findViewById(R.id.dialog_notifi_content);
		tvCancel = (TextView) dialogView.findViewById(R.id.dialog_notifi_cancle);
		tvEnter = (TextView) dialogView.findViewById(R.id.dialog_notifi_enter);
		
		
		tvTitle.setText(title);
		tvContent.setText(content);
		
		tvCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onCancelListener();
				}
				dismiss();
				
			}
			
		});
		
		tvEnter.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onEnterListener();
				}
				dismiss();
			}
			
		});
		
	}

	@Override
	public void show() {
		if(count < LIMIT_COUNT){
			count++;
			counted = true;
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if(counted){
			counted = false;
			count--;
		}
		super.dismiss();
	}
	
	/**
	 * Writes the static limit, so it changes the cap for every NotificationDialog, not only this
	 * one.
	 */
	public void setLimit(int limit){
		LIMIT_COUNT = limit;
	}
	public int getLimit(){
		return LIMIT_COUNT;
	}
	
	public void setTitle(String title){
		tvTitle.setText(title);
	}
	public void setTitleColor(int color){
		tvTitle.setTextColor(color);
	}
	
	public void setContent(String content){
		tvContent.setText(content);
	}
	
	public void setContentColor(int color){
		tvContent.setTextColor(color);
	}
	
	public interface OnDialogHandleListener {
		/**
		 * 取消按钮
		 */
		public void onCancelListener();

		/**
		 * 确定按钮
		 */
		public void onEnterListener();
	}
	
	
}
