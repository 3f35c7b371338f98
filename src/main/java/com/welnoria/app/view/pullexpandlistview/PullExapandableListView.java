/*
 * Adds pull-down refresh and scroll-to-bottom paging to an ExpandableListView. Dragging at the top
 * of the list in onTouchEvent grows a header view; releasing it past its measured height asks the
 * PullListViewPullListener to refresh, and computeScroll animates the header height from a
 * Scroller. onScroll records the visible range, and onScrollStateChanged uses it when scrolling
 * stops to request the next page through the footer. The caller reports each load with onSuccessed
 * or onFaliured, which advance pageNo, compare it with pageCount and reset the header and footer
 * states. The time of the last refresh is kept in SharedPreferences under timeTag.
 */
package com.welnoria.app.view.pullexpandlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welnoria.app.R;

import java.text.SimpleDateFormat;

/**
 * @description 支持分组的自定义上拉下拉可扩展列表组件
 */
@SuppressLint("SimpleDateFormat")
public class PullExapandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	/**
	 * Rows added by one header or footer view; defaultItemCount grows and shrinks by this, and
	 * onPullDownFaliured also compares pageNo with it as page 1.
	 */
	private final static int DEFAULT_COUNT      = 1;
	/**
	 * Finger travel is divided by this to get header growth, e.g. a 90 px drag adds 50 px of
	 * header.
	 */
	private final static float  OFFSET_RADIO    = 1.8f;
	
	/**
	 * Duration in milliseconds of the header spring-back animations.
	 */
	private final static int SCROLL_DURATION    = 400;
	
	private Context context;
	private Scroller scroller;
	private OnScrollListener onScrollListener;
	private PullListViewPullListener pullListener;
	
	private PullExpandableListViewHeader headerView;
	private RelativeLayout headerViewLayout;
	private TextView headerViewTime;
	/**
	 * Full height of the header content, measured after the first layout; it stays 0 until then,
	 * and a header opened past it starts a refresh on release.
	 */
	private int headerHeight;
	
	private PullExpandableListViewFooter footerView;
	/**
	 * Number of list rows that are header or footer views, not data; itemCount above this means
	 * the adapter supplies rows.
	 */
	private int defaultItemCount;
	/**
	 * totalItemCount from the last onScroll, header and footer rows included.
	 */
	private int itemCount;

	/**
	 * -1 means no gesture is in progress; the next touch event stores its own position, so the
	 * first move has a zero delta.
	 */
	private float lastY = -1;
	private boolean isPullUp = true;
	private boolean isPullDown = true;
	/**
	 * True while a refresh, respectively a page load, waits for onSuccessed or onFaliured.
	 */
	private boolean isPullDowning, isPullUping;
	private boolean isClearList;
	
	private int firstVisibilityItem;
	private int visibilityItemCount;

	private int scrollBackStatus;
	private final int PULL_UP_DELAY = 300;
	private final int PULL_DOWN_DELAY = 300;
	/**
	 * Set by the first setAdapter call; later adapters are ignored.
	 */
	private boolean isSetAdapter;
	
	/**
	 * Next page to request: 1 during a refresh, and advanced on each successful load, so it holds
	 * 2 after the first page.
	 */
	private int pageNo = 1;
	private int pageCount = 1;
	private int total;
	/**
	 * Cleared when an automatic page load is scheduled and set again by either result callback, so
	 * idle scrolling schedules one load at a time.
	 */
	private boolean isPullUpFinish = true;
	private boolean isRePullUp;
	
	private SimpleDateFormat dateFormat;
	private String timeTag = "";
	
	private boolean isOnScroll = true;
	
	/**
	 * Runs the delayed listener calls and result handling on the thread that built the view.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * 创建一个自定义上拉下拉的扩展列表组件
	 * @param context 上下文
	 */
	public PullExapandableListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 创建一个自定义上拉下拉的扩展列表组件
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public PullExapandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 创建一个自定义上拉下拉的扩展列表组件
	 * @param context 上下文
	 * @param attrs 属性集
	 * @param defStyle 风格
	 */
	public PullExapandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 * @param context 上下文
	 */
	private void init(Context context) {
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Scroll events come to this view; setOnScrollListener below only stores the caller's
		// listener, which both scroll callbacks forward to first.
		super.setOnScrollListener(this);
		
		headerView = new PullExpandableListViewHeader(context);
		headerViewLayout = (RelativeLayout)headerView.findViewById(R.id.pull_listview_header_content);
		headerViewTime = (TextView)headerView.findViewById(R.id.pull_listview_header_time);
		footerView = new PullExpandableListViewFooter(context);
		
		// Goes through the override below, so the header counts once in defaultItemCount.
		addHeaderView(headerView);
		
		// The header height is 0 before layout, so it is read on the first global layout, after
		// which the listener removes itself.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (null != headerViewLayout) {
					headerHeight = headerViewLayout.getHeight();
				}
				
				headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		headerView.setStatus(PullExpandableListViewHeader.STATUS_INIT);
		footerView.setStatus(PullExpandableListViewFooter.STATUS_NORMAL);
		footerView.setOnClickListener(onClickListener);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (takeFirstAdapter()) {
			super.setAdapter(adapter);
		}
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// ExpandableListView passes its adapter straight to ListView, past the override above,
		// so the same step runs here.
		if (takeFirstAdapter()) {
			super.setAdapter(adapter);
		}
	}
	
	/**
	 * Runs once: when pull-up is enabled it adds the footer (counted in defaultItemCount) before
	 * the adapter is set, then returns true; every later call returns false.
	 */
	private boolean takeFirstAdapter() {
		if (!isSetAdapter) {
			isSetAdapter = !isSetAdapter;
			
			if (isPullUp) {
				addFooterView(footerView);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		
		defaultItemCount += DEFAULT_COUNT;
	}
	
	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		
		defaultItemCount += DEFAULT_COUNT;
	}
	
	/* 滚动监听 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	/** 设置是否清除列表 */
	public void setClearList(boolean isClearList) {
		this.isClearList = isClearList;
	}
	
	/** 设置是否允许上拉 */
	public void setPullUpEnable(boolean enable) {
		isPullUp = enable;
		
		if (!enable && null != footerView) {
			// True when at least one footer view is attached; removing it also drops its count. If
			// called before setAdapter, nothing is attached yet and takeFirstAdapter then skips
			// the footer.
			if (getFooterViewsCount() > DEFAULT_COUNT - 1) {
				removeFooterView(footerView);
				defaultItemCount -= DEFAULT_COUNT;
			}
		}
	}
	
	/** 设置是否允许下拉 */
	public void setPullDownEnable(boolean enable) {
		isPullDown = enable;
		
		if (!enable && null != headerView) {
			if (getHeaderViewsCount() > DEFAULT_COUNT - 1) {
				removeHeaderView(headerView);
				defaultItemCount -= DEFAULT_COUNT;
			}
		}
	}
	
	/**
	 * 执行自动下拉
	 */
	public void onAutoPullDown() {
		// Starts a refresh without a drag: shows the stored time, resets to page 1, asks the
		// listener after 600 ms and opens the header to its full height.
		isOnScroll = false;
		
		String last = getLastPullDownTime();
		headerViewTime.setText(last);
		
		pageNo = 1;
		isPullDowning = true;
		isClearList = true;
		headerView.setStatus(PullExpandableListViewHeader.STATUS_REFRESHING);
		
		if (null != pullListener) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullListener.onPullDown();
				}
			}, 600);
			
			// The current time is stored now, but the header keeps showing the previous time until
			// the load result arrives.
			setPullDownTime();
		}
		
		// A one-millisecond scroll from 0 to headerHeight; computeScroll applies it as the header
		// height.
		scroller.startScroll(0, 0, 0, headerHeight, 1);
		invalidate();
	}
	
	/**
	 * 判断是否需要清除列表
	 * @return true表示需要
	 */
	public boolean isClearList() {
		return isClearList;
	}
	
	/**
	 * 获取第几页
	 * @return 第几页
	 */
	public int getPageNo() {
		return pageNo;
	}
	
	/**
	 * 设置第几页
	 * @param pageNo 第几页
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/** 
	 * 设置总页数
	 * @param pageCount 总页数
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	/** 计算总页数 */
	public void onCalculatePageCount(int total, int pageSize) {
		this.total = total;
		// Rounds up: 45 rows at 20 per page give 3 pages.
		pageCount = (int)Math.ceil((double)total / pageSize);
	}
	
	/**
	 * 获取总页数
	 * @return 总页数
	 */
	public int getPageCount() {
		return pageCount;
	}
	
	/** 设置时间唯一标签 */
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
		setText(headerViewTime, getLastPullDownTime());
	}
	
	/** 获取最后下拉时间 */
	private String getLastPullDownTime() {
		// Until a refresh has been stored for this tag, the current time is shown.
		long lastPullDownTime = getPreference(context, "PullListView", timeTag, System.currentTimeMillis());
		String time = dateFormat.format(lastPullDownTime);
		return time;
	}
	
	/** 设置最后下拉时间 */
	private void setPullDownTime() {
		long currentTime = System.currentTimeMillis();
		setPreferences(context, "PullListView", timeTag, currentTime);
	}
	
	/**
	 * 数据加载完毕
	 */
	public void onSuccessed() {
		// Neither a refresh nor a page load is pending, so this reports the first load and moves
		// from page 1 to 2.
		if (!isPullDowning && !isPullUping) {
			pageNo++;
		}
		
		onPullUpSuccessed();
		// The refresh result is handled 300 ms after the page-load result.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPullDownSuccessed();
			}
		}, PULL_DOWN_DELAY);
	}
	
	/**
	 * 数据加载失败
	 */
	public void onFaliured() {
		onPullUpFaliured();
		onPullDownFaliured();
	}
	
	/* 上拉成功回调 */
	private void onPullUpSuccessed() {
		isRePullUp = false;
		
		// Only a pending page load is handled here; pageNo then moves to the following page and
		// onLoadOver chooses between the end hint and the normal footer.
		if (isPullUp && isPullUping && null != footerView) {
			isPullUping = false;
			footerView.setFooterVisible(false);
			isPullUpFinish = true;
			pageNo ++;
			
			onLoadOver();
		}
	}
	
	/* 上拉失败回调 */
	private void onPullUpFaliured() {
		if (isPullUp && null != footerView) {
			if (isPullUping) {
				isPullUping = false;
				
				// Only header and footer rows exist, so there is nothing to retry and the footer
				// is hidden.
				if (defaultItemCount == itemCount) {
					footerView.setFooterVisible(false);
				} else {
					onPullUpFaliuredHaveData();
				}
			} else {
				onPullUpFaliuredHaveData();
			}
		}
		
		isPullUpFinish = true;
	}
	
	private void onPullUpFaliuredHaveData() {
		// With data rows on screen the footer offers a retry.
		if (itemCount > defaultItemCount) {
			footerView.setFooterVisible(true);
			footerView.setStatus(PullExpandableListViewFooter.STATUS_FAILURE);
		}
		
		// When the data rows already equal the reported total, the end hint replaces the retry;
		// e.g. total 40 with one header and one footer needs itemCount 42.
		if (total > 0 && (itemCount - getFooterViewsCount() - getHeaderViewsCount()) == total) {
			footerView.setFooterVisible(true);
			footerView.setStatus(PullExpandableListViewFooter.STATUS_OVER);
		}
	}
	
	/* 下拉成功回调 */
	private void onPullDownSuccessed() {
		// Page 1 was reloaded, so pageNo becomes 2; onPullDownFaliured then clears the refresh
		// state and collapses the header, and its page-1 step does not fire because pageNo is
		// already 2.
		if (isPullDown && isPullDowning) {
			pageNo ++;
			onPullDownFaliured();
			isOnScroll = true;
			
			if (null != footerView) {
				footerView.setStatus(PullExpandableListViewFooter.STATUS_NORMAL);
			}
		}
		
		// Runs even when no refresh was pending, so the footer state is updated after every
		// success.
		onLoadOver();
	}
	
	/** 加载完毕 */
	private void onLoadOver() {
		// Past the last page the footer shows the end hint, e.g. pageCount 3 and pageNo 4 after
		// the third page has loaded.
		if (pageNo > pageCount) {
			isOnScroll = false;
			footerView.setStatus(PullExpandableListViewFooter.STATUS_OVER);
		} else {
			ListAdapter adapter = getAdapter();
			if (null != adapter) {
				footerView.setStatus(PullExpandableListViewFooter.STATUS_NORMAL);
			}
		}
	}
	
	/* 下拉失败回调 */
	private void onPullDownFaliured() {
		// The clear-list hint lasts only until the first result after a refresh.
		isClearList = false;
		
		if (isPullDowning) {
			isPullDowning = false;
			// isPullDowning is already false here, so unless a page load is pending
			// onHeaderViewBack collapses from headerHeight to 0.
			onHeaderViewBack();
			setPullDownTime();
			String last = getLastPullDownTime();
			setText(headerViewTime, last);
			
			// After a failed refresh pageNo is still 1; if data rows are shown they count as page
			// 1, so the next page to request is 2.
			if (DEFAULT_COUNT == pageNo) {
				if (itemCount > defaultItemCount) {
					pageNo++;
				}
			}
		}
	}
	
	/* 更新头部视图自身高度 */
	private void updateHeaderViewHeight(float delta) {
		if (isPullDown && null != headerView) {
			// delta is negative on an upward move and shrinks the header.
			headerView.setVisibleHeight((int)delta + headerView.getVisibleHeight());

			if (isPullDown && !isPullDowning) {
				// Past full height the status becomes READY, which a release turns into a refresh
				// in onTouchEvent; below it, NORMAL.
				if (headerView.getVisibleHeight() > headerHeight) {
					headerView.setStatus(PullExpandableListViewHeader.STATUS_READY);
				} else {
					headerView.setStatus(PullExpandableListViewHeader.STATUS_NORMAL);
				}
			}

			// Keeps the list on its first row so the growing header stays in view.
			setSelection(0);
		}
	}
	
	/* 头部视图回弹 */
	private void onHeaderViewBack() {
		if (isPullDown && null != headerView) {
			if (!isPullDowning && !isPullUping) {
				// Animates from the full height to 0 whatever height is currently shown.
				scroller.startScroll(0, headerHeight, 0, -headerHeight, SCROLL_DURATION);
				invalidate();
			} else {
				int h = headerView.getVisibleHeight();

				// Nothing shown, or a refresh whose header is not yet full, needs no animation.
				if (0 == h || isPullDowning && h < headerHeight) {
					return;
				}
				
				if (isPullDowning) {
					// During a refresh the header settles at full height, e.g. from 150 px by -50
					// to 100 px; otherwise it collapses to 0.
					onHeaderViewSomeBack(h, (headerHeight - h));
				} else {
					onHeaderViewSomeBack(h, -h);
				}
				
				invalidate();
			}
		}
	}
	
	/**
	 * 头部视图部分回弹
	 * @param from 起始高度
	 * @param to 滚动距离
	 */
	private void onHeaderViewSomeBack(int from, int to) {
		if (null != scroller) {
			// The second argument is a distance, so the end height is from + to.
			scroller.startScroll(0, from, 0, to, SCROLL_DURATION);
			invalidate();
		}
	}
	
	/**
	 * 开始下拉
	 */
	private void onStartPullDown() {
		// Ignored while a refresh is pending, so repeated releases request only one refresh.
		if (isPullDown && null != headerView && !isPullDowning) {
			pageNo = 1;
			isClearList = true;
			isPullDowning = true;
			headerView.setStatus(PullExpandableListViewHeader.STATUS_REFRESHING);

			if (null != pullListener) {
				// The listener is called 600 ms after release, while the header animates to its
				// refreshing height.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullListener.onPullDown();
					}
				}, 600);
			}
		}
	}
	
	/**
	 * 开始上拉  
	 */
	private void onStartPullUp() {
		if (isPullUp && null != footerView) {
			// Reached from the task posted when scrolling stops at the bottom; the footer shows
			// loading until onSuccessed or onFaliured.
			isPullUping = true;
			footerView.setStatus(PullExpandableListViewFooter.STATUS_LOADING);
			pullListener.onPullUp();	
		}
	}
	
	/**
	 * 设置顶部标签更新时间
	 * @param time 更新时间
	 */
	public void setPullDownTime(String time) {
		setText(headerViewTime, time);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a footer in the failure state reacts, and only when a listener is set.
			if (PullExpandableListViewFooter.STATUS_FAILURE == footerView.getStatus() && null != pullListener) {
				// Set on a retry click and cleared only by onPullUpSuccessed. Until then, idle
				// scrolling does not start automatic loads.
				isRePullUp = true;
				if (null != footerView) {
					footerView.setStatus(PullExpandableListViewFooter.STATUS_LOADING);
				}
				
				isPullUping = true;
				pullListener.onPullUp();
			}
		}
	};

	/* 触摸事件 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (-1 == lastY) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			
			// Grows the header only at the top of the list, not during a page load, when the
			// header is already open or the move is downward, and when data rows exist.
			if (isPullDown && !isPullUping && getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)
					&& itemCount > defaultItemCount) {
				updateHeaderViewHeight(deltaY / OFFSET_RADIO);
			}
			
			break;
			
		default:
			// Release, cancel and every other action end the gesture.
			lastY = -1;
			
			if (isPullDown && !isPullUping && getFirstVisiblePosition() == 0) {
				int headerViewVisibleH = headerView.getVisibleHeight();
				// An empty list or a negative height leaves the gesture to the list.
				if (headerViewVisibleH < 0 || itemCount <= defaultItemCount) {
					return super.onTouchEvent(ev);
				}
				
				if (headerViewVisibleH == 0) {
					headerView.setVisibleHeight(0);
				}
				
				// Released past full height, a refresh starts and the header settles at full
				// height; a smaller opening springs closed.
				if (headerViewVisibleH > headerHeight) {
					onStartPullDown();
					onHeaderViewBack();
				} else if (headerViewVisibleH > 0) {
					onHeaderViewSomeBack(headerViewVisibleH, -headerViewVisibleH);
				}
			}
			
			break;
		}
		
		return super.onTouchEvent(ev);
	}
	
	/* 滚动改变监听 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != onScrollListener) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}

		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Automatic loading is skipped during a refresh and after a failure until a retry
			// click succeeds.
			if (isPullUp && null != footerView && !isPullDowning) {
				if (!isRePullUp && PullExpandableListViewFooter.STATUS_FAILURE != footerView.getStatus()) {
					/*
					 * 首次加载（第一页）不加载更多，
					 * 仅当滚动到底部且当前页未超出总页数时加载更多
					 */
					if (0 != getLastVisiblePosition() && itemCount == firstVisibilityItem + visibilityItemCount 
							&& pageNo > 1 && pageNo <= pageCount  && isPullUpFinish) {
						if (null != footerView) {
							footerView.setStatus(PullExpandableListViewFooter.STATUS_LOADING);
						}
						
						// Blocks further idle triggers until a result callback sets the flag
						// again.
						isPullUpFinish = false;
						// The page load starts 300 ms after scrolling stops.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								onStartPullUp();
							}
						}, PULL_UP_DELAY);
					}
				}
			}
			
			break;

		default:
			 if (isPullUp && null != footerView && !isPullDowning && !isRePullUp) {
	        	// While scrolling, a footer in the normal state switches to the READY hint.
	        	if (PullExpandableListViewFooter.STATUS_NORMAL == footerView.getStatus()) {
	        		footerView.setStatus(PullExpandableListViewFooter.STATUS_READY);
				}
			 }

			break;
		}
	}
	
	/** 是否操作滚动 */
	public void setOnScroll(boolean isOnScroll) {
		this.isOnScroll = isOnScroll;
	}

	/* 视图滚动 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != onScrollListener) {
			onScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// 记录当前滚动位置
		itemCount = totalItemCount;
		firstVisibilityItem = firstVisibleItem;
		visibilityItemCount = visibleItemCount;
	}
	
	/* 视图改变回调 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/* 重新计算滚动 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		
		// While an animation runs, each frame sets the header height to the scroller position and
		// schedules another frame.
		if (scroller.computeScrollOffset()) {
			headerView.setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
	}
	
	/* 设置文本框文本 */
	public void setText(TextView t, String s) {
		// A null or empty string leaves the previous text in place.
		if (null != t && !TextUtils.isEmpty(s)) {
			t.setText(s);
		}
	}
	
	/* 设置数据暂存 */
	public void setPreferences(Context context, String fileName, String name, long updatetime) {
		if (null != context) {
		    SharedPreferences sharedPreferences = context.getSharedPreferences (fileName, Context.MODE_PRIVATE);   
		    SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		    editor.putLong(name, updatetime);
		    // commit writes synchronously and returns whether it succeeded; the result is not
		    // used.
		    editor.commit();
		}
	}
	
	/* 获取数据偏爱设置 */
	public long getPreference(Context context, String fileName, String name, long defaultValue) {
		// Returned when there is no context.
		long l = -1;
		
		if (null != context) {
		    SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); //私有数据  
		    l = sharedPreferences.getLong(name, defaultValue);
		}
		
		return l;
	}
	
	/**
	 * 获取页脚状态
	 * @return 页脚状态
	 */
	public int getFooterStatus() {
		int status = -1;
		
		if (null != footerView) {
			status = footerView.getStatus();
			// A loading footer is reported as normal; no footer gives -1.
			if (PullExpandableListViewFooter.STATUS_LOADING == status) {
				status = PullExpandableListViewFooter.STATUS_NORMAL;
			}
		}
		
		return status;
	}
	
	/**
	 * 设置页脚状态
	 * @param mStatus 页脚状态
	 */
	public void setFooterStatus(int mStatus) {
		if (null != footerView) {
			footerView.setStatus(mStatus);
		}
	}
	
	/**
	 * 获取顶部状态
	 * @return 顶部状态
	 */
	public int getHeaderStatus() {
		return (null != headerView) ? headerView.getStatus() : -1;
	}
	
	/**
	 * 设置顶部状态
	 * @param mStatus 顶部状态
	 */
	public void setHeaderStatus(int mStatus) {
		if (null != headerView) {
			headerView.setStatus(mStatus);
		}
	}
	
	/**
	 * 获取顶部控件高度
	 * @return 高度
	 */
	public int getHeaderViewHeight() {
		return headerHeight;
	}
	
	/**
	 * 获取底部控件
	 * @return 底部控件
	 */
	public PullExpandableListViewFooter getFooterView() {
		return footerView;
	}
	
	/**
	 * 设置上拉下拉监听
	 * @param pullListener 上拉下拉回调监听
	 */
	public void setPullListener(PullListViewPullListener pullListener) {
		this.pullListener = pullListener;
	}
	
	/**
	 * 上拉下拉回调监听
	 */
	public interface PullListViewPullListener {
		/**
		 * 上拉
		 */
		public void onPullUp();
		
		/**
		 * 下拉
		 */
		public void onPullDown();
	}
}
