/*
 * Turns a ListView into a paged list with a pull-down refresh header and a pull-up "load more"
 * footer, and tells a PullListViewPullListener when to fetch data. Touch moves resize the header,
 * and Scroller animations are played back in computeScroll by setting the header's visible height
 * on each frame. onScroll caches the row counts that the touch and idle-scroll checks compare
 * against defaultItemCount (the header and footer rows) to decide whether data rows exist. The
 * caller reports each fetch back through onSuccessed or onFaliured, which advance pageNo, reset
 * the pull flags and set the footer state from pageCount. The last refresh time is kept in
 * SharedPreferences under timeTag.
 */
package com.welnoria.app.widget.pulllistview.inverse;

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
import android.widget.ListView;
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

public class PullInverseListView extends ListView implements ListView.OnScrollListener {
    /**
     * When true, releasing a pull-down past the header height calls onPullUp instead of starting a
     * refresh.
     */
    private boolean isPullDownLoadMore = false;             // 是 true 下拉加载更多
    private boolean isPullDowning;                          // 正在下拉中
    private boolean isPullUping;                            // 正在上拉中
    private boolean isClearList;                            // 是否需要清空列表
    private boolean isSetAdapter;                           // 是否设置 Adapter

    private PullListViewHeader headerView;                  // 头部view
    private PullListViewFooter footerView;                  // 底部view
    private RelativeLayout headerViewLayout;                // headerview布局 设置的只是默认高度

    private int headerHeight;                               // headerView的高度
    /**
     * Incremented by the addHeaderView/addFooterView overrides and decremented when header or
     * footer is removed; with one header and one footer it is 2, so an itemCount of 2 means the
     * list has no data rows.
     */
    private int defaultItemCount;                           // 默认的item数量（headerView，footerView）

    private String TAG = "PullListView";                    // 日志
    private final int SCROLL_DURATION = 400;                // 滚动时间
    /**
     * Finger movement is divided by this before resizing the header, so a 90px drag grows the
     * header by 50px.
     */
    private final float OFFSET_RADIO = 1.8f;
    private final int PULL_UP_DELAY = 300;                  // 上拉加载数据延迟
    private final int PULL_DOWN_DELAY = 300;                // 下拉加载数据延迟
    /**
     * -1 marks that no touch position is being tracked; it is reset to -1 whenever a gesture ends.
     */
    private float lastY = -1;

    private Scroller scroller;                              // 滚动
    private SimpleDateFormat dateFormat;                    // 时间格式化
    private Context context;
    private AbsListView.OnScrollListener onScrollListener;  // 滑动监听器

    private final int SCROLLBACK_HEADER = 0;
    private int scrollBackStatus;

    private boolean isRePullUp;         // 点击上拉刷新更多的情况

    /**
     * isPullUpFinish blocks a second page request while one is pending: it is cleared when an idle
     * scroll schedules onStartPullUp and set again on pull-up success or failure.
     */
    private boolean
            isPullUp = true,            // 是否上拉刷新更多的使用
            isPullDown = true,          // 是否使用下拉刷新
            isPullUpFinish = true,      // 判断上一页的数据是否加载完成，允许加载下一页
            isOnScroll = true;

    /**
     * startIndex defaults to 0 and is the page a pull-down restarts from; pageNo only moves
     * forward on successes, so pageNo > pageCount means every page has been loaded.
     */
    private int
            pageNo = 1,                 // 下一页的页数
            pageCount = 1,              // 计算分的页数
            startIndex,                 // 开始的索引
            total,                      // 全部多少条

            itemCount,                  // listview 的行数( headerview 和 footer view 是2个item)
            visibilityItemCount,        // 数据加载的item 行数
            firstVisibilityItem;        // 第一个可见的 item 的位置

    /**
     * With the empty default, every list that never calls setTimeTag shares one stored refresh
     * time.
     */
    private String timeTag = "";  // 用来保存UI状态和读取下拉刷新时间的KEY

    private PullListViewPullListener pullListener;

    public PullInverseListView(Context context) {
        super(context);
        onCreateView(context);
    }

    public PullInverseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    /**
     * Posts the delayed listener calls and footer transitions on the thread that built the view.
     */
    private final Handler handler = new Handler();

    public PullInverseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreateView(context);
    }

    /**
     * The superclass listener is set to this instance because setOnScrollListener is overridden to
     * store an outside listener. onScroll and onScrollStateChanged then forward to that listener
     * and still update their own state. The header is added here, but the footer is only added in
     * setAdapter.
     */
    private void onCreateView(Context context) {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        super.setOnScrollListener(this);

        // 设置Header
        headerView = new PullListViewHeader(context);
        addHeaderView(headerView);
        headerViewLayout = (RelativeLayout) headerView.findViewById(R.id.pull_listview_header_content);

        // headerHeight stays 0 until the header's first layout; the listener removes itself after
        // that first pass, so the height is measured once.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (headerViewLayout != null) {
                    headerHeight = headerViewLayout.getHeight();
                }
                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        headerView.setStatus(PullListViewHeader.STATUS_INIT);

        // 设置Footer
        footerView = new PullListViewFooter(context);
        footerView.setOnClickListener(onFooterClickListener);
    }

    /**
     * Only the first call has any effect, and later adapters are ignored. The footer is added
     * before super.setAdapter so the list's header/footer wrapping includes it, and only if
     * pull-up was still enabled at that moment.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!isSetAdapter) {
            isSetAdapter = !isSetAdapter;
            if (isPullUp) {
                addFooterView(footerView);  // 设置是否显示上拉加载更多
            }
            super.setAdapter(adapter);
        }
    }

    // 自动下拉加载数据
    public void onAutoPullDown() {
        isOnScroll = false;

        // 设置下拉时间
        String last = getLastPullDownTime();
        headerView.getRefreshTime().setText(last);  // 获取上次刷新的时间
        isPullDowning = true;
        isClearList = true;
        headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);

        // 开始自动刷新加载数据
        if (pullListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListener.onPullDown();
                }
            }, 600);
            // 设置下拉刷新时间
            setPullDownTime();
        }

        scroller.startScroll(0, 0, 0, headerHeight, 1);
        // invalidate 会触发 View#computeScroll() 然后调用 Scroller#computeScrollOffset()
        invalidate();
    }

    /**
     * Outcome callback for any fetch. The pageNo increment here only happens when no pull was in
     * progress. Otherwise pull-up success is handled at once, and pull-down teardown runs 300ms
     * later so the refresh state stays visible briefly.
     */
    public void onSuccessed() {
        // 加载上拉数据成功
        if (!isPullDowning && !isPullUping) {
            pageNo++; // 加载上接数据成功在这里加载
        }

        onPullUpSuccessed();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPullDownSuccessed();
            }
        }, PULL_DOWN_DELAY);
    }

    // 加载失败的时候调用
    public void onFaliured() {
        onPullUpFaliured();
        onPullDownFaliured();
    }

    // 上拉加载数据成功
    public void onPullUpSuccessed() {
        isRePullUp = false;
        if (isPullUp && isPullUping && footerView != null) {
            isPullUping = false;
            //判断是否显示footerView状态
            footerView.setFooterVisible(false);
            isPullUpFinish = true;
            pageNo++;
            onLoadOver();
        }
    }

    /**
     * isPullUpFinish is restored on every path, so the next idle scroll at the bottom can try
     * again.
     */
    private void onPullUpFaliured() {
        // 加载失败
        if (isPullUp && footerView != null) {
            if (isPullUping) {
                isPullUping = false;  // 正在上拉
                // 列表中只有 headerView 和 footerView（没有数据）的时候隐藏 footerView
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

    /**
     * 上拉加载数据失败，没有更多数据，可能是用户手动删除了这个数据
     */
    private void onPullUpFaliuredHaveData() {
        if (itemCount > defaultItemCount) {
            // 显示上拉加载更多
            footerView.setFooterVisible(true);
            footerView.setStatus(PullListViewFooter.STATUS_FAILURE);
        }
        if (total > 0 && itemCount - getFooterViewsCount() - getHeaderViewsCount() == total) {
            // 上拉加载数据的数据正好加载完，所有数据（不需要出现上拉加载了）
            footerView.setFooterVisible(true);
            footerView.setStatus(PullListViewFooter.STATUS_OVER);
        }
    }

    // 下拉加载数据成功
    private void onPullDownSuccessed() {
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

    // 如果所有数据都加载成功，返回下拉
    private void onLoadOver() {
        if (pageNo > pageCount) {
            isOnScroll = false;
            LogUtil.i(TAG, "onLoadOver 1");
            LogUtil.i(TAG, "pageNo " + pageNo);
            LogUtil.i(TAG, "pageCount " + pageCount);
            footerView.setStatus(PullListViewFooter.STATUS_OVER);  //普通数据已经加载完啦！！
        } else {
            ListAdapter adapter = getAdapter();
            if (adapter != null && getHeaderViewsCount() + getFooterViewsCount() == adapter.getCount()) {
                LogUtil.i(TAG, "onLoadOver 2");
                footerView.setStatus(PullListViewFooter.STATUS_NORMAL);
            }
        }
    }

    // 下拉加载数据失败
    private void onPullDownFaliured() {
        isClearList = false;
        if (isPullDowning) {
            isPullDowning = false;
            // 回滚下拉headerView
            onHeaderViewBack();
            //  设置下拉刷新时间
            setPullDownTime();
            String last = getLastPullDownTime();
            setText(headerView.getRefreshTime(), last);
            // 如果数据没有加载成功，或是用户手动删除了数据，并且超出1页的数据的时候 下拉刷新加载出来的页，算一页
            if (startIndex == pageNo && itemCount > defaultItemCount) {
                pageNo++;
            }
        }
    }

    // 更新下拉 headerView 的高度
    private void updateHeaderViewHeight(float delta) {
        if (isPullDown && headerView != null) {
            headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
            if (isPullDown && !isPullDowning) {
                if (headerView.getVisibleHeight() > headerHeight) {
                    headerView.setStatus(PullListViewHeader.STATUS_READY);
                } else {
                    headerView.setStatus(PullListViewHeader.STATUS_NORMAL);
                }
            }
            setSelection(0);
        }
    }

    // 重置 header view 的状态
    private void onHeaderViewBack() {
        if (isPullDown && headerView != null) {
            if (!isPullDowning && !isPullUping) {
                // 正常按照头部 view 的高度，把头部隐藏掉
                scroller.startScroll(0, headerHeight, 0, -headerHeight, SCROLL_DURATION);
                invalidate();
            } else {
                // 上拉、下拉请求数据的时候，隐藏头部动画效果（下拉请求数据的时候，刚刚启动并没有隐藏）
                // 获取当期头部的高度
                int h = headerView.getVisibleHeight();
                // 如果当前头部不可见，不需要隐藏
                if (0 != h) {
                    if (isPullDowning) {
                        if (h < headerHeight) {
                            return;  // 对于下拉加载数据，如果没有加载到头部高度，就让头部继续停在当前高度不动
                        }
                        // 头部超出自身高度时，回滚到头部高度
                        onHeaderViewSomeBack(h, headerHeight - h);
                    } else {
                        onHeaderViewSomeBack(h, -h);
                    }
                    // 该方法会调用 View#computeScroll() 方法然后调用 Scroller.computeScrollOffset()
                    invalidate();
                }
            }
        }
    }

    /**
     * startY and dy are header heights, not scroll offsets; computeScroll applies each
     * interpolated Y as the header height.
     */
    private void onHeaderViewSomeBack(int startY, int dy) {
        if (null != scroller) {
            scroller.startScroll(0, startY, 0, dy, SCROLL_DURATION);
            invalidate();
        }
    }

    // 下拉刷新数据
    private void onStartPullDown() {
        if (isPullDownLoadMore) {
            isPullUping = true;
            pullListener.onPullUp();
        } else if (isPullDown && headerView != null && !isPullDowning) {
            pageNo = startIndex;  // 开始加载第一页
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
    }

    // 上拉刷新数据
    public void onStartPullUp() {
        LogUtil.i(TAG, "onStartPullUp");
        if (isPullUp && footerView != null) {
            isPullUping = true;
            footerView.setStatus(PullListViewFooter.STATUS_LOADING);
            pullListener.onPullUp();
        }
    }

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
     * Stores the outside listener instead of replacing this class's own registration made in
     * onCreateView.
     */
    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setClearList(boolean isClearList) {
        this.isClearList = isClearList;
    }

    /**
     * 设置是否可以上拉刷新
     */
    public void setPullUpEnable(boolean enable) {
        isPullUp = enable;
        if (!enable) {
            if (footerView != null && getFooterViewsCount() > 0) {
                removeFooterView(footerView);
                defaultItemCount--;
            }
        }
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullDownEnable(boolean enable) {
        isPullDown = enable;
        if (!enable) {
            if (headerView != null && getHeaderViewsCount() > 0) {
                removeHeaderView(headerView);
                defaultItemCount--;
            }
        }
    }

    /**
     * 设置下拉刷新时间
     */
    public void setPullDownTime(String time) {
        setText(headerView.getRefreshTime(), time);
    }

    /**
     * 计算分页
     */
    public void onCalculatePageCount(int total, int pageSize) {
        this.total = total;
        pageCount = (int) Math.ceil((double) total / (double) pageSize);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * 设置tag
     */
    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
        // 设置下拉刷新时间
        setText(headerView.getRefreshTime(), getLastPullDownTime());
    }

    /**
     * 设置文本，外部调用
     */
    public void setText(TextView t, String s) {
        if (null != t && !TextUtils.isEmpty(s)) {
            t.setText(s);
        }
    }

    /**
     * 获取刷新时间
     */
    private String getLastPullDownTime() {
        long lastPullDownTime = getPreference(context, "PullListView", timeTag, System.currentTimeMillis());
        String time = dateFormat.format(lastPullDownTime);
        return time;
    }

    /**
     * 设置下拉时间（完成UI下拉加载数据之后自动设置）
     */
    private void setPullDownTime() {
        long currentTime = System.currentTimeMillis();
        setPreferences(context, "PullListView", timeTag, currentTime);
    }

    /**
     * Retries only from the FAILURE state. isRePullUp keeps onScrollStateChanged from overwriting
     * the LOADING footer until onPullUpSuccessed clears it.
     */
    private View.OnClickListener onFooterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {        // 重新设置上拉加载更多
            if (PullListViewFooter.STATUS_FAILURE == footerView.getStatus() && pullListener != null) {
                isRePullUp = true;              // 做了特殊处理，解决滑动按钮上边的时候 设置footer状态问题
                if (footerView != null) {
                    footerView.setStatus(PullListViewFooter.STATUS_LOADING);
                }
                LogUtil.i(TAG, "onFooterClickListener");
                isPullUping = true;
                pullListener.onPullUp();
            }
        }
    };

    /**
     * Tracks raw screen Y. A move grows or shrinks the header only at the top of the list, with no
     * pull-up running and data rows present, and only if the header is already showing or the
     * finger moves down. Release or cancel either starts a refresh (header taller than
     * headerHeight) or collapses a partly shown header. The event always goes on to the superclass
     * so normal scrolling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures whose first event seen here is not ACTION_DOWN; the first move then
        // gives a delta of 0.
        if (-1 == lastY) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 如果不是下拉数据，或第一个可见的item不等于0，或头部不可见并且向下滑，或没有加载回来的数组就滑动
                if (isPullDown && !isPullUping && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)
                        && itemCount > defaultItemCount) {
                    updateHeaderViewHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // 滑动超过一定高度就加载数据 小于一定高度就回到0的位置，重新加载数据
                lastY = -1;
                if (isPullDown && !isPullUping && getFirstVisiblePosition() == 0) {
                    // 获取headerview高度
                    int headerViewVisibleH = headerView.getVisibleHeight();

                    if (headerViewVisibleH < 0) {
                        break;
                    }

                    // 头部不可见（listview可见）, 并且listview有数据
                    if (itemCount > defaultItemCount) {
                        if (headerViewVisibleH == 0) {
                            headerView.setVisibleHeight(0);
                        }

                        // onStartPullDown sets isPullDowning before onHeaderViewBack, so the
                        // header settles at headerHeight instead of collapsing. In load-more mode
                        // isPullUping is set instead, and the header collapses to 0.
                        if (headerViewVisibleH > headerHeight) {
                            onStartPullDown();
                            onHeaderViewBack();
                        } else if (headerViewVisibleH > 0) {
                            // 让头部慢慢消失
                            onHeaderViewSomeBack(headerViewVisibleH, -headerViewVisibleH);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * At idle with the last row fully reached (itemCount equals first visible plus visible count),
     * the next page is requested 300ms later if pageNo lies in (startIndex, pageCount] and nothing
     * is pending. Example: startIndex 1, pageCount 3, pageNo 2 loads, while pageNo 4 shows OVER.
     * Any non-idle state turns a NORMAL footer into READY.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }

        switch (scrollState) {
            // 当屏幕停止滚动时（闲置状态） 滑动状态停止时，且最后一个可见的item是最后一行时
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (isPullUp && null != footerView && !isPullDowning && !isRePullUp
                        && PullListViewFooter.STATUS_FAILURE != footerView.getStatus()
                        && 0 != getLastVisiblePosition()) {
                    // 如果最后一行显示完的时候
                    if (itemCount == firstVisibilityItem + visibilityItemCount) {
                        // pageNo > startIndex means the first page has already arrived, so an
                        // empty list at the bottom does not request page two.
                        if (pageNo > startIndex && pageNo <= pageCount && isPullUpFinish) { // 最后一页默认可加载的数据（通过设置允许出现上拉加载下一页的数据）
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
                        } else if (isPullUpFinish) {  // 底部“没有更多数据了”
                            //判断是否显示footerView状态
                            footerView.setStatus(PullListViewFooter.STATUS_OVER);
                        }
                    }
                }
                break;
            // footerView 出现准备状态（加载loading的时候，已经点击了加载更多就不能再显示准备状态了）
            default:
                if (isPullUp && null != footerView && !isPullDowning && !isRePullUp
                        && footerView.getStatus() == PullListViewFooter.STATUS_NORMAL) {
                    LogUtil.i(TAG, "footerView 准备取下一页的数据状态");
                    footerView.setStatus(PullListViewFooter.STATUS_READY);
                }
                break;
        }
    }

    public void setOnScroll(boolean isOnScroll) {
        this.isOnScroll = isOnScroll;
    }

    /**
     * totalItemCount includes the header and footer rows, which is why comparisons elsewhere use
     * defaultItemCount.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        itemCount = totalItemCount;
        firstVisibilityItem = firstVisibleItem;
        this.visibilityItemCount = visibleItemCount;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * This is where every startScroll takes effect: while the Scroller runs, each frame sets the
     * header height to its current Y and requests another frame. The list itself is never
     * scrolled.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {  // 判断目前滑动动画是否执行完毕
            headerView.setVisibleHeight(scroller.getCurrY());  // 设置header高度
            postInvalidate();
        }
    }

    /**
     * 保存数据
     */
    public void setPreferences(Context context, String preference, String key, long value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * 获取表中的值
     */
    public long getPreference(Context context, String preference,
                              String key, long defaultValue) {
        long l;
        if (context == null) {
            l = -1;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
            l = sharedPreferences.getLong(key, defaultValue);
        }

        return l;
    }

    /**
     * 获取FooterView的状态 有这几种情况 数据请求出现异常， 数据全部请求完成，正在请求数据
     */
    public int getFooterStatus() {
        int status;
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
     * 设置Footer上拉加载更多状态
     */
    public void setFooterStatus(int mStatus) {
        if (null != footerView) {
            footerView.setStatus(mStatus);
        }
    }

    /**
     * 获取Header的状态
     */
    public int getHeaderStatus() {
        return null != headerView ? headerView.getStatus() : -1;
    }

    /**
     * 设置Header下拉刷新数据状态
     */
    public void setHeaderStatus(int mStatus) {
        if (null != headerView) {
            headerView.setStatus(mStatus);
        }
    }

    /**
     * Returns 0 until the header has been laid out once.
     */
    public int getHeaderViewHeight() {
        return headerHeight;
    }

    public PullListViewFooter getFooterView() {
        return footerView;
    }

    public void setPullListener(PullListViewPullListener pullListener) {
        this.pullListener = pullListener;
    }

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

    public boolean isPullDownLoadMore() {
        return isPullDownLoadMore;
    }

    public void setPullDownLoadMore(boolean isPullDownLoadMore) {
        this.isPullDownLoadMore = isPullDownLoadMore;
    }

    public PullListViewHeader getHeaderView() {
        return headerView;
    }

    /**
     * Only reassigns the field. The header added in the constructor stays in the list, and
     * headerViewLayout still refers to its content, while touch and animation code resize the new
     * object.
     */
    public void setHeaderView(PullListViewHeader headerView) {
        this.headerView = headerView;
    }
}
