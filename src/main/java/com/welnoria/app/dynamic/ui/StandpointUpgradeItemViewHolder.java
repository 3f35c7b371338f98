/*
 * Binds one post to a list row: the author's avatar and name, the time, a floor count, and either
 * a delete button or a reply block depending on a shared edit flag. It also shows the post's first
 * non-blank text with #tag# runs highlighted, and its images. Images are taken from the post's
 * content elements. One image shows as a single sized view; two or more go into a grid whose inner
 * adapter holds thumbnails for the cells and full URLs for the pager dialog opened by a tap. Child
 * views are looked up lazily from the inflated row, so getView must run before bindItemView or the
 * getters return null.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.model.Post;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.standpoint.StandpointUpgradeAdapter;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.utils.TimeUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CstGridView;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandpointUpgradeItemViewHolder extends PullListViewViewHolder {
	private String TAG = "StandpointUpgradeItemViewHolder";
	private Context context;
	private FrameLayout review;
	private ImageView ivDelete;
	private FrameLayout mediaLayout;
	private TextView content, name, time, count;
	private FlagImageView image;
	private CstGridView gridView;
	private ImageView avatar;
	private GridImageAdapter gridAdapter;
	/**
	 * Side of each square grid cell in pixels; both stay 0 if the holder was built without a
	 * context.
	 */
	private int imgParamWidth, imgParamHeight;
	/**
	 * Filled from 5 dip in the constructor; used as the grid's horizontal and vertical gap and in
	 * the cell-size formula.
	 */
	private int px15Dip;
	
	private StandpointUpgradeAdapter.OnItemDeleteListener onItemDeleteListener;
	
	public StandpointUpgradeItemViewHolder(Context context) {
		this.context = context;
		if(context !=null){
			px15Dip = DisplayUtil.dip2px(context, 5);
			// Four cells plus four gaps fill the screen width: with SCREEN_WIDTH 1080 and a 15 px
			// gap, (1080 - 60) / 4 = 255 px per cell.
			imgParamWidth = (Constant.SCREEN_WIDTH - 4 * px15Dip) / 4;
			imgParamHeight = imgParamWidth;
		}
	}
	
	/**
	 * Precondition: getView has already inflated the row, and the context is an Activity because
	 * the avatar click casts it. The argument i is the row index; it is passed on to the delete
	 * callback and to the single-image pager.
	 */
	public void bindItemView(final Post post,final int i,final StandpointUpgradeAdapter.OnItemDeleteListener onItemDeleteListener){
		if (post.getUser() == null) {
			getAvatar().setImageResource(R.drawable.head);
			getName().setText("");
		} else {
			// An empty head URL first shows the default drawable; setCircleImageView is still
			// called afterwards with the same value.
			if (TextUtils.isEmpty(post.getUser().getHead())) {
				getAvatar().setImageResource(R.drawable.head);
			}
			setCircleImageView(context, getAvatar(),post.getUser().getHead());
			setTextDefault(getName(), post.getUser().getNickname());
		}
		
		// The listener is reattached on every bind, so a recycled row opens the profile of the
		// post it now shows; the user id is passed as a string.
		getAvatar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(post.getUser() != null){
					JumpUtils.toPersonalTerminalActivity((Activity)context,post.getUser().getId()+"");
				}
			}
		});
		
		
		setTextDefault(getTime(), TimeUtils.getOtherFormatTime(post.getCreate()));
		//设置楼层
		setTextView(getCount(),post.getMaxFloor()+"");
		// isEditState is a static flag on the list fragment, so every row follows the same mode,
		// and a row must be rebound before a change shows.
		if(StandpointListUpgradeFragment.isEditState){//显示删除按钮
			getIvDelete().setVisibility(View.VISIBLE);
			getReview().setVisibility(View.GONE);
			// The click reports the row index and this post to the listener given to this bind
			// call.
			getIvDelete().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//删除帖子
					if(onItemDeleteListener!=null){
						onItemDeleteListener.onDeleteClick(v, i, post);
					}
				}
			});
		}else{//显示回帖数
			getIvDelete().setVisibility(View.GONE);
			getReview().setVisibility(View.VISIBLE);
		}

		if (post.getContent() != null) {
			// Each content element is a map with a type key; a null type throws below because
			// equals is called on it.
			List<Map<String, Object>> contents = post.getContent();
			List<String> thumbs = new ArrayList<String>();
			List<String> imgs = new ArrayList<String>();
			String content = "";
			boolean isGetTextContent = false;
			// Only the first text element with non-blank text is kept; blank text elements before
			// it are overwritten by later ones. Once text is found, later text elements fall into
			// the image test and are skipped. Image elements add url and thumbUrl to parallel
			// lists in document order.
			for (Map<String, Object> map : contents) {
				if (!isGetTextContent
						&& map.get("type").equals(ElementType.TEXT.getKey())) {
					content = (String) map.get("text");
					if (content != null && content.trim().length() > 0) {
						isGetTextContent = true;
					}
				} else if (map.get("type").equals(ElementType.IMAGE.getKey())) {
					imgs.add((String) map.get("url"));
					thumbs.add((String) map.get("thumbUrl"));
				}
			}

			// The holder is reused across rows, so the grid is emptied first (a null list gives
			// zero cells), the single image is hidden and the media layout is set back to
			// wrap_content before the cases below. That layout's params must be RelativeLayout
			// params or the cast fails.
			getGridView(null).setVisibility(View.VISIBLE);
			getImage().setVisibility(View.GONE);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getMediaLayout()
					.getLayoutParams();
			rl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			rl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			getMediaLayout().setLayoutParams(rl);
			
			// replaceMark runs first, then #tag# runs are styled on its result.
			if(content != null && content.length() > 0)
			getContent().setText(getSpannablContent(StringUtil.replaceMark(content)));
			else
				getContent().setText("");

			// With no images the grid stays visible but holds zero cells after the reset above.
			if (thumbs.size() > 0) {
				if (thumbs.size() == 1) {// 单张
					if (imgs.size() >= 1) {
						// A gif shows its thumbnail with a gif badge; a still image uses the full
						// URL both for display and for the pager.
						if (imgs.get(0).contains(".gif")) {// 单张gif
							getGridView(null).setVisibility(View.GONE);
							getImage().setVisibility(View.VISIBLE);
							getImage().setDrawable(context.getResources()
									.getDrawable(R.drawable.icon_gif));
							setSinglePhotos(getImage(),thumbs.get(0), imgs.get(0), i);
						} else {// 单张图片
							getGridView(null).setVisibility(View.GONE);
							getImage().setVisibility(View.VISIBLE);
							setSinglePhotos(getImage(),imgs.get(0), imgs.get(0), i);
						}
					}
				} else if (thumbs.size() == 2) {// 两张
					// Each getGridView call loads the given list as the cell thumbnails; the same
					// list is passed twice, so the second call only refreshes.
					setMultiPhotos(this,getGridView(thumbs), thumbs ,imgs);
					getGridView(thumbs).setVisibility(View.VISIBLE);
					getImage().setVisibility(View.GONE);
				} else if (thumbs.size() == 3) {// 三张
					setMultiPhotos(this,getGridView(thumbs), thumbs, imgs);
					getGridView(thumbs).setVisibility(View.VISIBLE);
					getImage().setVisibility(View.GONE);
				} else if (thumbs.size() > 3) {// 四张（包含四张）以上
					List<String> temp = new ArrayList<String>();
					temp.add(thumbs.get(0));
					temp.add(thumbs.get(1));
					temp.add(thumbs.get(2));
					setMultiPhotos(this,getGridView(temp), thumbs, imgs);
					getGridView(temp).setVisibility(View.VISIBLE);
					getImage().setVisibility(View.GONE);
				}
			}
			
		} else {
			getContent().setText("");
			getGridView(null).setVisibility(View.VISIBLE);
			getImage().setVisibility(View.GONE);
		}
	}
	

	
	/**
	 * Matches #text# runs with at least one character and no whitespace or # inside, non-greedy,
	 * so "#a##b#" yields two runs and "#a b#" none. Each whole run, hashes included, gets bold
	 * italic, blue and an empty click handler. Example: in "go #news# now" the spans cover indices
	 * 3 to 9.
	 */
	private SpannableString getSpannablContent(String line) {
			SpannableString spannableString = new SpannableString(line);
			String pattern = "#([^\\s#]+?)#";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(line);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				final String ss = m.group(1);
				StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
				spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.BLUE);
				spannableString.setSpan(foreSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableSpan clickableSpan = new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {
					}									
				};
				spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			return spannableString;
	}
	
	
	/**
	 * Sizes the grid from the column count: two thumbnails give two columns and anything else
	 * gives three. Each column is imgParamWidth plus one gap, so 255 + 15 = 270 gives a width of
	 * 540 or 810 px. The grid's params must be FrameLayout params. Only the full URL list is set
	 * here; the thumbnails are loaded by getGridView.
	 */
	private void setMultiPhotos(StandpointUpgradeItemViewHolder holder,GridView gridView, List<String> thumbs, List<String> imgs) {
		// grid view size
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) gridView.getLayoutParams();
		if (thumbs.size() == 2) {
			fl.width = (imgParamWidth + px15Dip) * 2;
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(3);
			fl.width = (imgParamWidth + px15Dip) * 3;
		}
		gridView.setLayoutParams(fl);
		// grid view adapter
		holder.getAdapter().setImgs(imgs);
		setVisivle(gridView,true);
		// set interval
		gridView.setVerticalSpacing(px15Dip);
		gridView.setHorizontalSpacing(px15Dip);
	}
	
	/**
	 * Sizes the image and its parent to the size StringUtil derives from the thumbnail with
	 * factor 1.5. The parent's layout params must be RelativeLayout params. A click opens the
	 * pager on this single image.
	 */
	private void setSinglePhotos(final FlagImageView iv,String thumb, final String img, final int position) {

		if (thumb.contains(".gif")) {
			// The pager gets a one-item list holding the full image; the position it receives is
			// the row index from bindItemView.
			final List<String> imgs = new ArrayList<String>();
			imgs.clear();
			imgs.add(img);
			setImageView(context,iv, thumb);
			int margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, 
					context.getResources().getDisplayMetrics());
			int maxWidth = context.getResources().getDisplayMetrics().widthPixels - margin;
			// set the view size as the size of image
			int[] wh = StringUtil.getIamgeViewSizeByInstraicWidth(context,thumb, 1.5f);
			int singleWidth = wh[0];
			int singleHeight = wh[1];
			// The image gets FrameLayout params, and its parent is resized to the same width and
			// height, so the parent's size follows the thumbnail.
			iv.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, singleHeight));
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ((View) iv.getParent()).getLayoutParams();
			rl.width = singleWidth;
			rl.height = singleHeight;
			((View) iv.getParent()).setLayoutParams(rl);
			if (!thumb.contains(".gif")) {
				iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_gif));
			}

			setOnClickListener(iv, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageViewPagerDialog dialog = new ImageViewPagerDialog(
							context, imgs, 
							position, null,iv.getDrawable());
					dialog.show();
				}
			});
		} else {
			final List<String> imgs = new ArrayList<String>();
			imgs.clear();
			imgs.add(img);
			setImageView(context,iv, thumb);
			int margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100,
					context.getResources().getDisplayMetrics());
			int maxWidth = context.getResources().getDisplayMetrics().widthPixels - margin;
			// set the view size as the size of image
			int[] wh = StringUtil.getIamgeViewSizeByInstraicWidth(context,thumb, 1.5f);
			int singleWidth = wh[0];
			int singleHeight = wh[1];
			
			iv.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, singleHeight));
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ((View) iv.getParent()).getLayoutParams();
			rl.width = singleWidth;
			rl.height = singleHeight;
			((View) iv.getParent()).setLayoutParams(rl);

			setOnClickListener(iv, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageViewPagerDialog dialog = new ImageViewPagerDialog(
							context, imgs, 
							position, null,iv.getDrawable());
					dialog.show();
				}
			});
		}
	}


	@Override
	public View getView() {
		// Inflated once with no parent, so the layout's root params are not applied here; later
		// calls return the same view.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.standpoint_topic_list_item_upgrade,null);
		}
		return view;
	}
	
	public FrameLayout getReview() {
		// Each getter looks its child up once the row is inflated and caches it; before getView
		// they return null.
		if (review == null && view != null) {
			review = (FrameLayout) view.findViewById(R.id.review);
		}
		return review;
	}
	
	
	public void setReview(FrameLayout review) {
		this.review = review;
	}
	
	public ImageView getIvDelete(){
		if(ivDelete == null && view != null){
			ivDelete = (ImageView) view.findViewById(R.id.post_item_delete);
		}
		return ivDelete;
	}

	public FrameLayout getMediaLayout() {
		if (mediaLayout == null && view != null) {
			mediaLayout = (FrameLayout) view.findViewById(R.id.post_item_media_layout);
		}
		return mediaLayout;
	}

	public void setMediaLayout(FrameLayout mediaLayout) {
		this.mediaLayout = mediaLayout;
	}

	public TextView getContent() {
		if (content == null && view != null) {
			content = (TextView) view.findViewById(R.id.post_item_content);
			// Line spacing and text color are applied only on the first lookup, since the view is
			// cached afterwards.
			content.setLineSpacing(0, 1.5f);
			content.setTextColor(context.getResources().getColor(R.color.dark_gray));
		}
		return content;
	}

	public ImageView getAvatar() {
		if (avatar == null && view != null) {
			avatar = (ImageView) view.findViewById(R.id.post_item_head);
		}
		return avatar;
	}

	public TextView getName() {
		if (name == null && view != null) {
			name = (TextView) view.findViewById(R.id.post_item_name);
		}
		return name;
	}

	public TextView getCount() {
		if (count == null && view != null) {
			count = (TextView) view.findViewById(R.id.post_item_reply_count);
		}
		return count;
	}

	public TextView getTime() {
		if (time == null && view != null) {
			time = (TextView) view.findViewById(R.id.post_item_time);
		}
		return time;
	}

	public FlagImageView getImage() {
		if (image == null && view != null) {
			image = (FlagImageView) view.findViewById(R.id.post_item_img);
		}
		return image;
	}

	public CstGridView getGridView(List<String> list) {
		// On first lookup the grid is bound to this holder's adapter. Every call then replaces the
		// adapter's thumbnail list with the argument and refreshes, so getGridView(null) empties
		// the grid.
		if (gridView == null && view != null) {
			gridView = (CstGridView) view.findViewById(R.id.post_item_grid);
			GridImageAdapter adapter = getAdapter();
			if (adapter != null)
				gridView.setAdapter(adapter);
		}
		if(gridAdapter != null) gridAdapter.setSimples(list).notifyDataSetChanged();
		return gridView;
	}
	
	public GridImageAdapter getAdapter(){
		// Created with no thumbnails and no full URLs, so it reports zero cells until setSimples
		// is called.
		if(gridAdapter == null){
			gridAdapter = new GridImageAdapter(context,null,null);
		}
		return gridAdapter;
	}
	
	/**
	 * thumbs decides how many cells exist and what each one shows; imgs is the full list handed to
	 * the pager and may be longer than thumbs.
	 */
	class GridImageAdapter extends PullListAdapter{
		private List<String> thumbs;
		private List<String> imgs;
		
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		
		public GridImageAdapter(Context context, List orgList,List<String> thumbs) {
			super(context, orgList);
			this.thumbs = thumbs;
		}
		
		public GridImageAdapter setSimples(List<String> list){
			this.thumbs = list;
			return this;
		}
		
		public int getCount() {
			// A null thumbnail list counts as zero cells.
			return thumbs!=null?thumbs.size():0;
		}

		@Override
		public Object getItem(int i) {
			return thumbs!=null?thumbs.get(i):null;
		}
		
		@Override
		protected PullListViewViewHolder getViewHolder(View contentView) {
			PullListViewViewHolder holder = null;
			// A new cell stores its holder as the view tag, so a recycled convertView hands back
			// the same holder.
			if (contentView == null) {
				holder = new GridItemViewHolder();
				View view = holder.getView();
				if (view != null) {
					view.setTag(holder);// 同时，让convertView保存holder
				}
			} else {
				holder = (GridItemViewHolder) contentView.getTag();
			}
			return holder;
		}
		
		@Override
		protected void setItem(PullListViewViewHolder holder, final int position) {
			final GridItemViewHolder viewholder = (GridItemViewHolder) holder;
			String url = (String) getItem(position);
			// An empty url clears the recycled cell's earlier image and click handler.
			if (this != null && !TextUtils.isEmpty(url)) {
				setImageView(viewholder.getImageView(),url);
				// The cell position indexes the full imgs list, so cell n opens the pager at image
				// n.
				setOnClickListener(viewholder.getImageView(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, position, null,viewholder.getImageView().getDrawable());
						dialog.show();
					}
				});
			} else if (viewholder != null && viewholder.getImageView() != null) {
				viewholder.getImageView().setImageDrawable(null);
				viewholder.getImageView().setOnClickListener(null);
			}
		}

		private class GridItemViewHolder extends PullListViewViewHolder {
			
			private FlagImageView imageView;
			private DonutProgress progress;

			@Override
			public View getView() {
					if (view == null && context != null) {
						view = LayoutInflater.from(context).inflate(R.layout.standpoint_item_grid_item, null);
						// Cells are square, imgParamWidth by imgParamHeight, given as AbsListView
						// params for the grid.
						view.setLayoutParams(new AbsListView.LayoutParams(imgParamWidth,imgParamHeight));
					}
					return view;
			}

			public ImageView getImageView() {
				if (imageView == null && view != null) {
					imageView = (FlagImageView) view.findViewById(R.id.grid_imageview);
					// Configured once: gif badge at top-left, center crop, and the same square
					// size as the cell.
					imageView.setResId(R.drawable.icon_gif);
					imageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new FrameLayout.LayoutParams(imgParamWidth, imgParamHeight));
				}
				return imageView;
			}

			public DonutProgress getProgress() {
				if (progress == null && view != null) {
					progress = (DonutProgress) view.findViewById(R.id.grid_progress);
				}
				return progress;
			}
			
		}
	}
}
