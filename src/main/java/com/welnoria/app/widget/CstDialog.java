package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;

/**
 * Confirm dialog: a title, a content area and a cancel / sure button pair (layout dialog_warn).
 * A button click calls the listener and then closes the dialog.
 */
public class CstDialog extends Dialog implements View.OnClickListener {

	public interface CstDialogOnClickListener {
		void onClickSure();

		void onClickCancel();
	}

	private CstDialogOnClickListener listener;
	private TextView tvTitle;
	private LinearLayout contentView;
	private TextView tvMessage;

	public CstDialog(Context context) {
		this(context, null);
	}

	public CstDialog(Context context, CstDialogOnClickListener listener) {
		super(context, R.style.CommonDialog);
		this.listener = listener;
		setContentView(R.layout.dialog_warn);
		tvTitle = (TextView) findViewById(R.id.cst_dialog_title);
		contentView = (LinearLayout) findViewById(R.id.cst_dialog_content_view);
		findViewById(R.id.cst_dialog_sure).setOnClickListener(this);
		findViewById(R.id.cst_dialog_cancel).setOnClickListener(this);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v.getId() == R.id.cst_dialog_sure) {
				listener.onClickSure();
			} else {
				listener.onClickCancel();
			}
		}
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	/**
	 * iOS-style message under the title, shown in the content area.
	 */
	public void setTitleImitateIos(String message) {
		if (tvMessage == null) {
			tvMessage = new TextView(getContext());
			tvMessage.setGravity(Gravity.CENTER);
			contentView.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		tvMessage.setText(message);
	}

	/**
	 * The content area between the title and the buttons, for callers that add their own views.
	 */
	public LinearLayout getContentView() {
		return contentView;
	}

	public void setCstDialogOnClickListener(CstDialogOnClickListener listener) {
		this.listener = listener;
	}
}
