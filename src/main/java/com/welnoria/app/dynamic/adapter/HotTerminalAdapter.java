/*
 * Binds comment rows: each bind fills the avatar, a gray reply prefix before the content, date,
 * floor and nickname, sizes any attached image to the screen width, and shows a marker when the
 * comment's uid equals the uid given at construction. GIF attachments first show a still preview;
 * a tap downloads the full image through LoadImageHelper, driving the row's DonutProgress and the
 * item's loading and loaded flags, which the click handler and later binds read. selectedPosition,
 * set from outside, decides which row's popup toggles on its next bind. Holders are tagged on
 * their root view and recovered when rows are reused.
 */
package com.welnoria.app.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Comment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.ArrayList;
import java.util.List;

public class HotTerminalAdapter extends PullListAdapter<Comment.Contents> {
	/**
	 * -1 matches no row, so every popup stays hidden until setSelectedPosition names one; each
	 * bind of the selected row flips its popup, so two binds show and then hide it.
	 */
	private int selectedPosition = -1;
	/**
	 * width and height are scratch values overwritten by each bind that has an image; they carry
	 * nothing between rows.
	 */
	private int width;
	private int height;
	private String replyContent;
	private String id;
	/**
	 * Compared with each item's uid; when set, it must parse as an int or binding throws
	 * NumberFormatException.
	 */
	private String uid;
	private String TAG = "HotTerminalAdapter";
	public HotTerminalAdapter(Context mcontxt,List<Comment.Contents> list){
		super(mcontxt, list);
	}
	
	public  HotTerminalAdapter(Context mcontxt,List<Comment.Contents> list,String uid){
		this(mcontxt, list);
		this.uid = uid;
	}
	
	@Override
	protected PullListViewViewHolder getViewHolder(View contentView) {
		// New rows get a holder stored as the root's tag; reused rows return it from that tag.
		ViewHolder holder = null;
		if(contentView == null){
			holder=new ViewHolder();
			View root = holder.getView();
			if(root !=null)
				root.setTag(holder);//必须设置ViewHolder引 用根View控件，以方便其他方法来使用
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		return holder;
	}
	

	@Override
	protected void setItem(PullListViewViewHolder holder, final int position) {
		final ViewHolder viewHolder = (ViewHolder)holder;
		// Skips positions past the end of the list, e.g. a bind for position 5 when getCount() is
		// 5.
		if(getCount() > position){
			final Comment.Contents item = getItem(position);
			if(viewHolder != null && item !=null){
				
				
				// A null or empty avatar url falls back to the bundled head drawable, which also
				// replaces any avatar a reused row still shows.
				if(item.getUhead() !=null && item.getUhead().length() > 0){
					setCircleImageView(viewHolder.getUserIcon(), item.getUhead());
				}else{
					viewHolder.getUserIcon().setImageResource(R.drawable.head);
				}
				Comment.Reply reply = item.getReply();
				if(reply != null){
					// For a reply to floor 3 the prefix is 回复3楼 followed by the nickname and a
					// colon; with no reply it is empty and the gray span covers nothing.
					replyContent = "回复" + reply.getFloor() + "楼" + reply.getNickname() + ":";
				}else{
					replyContent = "";
				}
				SpannableStringBuilder style = new SpannableStringBuilder(replyContent + StringUtil.replaceMark(StringUtil.toDBC(item.getContent())));
				style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, replyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.getContent().setLineSpacing(0f, 1.5f);
				viewHolder.getContent().setText(style);

				setTime(viewHolder.getDate(), item.getDate());
				setTextView(viewHolder.getFloor(), item.getFloor()+"楼");
				setTextView(viewHolder.getNickName(), item.getNickname());
				
				if(item.getImageUrl() != null && item.getImageUrl().length() >0){
					this.width = list.get(position).getImageWidth();
					this.height = list.get(position).getImageHeight();
					// Target width is the screen width less 55dp, e.g. 1080px at density 2 gives
					// 1080 - 110 = 970. Both branches end with height times wp/width and a
					// MATCH_PARENT width: a 1940x1000 image becomes 500 tall and a 485x300 image
					// becomes 600 tall.
					int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
					int wp = context.getResources().getDisplayMetrics().widthPixels - margin;
					if(this.width > wp){
						float scale = this.width/(float)wp;
						this.height = (int) (this.height/scale);
						this.width = LinearLayout.LayoutParams.MATCH_PARENT;
					}else{
						float scale = wp/(float)this.width;
						this.height = (int) (this.height*scale);
						this.width = LinearLayout.LayoutParams.MATCH_PARENT;
					}
					LogUtil.i(TAG, "margin : " + margin + "wp : " + wp);
					LogUtil.i(TAG, "width : " + this.width +"height : " + this.height);
					// The parent frame is resized with the image, taking LinearLayout params while
					// the image takes FrameLayout params.
					FrameLayout framelayout = (FrameLayout) viewHolder.getCommentImageView().getParent();
					framelayout.setLayoutParams(new LinearLayout.LayoutParams(this.width,this.height));
					viewHolder.getCommentImageView().setLayoutParams(new FrameLayout.LayoutParams(this.width,this.height));
					viewHolder.getCommentImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				
				// A running download reports to the view it started in, which still holds its url
				// as the tag; a recycled view gets no updates, so it hides the bar.
				if (list.get(position).isLoading() && item.getImageUrl() != null
						&& item.getImageUrl().equals(viewHolder.getCommentImageView().getTag())){
					viewHolder.getProgressBar().setVisibility(View.VISIBLE);
				}else{
					viewHolder.getProgressBar().setVisibility(View.GONE);
				}
				
				viewHolder.getCommentImageView().setVisibility(View.VISIBLE);
				if(item.getImageUrl() != null && !item.getImageUrl().equals("")){
					((View)viewHolder.getCommentImageView().getParent()).setVisibility(View.VISIBLE);
					viewHolder.getCommentImageView().setVisibility(View.VISIBLE);
					LogUtil.i("MAO", item.getImageUrl());
					// GIFs load a still preview: the url is cut at the first '?' and
					// /GifFirstFrame appended, so a.gif?w=1 becomes a.gif/GifFirstFrame.
					if(item.getImageUrl().contains(".gif")){
						setImageView(viewHolder.getCommentImageView(), item.getImageUrl().split("\\?")[0] + "/GifFirstFrame");
						LogUtil.i("MAO", item.getImageUrl().split("\\?")[0] + "/GifFirstFrame");
					}else{
						setImageView(viewHolder.getCommentImageView(), item.getImageUrl());
					}
					// The full url becomes the view's tag, which the progress check compares
					// against; a bind with an image also marks it not loaded, so after a rebind a
					// GIF tap downloads again.
					viewHolder.getCommentImageView().setTag(item.getImageUrl());
					list.get(position).setImageLoaded(false);
					viewHolder.getCommentImageView().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Non-GIF images, and GIFs already downloaded, open a one-image pager
							// dialog seeded with the drawable on screen; a GIF still loading
							// ignores the tap.
							if(!list.get(position).getImageUrl().contains(".gif")){
								List<String> imgs = new ArrayList<String>();
								imgs.add(list.get(position).getImageUrl());
			                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, position, null, viewHolder.getCommentImageView().getDrawable());
			                    dialog.show();
			                }else{
								if (list.get(position).isImageLoaded()){
									List<String> imgs = new ArrayList<String>();
									imgs.add(list.get(position).getImageUrl());
				                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, position, null, viewHolder.getCommentImageView().getDrawable());
				                    dialog.show();
								}else{
									if (list.get(position).isLoading()) {
										return;
									}
									// Otherwise a download starts with progress on this row's bar;
									// onStart sets the item's loading flag and onCompleted clears
									// it and marks the image loaded, so the next tap opens the
									// dialog.
									final DonutProgress progressBar = viewHolder.getProgressBar();
									LoadImageHelper.loadImageWithinProgress(context, item.getImageUrl(), 
											viewHolder.getCommentImageView(), R.drawable.default_empty, new RoundProgressCallBack() {
										@Override
										public void onStart() {
											list.get(position).setLoading(true);
											progressBar.setProgress(0);
											progressBar.setVisibility(View.VISIBLE);
										}

										@Override
										public void onProgress(long current,
												long total) {
											if (current == total) {
												LogUtil.i(TAG, "total -> " + total);
											}
											int progress;
											// Multiplying by a long 100 before dividing keeps
											// large counts from overflowing and keeps the
											// percentage precise, e.g. 300 of 1200 gives 25.
											progress = (int) ((long) 100 * current / total);
											progressBar.setProgress(progress);
										}

										@Override
										public void onCompleted(Bitmap bitmap) {
											list.get(position).setLoading(false);
											list.get(position).setImageLoaded(true);
											progressBar.setVisibility(View.GONE);
										}
									});
								}
							}
						}
					});	
				}else{
					((View)viewHolder.getCommentImageView().getParent()).setVisibility(View.GONE);
				}
				
				

				//点击回复弹出一个显示回复的popuWindow
				if(viewHolder.getPopup() != null){
					// All rows but the selected one hide their popup, so a reused view never
					// carries another row's popup.
					if(selectedPosition == position){
						if(viewHolder.getPopup().getVisibility() == View.VISIBLE){
							viewHolder.getPopup().setVisibility(View.GONE);
						}else{
							viewHolder.getPopup().setVisibility(View.VISIBLE);
						}
					}else{
						viewHolder.getPopup().setVisibility(View.GONE);
					}
				}
				//头像的点击跳转到个人贴单
				viewHolder.getUserIcon().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A uid of 0 opens nothing; otherwise the context must be an Activity for
						// the cast to succeed.
						if(item.getUid() != 0){
							JumpUtils.toPersonalTerminalActivity((Activity)context, ""+item.getUid());
						}
					}
				});
				// The marker shows only when a uid was supplied and equals this comment's uid.
				if(viewHolder.getUserTag() != null && uid !=null && item.getUid() == Integer.parseInt(uid)){
					viewHolder.getUserTag().setVisibility(View.VISIBLE);
				}else{
					viewHolder.getUserTag().setVisibility(View.GONE);
				}
			}
		}
	}
	public void setId(String id){
		this.id = id;
	}
	/**
	 * Takes effect only when the selected row is next bound.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	};
	
	/**
	 * Finds each child on first use and caches it, relying on getView having inflated the layout
	 * first, which getViewHolder does on construction.
	 */
	class ViewHolder extends PullListViewViewHolder{
		ImageView userIcon;
		TextView userTag;
		TextView content;
		TextView date;
		TextView floor;
		TextView nickName;
		FlagImageView commentImageView;
		RelativeLayout popup;
		DonutProgress progressBar;
		
		
		@Override
		public View getView() {
			if(context!=null && view ==null ){
				// With a null parent the attach flag has no effect, so the inflated row comes back
				// unattached.
				view = LayoutInflater.from(context).inflate(R.layout.hot_termainal_item, null,true);
			}
			return view;
		}
		
		public RelativeLayout getPopup(){
			if(popup ==null && view !=null ){
				popup = (RelativeLayout) view.findViewById(R.id.commtent_item_pupo);;
			}	
			return popup;
		}
		
		/**
		 * The GIF flag icon and its top-left position are set once, when the image view is first
		 * found.
		 */
		public ImageView getCommentImageView(){
			if(commentImageView==null && view !=null){
				commentImageView = (FlagImageView) view.findViewById(R.id.comment_image);
				commentImageView.setResId(R.drawable.icon_gif);
				commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
			}
			return commentImageView;
		}
		
		public DonutProgress getProgressBar(){
			if (progressBar == null) {
				progressBar = (DonutProgress) view.findViewById(R.id.comment_image_progress);
			}
			return progressBar;
		}

		public ImageView getUserIcon() {
			if(userIcon ==null && view !=null){
				userIcon =(ImageView)view.findViewById(R.id.user_icon);
			}
			return userIcon;
		}
		
		public TextView getUserTag() {
			if(userTag ==null && view !=null){
				userTag =(TextView)view.findViewById(R.id.user_icon_tag);
			}
			return userTag;
		}

		public TextView getContent() {
			if(content ==null && view !=null){
				content =(TextView)view.findViewById(R.id.content);
			}
			return content;
		}

		public TextView getNickName() {
			if(nickName ==null && view !=null){
				nickName =(TextView)view.findViewById(R.id.nickname);
			}
			return nickName;
		}

		public TextView getDate() {
			if(date ==null && view !=null){
				date =(TextView)view.findViewById(R.id.date);
			}
			return date;
		}

		public TextView getFloor() {
			if(floor ==null && view !=null){
				floor =(TextView)view.findViewById(R.id.floor);
			}
			return floor;
		}
	}

}
