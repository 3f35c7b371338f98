/*
 * A pinned-header list that adds pull-down refresh at the top and load-more at the bottom. The
 * constructor adds a PullListViewHeader as a list header and a PullListViewFooter as a list
 * footer. It also registers itself as the list's scroll listener and forwards scroll callbacks to
 * whatever listener the caller sets. Vertical drags at the top grow the header; on release,
 * refresh() starts if the header passed its measured height, and resetHeaderHeight animates it
 * back through mScroller and computeScroll. Scroll states move the footer from NORMAL to READY and
 * then into startLoadMore, and callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.welnoria.app.widget.pinnedlistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.util.SpHelper;
import com.welnoria.app.widget.pulllistview.PullListViewFooter;
import com.welnoria.app.widget.pulllistview.PullListViewHeader;

import java.text.SimpleDateFormat;

/**
 * 基础类(下拉刷新,加载更多)
 */
public class PullPinnedHeaderListView extends PinnedHeaderListView implements OnScrollListener {
    /**
     * Each drag delta is divided by this ratio, so a 90 px finger move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    /**
     * Minimum milliseconds the refreshing header stays open; stopRefresh postpones the collapse by
     * the remainder when loading ends sooner.
     */
    private static final int LAST_REFRESH_TIME = 1000;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final String TAG = "PullToRefreshPinnedHeaderListView";
    /**
     * Returns the fixed TAG string in place of the tag object View would otherwise return.
     */
    public String getTag() {
        return TAG;
        }
    private Scroller mScroller; // used for scroll back
    /**
     * The caller's listener; setOnScrollListener stores it here, and onScroll and
     * onScrollStateChanged forward to it.
     */
    private OnScrollListener onScrollListener;
    // -- header view
    private PullListViewHeader mHeaderView;
    // header view content, use it to calculate the Header's height. And hide it when disable pull refresh.
    private RelativeLayout mHeaderViewContent;
    private TextView mHeaderTimeView;
    /**
     * Read once on the first global layout and zero until then; a drag past this height marks the
     * header READY, and a release past it starts a refresh.
     */
    private int mHeaderViewHeight; // header view's height
    private boolean mEnablePullRefresh;
    private boolean mPullRefreshing; // is refreashing.
    // -- footer view
    private PullListViewFooter mFooterView;
    private boolean mEnableLoadMore;
 
    /**
     * Formats the stored last refresh time shown in the header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * -1 means there is no previous touch y; onTouchEvent seeds it from the current event, and
     * ACTION_UP resets it.
     */
    private float mLastY = -1; // save event y
    private long refreshTime = 0; // time the refresh started, used to keep the header shown for a minimum time
    /**
     * Together with the next two fields, this is copied from each onScroll; onScrollStateChanged
     * compares them to tell when the last item is visible.
     */
    private int firstVisibleItem;
    private int visibleItemCount;// 当前窗口可见项总数
    private int totalCount;// 总项数
    private Context context = null;
    /**
     * Preference key under which this list's last refresh time is stored; see setTimeTag.
     */
    private String timeTag = "";
    private OnPullToReFreshListener onPullToReFreshListener;
    /**
     * True from startLoadMore until stopLoadMore; while set, it blocks header dragging and further
     * loads.
     */
    private boolean moreLoading = false;
    private OnLoadMoreListener onLoadMoreListener;

    // 滑动距离及坐标
    private float xDistance, yDistance, xLast, yLast;

    // 判断是否可滑动
    private boolean beDrag = false;

    public PullPinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewWithContext(context);
    }

    private void initViewWithContext(Context context) {
        this.context = context;
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // init header view
        mHeaderView = new PullListViewHeader(context);
 
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.pull_listview_header_content);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.pull_listview_header_time);
        // The header has no size until laid out, so its content height is captured on the first
        // global layout, and the listener is then removed so later layouts keep that value.
        ViewTreeObserver observer = mHeaderView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        addHeaderView(mHeaderView);
        // init footer view
        mFooterView = new PullListViewFooter(context);
        mFooterView.setStatus(PullListViewFooter.STATUS_NORMAL);
        mFooterView.setErrorHint("点击加载更多");
        // A tap on the footer's first child retries loading only while the footer shows FAILURE,
        // which setClickLoadMore sets.
        View childView = mFooterView.getChildAt(0);
        if (childView != null) {
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFooterView.getStatus() == PullListViewFooter.STATUS_FAILURE) {
                        startLoadMore();
                    }
                }
            });
        }
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
        addFooterView(mFooterView);
    }
 
 
    public String getTimeTag() {
        return timeTag;
    }
 
 
    /**
     * Switching the key at once shows the time stored under the new key.
     */
    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
        String date = getLastRefreshTime();
        mHeaderTimeView.setText(date);
    }
 
 
    public void setOnPullToReFreshListener(OnPullToReFreshListener onPullToReFreshListener) {
        this.onPullToReFreshListener = onPullToReFreshListener;
    }
 
 
    public OnPullToReFreshListener getOnPullToReFreshListener() {
        return onPullToReFreshListener;
    }
 
    /**
     * 停止刷新
     * @param success:是否成功,true:改变更新时间
     */
    public void stopRefresh(final boolean success) {
        // Acts only while refreshing, so repeated calls do nothing.
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            // Example: if loading took 300 ms, the collapse is posted 700 ms later; if it took
            // 1500 ms, the header collapses at once.
            long times = System.currentTimeMillis() - refreshTime;
            if (times >= LAST_REFRESH_TIME) {
                // mPullRefreshing is already false, so resetHeaderHeight scrolls the header fully
                // closed.
                resetHeaderHeight();
                if (success) {
                    changeRefreshTime();
                }
            } else {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetHeaderHeight();
                        if (success) {
                            changeRefreshTime();
                        }
                    }
                }, LAST_REFRESH_TIME - times);
            }
        }
    }
 
    private void changeRefreshTime() {
        // Saves the current time under timeTag, then reads it back for display.
        setRefreshTime();
        String date = getLastRefreshTime();
        mHeaderTimeView.setText(date);
    }
 
    /**
     * enable or disable pull down refresh feature.
     * @param enable
     */
    public void setEnablePullRefresh(boolean enable) {
        // Disabling also stops onTouchEvent from growing the header and stops ACTION_UP from
        // starting a refresh.
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) { // disable, hide the content
            mHeaderViewContent.setVisibility(View.GONE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * enable or disable pull up load more feature.
     * @param enable
     */
    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        if (mEnableLoadMore) {
            mFooterView.setStatus(PullListViewFooter.STATUS_NORMAL);
            mFooterView.show();
        } else {
            mFooterView.setStatus(PullListViewFooter.STATUS_READY);
            mFooterView.hide();
        }
    }
 
    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore(boolean hasData) {
        // OVER is neither NORMAL nor READY, so scrolling no longer arms a load until refresh() or
        // setEnableLoadMore(true) sets NORMAL again.
        if (hasData) {
            mFooterView.setStatus(PullListViewFooter.STATUS_NORMAL);
        } else {
            mFooterView.setStatus(PullListViewFooter.STATUS_OVER);
        }
        moreLoading = false;
    }
 
    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }
 
    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves up, which shrinks the header.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            // The arrow state follows only the measured content height: above it READY (release
            // refreshes), at or below it NORMAL.
            if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                mHeaderView.setStatus(PullListViewHeader.STATUS_READY);
            } else {
                mHeaderView.setStatus(PullListViewHeader.STATUS_NORMAL);
            }
        }
    }
 
 
    /**
     * 显示headerview
     */
    public void showHeaderAndRefresh() {
        String date = getLastRefreshTime();
        mHeaderTimeView.setText(date);
        // Marks the list as refreshing and calls the listener before the header opens.
        refresh();
        // Animates the visible height from 0 to mHeaderViewHeight over 1 ms, and computeScroll
        // applies it on the next frame.
        mScroller.startScroll(0, 0, 0, mHeaderViewHeight, 1);
        invalidate();
    }
 
 
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list keeps this object as its real listener and only
        // forwards to l.
        onScrollListener = l;
    }
 
 
    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }
 
 
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalCount = totalItemCount;
    }
 
 
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Loading takes two steps: any non-idle state turns NORMAL into READY, then the next idle
        // state with the last row visible loads. For example, with total 20, first 15 and visible
        // 5, the counts include the header and footer rows.
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 滚动停止
                if ((mFooterView.getStatus() == PullListViewFooter.STATUS_READY)
                        && mEnableLoadMore // enable load more
                        && totalCount == firstVisibleItem + visibleItemCount) {
                    startLoadMore();
                }
                break;
            default:
                if (mEnableLoadMore && mFooterView.getStatus() == PullListViewFooter.STATUS_NORMAL) {
                    mFooterView.setStatus(PullListViewFooter.STATUS_READY);
                }
                break;
        }
    }
 
    private void startLoadMore() {
        // The guard keeps loads from overlapping a refresh or each other. The listener must later
        // call stopLoadMore, or moreLoading stays true.
        if (!mPullRefreshing && null != onLoadMoreListener && !moreLoading) {
            moreLoading = true;
            mFooterView.setStatus(PullListViewFooter.STATUS_LOADING);
            // loadMore runs one second after the footer shows LOADING, on the calling thread's
            // Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.loadMore();
                }
            }, 1000L);
        }
    }
 
 
    public void setClickLoadMore() {
        if (null != mFooterView) {
            // FAILURE is the only status in which the footer tap handler retries.
            mFooterView.setStatus(PullListViewFooter.STATUS_FAILURE);
        }
    }
 
 
    public void refresh() {
        mPullRefreshing = true;
        mHeaderView.setStatus(PullListViewHeader.STATUS_REFRESHING);
        // Resets the footer so load-more can be armed again after a refresh, even after OVER.
        mFooterView.setStatus(PullListViewFooter.STATUS_NORMAL);
        if (onPullToReFreshListener != null) {
            // Starts the timer that stopRefresh uses to keep the header open for at least
            // LAST_REFRESH_TIME.
            refreshTime = System.currentTimeMillis();
            onPullToReFreshListener.onReFresh();
        }
    }
 
    /**
     * 回弹效果
     */
    @Override
    public void computeScroll() {
        // While an animation runs, each frame copies the scroller's y into the header's visible
        // height and schedules another pass until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            // mScroller.getCurrY()为当前值
            mHeaderView.setVisibleHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
 
    private void setRefreshTime() {
        long curTime = System.currentTimeMillis();
        // Stored under timeTag in the "PullToRefresh" preferences file.
        SpHelper.setSp(context, "PullToRefresh", timeTag, curTime);
    }
 
    private String getLastRefreshTime() {
        // Defaults to the current time, so a tag with no saved time shows now.
        long before = SpHelper.getSp(context, "PullToRefresh", timeTag, System.currentTimeMillis());
        String last = dateFormat.format(before);
        return last;
    }
 
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // While refreshing, a header at or below its full height is left as it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Example with mHeaderViewHeight 80: refreshing at 130 scrolls by -50 to 80; not
        // refreshing at 60 scrolls by -60 to 0.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        // Stops any running animation so the new one starts from the current height.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when no ACTION_DOWN set it, so the first delta is not measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                xDistance = yDistance = 0;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Mostly horizontal drags leave the header alone. mLastY is not updated on this
                // path, so the next vertical delta includes this movement.
                if(xDistance > yDistance){
                    break;
                }
                float deltaY = ev.getRawY() - mLastY;
                // mLastY is updated before the loading check, so finishing a load does not produce
                // a jump in the header.
                mLastY = ev.getRawY();
                if (moreLoading || mPullRefreshing) {
                    break;
                }
                // The header grows only while the top row is visible and the header is already
                // open or the finger moves down; upward moves then shrink it.
                if (getFirstVisiblePosition() == 0 && null != mHeaderView && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull
                    // down.
                    beDrag = true;
                    if (mEnablePullRefresh) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                xDistance = yDistance = 0;
                mLastY = -1; // reset
                beDrag = false;
                if (getFirstVisiblePosition() == 0 && null != mHeaderView) {
                    // refresh() runs first so that resetHeaderHeight keeps the header open while
                    // refreshing.
                    if (mEnablePullRefresh && !mPullRefreshing && onPullToReFreshListener != null
                            && mHeaderView.getVisibleHeight() >= mHeaderViewHeight) {
                        refresh();
                    }
                    resetHeaderHeight();
                }
                break;
            default:
                break;
        }
        // Every event still reaches the ListView, so normal scrolling goes on alongside the header
        // drag.
        return super.onTouchEvent(ev);
    }
 
 
    public boolean isRefreshing() {
        return mPullRefreshing;
    }
 
    /**
     * you can listen reaches the last item of list view. can do like this: startLoadMore
     */
    public static interface OnLoadMoreListener {
        /**
         * Called from the Handler posted in startLoadMore; the implementation should end with
         * stopLoadMore.
         */
        public void loadMore();
    }
 
    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onReFresh when refresh begins.
     */
    public static interface OnPullToReFreshListener {
        /**
         * Called directly from refresh(); the implementation should end with stopRefresh.
         */
        public void onReFresh();
    }
 
}
