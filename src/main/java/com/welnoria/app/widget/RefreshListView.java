/*
 * A list view with a pull-down header that starts a refresh and a footer that loads more, both
 * driven through a RefreshPinnedAdapter set on it. The header is hidden by a negative top padding
 * equal to its measured height. The touch listener turns drag distance into that padding and a
 * pull state, and on release either starts adapter.refreshing or animates the header away.
 * Animation steps, footer checks and jumps to the adapter's fixed section all run as runnables
 * posted on one handler, and the adapter's callbacks end each load by rehiding the header and
 * re-checking the footer.
 */
package com.welnoria.app.widget;

import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends PinnedHeaderListView {
	static String TAG = "RefreshListView";

	/**
	 * Created on the constructing thread's looper. Every animation step, footer check and deferred
	 * setSelection is posted here, and ACTION_DOWN removes pending animation steps from it.
	 */
	private Handler handler = new Handler();

    /**
     * 下拉刷新的最后刷新时间
     * */
    private SimpleDateFormat mSimpleDateFormat;
    
    /**
     * Starts at construction and is reset by the refresh and initial-load callbacks, but the
     * header text only shows a new value the next time pullReloadStatus writes it.
     */
    private Date mLastUpdate;

	// 下拉刷新布局
	/**下拉刷新头高度*/
	private int mHeaderHeight;

	/**开始的高度*/
	private float mDownY;

	/**移动中的高度*/
	private float mMoveY;

	/**开始拉动的高度*/
	private float mBeginPullY;

	/**HeaderView PaddingTop*/
	private float mHeaderPaddingTop;

	/**
	 * NONE while the header is fully hidden, PULLING while it is partly shown, BACKING once its
	 * top padding reaches zero so a release will refresh, and REFRESH from that release until a
	 * later drag moves the state again.
	 */
	private static final int PULL_STATUS_NONE = 0;
	private static final int PULL_STATUS_PULLING = 1;
	private static final int PULL_STATUS_BACKING = 2;
	private static final int PULL_STATUS_REFRESH = 3;

	/**下拉刷新状态*/
	private int mPullState = PULL_STATUS_NONE;

	private LinearLayout mHeaderLinearLayout = null;
	
	private LinearLayout mFooterLinearLayout = null;
	
	private TextView mHeaderTextView = null;

	private TextView mHeaderUpdateText = null;

	private ImageView mHeaderPullDownImageView = null;

	private ImageView mHeaderReleaseDownImageView = null;

	private ProgressBar mHeaderProgressBar = null;
	
	private TextView mFooterTextView = null;
	
	private ProgressBar mFooterProgressBar = null;

	/**
	 * Hiding the footer sets its top padding to minus this height.
	 */
	private int mFooterHeight;
	
	private RefreshPinnedAdapter mRefreshPinnedAdapter = null;
	
	/**
	 * init reads this from the constructor, so calling setPullDown afterwards neither adds nor
	 * measures the header; it still gates drag handling in the touch listener.
	 */
	private boolean isPullDown = true;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Only a RefreshPinnedAdapter is kept for the refresh, load-more and footer logic; other
		// adapters are still displayed but leave the stored reference as it was.
		if(adapter instanceof RefreshPinnedAdapter)
			mRefreshPinnedAdapter = (RefreshPinnedAdapter) adapter;
	}
	
	public void reload() {
		// Does nothing until a RefreshPinnedAdapter is set; initLoadCallback then rehides the
		// header and updates the footer.
		if(mRefreshPinnedAdapter != null) 
			mRefreshPinnedAdapter.initLoad(initLoadCallback);	
	}
	
	/**
	 * Sets header text, icons and progress bar for mPullState, and every case rewrites the
	 * last-update line from mLastUpdate. Entering the REFRESH case is what starts the adapter's
	 * refresh, so ACTION_UP checks for REFRESH first to start only one refresh per release.
	 */
	private void pullReloadStatus() {
		switch (mPullState) {
		case PULL_STATUS_NONE:
			mHeaderTextView.setText("下拉刷新");
			mHeaderUpdateText.setText(getContext().getString(R.string.app_list_header_refresh_last_update, 
                    mSimpleDateFormat.format(mLastUpdate)));
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderPullDownImageView.setVisibility(View.VISIBLE);
			mHeaderReleaseDownImageView.setVisibility(View.GONE);
			break;
		case PULL_STATUS_PULLING:
			mHeaderTextView.setText("下拉刷新");
			mHeaderUpdateText.setText(getContext().getString(R.string.app_list_header_refresh_last_update, 
                    mSimpleDateFormat.format(mLastUpdate)));
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderPullDownImageView.setVisibility(View.VISIBLE);
			mHeaderReleaseDownImageView.setVisibility(View.GONE);
			break;
		case PULL_STATUS_BACKING:
			mHeaderTextView.setText("松手刷新");
			mHeaderUpdateText.setText(getContext().getString(R.string.app_list_header_refresh_last_update, 
                    mSimpleDateFormat.format(mLastUpdate)));
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderPullDownImageView.setVisibility(View.GONE);
			mHeaderReleaseDownImageView.setVisibility(View.VISIBLE);
			break;
		case PULL_STATUS_REFRESH:
			mHeaderTextView.setText("正在加载...");
			mHeaderUpdateText.setText(getContext().getString(R.string.app_list_header_refresh_last_update, 
                    mSimpleDateFormat.format(mLastUpdate)));
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderPullDownImageView.setVisibility(View.GONE);
			mHeaderReleaseDownImageView.setVisibility(View.GONE);
			mRefreshPinnedAdapter.refreshing(refreshCallback);
			break;
		default:
			break;
		}
	}

	final void init(Context context) {
		mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_list_header, null);
		if(isPullDown)
			addHeaderView(mHeaderLinearLayout);
		mHeaderTextView = (TextView) findViewById(R.id.refresh_list_header_text);
		mHeaderUpdateText = (TextView) findViewById(R.id.refresh_list_header_last_update);
		mHeaderPullDownImageView = (ImageView) findViewById(R.id.refresh_list_header_pull_down);
		mHeaderReleaseDownImageView = (ImageView) findViewById(R.id.refresh_list_header_release_up);
		mHeaderProgressBar = (ProgressBar) findViewById(R.id.refresh_list_header_progressbar);
		
		mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mLastUpdate = new Date();
		mHeaderUpdateText.setText(context.getString(R.string.app_list_header_refresh_last_update, 
				mSimpleDateFormat.format(mLastUpdate)));
		
		mFooterLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_list_footer, null);
		addFooterView(mFooterLinearLayout);
		mFooterProgressBar = (ProgressBar) findViewById(R.id.refresh_list_footer_progressbar);
		mFooterTextView = (TextView) mFooterLinearLayout.findViewById(R.id.refresh_list_footer_text);
		
		// The touch listener runs before the list's own touch handling, so returning true during a
		// pull keeps the list from scrolling.
		setOnTouchListener(touchListener);
		setOnScrollListener(scrollListener);
		if(isPullDown)
			measureView(mHeaderLinearLayout);
		// The header is measured before layout so it can start fully hidden; a 60px header gets
		// top padding -60. When isPullDown is false it is never measured, and this height stays 0.
		mHeaderHeight = mHeaderLinearLayout.getMeasuredHeight();
		mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
				-mHeaderHeight, 
				mHeaderLinearLayout.getPaddingRight(), 
				mHeaderLinearLayout.getPaddingBottom());
		measureView(mFooterLinearLayout);
		mFooterHeight = mFooterLinearLayout.getMeasuredHeight();
		
		mFooterLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the footer loads more directly, without the loading and more-content
				// checks the scroll listener makes.
				mRefreshPinnedAdapter.loadMore(loadMoreCallback);
			}
		});
		
		// Posted rather than run now, so the first footer check runs after the constructor
		// returns.
		handler.post(whetherShowFooter);
	}
	
	/**
     * 调整Header尺寸适应
     * */
    private void measureView(View child) {
        // Measures a view before layout so its measured height can be read at once; missing params
        // count as match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, the width spec depends only on the layout param. Height is
        // exact for a positive param height, and otherwise unspecified, so the view reports its
        // natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,  0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

	/**
	 * True with no children, when the header is the first child on screen, or when position 0 is
	 * first and its top is not below the list top. Drags become header padding only while this
	 * holds.
	 */
	public boolean isScrollTop() {
		boolean isTop = true;
		if (getChildCount() > 0) {
			View firstView = getChildAt(0);
			if (firstView != mHeaderLinearLayout) {
				if (getFirstVisiblePosition() != 0 || firstView.getTop() > 0) {
					isTop = false;
				}
			}
		}
		return isTop;
	}
	
	/**
	 * When a refresh finishes, this re-checks the footer and stamps the time. It then either snaps
	 * the header hidden and jumps to the fixed section, or animates the header away when the
	 * section is negative. The adapter's default section of 0 takes the snap branch.
	 */
	RefreshPinnedAdapter.Callback refreshCallback = new RefreshPinnedAdapter.Callback() {
		@Override
		public void callback(Object obj) {
			handler.post(whetherShowFooter);
			mLastUpdate = new Date();
			LogUtil.i(TAG, "refreshCallback  ............. ");
			if(mRefreshPinnedAdapter.getFixedSection() >= 0){
				mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
						-mHeaderHeight, 
						mHeaderLinearLayout.getPaddingRight(), 
						mHeaderLinearLayout.getPaddingBottom());
				// setSelection is posted, so it runs in a later message rather than inside the
				// callback.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setSelection(mRefreshPinnedAdapter.getFixedSection());
					}
				});
			} else {
				handler.postDelayed(headHideAnimation, 5);
			}
		}
	};
	
	/**
	 * After more items load, this re-checks the footer and jumps to the fixed section when it is
	 * zero or above; the header is left alone.
	 */
	RefreshPinnedAdapter.Callback loadMoreCallback = new RefreshPinnedAdapter.Callback() {
		@Override
		public void callback(Object obj) {
			LogUtil.i(TAG, "loadMoreCallback  ............. ");
			handler.post(whetherShowFooter);
			if(mRefreshPinnedAdapter.getFixedSection() >= 0)
				handler.post(new Runnable() {
					@Override
					public void run() {
						setSelection(mRefreshPinnedAdapter.getFixedSection());
					}
				});
		}
	};
	
	/**
	 * Same steps as refreshCallback, for the load that reload starts.
	 */
	RefreshPinnedAdapter.Callback initLoadCallback = new RefreshPinnedAdapter.Callback() {
		@Override
		public void callback(Object obj) {
			LogUtil.i(TAG, "initLoadCallback  ............. ");
			handler.post(whetherShowFooter);
			mLastUpdate = new Date();
			if(mRefreshPinnedAdapter.getFixedSection() >= 0){
				mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
						-mHeaderHeight, 
						mHeaderLinearLayout.getPaddingRight(), 
						mHeaderLinearLayout.getPaddingBottom());
				handler.post(new Runnable() {
					@Override
					public void run() {
						setSelection(mRefreshPinnedAdapter.getFixedSection());
					}
				});
			} else {
				handler.postDelayed(headHideAnimation, 5);
			}
		}
	};
	
	/**
	 * The footer is shown at padding 0 only when the adapter reports more content and the list has
	 * scrolled past position 0; otherwise minus the footer height hides it.
	 */
	Runnable whetherShowFooter = new Runnable() {
		@Override
		public void run() {
			if(mRefreshPinnedAdapter.isMoreContent() && getFirstVisiblePosition() > 0)
				mFooterLinearLayout.setPadding(0, 0, 0, 0);
			else
				mFooterLinearLayout.setPadding(0, -mFooterHeight, 0, 0);
		}
	};
	
	/**
	 * 下拉刷新头部动画效果
	 * */
	Runnable headHideAnimation = new Runnable() {
		@Override
		public void run() {
			// Each 5ms step keeps three quarters of the header's visible height until its bottom
			// is at most 1px. For a 60px header at padding 0: 60*0.75-60 = -15, then 45*0.75 =
			// 33.75, truncated to 33, minus 60 gives -27, moving toward -60. The clamp stops the
			// padding from going past -60.
			if(mHeaderLinearLayout.getBottom() > 1 ){
				int offseize = (int) ((mHeaderHeight + mHeaderLinearLayout.getPaddingTop()) * 0.75f) - mHeaderHeight;
				if(offseize < -mHeaderHeight)
					offseize = -mHeaderHeight;
				mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
						offseize, 
						mHeaderLinearLayout.getPaddingRight(), 
						mHeaderLinearLayout.getPaddingBottom());
				handler.postDelayed(headHideAnimation, 5);
			} else {
				// Pins the padding at exactly minus the height, since the scaling may stop short
				// of it.
				handler.removeCallbacks(headHideAnimation);
				mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
						-mHeaderHeight, 
						mHeaderLinearLayout.getPaddingRight(), 
						mHeaderLinearLayout.getPaddingBottom());
			}
		}
	};
	
	// 头回弹效果
	Runnable headBackAnimation = new Runnable() {
		@Override
		public void run() {
			// A positive padding, the over-pull past full height, shrinks by a quarter every 5ms,
			// and int truncation ends it at 0 (1*0.75 becomes 0). At zero or below, it hands off
			// to the hide animation, so a release short of full height hides at once. While
			// refreshing, the header stays until refreshCallback hides it.
			if(mHeaderLinearLayout.getPaddingTop() > 0){
				mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
						(int) (mHeaderLinearLayout.getPaddingTop() * 0.75f), 
						mHeaderLinearLayout.getPaddingRight(), 
						mHeaderLinearLayout.getPaddingBottom());
				handler.postDelayed(headBackAnimation, 5);
			} else {
				handler.removeCallbacks(headBackAnimation);
				if(mPullState != PULL_STATUS_REFRESH)
					handler.postDelayed(headHideAnimation, 5);
			}
		}
	};
	
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean falg = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running header animation, so the drag starts from the
				// header's current padding.
				handler.removeCallbacks(headHideAnimation);
				handler.removeCallbacks(headBackAnimation);
				mDownY = event.getRawY();
				// Zero means no pull has begun in this gesture; the first downward move at the top
				// records its own start point and padding.
				mBeginPullY = 0;
				break;
			case MotionEvent.ACTION_UP:
				// Only a release with the header fully shown, at top padding 0 or more, starts a
				// refresh, and only when one is not already running.
				if(mPullState != PULL_STATUS_REFRESH && mHeaderLinearLayout.getPaddingTop() >= 0) {
					mPullState = PULL_STATUS_REFRESH;
					pullReloadStatus();
				}
				handler.postDelayed(headBackAnimation, 5);
				break;
			case MotionEvent.ACTION_MOVE:
				if(isPullDown){
					// 记录下y坐标
					mMoveY = event.getRawY();
					// Sign of the movement since ACTION_DOWN; only a finger below its press point
					// counts as a pull.
					int direction = (int) (mMoveY - mDownY);
					if (isScrollTop() && direction > 0) {
						if(mBeginPullY == 0){
							mBeginPullY = event.getRawY();
							mHeaderPaddingTop = mHeaderLinearLayout.getPaddingTop();
						}
						// A third of the drag since the pull began is added to the padding at that
						// moment. The cast comes before the division, so this is integer division.
						// Example: height 60, start -60, a 180px drag gives -60 + 60 = 0, which
						// switches the state to BACKING.
						int offsize = (int) mHeaderPaddingTop + (int) (mMoveY - mBeginPullY) / 3;
						mHeaderLinearLayout.setPadding(mHeaderLinearLayout.getPaddingLeft(), 
								offsize, 
								mHeaderLinearLayout.getPaddingRight(), 
								mHeaderLinearLayout.getPaddingBottom());
						// The header views are rewritten only when the state actually changes, not
						// on every move event.
						if (mPullState != PULL_STATUS_NONE && mHeaderLinearLayout.getPaddingTop() <= -mHeaderHeight) {
							mPullState = PULL_STATUS_NONE;
							pullReloadStatus();
						} else if (mPullState != PULL_STATUS_PULLING && mHeaderLinearLayout.getPaddingTop() > -mHeaderHeight && mHeaderLinearLayout.getPaddingTop() < 0) {
							mPullState = PULL_STATUS_PULLING;
							pullReloadStatus();
						} else if (mPullState != PULL_STATUS_BACKING && mHeaderLinearLayout.getPaddingTop() >= 0) {
							mPullState = PULL_STATUS_BACKING;
							pullReloadStatus();
						}
						falg = true;
					}
				}
				break;
			default:
				break;
			}
			return falg;
		}
	};
	
	/**
	 * 滚动到底部时加载更多
	 * */
	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Loads more when the last item is on screen, not all items fit at once, and the
			// adapter is idle with more content. Example: first 15 plus 7 visible equals 22 total,
			// so it loads. The adapter's loading flag is what keeps repeated scroll events from
			// starting a second load.
			if(visibleItemCount != totalItemCount &&
					(firstVisibleItem + visibleItemCount == totalItemCount)
					&& mRefreshPinnedAdapter != null && 
					!mRefreshPinnedAdapter.isLoading() && 
					mRefreshPinnedAdapter.isMoreContent()) {
				mRefreshPinnedAdapter.loadMore(loadMoreCallback);
			}
		}
	};

	public boolean isPullDown() {
		return isPullDown;
	}

	public void setPullDown(boolean isPullDown) {
		this.isPullDown = isPullDown;
	}

}
