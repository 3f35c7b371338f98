package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnoria.app.main.Constant;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds one server message per row: an optional image sized from width and height values in its
 * URL, the content text, and the time as "MM-dd HH:mm" with no year.
 */
public class ServerMessageAdapter extends PullListAdapter<ServerMessage> {
	
	private int defaultSize = Constant.SCREEN_WIDTH / 2;
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance formats the time for every row.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.CHINA);
	
	public ServerMessageAdapter(Context context, List<ServerMessage> list) {
		super(context, list);
	}

	@Override
	protected PullItemViewHolder<ServerMessage> getViewHolder(
			View contentView, int position) {
		ServerMessageViewHolder viewHolder;
		if(contentView == null) {
			viewHolder = new ServerMessageViewHolder(context);
			// The tag is set when the holder is created, so a recycled contentView hands back its
			// holder at the cast below.
			viewHolder.getView().setTag(viewHolder);
		}
		else {
			viewHolder = (ServerMessageViewHolder)contentView.getTag();
		}
		return viewHolder;
	}

	@Override
	protected void setItem(PullItemViewHolder<ServerMessage> holder,
			int position) {
		ServerMessageViewHolder vh = (ServerMessageViewHolder)holder;
		if(vh == null)
			return;
		ServerMessage msg = getItem(position);
		// A null item returns without binding, so the recycled row keeps what it last showed.
		if(msg != null) {
			String url = msg.getImg();
			if(url != null && url.length() > 0) {
				int singleWidth = defaultSize;
				int singleHeight = defaultSize;
				float scale = 1f;
				String[] wh = StringUtil.getUrlParams(url);
				// The longer side is fitted to defaultSize, which is half of SCREEN_WIDTH. With
				// 540, a 1080x720 image becomes 540x360 and a 400x800 image becomes 270x540. When
				// h is 0, scale stays 1 and the height comes out 0.
				if(wh != null && wh.length >= 2) {
					float w = StringUtil.getUrlParamValues(wh[0]);
					float h = StringUtil.getUrlParamValues(wh[1]);
					if(h != 0)
						scale = w / h;
					if(scale >= 1f) {
						float sacleX = w / singleWidth;
						singleHeight = (int)(h / sacleX);
					}
					else if(scale < 1f){
						float scaleY = h / singleHeight;
						singleWidth = (int)(w / scaleY);
					}
					vh.getImage().setLayoutParams(
							new LinearLayout.LayoutParams(singleWidth, 
									singleHeight));
					vh.getImage().setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					vh.getImage().setLayoutParams(
							new LinearLayout.LayoutParams(DevUtil.getScreenWidth(context) / 2, 
									DevUtil.getScreenWidth(context) / 2));
					vh.getImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				
				setOnClickListener(vh.getImage(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// Visibility and layout params are set on every bind because rows are recycled.
				vh.getImage().setVisibility(View.VISIBLE);
				setImageView(vh.getImage(), msg.getImg());
			}
			else {
				vh.getImage().setVisibility(View.GONE);
			}
			setTextView(vh.getContentView(), msg.getContent());
			setTextDefault(vh.getTimeView(), 
					dateFormat.format(new Date(msg.getTime())));
			String type = "" + msg.getType();
		}
	}
}
