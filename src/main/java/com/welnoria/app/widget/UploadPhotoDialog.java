/*
 * A bottom-anchored, full-width dialog with a title and three choices: take a photo, pick from the
 * album, or cancel. Each tap goes to the OnItemClick listener when one is given, and the dialog
 * then closes.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welnoria.app.R;

public class UploadPhotoDialog extends Dialog implements
		View.OnClickListener {
	private View view;
	private TextView title;
	private OnItemClick onItemClick;

	public UploadPhotoDialog(Context context, String tv,
			OnItemClick onItemClick) {
		super(context, R.style.transparent_dialog);
		this.onItemClick = onItemClick;
		initView(context, tv);
	}

	private void initView(Context context, String titleS) {
		view = LayoutInflater.from(context).inflate(R.layout.uploadphoto_layout,
				null);
		// Tapping outside does not close it; only its buttons or the back key do.
		setCanceledOnTouchOutside(false);
		// Android requires window features to be requested before setContentView, which is why
		// this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		getWindow().setWindowAnimations(R.style.bottomAnimation);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Changing the width on the window attributes and setting them back makes the dialog span
		// the screen instead of wrapping its content.
		getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(getWindow().getAttributes());
		title = (TextView) view.findViewById(R.id.upload_photo_title);
		// A null title is shown as empty text.
		title.setText(titleS == null ? "" : titleS);
		view.findViewById(R.id.upload_photo_tack_photo).setOnClickListener(this);
		view.findViewById(R.id.upload_photo_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.upload_photo_cancel).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.upload_photo_tack_photo) {
			if (onItemClick != null) {
				onItemClick.onClickTakePhoto();
			}
		} else if (id == R.id.upload_photo_pick_photo) {
			if (onItemClick != null) {
				onItemClick.onClickPickAlbum();
			}
		} else if (id == R.id.upload_photo_cancel) {
			if (onItemClick != null) {
				onItemClick.onCancel();
			}
		}
		// Dismisses after any click, even when no listener was given.
		this.dismiss();
	}

	public interface OnItemClick {
		public void onClickTakePhoto();

		public void onClickPickAlbum();

		public void onCancel();
	}

}
