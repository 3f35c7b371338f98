/*
 * Extends a pinned-header list with a pull-to-refresh header and a load-more footer, and keeps the
 * paging state that drives both. Touch moves resize the header. Releasing it past its full height
 * calls the listener's onPullDown, and an idle scroll with the last row on screen calls onPullUp.
 * The caller reports results through onSuccessed or onFaliured, which clear the in-flight flags,
 * advance pageNo and set the footer state. A Scroller animates the header height through
 * computeScroll. The last refresh time is saved in SharedPreferences "PullListView" under timeTag
 * and shown on the header.
 */
package com.welnoria.app.widget.pinnedlistview;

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
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListViewFooter;
import com.welnoria.app.widget.pulllistview.PullListViewHeader;
import com.welnoria.app.widget.pulllistview.PullListViewPullListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 可以刷新的ListView
 */
public class PullPinnedHeadListView extends PinnedHeaderListView implements
		AbsListView.OnScrollListener {

	/**
	 * Log tag used by every LogUtil call in this class.
	 */
	private String TAG = "PullListView";
	/**
	 * 滚动持续时间
	 */
	private final int SCROLL_DURATION = 400;

	/**
	 * 下拉刷新的时候 header 的内容布局
	 */
	private RelativeLayout headerViewLayout;

	/**
	 * Kept so refresh times can be read from and written to SharedPreferences after construction.
	 */
	private Context context;

	/**
	 * header 内容的高度
	 */
	private int headerHeight;
	/**
	 * 用于 header 高度的回滚动画
	 */
	private Scroller scroller;

	/**
	 * 控制下拉头部的滚动速度
	 */
	private final float OFFSET_RADIO = 1.8f;
	/**
	 * Used by onSuccessed as the delay before the pull-down completion runs, so the footer is
	 * settled first.
	 */
	private final int PULL_UP_DELAY = 300;
	private final int PULL_DOWN_DELAY = 300;

	/**
	 * -1 means no previous touch position; onTouchEvent seeds it from the next event's raw Y.
	 */
	private float lastY = -1;

	/** 返回头部更新的选项  **/
	private final int SCROLLBACK_HEADER = 0;
	/** 是否可以上拉加载  **/
	private boolean isPullUp = true;
	/** 是否可以下拉刷新  **/
	private boolean isPullDown = true;

	/**
	 * Formats saved refresh timestamps for the header's time label.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * 用于判断可见的第一条数据的 position
	 */
	private int firstVisibilityItem;
	/**
	 * 用于判断可见的Item 数目
	 */
	private int visibilityItemCount;

	private PullListViewHeader headerView;

	private PullListViewFooter footerView;

	private AbsListView.OnScrollListener onScrollListener;

	private PullListViewPullListener pullListener;

	/**
	 * Set false when an idle scroll schedules a load-more and set true again on success or
	 * failure, so only one can be pending.
	 */
	private boolean isPullUpFinish = true;

	private boolean isOnScroll = true;

	/**
	 * First page number: a manual pull-down resets pageNo to it, and scroll-driven loading needs
	 * pageNo above it.
	 */
	private int startIndex;

	/**
	 * 第几页
	 */
	private int pageNo = 1;

	/**
	 * 最多加载多少页。
	 */
	private int pageCount = 1;
	/**
	 * 数据总数
	 */
	private int total;
	/**
	 * Item 的数目
	 */
	private int itemCount;
	/**
	 * 最初的 items 的数目(下拉刷新 上拉刷新)
	 */
	private int defaultItemCount;

	/**
	 * 获取上一次下拉刷新的时间的偏好设置 Tag
	 */
	private String timeTag = "";

	/**
	 * True from the start of a refresh until onPullDownFaliured clears it; while set, footer
	 * loading is skipped and dragging leaves the header status alone.
	 */
	private boolean isPullDowning;
	
	/**
	 * True while a load-more is outstanding; header dragging and release handling are skipped
	 * meanwhile.
	 */
	private boolean isPullUping;
	/**
	 * 是否要清空之前的 listView 数据
	 */
	private boolean isClearList;

	/**
	 * 是否声明 Adapter
	 */
	private boolean isSetAdapter;
	/**
	 * 用来延迟执行的
	 */
	private final Handler handler = new Handler();

	/**
	 * 重新拉数据的时候开启
	 */
	private boolean isRePullUp;

	public PullPinnedHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors finish here, so header, footer and scroller exist before any adapter
		// is set.
		onCreateView(context);
	}

	public PullPinnedHeadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		onCreateView(context);
	}

	private void onCreateView(Context context) {
		this.context = context;

		// Its current Y is applied as the header's visible height in computeScroll.
		scroller = new Scroller(context, new DecelerateInterpolator());
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		// Registered on the superclass directly because the overridden setOnScrollListener only
		// stores an outside listener, which the two scroll callbacks forward to.
		super.setOnScrollListener(this);

		// init header height
		headerView = new PullListViewHeader(context);
		// Goes through the override, so the header is counted in defaultItemCount.
		addHeaderView(headerView);
		headerViewLayout = (RelativeLayout) headerView
				.findViewById(R.id.pull_listview_header_content);
		// The header height is only known after layout; the listener reads it once and removes
		// itself, so later layouts while the header is resized cannot overwrite it.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						if (headerViewLayout != null) {
							headerHeight = headerViewLayout.getHeight();
						}
						headerView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		// 初次设置 header 状态
		headerView.setStatus(PullListViewHeader.STATUS_INIT);

		footerView = new PullListViewFooter(context);
		// Created here but added to the list only in setAdapter, and only when pull-up is enabled.
		footerView.setOnClickListener(onFooterClickListener);
	}

	/**
	 * 
	 * @see com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView#setAdapter(android.widget.ListAdapter)
	 */
	public void setAdapter(ListAdapter adapter) {
		// Only the first call does anything; a later adapter is ignored and no second footer is
		// added.
		if (!isSetAdapter) {// 防止多次添加 footerView
			isSetAdapter = !isSetAdapter;
			if (isPullUp) {
						// Uses the overridden addFooterView, so the footer also counts in
						// defaultItemCount.
						addFooterView(footerView);
			}
			super.setAdapter(adapter);
		}
	}

	/**
	 * 自动下拉刷新（原数据被清空）
	 */
	public void onAutoPullDown() {
		// Marks a refresh that clears the list, shows the refreshing status, calls the listener
		// after 600 ms and opens the header at once.
		isOnScroll = false;
		// Read before setPullDownTime overwrites the stored value, so the label shows the previous
		// refresh time.
		String last = getLastPullDownTime();
		headerView.getRefreshTime().setText(last);
		isPullDowning = true;
		isClearList = true;
		headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
		if (pullListener != null) {
			// 延迟执行
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullListener.onPullDown();
				}
			}, 600);
			setPullDownTime();
		}
		// A one-millisecond scroll from 0 to headerHeight opens the header almost immediately;
		// computeScroll applies the height.
		scroller.startScroll(0, 0, 0, headerHeight,
				1);
		invalidate();
	}

	/**
	 * 全部请求成功,修改下次操作的 Page值
	 */
	public void onSuccessed() {
		// When neither refresh nor load-more is flagged, for example an initial load, the page
		// advances here; otherwise the pull-up or pull-down handler advances it. Example:
		// startIndex 1, pageNo 1, initial load succeeds, so pageNo becomes 2 and the next idle
		// scroll may request page 2.
		if (!isPullDowning && !isPullUping) {
			pageNo++;
		}
		onPullUpSuccessed();
		// The footer is updated at once; the header roll-back follows after PULL_UP_DELAY.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPullDownSuccessed();
			}
		}, PULL_UP_DELAY);
	}

	/**
	 * 有请求失败的情况，修改下次操作的 Page 值
	 */
	public void onFaliured() {
		// Both paths are reset because the call carries no information about which request failed.
		onPullUpFaliured();
		onPullDownFaliured();
	}

	/**
	 * 上拉成功后的操作
	 */
	private void onPullUpSuccessed() {
		isRePullUp = false;
		// isRePullUp is cleared in every case so a footer-click retry ends; the rest runs only if
		// a load-more was in progress.
		if (isPullUp && isPullUping && footerView != null) {
			isPullUping = false;
			footerView.setFooterVisible(false);
			isPullUpFinish = true;
			// Advances past the page just loaded; onLoadOver then decides whether more pages
			// remain.
			pageNo++;
			onLoadOver();
		}
	}

	/**
	 * 请求上拉失败后的操作
	 */
	private void onPullUpFaliured() {
		if (isPullUp && footerView != null) {
			if (isPullUping) {
				isPullUping = false;
				// Equal counts mean the list holds only header and footer rows, so there is
				// nothing above the footer to retry after.
				if (defaultItemCount == itemCount) {// 没有可加载的数据,则不显示footerView
					footerView.setFooterVisible(false);
				} else {// 有可加载数据，进行加载状态更新
					onPullUpFaliuredHaveData();
				}
			} else {// 如果是 异步请求数据，有可能情况下,进行上拉刷新的状态判断
				// With no load-more flagged, a failed request still updates the footer from the
				// current row counts.
				onPullUpFaliuredHaveData();
			}
		}
		isPullUpFinish = true;
	}

	/**
	 * 请求上拉失败,并且有数据的情况下
	 */
	private void onPullUpFaliuredHaveData() {
		// FAILURE turns the footer into a retry button and makes the idle-scroll check skip
		// loading.
		if (itemCount > defaultItemCount) {
			footerView.setFooterVisible(true);
			footerView.setStatus(PullListViewFooter.STATUS_FAILURE);
		}
		// itemCount includes header and footer rows. Example: total 20, itemCount 22 with one
		// header and one footer gives 20 data rows, so the footer shows OVER, replacing the
		// FAILURE set above.
		if (total > 0
				&& (itemCount - getFooterViewsCount() - getHeaderViewsCount()) == total) {
			footerView.setFooterVisible(true);
			footerView.setStatus(PullListViewFooter.STATUS_OVER);
		}
	}

	/**
	 * 下拉刷新成功后的操作
	 */
	private void onPullDownSuccessed() {
		// onStartPullDown reset pageNo to startIndex, so this increment points at the next page;
		// onPullDownFaliured is reused for the roll-back, time saving and flag clearing.
		if (isPullDown && isPullDowning) {
			pageNo++;
			onPullDownFaliured();
			isOnScroll = true;
			if (footerView != null) {
				footerView.setStatus(PullListViewFooter.STATUS_NORMAL);
			}
		}
		onLoadOver();
	}

	/**
	 * 判断是否所有的数据已经加载完成
	 */
	private void onLoadOver() {
		// Example: total 45 and pageSize 20 give pageCount 3; after page 3 succeeds pageNo is 4,
		// so the footer shows OVER.
		if (pageNo > pageCount) {
			isOnScroll = false;
			LogUtil.i(TAG, "onLoadOver 1");
			LogUtil.i(TAG, "pageNo " + pageNo);
			LogUtil.i(TAG, "pageCount " + pageCount);
			footerView.setStatus(PullListViewFooter.STATUS_OVER);
		} else {
			ListAdapter adapter = getAdapter();
			// The wrapped adapter's count equals header plus footer rows only when no data rows
			// exist; the footer then returns to NORMAL.
			if (adapter != null
					&& getHeaderViewsCount() + getFooterViewsCount() == adapter
							.getCount()) {
				LogUtil.i(TAG, "onLoadOver 2");
				footerView.setStatus(PullListViewFooter.STATUS_NORMAL);
			}
		}
	}

	/**
	 * 请求下拉失败后的操作
	 */
	private void onPullDownFaliured() {
		// Cleared on every call, so isClearList reads true only while a refresh is in flight.
		isClearList = false;
		if (isPullDowning) {
			isPullDowning = false;
			// 设置下次的刷新时间
			onHeaderViewBack();
			setPullDownTime();
			String last = getLastPullDownTime();
			setText(headerView.getRefreshTime(), last);
			// The refresh failed but rows remain, so pageNo moves past startIndex and the
			// idle-scroll check can still start a load-more.
			if (startIndex == pageNo && itemCount > defaultItemCount) {// 下拉刷新失败，
																		// 但是有数据
				pageNo++;
			}
		}

	}

	/**
	 * 下拉时更新 ListViewHeader 的高度
	 * 
	 * @param delta
	 */
	private void updateHeaderViewHeight(float delta) {
		if (isPullDown && headerView != null) {
			// delta is added to the current height, so a negative delta shrinks the header. When
			// not refreshing, the status is READY above headerHeight and NORMAL otherwise.
			headerView.setVisibleHeight((int) delta
					+ headerView.getVisibleHeight());
			if (isPullDown && !isPullDowning) {
				if (headerView.getVisibleHeight() > headerHeight) {
					headerView.setStatus(PullListViewHeader.STATUS_READY);
				} else {
					headerView.setStatus(PullListViewHeader.STATUS_NORMAL);
				}
			}
			// Keeps the list at the top while the header grows, so the drag resizes the header
			// instead of scrolling rows.
			setSelection(0); // scroll to top each time
		}
	}

	/**
	 * 是否返回自动滚动
	 */
	private void onHeaderViewBack() {
		// 整体 ListView 在下拉的情况下，才会去处理该事件
		if (isPullDown && headerView != null) {
			if (isPullDowning || isPullUping) {// 下拉刷新时,当前头部的高度不为0，并且ListView 处于下拉刷新状态，
												// 则向 HeaderHeight 该值进行滚动
				int h = headerView.getVisibleHeight();
				// While refreshing, only a header at or above full height animates, back to
				// exactly headerHeight. During a load-more, any open header collapses to 0.
				// Example: h 150 and headerHeight 100 give a scroll from 150 by -50.
				if (h != 0 && (isPullDowning ? h >= headerHeight : true)) {
					if (isPullDowning) {
						onHeaderViewSomeBack(h, headerHeight - h);
					} else {
						onHeaderViewSomeBack(h, -h);
					}
					invalidate();
				}
			} else {// 否则从 headerHeight 滚动回 0
				// Assumes the header is fully open and starts the collapse at headerHeight.
				scroller.startScroll(0, headerHeight, // startY
						0, -headerHeight, // dy
						SCROLL_DURATION);
				invalidate();
			}
		}

	}

	/**
	 * 返回 Header 的部分高度
	 */
	private void onHeaderViewSomeBack(int headerVisivalHeight, int dy) {
		if (scroller != null) {
			scroller.startScroll(0, headerVisivalHeight, // startY
					0, dy, // dy
					SCROLL_DURATION);
			invalidate();
		}
	}

	/** 开始下拉 * */
	private void onStartPullDown() {
		if (isPullDown && headerView != null && !isPullDowning) {
			// A refresh restarts paging at startIndex and signals through isClearList that old
			// rows should be dropped.
			pageNo = startIndex;
			isClearList = true;
			isPullDowning = true;
			headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
			if (pullListener != null) {
				// 延迟执行
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullListener.onPullDown();
					}
				}, 600);
			}
		}
	}

	/** 上拉 * */
	private void onStartPullUp() {
		LogUtil.i(TAG, "onStartPullUp");
		if (isPullUp && footerView != null) {
			// Unlike pull-down, the listener is called at once; the idle-scroll path already waits
			// 300 ms before calling here.
			isPullUping = true;
			footerView.setStatus(PullListViewFooter.STATUS_LOADING);
			if (pullListener != null) {
				pullListener.onPullUp();
			}
		}
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		// defaultItemCount counts header and footer rows and is compared with itemCount to tell
		// whether any data rows exist.
		defaultItemCount++;
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		// Counts this row as part of defaultItemCount as well.
		defaultItemCount++;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		// The outside listener is only stored; this instance stays registered and forwards both
		// callbacks to it.
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 设置是否要清空 之前的 List 数据
	 * 
	 * @param isClearList
	 */
	public void setClearList(boolean isClearList) {
		this.isClearList = isClearList;
	}

	/**
	 * 是否可以使用 上拉功能
	 * 
	 * @param isPullUp
	 */
	public void setPullUpEnable(boolean isPullUp) {
		this.isPullUp = isPullUp;
		// The counter is decremented only when a footer is present to remove.
		if (!isPullUp && footerView != null && getFooterViewsCount() > 0) { // 如果不可以向上拉
			removeFooterView(footerView);
			defaultItemCount--;
		}
	}

	/**
	 * 是否可以使用 下拉功能
	 * 
	 * @param isPullDown
	 */
	public void setPullDownEnable(boolean isPullDown) {
		this.isPullDown = isPullDown;
		if (!isPullDown && headerView != null && getHeaderViewsCount() > 0) {
			removeHeaderView(headerView);
			defaultItemCount--;
		}
	}

	public void setPullDownTime(String time) {
		// An empty or null time leaves the current label unchanged.
		setText(headerView.getRefreshTime(), time);
	}

	/**
	 * 计算最多几页
	 * 
	 * @param total
	 * @param pageSize
	 */
	public void onCalculatePageCount(int total, int pageSize) {
		this.total = total;
		// Rounds up so a partial last page counts. Example: total 45 and pageSize 20 give
		// ceil(2.25) = 3; total 0 gives 0.
		this.pageCount = (int) Math.ceil(total / (double) pageSize);
		LogUtil.i(TAG, "total   " + total);
		LogUtil.i(TAG, "pageSize   " + pageSize);
		LogUtil.i(TAG, "pageCount   " + pageCount);
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 设置同一界面,多个ListView 时间的标签
	 * 
	 * @param timeTag
	 */
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
		// Reloads the label from the new key, so each list sharing a screen shows its own time.
		setText(headerView.getRefreshTime(), getLastPullDownTime());
	}

	public void setText(TextView t, String s) {
		// Null views and null or empty strings are ignored, so the text keeps its old value.
		if (t != null && !TextUtils.isEmpty(s)) {
			t.setText(s);
		}
	}

	/**
	 * 
	 * 获取上次下拉的时间
	 * 
	 * @return 返回下拉的时间 格式化为 ： yyyy-MM-dd HH:mm
	 */
	private String getLastPullDownTime() {
		// With nothing stored under timeTag, the current time is the default, so the first label
		// shows now.
		long lastPullDownTime = getPreference(context, "PullListView", timeTag,
				System.currentTimeMillis());
		String time = dateFormat.format(lastPullDownTime);
		return time;
	}

	/**
	 * 设置 上次下拉的时间 保存在偏好 PullListView 中，KEY 为 timeTag，Value 为当前时间
	 */
	private void setPullDownTime() {
		long currentTime = System.currentTimeMillis();
		// Saved in the "PullListView" preferences file under timeTag.
		setPreferences(context, "PullListView", timeTag, currentTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a reset the first event seeds lastY, so its delta is 0 rather than a jump from -1.
		if (-1 == lastY) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used, so the delta is unaffected by the list's own
			// scrolling.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header grows only at the top of the list, when no load-more is running, when
			// data rows exist, and when the header is already open or the finger moves down.
			// Dividing by 1.8 slows it: a 90 px drag opens 50 px.
			if (isPullDown
					&& !isPullUping
					&& getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)
					&& (itemCount > defaultItemCount)) { // 当第一项可见的时候
				updateHeaderViewHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Covers up, cancel and any other action; the next move then starts from a fresh
			// position.
			lastY = -1; // reset
			if (isPullDown && !isPullUping
					&& getFirstVisiblePosition() == 0) {
				int headerViewVisibleH = headerView.getVisibleHeight();
				if (headerViewVisibleH >= 0 && (itemCount > defaultItemCount)) {
					if (headerViewVisibleH == 0) {
						headerView.setVisibleHeight(0);
					}
					// Released past full height: the refresh starts, and because isPullDowning is
					// now set, onHeaderViewBack animates to headerHeight. Released partway: the
					// header collapses to 0 with no refresh.
					if (headerViewVisibleH > headerHeight) {
						onStartPullDown();
						// 下拉完返回
						onHeaderViewBack();
					} else if (headerViewVisibleH > 0) {
						onHeaderViewSomeBack(headerViewVisibleH, -headerViewVisibleH);
					}
				}
			}
			break;
		}
		// Always passed on, so normal list scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 调用外部的 Scroll
		if(onScrollListener != null){
			// The outside listener sees every state change before the load-more logic runs.
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		switch (scrollState) {
		// 滚动停止时
		case SCROLL_STATE_IDLE:
			if (isPullUp && footerView != null && !isPullDowning && !isRePullUp) {
				if (PullListViewFooter.STATUS_FAILURE != footerView.getStatus()) { // 该状态下, 不进行滚动事件判断
					if (getLastVisiblePosition() != 0) {
						// Equality means the last adapter row, the footer, is on screen.
						if (itemCount == firstVisibilityItem + visibilityItemCount) { // 得到的第最后一条显示的数据看是否等于这一次加载的数据
							LogUtil.i(TAG, "****************************************");
							LogUtil.i(TAG, "total " + total);
							LogUtil.i(TAG, "itemCount " + itemCount);
							LogUtil.i(TAG, "firstVisibilityItem " + firstVisibilityItem);
							LogUtil.i(TAG, "visibilityItemCount "+ visibilityItemCount);
							LogUtil.i(TAG, "getFooterViewsCount "+ getFooterViewsCount());
							LogUtil.i(TAG, "getHeaderViewsCount "+ getHeaderViewsCount());
							LogUtil.i(TAG, "pageNo "+ pageNo);
							LogUtil.i(TAG, "startIndex "+ startIndex);
							LogUtil.i(TAG, "pageCount "+ pageCount);
							LogUtil.i(TAG, "isPullUpFinish "+isPullUpFinish);
							LogUtil.i(TAG, "****************************************");
							// Loads only past startIndex, within pageCount, and with no pending
							// load. isPullUpFinish is cleared at once, so repeated idle events
							// cannot schedule a second call during the 300 ms delay.
							if (pageNo > startIndex && pageNo <= pageCount && isPullUpFinish) {
								if (footerView != null) {
									footerView.setStatus(PullListViewFooter.STATUS_LOADING);
								}
								isPullUpFinish = false;
								LogUtil.i(TAG, "footerView 准备取下一页的数据状态");
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										onStartPullUp();
									}
								}, 300);
							} else if (isPullUpFinish) {
								// No pages remain, so reaching the bottom shows OVER.
								footerView.setStatus(PullListViewFooter.STATUS_OVER);
							}
						}
					}
				}
			}
			break;
		default:
			if (isPullUp && footerView != null && !isPullDowning && !isRePullUp) {
				// Moving NORMAL to READY while scrolling marks the footer as about to load on the
				// next idle check.
				if (footerView.getStatus() == PullListViewFooter.STATUS_NORMAL) {
					LogUtil.i(TAG, "footerView 准备取下一页的数据状态");
					footerView.setStatus(PullListViewFooter.STATUS_READY);// 状态改变，下次会有滚动时会触发
				}
			}
			break;
		}
	}

	public void setOnScroll(boolean isOnScroll) {
		this.isOnScroll = isOnScroll;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(absListView, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// totalItemCount includes header and footer rows; these cached values feed the idle check
		// and the touch conditions.
		itemCount = totalItemCount;
		firstVisibilityItem = firstVisibleItem;
		visibilityItemCount = visibleItemCount;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the animation runs, each frame writes the scroller's Y into the header height and
		// requests another redraw until it finishes.
		if (scroller.computeScrollOffset()) {
			headerView.setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 设置偏好
	 * 
	 * @param context
	 * @param preference
	 * @param key
	 * @param value
	 */
	public void setPreferences(Context context, String preference, String key,
			long value) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(key, value);
			// commit writes synchronously before returning.
			editor.commit();
		}
	}

	/**
	 *
	 * @param context
	 * @param preference
	 * @param key
	 * @return
	 */
	public long getPreference(Context context, String preference, String key,
			long defaultValue) {
		if (context == null) {
			// Without a context, -1 is returned instead of the given default.
			return -1;
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			return sharedPreferences.getLong(key, defaultValue);
		}
	}

	/** Footer 的状态 * */
	public int getFooterStatus() {
		int status;
		if (footerView != null) {
			status = footerView.getStatus();
			// A loading footer is reported as NORMAL, so callers see it as not in a terminal
			// state.
			if (PullListViewFooter.STATUS_LOADING == status) { // 如果加载过程中
				status = PullListViewFooter.STATUS_NORMAL;
			}
		} else {
			status = -1;
		}
		return status;
	}

	public void setFooterStatus(int mStatus) {
		if (footerView != null) {
			footerView.setStatus(mStatus);
		}
	}

	/** Header 的状态 * */
	public int getHeaderStatus() {
		return headerView != null ? headerView.getStatus() : -1;
	}

	public void setHeaderStatus(int mStatus) {
		if (headerView != null) {
			headerView.setStatus(mStatus);
		}
	}

	/** 获得 Header 的高度 * */
	public int getHeaderViewHeight() {
		return headerHeight;
	}

	/**
	 * 获取 Footer
	 */
	public PullListViewFooter getFooterView() {
		return footerView;
	}

	/**
	 * 上下拉的监听事件
	 * 
	 * @param pullListener
	 */
	public void setPullListener(PullListViewPullListener pullListener) {
		this.pullListener = pullListener;
	}

	/** 点击 FooterView 监听事件 **/
	private View.OnClickListener onFooterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the FAILURE state acts. isRePullUp then blocks scroll-driven loading until
			// onPullUpSuccessed clears it.
			if (PullListViewFooter.STATUS_FAILURE == footerView.getStatus()) {
				isRePullUp = true;
				if (pullListener != null) {// 点击更多后，如果 pullListener 可运行
					if (footerView != null) {
						footerView.setStatus(PullListViewFooter.STATUS_LOADING);
					}
					LogUtil.i(TAG, "onFooterClickListener");
					isPullUping = true;
					pullListener.onPullUp();
				}
			}
		}
	};

	public boolean isClearList() {
		return isClearList;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
}
