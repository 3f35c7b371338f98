/*
 * Renders one list row for a standpoint: the author's avatar, name, time, text, comment count and
 * up to three thumbnails in a grid. initViews binds the child views and must run before reload,
 * which fills them from an MStandpoint and installs a fresh grid adapter. Tapping the row opens
 * the standpoint detail, tapping the avatar opens the author's personal page, and tapping a
 * thumbnail opens a photo viewer. The avatar tap reads the uid that reload stores as the avatar's
 * tag.
 */
package com.welnoria.app.view;

import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CstGridView;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.MStandpoint;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;

public class StandpointNewestCell extends LinearLayout implements View.OnClickListener {

	private static String TAG = "StandpointHotCell";

	private CircleImageView circleImg;
	private TextView name;
	private TextView time;
	private TextView content;
	private TextView comment;
	private CstGridView gridView;

	/**
	 * 15dp converted to pixels; used both as the grid spacing and as the margin unit in the
	 * thumbnail width.
	 */
	private int px15Dip;
	/**
	 * Side length in pixels of each square thumbnail.
	 */
	private int imgParams;

	/**
	 * The row's current data, replaced on every reload and read by the click handlers.
	 */
	private MStandpoint standpoint;

	public StandpointNewestCell(Context context) {
		super(context);
	}

	public StandpointNewestCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StandpointNewestCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks children up by id, so the layout must already be inflated.
	 */
	public void initViews() {
		circleImg = (CircleImageView) findViewById(R.id.newest_list_item_head);
		circleImg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The tag is the uid set in reload; appending "" turns it into a String.
				JumpUtils.toPersonalTerminalActivity((Activity)getContext(), circleImg.getTag()+"");
			}
		});
		name = (TextView) findViewById(R.id.newest_list_item_name);
		time = (TextView) findViewById(R.id.newest_list_item_time);
		content = (TextView) findViewById(R.id.newest_list_item_content);
		comment = (TextView) findViewById(R.id.newest_list_item_commit);
		gridView = (CstGridView) findViewById(R.id.newest_list_item_grid);
		px15Dip = DisplayUtil.dip2px(getContext(), 15);
		// Takes four 15dp gaps from the screen width and shares the rest among three columns; e.g.
		// 1080px at 3x density gives 15dp = 45px, so (1080 - 180) / 3 = 300px.
		imgParams = (Constant.SCREEN_WIDTH - px15Dip * 4) / 3;
		gridView.setVerticalSpacing(px15Dip);
		gridView.setHorizontalSpacing(px15Dip);
		setOnClickListener(this);
	}

	/**
	 * Measures a view outside a layout pass so that getMeasuredWidth is usable right away.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED, so fill or wrap widths let the child take its
		// natural width; only an explicit pixel width is enforced.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive pixel height is exact; the negative fill and wrap constants fall to
		// UNSPECIFIED.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onClick(View v) {
		JumpUtils.toStandpointTerminalActivity(
				(Activity) this.getContext(), standpoint.toNewest());
	}

	public void reload(MStandpoint standpoint) {
		this.standpoint = standpoint;
		Ion.with(circleImg).placeholder(R.drawable.default_user)
				.fadeIn(false).error(R.drawable.default_user)
				.load(this.standpoint.getHead());
		name.setText(this.standpoint.getNickname());
		content.setText(this.standpoint.getContent());
		comment.setText(this.standpoint.getComment() + "条评论");
		time.setText(this.standpoint.getDateStr());
		this.circleImg.setTag(standpoint.getUid());
		// Runs after the comment text is set, because the measured width depends on that text.
		measureView(this.comment);
		// Also takes the comment label's width away; e.g. (1080 - 180 - 120) / 3 = 260px.
		imgParams = (Constant.SCREEN_WIDTH - px15Dip * 4
				- this.comment.getMeasuredWidth()) / 3;
		if (this.standpoint.getThumbList() != null) {
			gridView.setAdapter(new RefreshPinnedAdapter(getContext(),
					this.standpoint.getThumbList()) {

				// The paging callbacks do nothing, so the grid only shows the given list.
				@Override
				public void initLoad(Callback callback) {
				}

				@Override
				public void refreshing(Callback callback) {
				}

				@Override
				public void loadMore(Callback callback) {
				}

				@Override
				public void reload(Callback callback) {
				}

				@Override
				public int getCount() {
					// Caps the grid at three cells.
					return super.getCount() <= 3 ? super.getCount() : 3;
				}

				@Override
				public boolean isItemViewTypePinned(int viewType) {
					return false;
				}

				@Override
				public View getView(final int position, View convertView,
						ViewGroup p) {
					final FlagImageView view;
					// A recycled FlagImageView is reused as is; only new views get the GIF badge
					// setup and the imgParams size.
					if (convertView != null
							&& convertView instanceof FlagImageView) {
						view = (FlagImageView) convertView;
					} else {
						view = new FlagImageView(getContext());
						view.setResId(R.drawable.ic_gif);
						view.setLocation(FlagImageView.LOCATION_TOP_LEFT);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								imgParams, imgParams);
						view.setLayoutParams(lp);
					}
					final String imgUrl = StandpointNewestCell.this.standpoint
							.getThumbs()[position];
					Ion.with(view).placeholder(R.drawable.default_empty)
							.error(R.drawable.default_empty).fitXY()
							.load(imgUrl)
							.setCallback(new FutureCallback<ImageView>() {
								// Runs on success and on error alike, and picks the badge from the
								// URL text alone.
								@Override
								public void onCompleted(Exception e,
										ImageView result) {
									// show the GIF marker only for animated images
									if (imgUrl.contains(".gif")) {
										view.showFlag();
									} else {
										view.hiddenFlag();
									}
								}
							});
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the viewer on the full image list, starting at the tapped
							// index.
							JumpUtils.toSimplePhotosActivity(
									(Activity) getContext(),
									standpoint.getImgList(), position, null);
						}
					});
					return view;
				}
			});
		}
	}

}
