package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.tu.ImageViewUtils;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.ImMessage;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat row holder. One inflated layout holds both a sender half and a receiver half. binderData
 * shows one and hides the other.
 */
public class ImMessageViewHolder extends PullItemViewHolder<ImMessage> {

	private Context context;

	private View layoutSender;
	private View layoutReceiver;
	private CircleImageView avatarSender;
	private CircleImageView avatarReceiver;
	private ImageView ivSender;
	private ImageView ivReceiver;
	private TextView textSender;
	private TextView textReceiver;

	private TextView tvTime;

	public ImMessageViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public void binderData(int position, final ImMessage data) {

		// getView inflates the row and fills every child field. Before that call, all of them are
		// null.
		if (getView() != null && data != null) {
			
			// The time text is always set. Whether it is shown is decided by ImMessageAdapter.
			tvTime.setText(TimeUtil.convertTime(data.getTime()));
			
			// The message is the current user's own when the stored uid equals the sender uid
			// turned into a string. readUid must not return null here.
			if (AccountHelper.readUid(context).equals(
					data.getSender().getUid() + "")) {

				layoutSender.setVisibility(View.VISIBLE);
				layoutReceiver.setVisibility(View.GONE);

				setCircleImageView(context, avatarSender, data.getSender()
						.getHead());
				// The image bubble is shown only for a non-empty URL. Otherwise it is hidden, so a
				// recycled row does not keep an old image.
				if (data.getImg() != null && data.getImg().length() > 0) {
					ivSender.setVisibility(View.VISIBLE);
					// A tap opens the pager dialog on a one-item list that holds only this
					// message's image.
					ivSender.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							List<String> list = new ArrayList<String>();
							list.add(data.getImg());
							new ImageViewPagerDialog(context, list, 0, null,
									null).show();
						}
					});
					setImageView(context, ivSender, data.getImg());
					ImageLoadHelper.loadImageWithinCache(context, data.getImg(),
							ivSender, 0, 0, new OnIonProgressCallBack() {
								
								@Override
								public void onProgress(long current, long total) {
									
								}
								
								@Override
								public void onPrepare(ImageView imageView) {
									
								}
								
								@Override
								public void onComplete(Exception e, ImageView imageView) {
									// Only a successful load resizes the image, to fit half the
									// screen width. For example, a SCREEN_WIDTH of 1080 gives 540.
									if (e == null) {
									ImageViewUtils.setImageViewFitToWidth(imageView, Constant.SCREEN_WIDTH / 2);
								}
								}
							});
				} else {
					ivSender.setVisibility(View.GONE);
				}

				// The text bubble is hidden when the content is null or empty.
				if (data.getContent() != null && data.getContent().length() > 0) {
					textSender.setVisibility(View.VISIBLE);
					setTextDefault(textSender, data.getContent());
				} else {
					textSender.setVisibility(View.GONE);
				}

			} else {
				// Messages from anyone else go to the receiver half, and it binds the same way as
				// the sender half.
				layoutSender.setVisibility(View.GONE);
				layoutReceiver.setVisibility(View.VISIBLE);
				setCircleImageView(context, avatarReceiver, data.getSender()
						.getHead());
				if (data.getImg() != null && data.getImg().length() > 0) {
					ivReceiver.setVisibility(View.VISIBLE);
					ivReceiver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							List<String> list = new ArrayList<String>();
							list.add(data.getImg());
							new ImageViewPagerDialog(context, list, 0, null,
									null).show();
						}
					});
					
					ImageLoadHelper.loadImageWithinCache(context, data.getImg(),
							ivReceiver, 0, 0, new OnIonProgressCallBack() {
								
								@Override
								public void onProgress(long current, long total) {
									
								}
								
								@Override
								public void onPrepare(ImageView imageView) {
									
								}
								
								@Override
								public void onComplete(Exception e, ImageView imageView) {
									if (e == null) {
									ImageViewUtils.setImageViewFitToWidth(imageView, Constant.SCREEN_WIDTH / 2);
								}
								}
							});
				} else {
					ivReceiver.setVisibility(View.GONE);
				}
				if (data.getContent() != null && data.getContent().length() > 0) {
					textReceiver.setVisibility(View.VISIBLE);
					setTextDefault(textReceiver, data.getContent());
				} else {
					textReceiver.setVisibility(View.GONE);
				}

			}
		}

	}

	@Override
	public View getView() {
		// The layout is inflated only once per holder. A non-null context is required here.
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.listitem_im, null);
			// binderData and the getters below read the fields assigned here.
			layoutReceiver = view.findViewById(R.id.layout_receiver);
			layoutSender = view.findViewById(R.id.layout_sender);
			avatarSender = (CircleImageView) view
					.findViewById(R.id.avatar_sender);
			avatarReceiver = (CircleImageView) view
					.findViewById(R.id.avatar_receiver);
			ivSender = (ImageView) view.findViewById(R.id.iv_sender);
			ivReceiver = (ImageView) view.findViewById(R.id.iv_receiver);
			textSender = (TextView) view.findViewById(R.id.tv_sender);
			textReceiver = (TextView) view.findViewById(R.id.tv_receiver);
			tvTime = (TextView) view.findViewById(R.id.im_time);
		}
		return view;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		// Later image loads and image dialogs use the new context.
		this.context = context;
	}

	/**
	 * @return the layoutSender
	 */
	public View getLayoutSender() {
		return layoutSender;
	}

	/**
	 * @param layoutSender
	 *            the layoutSender to set
	 */
	public void setLayoutSender(View layoutSender) {
		// Setters like this one only swap the reference that binderData writes to. They do not
		// change the inflated layout.
		this.layoutSender = layoutSender;
	}

	/**
	 * @return the layoutReceiver
	 */
	public View getLayoutReceiver() {
		return layoutReceiver;
	}

	/**
	 * @param layoutReceiver
	 *            the layoutReceiver to set
	 */
	public void setLayoutReceiver(View layoutReceiver) {
		this.layoutReceiver = layoutReceiver;
	}

	/**
	 * @return the avatarSender
	 */
	public CircleImageView getAvatarSender() {
		return avatarSender;
	}

	/**
	 * @param avatarSender
	 *            the avatarSender to set
	 */
	public void setAvatarSender(CircleImageView avatarSender) {
		this.avatarSender = avatarSender;
	}

	/**
	 * @return the avatarReceiver
	 */
	public CircleImageView getAvatarReceiver() {
		return avatarReceiver;
	}

	/**
	 * @param avatarReceiver
	 *            the avatarReceiver to set
	 */
	public void setAvatarReceiver(CircleImageView avatarReceiver) {
		this.avatarReceiver = avatarReceiver;
	}

	/**
	 * @return the ivSender
	 */
	public ImageView getIvSender() {
		return ivSender;
	}

	/**
	 * @param ivSender
	 *            the ivSender to set
	 */
	public void setIvSender(ImageView ivSender) {
		this.ivSender = ivSender;
	}

	/**
	 * @return the ivReceiver
	 */
	public ImageView getIvReceiver() {
		return ivReceiver;
	}

	/**
	 * @param ivReceiver
	 *            the ivReceiver to set
	 */
	public void setIvReceiver(ImageView ivReceiver) {
		this.ivReceiver = ivReceiver;
	}

	/**
	 * @return the textSender
	 */
	public TextView getTextSender() {
		return textSender;
	}

	/**
	 * @param textSender
	 *            the textSender to set
	 */
	public void setTextSender(TextView textSender) {
		this.textSender = textSender;
	}

	/**
	 * @return the textReceiver
	 */
	public TextView getTextReceiver() {
		return textReceiver;
	}

	/**
	 * @param textReceiver
	 *            the textReceiver to set
	 */
	public void setTextReceiver(TextView textReceiver) {
		this.textReceiver = textReceiver;
	}

	/**
	 * @return the tvTime
	 */
	public TextView getTvTime() {
		// ImMessageAdapter uses this to set the time's visibility. It is null until getView has
		// run.
		return tvTime;
	}

	/**
	 * @param tvTime
	 *            the tvTime to set
	 */
	public void setTvTime(TextView tvTime) {
		this.tvTime = tvTime;
	}

	

}
