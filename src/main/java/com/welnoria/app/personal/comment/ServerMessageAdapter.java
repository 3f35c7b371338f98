/*
 * Binds server messages to rows that alternate between two background colours, with an optional
 * image, content, formatted time and a call-to-action label. The image is sized from two
 * parameters read out of its URL so it keeps its aspect ratio inside a half-screen box; without
 * both parameters it falls back to a half-screen square. The inner ViewHolder inflates the row
 * once and caches each child view it looks up.
 */
package com.welnoria.app.personal.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServerMessageAdapter extends PullListAdapter<ServerMessage> {
	/**
	 * Half the screen width is the image box's long edge.
	 */
	private int defaultSize = Constant.SCREEN_WIDTH / 2;
	/**
	 * Formats the message time as month-day hour:minute.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	public ServerMessageAdapter(Context context, List<ServerMessage> list) {
		super(context, list);
	}
	@Override
	protected PullListViewViewHolder getViewHolder(View view) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// A newly created holder is stored as its view's tag, so a recycled view gives the
			// same holder back.
			holder.getView().setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		return holder;
	}
	@Override
	protected void setItem(PullListViewViewHolder holder, int index) {
		ViewHolder viewHolder = (ViewHolder) holder;
		if (viewHolder != null) {
			// Odd indexes get the greenish tint and even indexes the grey one.
			if (index % 2 == 1) {
				viewHolder.getView().setBackgroundColor(
						Color.rgb(233, 245, 233));
			} else {
				viewHolder.getView().setBackgroundColor(
						Color.rgb(245, 246, 248));
			}
			ServerMessage message = getItem(index);
			if (null != message) {
				String url = message.getImg();
				if (url != null && url.length() > 0) {
					int width = defaultSize;
					int height = defaultSize;
					float sx = 1.0f, sy = 1.0f, scale = 1.0f;
					String[] sizes = StringUtil.getUrlParams(url);
					if (null != sizes && sizes.length >= 2) {
						float x = StringUtil.getUrlParamValues(sizes[0]);
						float y = StringUtil.getUrlParamValues(sizes[1]);
						if (y != 0f) {
							scale = x / y;
						}
						// Example with defaultSize 540: x=1080, y=720 gives scale 1.5, width 540,
						// sx 2, height 360; x=600, y=1200 gives scale 0.5, height 540, sy about
						// 2.22, width 270. When y is 0, scale stays 1.0 and the width branch runs.
						if (scale >= 1.0f) {
							width = defaultSize;
							sx = x / width;
							height = (int) (y / sx);
						} else if (scale < 1.0f) {
							height = defaultSize;
							sy = y / height;
							width = (int) (x / sy);
						}
						RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(width, height);
						viewHolder.getImage().setLayoutParams(prams);
						viewHolder.getImage().setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(DevUtil
								.getScreenWidth(context) / 2, DevUtil
								.getScreenWidth(context) / 2);
						viewHolder.getImage().setLayoutParams(prams);
						viewHolder.getImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					setOnClickListener(viewHolder.getImage(),
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							});
					viewHolder.getImage().setVisibility(View.VISIBLE);
					setImageView(viewHolder.getImage(), message.getImg());
				} else {
					viewHolder.getImage().setVisibility(View.GONE);
				}
				setTextView(viewHolder.getContentView(), message.getContent());
				// The time value is taken as epoch milliseconds.
				setTextView(viewHolder.getTimeView(), dateFormat.format(new Date(message.getTime())));
				// The type is turned into a string, so "1" gets a blank label, "4" an update-now
				// label, and any other type a go-look label.
				String type = message.getType() + "";
				if (type.equals("1")) {
					setTextView(viewHolder.getTargetView(), "   ");
				} else if (type.equals("4")) {
					setTextView(viewHolder.getTargetView(), "马上更新>>");
				} else {
					setTextView(viewHolder.getTargetView(), "去看看>>");
				}
			}
		}
	}
	private class ViewHolder extends PullListViewViewHolder {
		private TextView content, time, target;
		private FlagImageView image;
		@Override
		public View getView() {
			// Inflated on first use and reused afterwards; each view getter looks up and caches
			// its child once.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.personal_server_massage_item, null);
			}
			return view;
		}
		public TextView getContentView() {
			if (content == null) {
				content = (TextView) getView().findViewById(
						R.id.personal_server_msg_content);
			}
			return content;
		}
		public TextView getTimeView() {
			if (time == null) {
				time = (TextView) getView().findViewById(
						R.id.personal_server_msg_time);
			}
			return time;
		}
		public TextView getTargetView() {
			if (target == null) {
				target = (TextView) getView().findViewById(
						R.id.personal_server_msg_target);
			}
			return target;
		}
		public FlagImageView getImage() {
			if (image == null) {
				image = (FlagImageView) getView().findViewById(
						R.id.personal_server_msg_image);
			}
			return image;
		}
	}
}
