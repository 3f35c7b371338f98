package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holder for one server message row. binderData repeats the adapter's setItem sizing logic, so
 * change the two together.
 */
public class ServerMessageViewHolder extends PullItemViewHolder<ServerMessage> {
	private TextView content;
	private TextView time;
	private FlagImageView image;
	private LinearLayout layout;
	private int defaultSize = Constant.SCREEN_WIDTH / 2;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.CHINA);
	private Context context;
	public ServerMessageViewHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView() {
		if(view == null) {
			// Inflated once with no parent, so layout params on the XML root are not applied. The
			// same view is kept for the holder's whole life.
			view = LayoutInflater.from(context).inflate(R.layout.listitem_server_message, null);
		}
		return view;
	}

	@Override
	public void binderData(int position, ServerMessage msg) {
		// A null message returns early and leaves the previous content in place.
		if(msg == null)
			return;
		String url = msg.getImg();
		if(url != null && url.length() > 0) {
			int singleWidth = defaultSize;
			int singleHeight = defaultSize;
			float scale = 1f;
			String[] wh = StringUtil.getUrlParams(url);
			// The first two URL params are read as width, then height. With a 540 default size,
			// 1080x720 gives 540x360 and 400x800 gives 270x540.
			if(wh != null && wh.length >= 2) {
				float w = StringUtil.getUrlParamValues(wh[0]);
				float h = StringUtil.getUrlParamValues(wh[1]);
				if(h != 0)
					scale = w / h;
				// When h is 0, scale stays 1, so this branch runs and the height ends up 0.
				if(scale >= 1f) {
					float sacleX = w / singleWidth;
					singleHeight = (int)(h / sacleX);
				}
				else if(scale < 1f){
					float scaleY = h / singleHeight;
					singleWidth = (int)(w / scaleY);
				}
				getImage().setLayoutParams(
						new LinearLayout.LayoutParams(singleWidth, 
								singleHeight));
				getImage().setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else {
				// Without two size params the image gets a square half the screen width.
				// CENTER_INSIDE only scales images down, never up.
				getImage().setLayoutParams(
						new LinearLayout.LayoutParams(DevUtil.getScreenWidth(context) / 2, 
								DevUtil.getScreenWidth(context) / 2));
				getImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			getImage().setVisibility(View.VISIBLE);
			setImageView(context, getImage(), msg.getImg());
		}
		else {
			// GONE hides the image left over from a previous row when this message has none.
			getImage().setVisibility(View.GONE);
		}
		setTextView(getContentView(), msg.getContent());
		setTextDefault(getTimeView(), 
				dateFormat.format(new Date(msg.getTime())));
		String type = "" + msg.getType();
	}
	
	public TextView getContentView() {
		if(content != null)
			return null;
		return (TextView)getView().findViewById(R.id.personal_server_msg_content);
	}
	
	/**
	 * Each lookup is cached in its field after the first findViewById.
	 */
	public TextView getTimeView() {
		if(time != null)
			return time;
		time = (TextView)getView().findViewById(R.id.personal_server_msg_time);
		return time;
	}
	
	public FlagImageView getImage() {
		if(image != null)
			return image;
		image = (FlagImageView)getView().findViewById(R.id.personal_server_msg_image);
		return image;
	}
	
	public LinearLayout getLayout() {
		if(layout != null)
			return layout;
		layout = (LinearLayout)getView().findViewById(R.id.personal_server_msg_layout);
		return layout;
	}
}
