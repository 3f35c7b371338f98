package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Dialog that collects one link and hands it to the commit listener.
 */
public class AddLinkDialog extends Dialog {
	private Context context;
	private EditText etLink;
	private ImageView ivClose;
	private TextView tvEnter;
	
	private OnCommitClickListener onCommitClickListener;
	
	public AddLinkDialog(Context context) {
		super(context, R.style.transparent_dialog);
		this.context=context;
		this.initView();
	}
	
	private void initView(){
		// Inflated without a parent, so layout_ attributes on the XML root are not applied.
		View view=LayoutInflater.from(context).inflate(R.layout.write_post_add_link_dialog, null);
		setContentView(view);
		etLink=(EditText) view.findViewById(R.id.add_link_et);
		ivClose=(ImageView) view.findViewById(R.id.add_link_close);
		tvEnter=(TextView) view.findViewById(R.id.add_link_commint);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddLinkDialog.this.dismiss();				
			}
		});
		
		
		// The listener is read at click time, so setting it after construction still takes effect.
		tvEnter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text goes out as typed, possibly empty, and the dialog closes whether or not a
				// listener is set.
				if (onCommitClickListener != null) {
					onCommitClickListener.onCommitClick(etLink.getText().toString()); // 将信息传给组件
				}
				AddLinkDialog.this.dismiss();
			}
		});
	}
	
	public interface OnCommitClickListener {
		void onCommitClick(String link);
	}
	
	
	/**
	 * @return the onCommitClickListener
	 */
	public OnCommitClickListener getOnCommitClickListener() {
		return onCommitClickListener;
	}

	/**
	 * @param onCommitClickListener the onCommitClickListener to set
	 */
	public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener) {
		this.onCommitClickListener = onCommitClickListener;
	}
}
