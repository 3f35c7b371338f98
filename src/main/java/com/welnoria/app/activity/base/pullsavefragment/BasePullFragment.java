/*
 * Runs a paged pull-to-refresh list that is fed by a JSON endpoint. onCreateView inflates the
 * subclass layout once and can hand the same root view back later, and onListViewInit wires the
 * PullListView, adapter and pull listener, then fires the first request if the arguments ask for
 * it. onRequest posts the subclass URL, parameters, identity keys and paging through Ion. The
 * reply flows through onResponse into onSucessed, which picks a Gson target from whichever of
 * getType, getSubType or getBeanClass is non-null, and then a parse method merges the page into
 * list and notifies the adapter. Pull gestures re-enter onRequest, and the isFirstLoad and
 * isPullDownRefresh flags decide which pageNo is sent and how the page is merged.
 */
package com.welnoria.app.activity.base.pullsavefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Wrapper;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.PullProgresssDialog;
import com.welnoria.app.widget.pulllistview.PullListAdapter;
import com.welnoria.app.widget.pulllistview.PullListView;
import com.welnoria.app.widget.pulllistview.PullListViewPullListener;
import com.welnoria.app.widget.pulllistview.PullLoadView;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Item is the row type that is kept in list and shown by the adapter; Data is the payload type of
 * a DataWrapper response. Subclasses supply the layout, list view id, adapter, click listener and
 * URL, and override only the empty hooks they need.
 */
public abstract class BasePullFragment<Item, Data> extends BaseFragment implements PullListViewPullListener, FragmentSaveInterface<Item> {
    /**
     * Argument key read in onCreate; when it is true, onListViewInit requests data as soon as the
     * list is wired.
     */
    public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
    public static final String TRANSFER_POSITION = "transfer_position";
    private final String TAG = "PullSaveFragment";

    /**
     * Cleared only after a non-null response body has been parsed, so during the first response
     * the parse methods still see it true and set the list view's start index.
     */
    protected boolean isFirstLoad;// 是否是第一次数据加载
    protected PullListView listView;
    protected SaveInstance<Item> saveStatusItem;
    protected PullListAdapter<Item> adapter;
    protected PullLoadView loadView;

    protected LinearLayout pullLayoutTop;
    protected LinearLayout pullLayoutBottom;
    protected ViewGroup rootView;
    /**
     * Cached results of getLayout and getLvId; a value of 0 means there is no layout or list view
     * to set up.
     */
    private int layout;
    private int lvId;
    private PullProgresssDialog dialog;
    protected Bundle bundle;
    /**
     * Server total count, taken from the first code-0 response whose total is non-zero; once it is
     * set, later responses don't recompute the page count.
     */
    protected int total;
    protected int position;

    /**
     * Accumulates every page received; a pull-down refresh clears it before adding the new page,
     * and a pull-down load-more inserts the page at the front.
     */
    protected List<Item> list;
    // 是否是下拉刷新
    public boolean isPullDownRefresh;
    /**
     * Ion timeout in milliseconds, so a request gets up to 8 seconds before failing.
     */
    private final int TIMEOUT = 8000;
    protected Gson gson = new Gson();
    /**
     * When a flag is false, the matching body key is still sent, with an empty value.
     */
    private boolean isAddParamToken = true;
    private boolean isAddParaUdid = true;
    private boolean isAddParamUid = true;

    /**
     * The parse methods read this field to decide whether to set up the page count, while the list
     * view's own pull switches come from the isPullUpEnable() and isPullDownEnable() methods.
     */
    private boolean isPullUpEnable = true;
    private boolean isPullDownEnable = true;
    protected LinearLayout pullBackgroudLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list and the save holder are built here, not in onCreateView, so the loaded rows
        // outlive a recreated view.
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        saveStatusItem = new SaveInstance<Item>();
        list = new LinkedList<Item>();
        if (bundle != null) {
            isFirstLoad = bundle.getBoolean(TRANSFER_FIRST_LOAD);
            position = bundle.getInt(TRANSFER_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 是否使用Fragment管理对象的被回收
        isSavePagerInstance();
        // 是否使用Fragment的rootView作视图重用,可以使用这种方法(View Collection Pattern).
        if (isSaveFragmentOnCreateViewInstance()) {
            // A reused view may still hang under the container from an earlier pass; Android
            // refuses to attach a view that already has a parent, so it is detached first.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            } else {
                onInitView(inflater, container);
            }
        } else {
            onInitView(inflater, container);
        }

        return rootView;
    }

    /**
     * With a null inflater, nothing is inflated and an existing rootView is only re-wired if
     * layout was set earlier.
     */
    protected void onInitView(LayoutInflater inflater, ViewGroup container) {
        if (inflater != null) {
            layout = getLayout();
            if (layout == 0) {
                return;
            }
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = (ViewGroup) inflater.inflate(layout, container, false);
        }

        if (rootView != null && layout != 0) {
            onListViewCreate(rootView);
        }
    }

    /**
     * The layout must contain the list view id from getLvId; the load view, background and
     * top/bottom pull layouts are then looked up by fixed ids in the same root.
     */
    protected void onListViewCreate(View v) {
        if (v != null) {

            lvId = getLvId();
            if (lvId != 0) {
                listView = (PullListView) v.findViewById(lvId);
            }
            if (listView != null) {

                // loadview操作
                loadView = (PullLoadView) v.findViewById(R.id.pull_loadview);

                // 获取下拉刷新背景布局
                pullBackgroudLayout = (LinearLayout) v.findViewById(R.id.list_content_bg);

                // 获取下拉加载更多布局
                pullLayoutBottom = (LinearLayout) v.findViewById(R.id.pull_bottom_layout);
                // 获取下拉刷新布局
                pullLayoutTop = (LinearLayout) v.findViewById(R.id.pull_top_layout);

                // Building the load view needs a live Activity, so it is skipped while the
                // fragment is detached.
                if (isAdded() && getActivity() != null) {
                    // 创建loadview的视图
                    loadView.onCreateView(getActivity());
                }
                // 添加Headeview
                addHeaderView();
                // 添加Footerview
                addFooterView();
                // Header and footer are added before onListViewInit sets the adapter.
                onListViewInit();
            }
        }
    }

    /**
     * The adapter is set before any request, so the first response's notifyDataSetChanged reaches
     * an attached adapter.
     */
    public void onListViewInit() {
        if (listView != null) {
            // 获取下拉刷新的Time标记
            listView.setTimeTag(getPullDownTimePrefKey());
            // 设置item的Click
            listView.setOnItemClickListener(getOnItemClickListener());
            // 设置下拉和加载的事件，进行系列的动作
            listView.setPullListener(this);
            // 设置是否开启上拉加载
            listView.setPullUpEnable(isPullUpEnable());
            // 设置是否开始下拉刷新
            listView.setPullDownEnable(isPullDownEnable());
            // 获取Adapter
            adapter = getPullListAdapter();
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            // Without the first-load argument no request starts here; a subclass or a pull gesture
            // has to trigger onRequest.
            if (isFirstLoad) {
                // 接口请求网络
                onRequest();
            }
        }
    }

    // 加载缓存:加载缓存得到list
    public void onCacheLoad() {

    }

    /**
     * Save-state hooks from FragmentSaveInterface; here the setter ignores its argument and the
     * getter returns null unless a subclass overrides them.
     */
    @Override
    public void setFragmentSaveStatusItem(SaveInstance<Item> item) {
    }

    @Override
    public SaveInstance<Item> getFragmentSaveStatusItem() {
        return null;

    }

    // 接口请求
    public void onRequest() {
        // Only when the connectivity flag is set, and only for a non-null getUrl, does a request
        // go out. pageNo is sent empty on a first load or a pull-down refresh; otherwise it is the
        // list view's current page, which the parse methods set from the last response's pageNo.
        // pageSize is fixed at "20", the same divisor the parse methods pass to
        // onCalculatePageCount, so the two must change together.
        if (Constant.isNetworkConnected) {
            onNetworkStateAvailable();

            // A null URL is not an error: nothing is sent, and no prepare or completion hook runs.
            String url = getUrl();
            if (url != null) {

                // 请求数据之前的操作
                onRequestPrepare();

                // Token, uid and device id are read fresh for each request, so a login change
                // between pulls is picked up.
                String token = AccountHelper.readToken(getActivity());
                String uid = AccountHelper.readUid(getActivity());
                String udid = DevUtil.getDeviceId(getActivity());

                LogUtil.i(TAG, "onrequest url->" + " " + url);
                LogUtil.i(TAG, "onrequest udid->" + " " + udid);
                // Body parameters start from buildParam; token, udid and uid are then always
                // added, as the stored value or as an empty string when it is missing or its flag
                // is off.
                Builders.Any.U postU = Ion.with(getActivity()).load(url).setTimeout(TIMEOUT).setBodyParameters(buildParam());

                // 此处检测是否需要Access Token
                if (token != null && isAddParamToken) {
                    postU.setBodyParameter("token", token);
                } else {
                    postU.setBodyParameter("token", "");
                }

                // 此处检测是否需要udid
                if (udid != null && isAddParaUdid) {
                    postU.setBodyParameter("udid", udid);
                } else {
                    postU.setBodyParameter("udid", "");
                }


                if (uid != null && isAddParamUid) {
                    postU.setBodyParameter("uid", uid);
                } else {
                    postU.setBodyParameter("uid", "");
                }

                // 分页大小
                postU.setBodyParameter("pageSize", "20");
                // 检测分页信息
                postU.setBodyParameter("pageNo", isFirstLoad ? "" : (isPullDownRefresh ? "" : listView.getPageNo() + ""))
                        .asJsonObject().setCallback(new FutureCallback<JsonObject>() {

                    // Ion calls back with either an exception or a parsed object, and both cases
                    // go through the same two steps.
                    @Override
                    public void onCompleted(Exception e, JsonObject jsonObject) {
                        // The completion hook runs first, so the progress dialog closes whether
                        // the response then succeeds or fails.
                        onRequsetComplete();
                        onResponse(e, jsonObject);
                    }
                });
            }
        } else {
            // Offline requests never reach Ion; the offline hook below decides how to show it.
            onNetworkStateInvaiable();
        }
    }

    /**
     * 合并getParams()与getParamsKV()的请求参数
     *
     * @return 参数的集合
     */
    public Map<String, List<String>> buildParam() {
        // Merges the two parameter sources: each getParamsKV entry becomes a one-element list and
        // replaces any same-key entry from getParams. Example: getParams {a:[1,2]} plus
        // getParamsKV {a:3, b:4} gives {a:[3], b:[4]}. The entries are put into the map that
        // getParams returned.
        Map<String, List<String>> param = getParams();
        if (param == null) {
            param = new HashMap<String, List<String>>();
        }

        Map<String, String> test = getParamsKV();
        if (test != null) {
            Set<String> set = test.keySet();

            for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                String key = it.next();
                List<String> value = new ArrayList<String>();
                value.add(test.get(key));
                param.put(key, value);
            }
            return param;
        }

        return param;
    }

    /**
     * An exception marks the list failed and is handed to onRequestException; a null body then
     * also marks a failure and reports null, which only closes the dialog. isFirstLoad is cleared
     * only after a non-null body.
     */
    public void onResponse(Exception e, JsonObject jsonObject) {
        // 接口请求返回回来的数据
        if (e != null) {
            e.printStackTrace();
            listView.onFaliured();
            onRequestException(e);
        }
        if (jsonObject != null) {
            listView.onSuccessed();
            onSucessed(jsonObject);
            isFirstLoad = false;
        } else {
            listView.onFaliured();
            onRequestException(null);
        }
    }

    /**
     * 请求异常
     *
     * @param e
     */
    public void onRequestException(Exception e) {
        // The dialog is closed for every failure, including a null exception, which does nothing
        // else.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (e != null) {
            e.printStackTrace();
            // On a first load, the load view shows an error image that retries both this request
            // and onOtherDataRequest when tapped. Later, only connect and timeout exceptions raise
            // a toast, so any other failure on a loaded list is silent.
            if (isFirstLoad) {
                if (loadView != null) {
                    loadView.setVisibility(View.VISIBLE);
                    // 设置超时图片
                    loadView.getIvExcption().setImageResource(R.drawable.img_404);

                    loadView.getIvExcption().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 接口请求网络
                            onRequest();
                            // 为了加载更多的其它接口
                            onOtherDataRequest();
                        }
                    });
                }
            } else {
                // 在listview加载数据时
                if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof ConnectTimeoutException) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "网络异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 服务器自定义异常
     *
     * @param code
     * @param msg
     */
    public void onServerException(int code, String msg) {
        // Code and message are joined with no separator, so code 5 and message "x" show as "5x".
        Toast.makeText(getActivity(), code + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The parse paths are tried in a fixed order, getType, then getSubType, then getBeanClass, and
     * only the first non-null one is used.
     */
    public void onSucessed(JsonObject jsonObject) {
        //返回成功
        try {
            if (getType() != null) {
                LogUtil.i(TAG, "getType() != null");
                DataListWrapper<Item> wrapper = gson.fromJson(jsonObject, getType());
                if (wrapper != null)
                    parseDataListWrapper(wrapper);
            } else if (getSubType() != null) {
                LogUtil.i(TAG, "getSubType() != null");
                DataWrapper<Data> wrapper = gson.fromJson(jsonObject, getSubType());
                if (wrapper != null)
                    parseDataWrapper(wrapper);
            } else if (getBeanClass() != null) {
                LogUtil.i(TAG, "getBeanClass() != null");
                Wrapper wrapper = gson.fromJson(jsonObject, getBeanClass());
                if (wrapper != null)
                    parseWrapper(wrapper);
            } else {
                LogUtil.i(TAG, "// TODO 未知数据类型,其它不规则数据类型");
                // TODO 未知数据类型,其它不规则数据类型
                onParseUnkown();
                // For an unknown shape it returns before onParseSucesss, so that hook fires only
                // when one of the three paths was tried.
                return;
            }
        } catch (Exception e) {
            // A Gson or parse exception calls onParseFailure, and onParseSucesss still runs
            // afterwards.
            onParseFailure();
            if (e != null) {
                e.printStackTrace();
            }
        }
        onParseSucesss();// 解析后的一些调用
    }

    public void parseWrapper(Wrapper wrapper) {
        // Code 0 means success; any other code skips all list changes and goes to
        // onServerException.
        if (wrapper.getCode() == 0) {
            // 设置分页参数
            if (isPullUpEnable && total == 0) {
                // Example: a first response with totals 45 calls onCalculatePageCount(45, 20).
                total = wrapper.getTotals();
                listView.onCalculatePageCount(total, 20);
            }
            int startIndex = wrapper.getPageNo();
            // The start index is set only while isFirstLoad is still true, that is, during the
            // first response.
            if (isFirstLoad)
                listView.setStartIndex(startIndex);
            listView.setPageNo(startIndex);
            // 得到JSONLsit<Item>集合
            List<Item> temp = parse(wrapper);
            // The flag stays set until a code-0 response is parsed, so any request sent meanwhile
            // also asks for an empty pageNo.
            if (isPullDownRefresh) {
                list.clear();
                // 下拉刷新的顶部布局数据刷新
                onTopViewDataRefresh();
                // 下拉刷新操作完成重新置为false
                isPullDownRefresh = false;
            }
            if (temp != null) {
                // Pulling down to load more puts the older page in front of the current rows;
                // other loads append.
                if (listView.isPullDownLoadMore()) {
                    list.addAll(0, temp);
                } else {
                    list.addAll(temp);
                }
            }
            listView.onSuccessed();
            LogUtil.i(TAG, "Wrapper list" + list.size());
            // An empty list after merging swaps the list view for the "no data" load view.
            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                // 设置字listview可见
                setDataView();
            }
            // 设置listview的选择器，
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // 选择选择更新
                onSelecltionPosition();
            }
        } else {
            // 报异常 code和message
            onServerException(wrapper.getCode(), wrapper.getMessage());
        }
    }

    /**
     * Follows the same steps as parseWrapper. There is no fallback here, so items appear only if a
     * subclass overrides parse(DataWrapper) to turn the Data payload into rows.
     */
    public void parseDataWrapper(DataWrapper<Data> wrapper) {
        if (wrapper.getCode() == 0) {
            // 设置分页参数
            if (isPullUpEnable && total == 0) {
                total = wrapper.getTotals();
                listView.onCalculatePageCount(total, 20);
            }
            int startIndex = wrapper.getPageNo();
            if (isFirstLoad)
                listView.setStartIndex(startIndex);
            listView.setPageNo(startIndex);
            // 得到JSONLsit<Item>集合
            List<Item> temp = parse(wrapper);
            if (isPullDownRefresh) {
                list.clear();
                // 下拉刷新的顶部布局数据刷新
                onTopViewDataRefresh();
                // 下拉刷新操作完成重新置为false
                isPullDownRefresh = false;
            }
            if (temp != null) {
                if (listView.isPullDownLoadMore()) {
                    list.addAll(0, temp);
                } else {
                    list.addAll(temp);
                }
            }
            listView.onSuccessed();
            LogUtil.i(TAG, "DataWrapper list" + list.size() + list);
            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                // 设置字listview可见
                setDataView();
            }
            // 设置listview的选择器，
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // 选择选择更新
                onSelecltionPosition();
            }
        } else {
            // 报异常 code和message
            onServerException(wrapper.getCode(), wrapper.getMessage());
        }
    }

    /**
     * Follows the same steps as parseWrapper, except that rows can come straight from the wrapper.
     */
    public void parseDataListWrapper(DataListWrapper<Item> wrapper) {

        if (wrapper.getCode() == 0) {
            // 设置分页参数
            if (isPullUpEnable && total == 0) {
                total = wrapper.getTotals();
                listView.onCalculatePageCount(total, 20);
            }
            int startIndex = wrapper.getPageNo();
            if (isFirstLoad)
                listView.setStartIndex(startIndex);
            listView.setPageNo(startIndex);
            // 得到JSONLsit<Item>集合
            List<Item> temp = parse(wrapper);
            // When no subclass parse exists, the wrapper's own data list is used as the page, so a
            // getType subclass needs no parse override.
            if (temp == null) {
                temp = wrapper.getData();
            }
            if (isPullDownRefresh) {
                list.clear();
                // 下拉刷新的顶部布局数据刷新
                onTopViewDataRefresh();
                // 下拉刷新操作完成重新置为false
                isPullDownRefresh = false;
            }
            if (temp != null) {
                if (listView.isPullDownLoadMore()) {
                    list.addAll(0, temp);
                } else {
                    list.addAll(temp);
                }
            }
            listView.onSuccessed();
            LogUtil.i(TAG, "DataListWrapper list" + list.size());
            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                // 设置字listview可见
                setDataView();
            }

            // 设置listview的选择器，
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // 选择选择更新
                onSelecltionPosition();
            }
        } else {
            // 报异常 code和message
            onServerException(wrapper.getCode(), wrapper.getMessage());
        }
    }

    /**
     * 设置datalist
     */
    public void setDataList(List<Item> itemList) {
        // Hands the list straight to the adapter and leaves the list field untouched, so a later
        // response merges into list, not into these rows.
        if (adapter != null) {
            adapter.setList(itemList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 子类选择性实现,点击或者解析后的选择动作
     */
    public void onSelecltionPosition() {

    }

    /**
     * A pull-up leaves isPullDownRefresh as it is, so the request normally sends the list view's
     * current page number.
     */
    @Override
    public void onPullUp() {
        // 上拉加载动作
        onPullUpAction();
        // 接口请求网络
        onRequest();
    }

    @Override
    public void onPullDown() {
        // Set before the request so the response clears list, and so the request sends an empty
        // pageNo.
        isPullDownRefresh = true;
        // 下拉刷新动作
        onPullDownAction();
        // 接口请求网络
        onRequest();
    }

    /**
     * 子类选择性实现,更新指定position上的item
     */
    public void onUpdateItemAtPosition() {
    }

    /**
     * 设置没有可见的数据时显示loading内容
     */
    public void setDataNoneView() {
        // Hides the list even when there is no load view to show in its place.
        listView.setVisibility(View.GONE);
        // 无数据的状态
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            // 设置暂无数据的图片
            loadView.getIvExcption().setImageResource(R.drawable.img_none_exist);
        }
    }

    /**
     * 设置listview可见，隐藏loadview
     */
    public void setDataView() {
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 解析自定义数据List<Item>
     *
     * @param jsonObject
     * @return
     */
    public List<Item> parse(JsonObject jsonObject) {
        return null;
    }

    /**
     * 可能解析List<Item>集合是比较复杂的操作，可以传入Wrapper，这样可以进去处理后在解析
     *
     * @param wrapper
     * @return
     */
    public List<Item> parse(Wrapper wrapper) {
        // Default returns null, so parseWrapper adds no rows unless this is overridden.
        return null;

    }

    /**
     * 可能解析List<Item>集合是比较复杂的操作，可以传入DataWrapper，这样可以进去处理后在解析
     *
     * @param wrapper
     * @return
     */
    public List<Item> parse(DataWrapper<Data> wrapper) {
        return null;
    }

    /**
     * 可能解析List<Item>集合是比较复杂的操作，可以传入DataListWrapper，这样可以进去处理后在解析
     *
     * @param wrapper
     * @return
     */
    public List<Item> parse(DataListWrapper<Item> wrapper) {
        // Returning null here lets parseDataListWrapper fall back to the wrapper's own data.
        return null;
    }


    /**
     * 添加HeaderView
     */
    public void addHeaderView() {

    }

    /**
     * 添加FooterView
     */

    public void addFooterView() {

    }

    /**
     * Returning null leaves the list without an adapter, and the parse methods then skip
     * notification.
     */
    public abstract PullListAdapter<Item> getPullListAdapter();

    /**
     * Returning 0 skips list view lookup, and with it all list wiring and the first request.
     */
    public abstract int getLvId();

    public abstract AdapterView.OnItemClickListener getOnItemClickListener();

    public void onNetworkStateAvailable() {
    }

    public void onNetworkStateInvaiable() {
        // After the first load, being offline only ends the list's refresh or loading state.
        if (!isFirstLoad && listView != null) {
            listView.onFaliured();
        }
        // Before any successful load, the load view shows the offline image, and tapping it
        // retries this request along with onOtherDataRequest.
        if (isFirstLoad) {
            if (loadView != null) {
                loadView.setVisibility(View.VISIBLE);
                // 设置图片
                loadView.getIvExcption().setImageResource(R.drawable.img_unconnection_network);
                loadView.getIvExcption().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 接口请求网络
                        onRequest();
                        // 为了加载更多的其它接口
                        onOtherDataRequest();
                    }
                });
            }
        }
    }

    /**
     * On a first load a cancelable progress dialog is created; onRequsetComplete and
     * onRequestException dismiss it. The connectivity flag is checked again, and if it is off the
     * first load shows the load-failed image while later loads show a short toast.
     */
    public void onRequestPrepare() {
        if (isFirstLoad) {
            dialog = new PullProgresssDialog(getActivity());
            dialog.setCancelable(true);
        }
        if (!Constant.isNetworkConnected) {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (isFirstLoad) {
                if (loadView != null) {
                    loadView.setVisibility(View.VISIBLE);
                    // 设置提示加载失败的图片
                    loadView.getIvExcption().setImageResource(R.drawable.img_loadfail);
                }
            } else {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on every Ion callback, before the response is inspected.
     */
    public void onRequsetComplete() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onOtherDataRequest() {

    }

    /**
     * @methodName onTopViewDataRefresh
     * @description 下拉刷新的顶部布局数据刷新
     */
    public void onTopViewDataRefresh() {

    }


    /**
     * @methodName onParseSucesss
     * @description 解析完成
     */
    public void onParseSucesss() {

    }


    /**
     * 未知的JSON格式,不规则JSON格式
     */
    public void onParseUnkown() {

    }

    /**
     * 解析失败
     */
    public void onParseFailure() {

    }

    /**
     * 子类实现获取url
     *
     * @return
     */
    public abstract String getUrl();

    /**
     * 子类实现请求参数,键值对的方式
     *
     * @return 参数的集合
     */
    public Map<String, List<String>> getParams() {
        // A null result is fine: buildParam then starts from an empty map.
        return null;
    }

    /**
     * 子类实现kv键值对的参数请求
     *
     * @return 键值对的集合
     */
    public Map<String, String> getParamsKV() {
        return null;
    }

    /**
     * 子类实现Type
     *
     * @return
     */
    public Type getType() {
        // Must describe a DataListWrapper of Item; it takes priority over getSubType and
        // getBeanClass.
        return null;
    }

    /**
     * 二级模板的TYPE类型,Warpper必须固定，Data的数据类型是需要具体定义
     *
     * @return
     */
    public Type getSubType() {
        // Checked only when getType is null, and must describe a DataWrapper of Data.
        return null;
    }

    /**
     * 子类实现解析JsonObject的类型
     *
     * @return
     */
    public Class<? extends Wrapper> getBeanClass() {
        // Last choice, used only when both Type hooks return null; without any of the three, the
        // response goes to onParseUnkown.
        return null;
    }


    /**
     * @methodName onPullDownAction
     * @description 下拉刷新动作
     */
    public void onPullDownAction() {

    }

    /**
     * @methodName onPullUpAction
     * @description 上拉加载动作
     */
    public void onPullUpAction() {

    }

    /**
     * 是否需要保存Fragment在destroyView时的实例,默认保留
     *
     * @return true:保留<br/>
     * false:不保留<br/>
     */
    public boolean isSavePagerInstance() {
        // onCreateView calls this but does not use the result.
        return true;
    }

    /**
     * 是否使用Fragment的rootView作视图重用,默认使用
     *
     * @return
     */
    public boolean isSaveFragmentOnCreateViewInstance() {
        // When false, every onCreateView inflates a new root and rebuilds the list wiring.
        return true;
    }

    /**
     * 得到Pulldown时的key值，一般是以当前类的类名
     *
     * @return
     */
    public String getPullDownTimePrefKey() {
        // The class name gives each subclass its own stored pull-down time.
        return getClass().getName();
    }

    /**
     * Returning 0 skips inflation, so onCreateView returns null or an earlier rootView.
     */
    public abstract int getLayout();

    public PullListView getListView() {
        return listView;
    }

    public void setListView(PullListView listView) {
        this.listView = listView;
    }

    public PullListAdapter<Item> getAdapter() {
        return adapter;
    }

    public void setAdapter(PullListAdapter<Item> adapter) {
        this.adapter = adapter;
    }

    public boolean isAddParamToken() {
        return isAddParamToken;
    }

    public void setAddParamToken(boolean isAddParamToken) {
        this.isAddParamToken = isAddParamToken;
    }

    public boolean isAddParaUdid() {
        return isAddParaUdid;
    }

    public void setAddParaUdid(boolean isAddParaUdid) {
        this.isAddParaUdid = isAddParaUdid;
    }

    public boolean isAddParamUid() {
        return isAddParamUid;
    }

    public void setAddParamUid(boolean isAddParamUid) {
        this.isAddParamUid = isAddParamUid;
    }

    /**
     * Read once in onListViewInit to switch on pull-up loading.
     */
    public boolean isPullUpEnable() {
        return true;
    }

    public boolean isPullDownEnable() {
        return true;
    }


}
