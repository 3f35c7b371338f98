package com.welnoria.app.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welnoria.app.R;

public class MatchIconListDialog extends Dialog {

	private Context context;
	private ImageView ivColse;
	public MatchIconListDialog(Context context) {
		super(context,R.style.transparent_dialog);
		this.context = context;
		initView();
	}

	private void initView() {
		getWindow().setWindowAnimations(R.style.centerAnimation);

		// The view is inflated without a parent and then set as content. Closing only dismisses,
		// and nothing is returned.
		View view = LayoutInflater.from(context).inflate(R.layout.match_icon_list_dialog, null, false);
		setContentView(view);

		ivColse = (ImageView) view.findViewById(R.id.match_icon_list_dialog_close);
		ivColse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
