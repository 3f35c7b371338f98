/*
 * An ExpandableListView with pull-down refresh through a header and page-by-page loading through a
 * footer. Touch moves resize the header and a release past its measured height starts a refresh;
 * an idle scroll with the last row on screen schedules the next page while pages remain. Both
 * paths call the registered PullListViewPullListener after a delay, and the caller reports the
 * result through onSuccessed or onFaliured, which clear the in-progress flags, advance pageNo and
 * set the footer status. All header movement is a Scroller animating the header's visible height,
 * applied in computeScroll. The last refresh time is kept in SharedPreferences under timeTag.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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
 * The view registers itself as its own scroll listener, so it can track row counts while still
 * passing every scroll callback on to a listener set by the caller.
 */
public class PullExpandableListview extends ExpandableListView implements
        AbsListView.OnScrollListener {
    private String TAG = "PullListView";
    private final int SCROLL_DURATION = 400; // 滚动时间
    /**
     * Finger travel is divided by this before it is added to the header height, so a 90 px drag
     * grows the header by 50 px.
     */
    private final float OFFSET_RADIO = 1.8f; // 设置阻力比例
    private final int PULL_UP_DELAY = 300; // 滑动停止后，判断是否拉的时间
    private final int PULL_DOWN_DELAY = 300; // 滑动停止后，判断是否拉的时间
    /**
     * -1 means no gesture is being tracked; any action other than DOWN or MOVE resets it to this
     * value.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private AbsListView.OnScrollListener onScrollListener; // user's scroll
    private final int SCROLLBACK_HEADER = 0;

    private Context context;

    /**
     * Its laid-out height becomes headerHeight, the pull distance needed before a release starts a
     * refresh.
     */
    private RelativeLayout headerViewLayout;
    private PullListViewHeader headerView; // header view
    private PullListViewFooter footerView; // footer view

    private boolean isPullUp = true; // 是否允许拉
    private boolean isPullDown = true; // 是否允许下拉
    /**
     * Set when a refresh starts and cleared only in onPullDownFaliured, which the success path
     * also runs.
     */
    private boolean isPullDowning; // 是否正在下拉
    private boolean isPullUping;// 是否正在上拉
    /**
     * False from the moment an idle scroll schedules a page load until that load succeeds or
     * fails; while false, no further load is scheduled.
     */
    private boolean isPullUpFinish = true;// 上次上拉是否完成

    private boolean isRePullUp; // 滑动过程中再去拉更多数据

    /**
     * Exposed through isClearList(); it is true from the start of a refresh until the refresh
     * ends.
     */
    private boolean isClearList; // 下拉时，是否清空列表里没
    /**
     * Only the first adapter is accepted; later setAdapter calls are ignored.
     */
    private boolean isSetAdapter; // 是否已经设置了adapter

    /**
     * Stays 0 until the header's first global layout, so an earlier auto refresh scrolls by 0.
     */
    private int headerHeight; // header view's height
    private boolean isOnScroll = true; // 判断是不是在动画中

    /**
     * A pull-down resets this to startIndex; an idle load needs startIndex < pageNo <= pageCount.
     */
    private int pageNo = 1; // 起始页数
    private int pageCount = 1; // 总页数
    private int startIndex; // 服务器数据开始页数

    private int total;// 总条目数
    /**
     * Copied from onScroll's totalItemCount, so it includes the header and footer rows.
     */
    private int itemCount;// 当前已显示数量
    private int firstVisibilityItem;// 第一条展示item
    private int visibilityItemCount;// 展示数量
    /**
     * Counts the header and footer views added. With both added it is 2, so itemCount >
     * defaultItemCount means at least one data row exists, e.g. 10 rows give itemCount 12.
     */
    private int defaultItemCount;// 默认数量

    /**
     * Used as the SharedPreferences key in the "PullListView" file, so two lists on one screen
     * keep separate refresh times.
     */
    private String timeTag = "";// 加入用于区分当前刷新的是哪个view
    private Handler handler = new Handler();

    public PullExpandableListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public PullExpandableListview(Context context) {
        super(context);
        onCreateView(context);
    }

    public PullExpandableListview(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        onCreateView(context);
    }

    private SimpleDateFormat dateFormat;

    /**
     * Builds the header, and builds the footer without adding it; the footer is added when the
     * first adapter is set. The header goes through the overridden addHeaderView, so
     * defaultItemCount starts at 1.
     */
    private void onCreateView(Context context) {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // 设置属性
        super.setOnScrollListener(this);
        // init header view
        headerView = new PullListViewHeader(context);
        addHeaderView(headerView);
        headerViewLayout = (RelativeLayout) headerView
                .findViewById(R.id.pull_listview_header_content);

        // 监听获取高度
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The height is read after layout because it is 0 before the view is
                        // measured.
                        if (headerViewLayout != null) {
                            headerHeight = headerViewLayout.getHeight();
                        }
                        // Removed after the first call, so headerHeight is read only once.
                        headerView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // 第一次进入显示头部刷新状态
        headerView.setStatus(PullListViewHeader.STATUS_INIT);
        // init footer view
        footerView = new PullListViewFooter(context);
        // The click only does something while the footer shows the failure state.
        footerView.setOnClickListener(onFooterClickListener);
    }

    /**
     * Passes the adapter on only on the first call; see takeFirstAdapter.
     */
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
     * Returns true only on the first call. The footer is added there, before the adapter is set,
     * and only when pull-up is enabled; this raises defaultItemCount to 2. Every later call
     * returns false and adds nothing.
     */
    private boolean takeFirstAdapter() {
        if (isSetAdapter) {
            return false;
        }
        // The check above guarantees the flag was false, so this always sets it to true.
        isSetAdapter = !isSetAdapter;
        if (isPullUp) {
            // 在前 少加个按钮
            addFooterView(footerView);
        }
        return true;
    }

    // 自动下拉
    public void onAutoPullDown() {
        isOnScroll = false;
        // The time is read before setPullDownTime below overwrites it, so the label shows the
        // previous refresh. With nothing stored, it shows the current time.
        String last = getLastPullDownTime();
        headerView.getRefreshTime().setText(last);
        isPullDowning = true;
        isClearList = true;
        headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
        if (pullListener != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullListener.onPullDown();
                }
            }, 600);
            setPullDownTime();
        }
        scroller.startScroll(0, 0, 0, headerHeight,
                1);
        invalidate();
    }

    /**
     * 加载成功
     */
    public void onSuccessed() {
        if (!isPullDowning && !isPullUping) {
            pageNo++;
        }
        // 拉上完成
        this.onPullUpSuccessed();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 拉下完成
                PullExpandableListview.this.onPullDownSuccessed();
            }
        }, 300);
    }

    /**
     * Both failure paths run at once; each acts only on the flag that is set.
     */
    public void onFaliured() {
        // 拉上完成
        this.onPullUpFaliured();
        // 拉下完成
        this.onPullDownFaliured();
    }

    /**
     * 拉上完成
     */
    private void onPullUpSuccessed() {
        this.isRePullUp = false;
        if (isPullUp && isPullUping && footerView != null) {
            isPullUping = false;
            footerView.setFooterVisible(false);
            isPullUpFinish = true;
            pageNo++;
            this.onLoadOver();
        }
    }

    /**
     * 拉上失败
     */
    private void onPullUpFaliured() {
        if (isPullUp && footerView != null) {
            if (isPullUping) {
                isPullUping = false;
                if (defaultItemCount == itemCount) {
                    footerView.setFooterVisible(false);
                } else {
                    // 有数据
                    this.onPullUpFaliuredHaveData();
                }
            } else {
                // 有数据
                this.onPullUpFaliuredHaveData();
            }
        }
        isPullUpFinish = true;
    }

    // 有数据
    private void onPullUpFaliuredHaveData() {
        /** 有数据 */
        if (itemCount > defaultItemCount) {
            footerView.setFooterVisible(true);
            footerView.setStatus(PullListViewFooter.STATUS_FAILURE);
        }
        // 全部加载完成，显示提示‘没有更多加载’
        if (total > 0
                && (itemCount - getFooterViewsCount() - getHeaderViewsCount()) == total) {
            footerView.setFooterVisible(true);
            footerView.setStatus(PullListViewFooter.STATUS_OVER);
        }
    }

    /**
     * 拉下完成
     */
    private void onPullDownSuccessed() {
        if (isPullDown && isPullDowning) {
            pageNo++;
            onPullDownFaliured();
            isOnScroll = true;
            if (footerView != null) {
                footerView.setStatus(PullListViewFooter.STATUS_NORMAL);
            }
        }
        this.onLoadOver();
    }

    // 加载完成
    private void onLoadOver() {
        if (pageNo > pageCount) {
            isOnScroll = false;
            LogUtil.i(TAG, "onLoadOver 1");
            LogUtil.i(TAG, "pageNo " + pageNo);
            LogUtil.i(TAG, "pageCount " + pageCount);
            footerView.setStatus(PullListViewFooter.STATUS_OVER);
        } else {
            ListAdapter adapter = PullExpandableListview.this.getAdapter();
            if (adapter != null) {
                if ((PullExpandableListview.this.getHeaderViewsCount() + PullExpandableListview
                        .this.getFooterViewsCount()) == adapter.getCount()) {
                    LogUtil.i(TAG, "onLoadOver 2");
                    footerView.setStatus(PullListViewFooter.STATUS_NORMAL);
                }
            }
        }
    }

    /**
     * 拉下失败
     */
    private void onPullDownFaliured() {
        isClearList = false;
        if (isPullDowning) {
            isPullDowning = false;
            onHeaderViewBack();
            setPullDownTime();
            String last = getLastPullDownTime();
            setText(headerView.getRefreshTime(), last);

            // 下拉第一次进来没有加载到数据，则需要+1（重复进入刷新）
            if (startIndex == pageNo && itemCount > defaultItemCount) {
                pageNo++;
            }
        }

    }

    // 更新头部可见高度
    private void updateHeaderViewHeight(float height) {
        if (isPullDown && headerView != null) {
            headerView.setVisibleHeight(((int) height)
                    + headerView.getVisibleHeight());
            if (isPullDown && !isPullDowning) {// 未处于刷新状态，更新箭头
                if (headerView.getVisibleHeight() > headerHeight) {
                    headerView.setStatus(PullListViewHeader.STATUS_READY);
                } else {
                    headerView.setStatus(PullListViewHeader.STATUS_NORMAL);
                }
            }
            // scroll to top each time
            setSelection(0);
        }
    }

    // 头部回弹
    private void onHeaderViewBack() {
        if (!isPullDown || headerView == null) {
            return;
        }
        if (!isPullDowning && !isPullUping) {
            scroller.startScroll(0, headerHeight, 0,
                    -headerHeight, SCROLL_DURATION);
            invalidate();
        } else {
            int h = headerView.getVisibleHeight();
            if (h != 0 && (!isPullDowning || (isPullDowning && h >= headerHeight))) {
                if (isPullDowning) {
                    onHeaderViewSomeBack(h, headerHeight - h);
                } else {
                    onHeaderViewSomeBack(h, -h);
                }
                invalidate();
            }
        }
    }

    // 头部部分回弹
    private void onHeaderViewSomeBack(int start, int end) {
        if (scroller == null) {
            return;
        }
        scroller.startScroll(0, start, 0, end,
                SCROLL_DURATION);
        invalidate();
    }

    // 开始下拉
    private void onStartPullDown() {
        if (!isPullDown || headerView == null || isPullDowning) {
            return;
        }
        // 从第一页开始
        pageNo = startIndex;
        isClearList = true;
        isPullDowning = true;
        headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
        if (pullListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListener.onPullDown();
                }
            }, 600);
        }
    }

    // 开始上拉
    private void onStartPullUp() {
        LogUtil.i(TAG, "onStartPullUp");
        if (isPullUp && footerView != null) {
            isPullUping = true;
            footerView.setStatus(PullListViewFooter.STATUS_LOADING);
            pullListener.onPullUp();
        }
    }

    /**
     * Every footer, including ones the caller adds, counts toward defaultItemCount.
     */
    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        defaultItemCount++;
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        defaultItemCount++;
    }

    /**
     * Only stores the listener; this view's own onScroll and onScrollStateChanged pass calls on to
     * it.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        onScrollListener = l;
    }

    public void setClearList(boolean isClearList) {
        this.isClearList = isClearList;
    }

    /**
     * Enabling again only sets the flag. Disabling before the first adapter also stops
     * takeFirstAdapter from adding the footer.
     */
    public void setPullUpEnable(boolean enable) {
        isPullUp = enable;
        if (!enable && footerView != null && this.getFooterViewsCount() > 0) {
            this.removeFooterView(footerView);
            defaultItemCount--;
        }
    }

    /**
     * The header is added during construction, so disabling removes it and lowers
     * defaultItemCount.
     */
    public void setPullDownEnable(boolean enable) {
        isPullDown = enable;
        if (!enable && headerView != null && this.getHeaderViewsCount() > 0) {
            this.removeHeaderView(headerView);
            defaultItemCount--;
        }
    }

    /**
     * Only changes the label and stores nothing; an empty string is ignored.
     */
    public void setPullDownTime(String time) {
        setText(headerView.getRefreshTime(), time);
    }

    // 计算总页数
    public void onCalculatePageCount(int total, int pageSize) {
        this.total = total;
        pageCount = (int) Math.ceil(((double) total) / ((double) pageSize));
        LogUtil.i(TAG, "total   " + total);
        LogUtil.i(TAG, "pageSize   " + pageSize);
        LogUtil.i(TAG, "pageCount   " + pageCount);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * 一个页面两个view加上这个就用来区分
     *
     * @param timeTag
     */
    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
        setText(headerView.getRefreshTime(), getLastPullDownTime());
    }

    // 设置文字
    public void setText(TextView t, String s) {
        if (t == null || TextUtils.isEmpty(s)) {
            return;
        }
        t.setText(s);
    }

    // 获取下拉软保存的时间
    private String getLastPullDownTime() {
        long lastPullDownTime = getPreference(context, "PullListView",
                timeTag, System.currentTimeMillis());
        String time = dateFormat.format(lastPullDownTime);
        return time;
    }

    // 保存时间
    private void setPullDownTime() {
        long currentTime = System.currentTimeMillis();
        setPreferences(context, "PullListView", timeTag,
                currentTime);
    }

    /**
     * A MOVE resizes the header only at the list's top, only with data rows present, and not
     * during a pull-up. A release decides between refreshing and collapsing. The event always
     * reaches super, so normal list scrolling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no DOWN was seen, the first event seeds lastY, so its delta is 0.
        if (-1 == lastY) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下屏幕
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                // Raw screen coordinates are unaffected by the list moving as the header grows.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isPullDown && !isPullUping
                        && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0.0f)
                        && (itemCount > defaultItemCount)) {
                    updateHeaderViewHeight(deltaY / OFFSET_RADIO);
                }
                break;
            // This branch covers UP, CANCEL and every other action.
            default:
                lastY = -1;
                if (isPullDown && !isPullUping
                        && getFirstVisiblePosition() == 0) {
                    int headerViewVisibleH = headerView.getVisibleHeight();
                    if (headerViewVisibleH >= 0
                            && ((itemCount > defaultItemCount))) {
                        if (headerViewVisibleH == 0) {
                            headerView.setVisibleHeight(0);
                        }
                        // onStartPullDown sets isPullDowning first, so onHeaderViewBack settles
                        // the header at headerHeight instead of collapsing it.
                        if (headerViewVisibleH > headerHeight) {
                            this.onStartPullDown();
                            onHeaderViewBack();
                        } else if (headerViewVisibleH > 0) {
                            onHeaderViewSomeBack(headerViewVisibleH,
                                    -headerViewVisibleH);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 监听滑动状态改变
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: // 当屏幕停止滚动时为0；
                if (isPullUp && footerView != null && !isPullDowning
                        && !this.isRePullUp) {
                    int status = footerView.getStatus();
                    if (!(PullListViewFooter.STATUS_FAILURE == status)
                            && !(getLastVisiblePosition() == 0)
                            && (itemCount == (firstVisibilityItem + visibilityItemCount))) {
                        LogUtil.i(TAG, "****************************************");
                        LogUtil.i(TAG, "total " + total);
                        LogUtil.i(TAG, "itemCount " + itemCount);
                        LogUtil.i(TAG, "firstVisibilityItem "
                                + firstVisibilityItem);
                        LogUtil.i(TAG, "visibilityItemCount "
                                + visibilityItemCount);
                        LogUtil.i(TAG, "getFooterViewsCount "
                                + getFooterViewsCount());
                        LogUtil.i(TAG, "getHeaderViewsCount "
                                + getHeaderViewsCount());
                        LogUtil.i(TAG, "pageNo " + pageNo);
                        LogUtil.i(TAG, "startIndex " + startIndex);
                        LogUtil.i(TAG, "pageCount " + pageCount);
                        LogUtil.i(TAG, "isPullUpFinish " + isPullUpFinish);
                        LogUtil.i(TAG, "****************************************");
                        // With startIndex 1 and pageCount 3, pageNo 2 schedules a load, while
                        // pageNo 4 marks the footer OVER.
                        if (pageNo > startIndex && pageNo <= pageCount && this.isPullUpFinish) {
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
                            }, PULL_UP_DELAY);
                        } else if (this.isPullUpFinish) {
                            footerView.setStatus(PullListViewFooter.STATUS_OVER);
                        }
                    }
                }
                break;
            // On a touch scroll or a fling, a NORMAL footer becomes READY; the idle check does not
            // look for READY.
            default:
                /** 手指松开屏幕 或 触摸屏幕 */
                if (isPullUp && footerView != null && !isPullDowning
                        && !this.isRePullUp
                        && (footerView.getStatus() == PullListViewFooter.STATUS_NORMAL)) {
                    LogUtil.i(TAG, "footerView 准备取下一页的数据状态");
                    /** 将状态改为 以备下一次的刷新数据 */
                    footerView.setStatus(PullListViewFooter.STATUS_READY);
                }
                break;
        }
    }

    public void setOnScroll(boolean isOnScroll) {
        this.isOnScroll = isOnScroll;
    }

    /**
     * The stored counts drive the idle load check and the touch gating in onTouchEvent.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        this.itemCount = totalItemCount;
        this.firstVisibilityItem = firstVisibleItem;
        this.visibilityItemCount = visibleItemCount;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Runs on each frame while the scroller is active, writing the current Y as the header height
     * and asking for another frame. This is how every header animation takes effect.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            headerView.setVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 保存时间
     */
    public void setPreferences(Context ctx, String preferencesName,
                               String key, long obj) {
        if (ctx != null) {
            SharedPreferences mPreferences = ctx.getSharedPreferences(
                    preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong(key, obj);
            editor.commit();
        }
    }

    /**
     * 获取时间
     */
    public long getPreference(Context ctx, String preferencesName,
                              String key, long obj) {
        if (ctx == null) {
            return -1;
        }
        SharedPreferences mPreferences = ctx.getSharedPreferences(
                preferencesName, Context.MODE_PRIVATE);
        return mPreferences.getLong(key, obj);
    }

    /**
     * 获得拉上查询状态
     */
    public int getFooterStatus() {
        int status = 0;
        if (footerView != null) {
            status = footerView.getStatus();
            if (PullListViewFooter.STATUS_LOADING == status) {
                status = PullListViewFooter.STATUS_NORMAL;
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * 设置拉上查询状态
     */
    public void setFooterStatus(int mStatus) {
        if (footerView != null) {
            footerView.setStatus(mStatus);
        }
    }

    /**
     * 获得拉下查询状态
     */
    public int getHeaderStatus() {
        int status = 0;
        if (headerView != null) {
            status = headerView.getStatus();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * 设置拉下查询状态
     */
    public void setHeaderStatus(int mStatus) {
        if (headerView != null) {
            headerView.setStatus(mStatus);
        }
    }

    public int getHeaderViewHeight() {
        return headerHeight;
    }

    public PullListViewFooter getFooterView() {
        return footerView;
    }

    private PullListViewPullListener pullListener;

    public void setPullListener(PullListViewPullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Retries at once, without the idle delay or a page-bounds check. isPullUping lets
     * onPullUpSuccessed advance pageNo.
     */
    private View.OnClickListener onFooterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PullListViewFooter.STATUS_FAILURE == footerView.getStatus() && pullListener != null) {
                // isRePullUp stops idle-triggered loads until onPullUpSuccessed clears it.
                isRePullUp = true;
                if (footerView != null) {
                    footerView.setStatus(PullListViewFooter.STATUS_LOADING);
                }
                LogUtil.i(TAG, "onFooterClickListener");
                isPullUping = true;
                pullListener.onPullUp();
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

    /**
     * This value becomes pageNo on each pull-down; idle loads begin only once pageNo is above it.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

}
