/*
 * A base fragment for a paged list with pull-down refresh and pull-up load-more; subclasses supply
 * the URL, the adapter, the Gson target and a parse step. Pages are fetched with Ion at a page
 * size of 20. A request made while isFirstLoad is set carries no pageNo and its rows replace the
 * list; later requests send the list view's page number and append. Each response goes through
 * onSuccessed, which parses it, fills the shared list field, advances paging and switches
 * CstLoadView between its loading, exception and no-data states. State can be saved to and
 * restored from a FragmentSaveStatusItem, so a pager can rebuild the page without fetching it
 * again.
 */
package com.welnoria.app.dynamic.ui.savefragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.utils.CacheUtils;
import com.welnoria.app.utils.JsonTypeUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.pulllistview.PullListView;
import com.welnoria.app.widget.pulllistview.PullListViewPullListener;
import com.welnoria.app.widget.CstLoadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class PullListSaveFragment<T> extends BaseFragment implements FragmentSaveInterface {

    protected PullListView listView;
    protected PullListAdapter adapter;
    protected LinearLayout pullBackgroudLayout, pullTopLayout;
    protected ViewGroup rootView;
    private String TAG = "PullListSaveFragment";
    /**
     * True only while onSuccessed handles cached JSON. It stops cached rows from clearing
     * isFirstLoad or calling listView.onSuccessed, so the network refresh that follows still asks
     * for the first page.
     */
    protected boolean isCaheSuccesed;
    protected int total;//记录列表数据总数；
    /**
     * isFirstLoad decides both whether a request omits pageNo and whether its rows replace the
     * list. The arguments, a pull-down and a reload set it; the first successful network response
     * clears it. isRefresh only keeps the last argument given to loadData.
     */
    protected boolean isFirstLoad,isRefresh;// 是否首次加载
    protected int position;
    protected CstLoadView loadView;

    protected String noDataStr = "暂无数据";
    protected Bundle bundle;
    protected List<T> list;
    /**
     * With isnotify false, initListView skips the cache path and onSuccessed neither hides the
     * load view nor notifies the adapter. With isSetAdapter false, the adapter stays unattached
     * until setAdapter() is called.
     */
    protected boolean isnotify = true, isSetAdapter = true;
    protected Gson gson = new Gson();
    public static final String TRANSFER_FIRST_LOAD = "transfter_first_load", TRANSFER_POSITION = "transfer_position";
    protected FragmentSaveStatusItem<T> saveStatusItem;//fragment在viewpager出框架中，迟早缓存状态需要的对象值。

    protected abstract boolean isSavePagerStatus();

    protected abstract boolean isSaveTabStatus();

    protected abstract String getPullDownTimeTag();

    protected abstract boolean isPullDown();

    protected abstract boolean isPullUp();

    protected abstract List<T> parse(Object object);

    /**
     * onSuccessed tries getBeanClass first and uses getType only when getBeanClass returns null;
     * if both are null, no rows are parsed.
     */
    protected abstract Class getBeanClass();

    protected Type getType() {
        return null;
    }

    protected abstract String getUrl();

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

    protected abstract PullListAdapter<T> getAdapter();

    protected void init() {

    }

    protected void addHeaderView() {//重写加到头部;
    }

    protected void addFooterView() {

    }

    /**
     * Rebinds one row in place by passing its on-screen child to getView as the convertView.
     * Adapter positions are mapped to child indexes: with 2 headers, position 5 and first visible
     * position 3, the child index is 2 + 5 - 3 = 4. Rows that are off screen have no child and are
     * skipped.
     */
    protected void updateSingleRow(int position) {
        if (adapter != null && listView != null) {
            //确保只有在屏幕内的item刷新
            int count = listView.getCount();
            int pos = listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition();
            if (count > pos && listView.getChildAt(pos) != null) {
                adapter.getView(position, listView.getChildAt(pos), listView);
            }
        }
    }


    protected void setTopBanner() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        saveStatusItem = new FragmentSaveStatusItem<>();
        list = new ArrayList<T>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is absent this is false, and no load starts in initListView; the data
            // then comes from setFragmentSaveStatusItem or a reload.
            isFirstLoad = bundle.getBoolean(TRANSFER_FIRST_LOAD);
            LogUtil.i(TAG," ** PullListSaveFragment  isFirstLoad" + isFirstLoad );
            position = bundle.getInt(TRANSFER_POSITION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When tab status is kept, the first inflated rootView is reused for each later
        // onCreateView, so the rows and scroll position survive.
        if (isSaveTabStatus()) {
            if (rootView == null) {
                onInit(inflater, container);
            } else {
                // A view can have only one parent, so the kept rootView is detached from its old
                // container before it is returned again.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        } else {
            onInit(inflater, container);
        }
        return rootView;
    }

    private void onInit(LayoutInflater inflater, ViewGroup container) {
        if (inflater != null) {
            // attachToRoot is false because the fragment's view is attached to the container by
            // the system, not here.
            rootView = (ViewGroup) inflater.inflate(R.layout.app_pull_listview_fragment_upgrade, container, false);
            initView(rootView);
            init();
            initListView();

            setTopBanner();
        }
    }

    protected void initView(View v) {
        if (v != null) {

            listView = (PullListView) v.findViewById(R.id.app_pull_listview_fragment_listview);
            // Headers and footers are added here, before initListView sets the adapter.
            addHeaderView();
            addFooterView();
            loadView = (CstLoadView) v.findViewById(R.id.app_pull_listview_fragment_loadview);
            loadView.setNoDataContent("暂无数据");
            loadView.getNoData().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin10));
            loadView.setOnReLoadListener(reloadListener);
            pullTopLayout = (LinearLayout) v.findViewById(R.id.center_top);
            pullBackgroudLayout = (LinearLayout) v.findViewById(R.id.list_content_bg);
        }
    }

    private void initListView() {
        if (listView != null) {
            listView.setTimeTag(getPullDownTimeTag());
            listView.setOnItemClickListener(getOnItemClickListener());
            listView.setOnScrollListener(onScrollListener);
            listView.setPullListener(pullListViewPullListener);

            adapter = getAdapter();
            if (adapter != null) {
                // If isSetAdapter is false, a subclass must call setAdapter() later, or the list
                // shows nothing.
                if (isSetAdapter) {
                    listView.setAdapter(adapter);
                }
                initEnable();
                // Only an initial load set by the arguments fetches here. With pull-down on, the
                // cache is shown first; otherwise the network is called directly.
                if (isFirstLoad) {
                    if (isPullDown() && isnotify) {
                        initCacheData();
                    } else {
                        loadData(isRefresh);
                    }
                }
            }
        }

    }

    private void initEnable() {
        if (listView != null) {
            listView.setPullUpEnable(isPullUp());
            listView.setPullDownEnable(isPullDown());
        }
    }

    private void getHeader() {
    }

    /**
     * The shape of the request depends on isFirstLoad, not on the isRefresh argument. Both paths
     * send results to onSuccessed or onFailured on Ion's callback.
     */
    protected void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        String url = getUrl();
        LogUtil.i(TAG, "load data  url : " + url);
        // The same page size of 20 is passed to onCalculatePageCount in onSuccessed, so the two
        // values must change together.
        String pageSize = "20";
        if (isFirstLoad) {
            LogUtil.i(TAG, "isFirstLoad ..... ");
            Ion.with(MApplication.getInstance()).load(url).addQuery("pageSize", pageSize).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e == null) {
                        onSuccessed(result);
                    } else {
                        onFailured();
                    }
                }
            });
        } else {
            LogUtil.i(TAG, "loadmore ..... ");
            Ion.with(MApplication.getInstance()).load(url).addQuery("pageSize", pageSize).addQuery("pageNo", listView.getPageNo() + "").asJsonObject().setCallback(
                    new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e == null) {
                                onSuccessed(result);
                            } else {
                                onFailured();
                            }
                        }
                    });
        }
    }

    protected void onSuccessed(JsonObject result) {
        if (result != null) {
            // The JSON key read for the total, "totals" or "total", depends on how
            // Constant.VERSION_CODE compares with this threshold. The total is read only while it
            // is still 0, so the page count is set once per fragment.
            if (Constant.VERSION_CODE > 150529) {
                if (total == 0 && isPullUp() && result.get("totals") != null) {
                    total = result.get("totals").getAsInt();
                    listView.onCalculatePageCount(total, 20);
                }
            } else {
                if (total == 0 && isPullUp() && result.get("total") != null) {
                    total = result.get("total").getAsInt();
                    listView.onCalculatePageCount(total, 20);
                }
            }

            // A non-zero code shows the no-data view and stops, but only when no rows are shown
            // yet; with rows already present, the response is still parsed.
            if (result.get("code") != null) {
                if (result.get("code").getAsInt() != 0) {
                    if (list == null || (list != null && list.isEmpty())) {
                        setLoadViewVisible(false, false, true);
                        return;
                    }
                }
            }
            LogUtil.i(TAG, "" + result.toString());
            List<T> pageList = null;
            // Gson first maps the JSON to the subclass's bean, and the subclass's parse() then
            // pulls that page's rows out of it.
            if(getBeanClass() != null) {
                Object t = gson.fromJson(result, getBeanClass());
                pageList = parse(t);
            } else if(getType() != null) {
                Object t = gson.fromJson(result, getType());
                pageList = parse(t);
            }

            if (pageList != null) {
                // On a refresh, and on any first page (one asked for without pageNo, such as the
                // pull-up retry after a failed refresh), the old rows are dropped before the new
                // page is added. prepareOnSuccessed sees the response before the clear.
                if (listView.isClearList() || isFirstLoad) {
                    prepareOnSuccessed(result);
                    list.clear();
                }
                list.addAll(pageList);
            }

            afteronSuccessed(result);

            // cached data does not advance the paging state
            if (!isCaheSuccesed) {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    if (result.get("pageNo") != null) {
                        // The response's pageNo becomes both the start index and the current page,
                        // so the next pull-up continues from the server's numbering.
                        listView.setStartIndex(result.get("pageNo").getAsInt());
                        listView.setPageNo(result.get("pageNo").getAsInt());
                    }
                }

                listView.onSuccessed();
            }

            // An empty list after a page, such as an empty first page, hides the list and shows
            // the load view's exception state.
            if (list.isEmpty()) {
                onLoadDataEmpty();
            } else {
                listView.setVisibility(View.VISIBLE);
                if (isnotify) {
                    setLoadViewVisible(false, false, false);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void onLoadDataEmpty() {
        setLoadViewVisible(false, true, false);
        listView.setVisibility(View.GONE);
    }

    /**
     * If rows are already shown they stay visible; the exception view appears only when nothing
     * has loaded.
     */
    protected void onFailured() {
        listView.onFaliured();
        if (list.isEmpty()) {
            setLoadViewVisible(false, true, false);
        }
    }

    protected void prepareOnSuccessed(JsonObject result) {
    }

    protected void afteronSuccessed(JsonObject result) {
    }

    /**
     * Setting isFirstLoad makes the reload fetch without pageNo and replace the current rows,
     * while the loading state is shown.
     */
    protected CstLoadView.OnReloadListener reloadListener = new CstLoadView.OnReloadListener() {

        @Override
        public void reLoad() {
            isFirstLoad = true;
            setLoadViewVisible(true, false, false);
            loadData(true);
            onReload();

        }
    };

    protected void onReload() {

    }

    protected void onPullUp() {

    }

    protected void onPreparePullDown() {

    }

    protected void onPullDown() {

    }

    protected void notifyDataSetChanged() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void setDataList(List<? extends Object> list) {
        if (adapter != null) {
            adapter.setList(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Called by the pager host to restore this page. A first visit loads fresh data; a saved
     * exception reloads; a saved no-data state is shown again; saved rows are restored with their
     * paging and scroll position. Nothing is done unless isSavePagerStatus() is true.
     */
    @Override
    public void setFragmentSaveStatusItem(FragmentSaveStatusItem item) {
        LogUtil.d(TAG, position + " - 来 - " + item);
        if (isSavePagerStatus() && item != null) {
            saveStatusItem = item;
            // The item is raw-typed, so this cast is unchecked; the list saved by
            // getFragmentSaveStatusItem holds this fragment's T rows.
            List<T> saveList = (List<T>) item.getItemList();
            if (item.isFirst()) {
                if (isPullDown()) {
                    initCacheData();
                } else {
                    loadData(false);
                }
            } else if (item.isNodata() || item.isException() || (saveList != null && !saveList.isEmpty())) {
                if (saveList != null && listView != null) {
                    listView.setPageNo(item.getPageNo());
                    listView.setPageCount(item.getPageCount());
                    listView.setFooterStatus(item.getFooterStatus());
                    if (listView != null) {
                        // The header status is reset to 0 on restore instead of taking a saved
                        // value.
                        listView.setHeaderStatus(0);
                    }
                    if (item.isException()) {
                        setLoadViewVisible(true, false, false);
                        loadData(false);
                    } else if (item.isNodata()) {
                        setLoadViewVisible(false, false, true);
                    } else {
                        // The rows are copied first because getFragmentSaveStatusItem stores this
                        // same list object in the item, so clearing list would also empty
                        // saveList.
                        List<T> temp = new ArrayList<>();
                        temp.addAll(saveList);
                        if (list != null) {
                            list.clear();
                            list.addAll(temp);
                            if (list.isEmpty()) {
                                setLoadViewVisible(false, false, true);
                            } else {
                                setLoadViewVisible(false, false, false);
                            }
                        }
                        if (listView != null) {
                            // The index saved is the first visible position at save time, so this
                            // returns the list to the same top row.
                            listView.setSelection(item.getIndex());
                        }
                        notifyDataSetChanged();
                    }
                }
            } else {
                // No saved rows and no saved state: a fresh load, through the cache when pull-down
                // is on.
                if (saveList == null || (saveList != null && saveList.isEmpty())) {
                    if (isPullDown()) {
                        initCacheData();
                    } else {
                        loadData(false);
                    }
                }
            }
        }
    }

    /**
     * Takes a snapshot of the paging, footer, scroll and load-view state for the pager host to
     * hand back later.
     */
    @Override
    public FragmentSaveStatusItem getFragmentSaveStatusItem() {
        if (isSavePagerStatus() && saveStatusItem != null) {
            LogUtil.d(TAG, "getFragmentSaveStatusItem  - 来 - " + saveStatusItem);
            // Clearing first makes a later setFragmentSaveStatusItem restore this state instead of
            // loading again.
            saveStatusItem.setFirst(false);
            if (listView != null) {
                saveStatusItem.setPageNo(listView.getPageNo());
                saveStatusItem.setPageCount(listView.getPageCount());
                saveStatusItem.setFooterStatus(listView.getFooterStatus());
                saveStatusItem.setIndex(listView.getFirstVisiblePosition());
            }
            if (loadView != null) {
                saveStatusItem.setException(loadView.getExceptionVisible());
                saveStatusItem.setNodata(loadView.getNoDataVisible());
            }
            // This stores a reference to the live list, not a copy, which is why the restore path
            // copies before clearing.
            saveStatusItem.setItemList(list);
        }
        return saveStatusItem;
    }


    /**
     * Shows cached JSON for the URL, then starts an automatic pull-down, which sets isFirstLoad
     * and fetches the first page from the network.
     */
    protected void initCacheData() {
        LogUtil.i(TAG," 读取缓存数据  initCacheData url : " + getUrl());
        CacheUtils.getCacheByUrl(getActivity(), getUrl(), new CacheListener() {
            @Override
            public void onSuccess(JsonObject t) {
                super.onSuccess(t);
                // Every caller reaches here only with pull-down on, so the flag is true while the
                // cached rows go through onSuccessed, and it is reset right after.
                isCaheSuccesed = isPullDown();
                onSuccessed(t);
                isCaheSuccesed = false;
                // The delay of 100 ms lets the cached rows reach the list before the automatic
                // pull-down starts.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onAutoPullDown();
                    }
                }, 100);

            }

            @Override
            public void onSuccess(String str) {
                // A cached string that reads as a JSON object is not shown; only the automatic
                // pull-down is scheduled. Any other type shows the exception view.
                super.onSuccess(str);
                isCaheSuccesed = isPullDown();
                if (JsonTypeUtils.JSON_TYPE.JSON_OBJECT == JsonTypeUtils.getJsonType(str)) {//如果数据类型不一致解析Gson有异常；;
                    try {
                        isCaheSuccesed = false;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                listView.onAutoPullDown();
                            }
                        }, 100);
                    } catch (Exception e) {
                        setLoadViewVisible(false, true, false);
                        e.printStackTrace();
                    }
                } else {
                    isCaheSuccesed = false;
                    setLoadViewVisible(false, true, false);
                }
            }

            @Override
            public void onDeal() {
                super.onDeal();
                loadData(true);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                setLoadViewVisible(false, true, false);
            }
        });
    }

    /**
     * The arguments are, in order, the loading animation, the exception view and the no-data view.
     */
    protected void setLoadViewVisible(boolean isLoadAnim, boolean exception, boolean noData) {
        if (loadView != null) {
            loadView.setVisible(isLoadAnim, exception, noData);
        }
    }

    protected void setAdapter() {
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    public void onAutoPullDownRefresh() {
        if (listView != null) {
            listView.onAutoPullDown();
        }
    }

    public LinearLayout getPullBackgroudLayout() {
        return pullBackgroudLayout;
    }

    public void setPullBackgroudLayout(LinearLayout pullBackgroudLayout) {
        this.pullBackgroudLayout = pullBackgroudLayout;
    }

    public LinearLayout getPullTopLayout() {
        return pullTopLayout;
    }

    public void setPullTopLayout(LinearLayout pullTopLayout) {
        this.pullTopLayout = pullTopLayout;
    }

    @Override
    public CstLoadView getLoadView() {
        return loadView;
    }

    public void setLoadView(CstLoadView loadView) {
        this.loadView = loadView;
    }

    /**
     * A pull-up keeps isFirstLoad as it is, so after the first page it sends pageNo and appends. A
     * pull-down sets isFirstLoad, so its page is fetched without pageNo and replaces the rows.
     */
    private PullListViewPullListener pullListViewPullListener = new PullListViewPullListener() {
        @Override
        public void onPullUp() {
            loadData(true);
            PullListSaveFragment.this.onPullUp();
        }

        @Override
        public void onPullDown() {
            isFirstLoad = true;
            // onPreparePullDown runs before the request is sent and onPullDown after it, so
            // subclasses can act on either side of the refresh.
            PullListSaveFragment.this.onPreparePullDown();
            loadData(true);
            PullListSaveFragment.this.onPullDown();
        }
    };
}
