/*
 * An abstract Android fragment base that loads paged JSON from a server into a pull-to-refresh
 * list with pinned headers. onCreate reads a first-load flag and a position from the arguments.
 * onCreateView builds the root view or reuses it, and onListViewInit wires the list, the adapter
 * and this pull listener, firing a request at once when first-load is set. onRequest posts through
 * Ion. onSucessed turns the response into one of three wrapper shapes, and the parse methods fill
 * the shared list or replace it, update paging and switch between the list and the empty view.
 * Subclasses supply the URL, parameters, types, adapter and click listener.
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
import com.welnoria.app.widget.pinnedlistview.PullPinnedHeadListView;
import com.welnoria.app.widget.pulllistview.PullListAdapter;
import com.welnoria.app.widget.pulllistview.PullListViewPullListener;
import com.welnoria.app.widget.pulllistview.PullLoadView;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class PullPinnedHeaderSaveFragment<Item, Data>
        extends
        BaseFragment
        implements
        FragmentSaveInterface<Item>, PullListViewPullListener {
    private final String        TAG              = "PullSaveFragment";
    /**
     * Argument key; when true, onListViewInit requests immediately and the request sends an empty
     * pageNo.
     */
    public static final String  TRANSFER_FIRST_LOAD  ="transfter_first_load";
    public static final String  TRANSFER_POSITION    ="transfer_position";
    /**
     * Created fresh in every onCreate call.
     */
    protected SaveInstance<Item>  saveStatusItem;

    protected Bundle          bundle;
    protected int             position;
    protected PullLoadView    loadView;
    protected ViewGroup       rootView;
    protected PullPinnedHeadListView    listView;
    /**
     * Items gathered across pages; each successful parse appends to it, and it is cleared only
     * when a pull-down refresh succeeds.
     */
    protected List<Item>      list;
    protected PullListAdapter<Item> adapter;
    /**
     * Total record count from the first successful response; while it is zero the page count is
     * recomputed on each response, and once it is nonzero it is kept.
     */
    protected int             total;
    protected Gson            gson   = new Gson();
    /**
     * Set by onPullDown and cleared by onPullUp or by a parse that has cleared the list; while
     * true the request sends an empty pageNo.
     */
    public boolean          isPullDownRefresh;

    private PullProgresssDialog progressDialog;
    private boolean             isAddParamToken = true;
    private boolean             isAddParaUdid   = true;
    /**
     * Cleared in onResponse after any non-null JSON, so a failed first load retries with an empty
     * pageNo again.
     */
    protected boolean           isFirstLoad;
    private boolean             isAddParamUid   = true;
    /**
     * Milliseconds passed to Ion's setTimeout.
     */
    private final int           TIMEOUT         = 8000;
    /**
     * Both pull flags are applied to the list view once, in onListViewInit; the pull-up flag also
     * decides whether totals drive the page count.
     */
    private boolean             isPullUpEnable  = true;
    private boolean             isPullDownEnable = true;
    protected LinearLayout      pullLayoutBottom;
    protected LinearLayout      pullLayoutTop;
    protected LinearLayout      pullBackgroudLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle=getArguments();
        saveStatusItem=new SaveInstance<Item>();
        list=new LinkedList<Item>();
        // Without arguments, isFirstLoad stays false and position stays 0, so no automatic request
        // is made.
        if(bundle!=null){
            isFirstLoad=bundle.getBoolean(TRANSFER_FIRST_LOAD);
            position=bundle.getInt(TRANSFER_POSITION);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        isSavePagerInstance();
        // With reuse on (the default), a view built earlier is detached from its old parent and
        // returned again, keeping its list state; Android will not add a view that already has a
        // parent to another container.
        if(isSaveFragmentOnCreateViewInstance()){
            if(rootView!=null){
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }else{
                onInitView(inflater,container);
            }
        }else{
            onInitView(inflater,container);
        }
        return rootView;
    }

    protected void onInitView(LayoutInflater inflate,
                              ViewGroup container) {
        /**根视图*/
        if(inflate!=null){
            // attachToRoot is false because the fragment framework adds the returned view itself.
            rootView = (ViewGroup) inflate.inflate(R.layout.pull_pinned_save_fragment, container,
                    false);
        }
        /**根视图容器不为空*/
        if(rootView!=null){
            onListViewCreate(rootView);
        }
    }
    /**列表操作*/
    protected void onListViewCreate(View v) {
        if (v != null) {
            listView=(PullPinnedHeadListView) v.findViewById(R.id.pull_listview);
            loadView = (PullLoadView) v.findViewById(R.id.pull_loadview);
            loadView.onCreateView(getActivity());
            // These hooks run after the list and load views are found but before onListViewInit
            // sets the adapter, so subclasses can add header and footer views first.
            addHeaderView();
            addFooterView();
            pullBackgroudLayout = (LinearLayout) v.findViewById(R.id.list_content_bg);
            pullLayoutBottom = (LinearLayout) v.findViewById(R.id.pull_bottom_layout);
            pullLayoutTop = (LinearLayout) v.findViewById(R.id.pull_top_layout);
            onListViewInit();
        }

    }

    public void onListViewInit() {
        if (listView != null) {
            // The default key is the subclass name, so each subclass keeps its own last-refresh
            // time.
            listView.setTimeTag(getPullDownTimePrefKey());
            listView.setOnItemClickListener(getOnItemClickListener());
            listView.setPullListener(this);
            listView.setPullUpEnable(isPullUpEnable);
            listView.setPullDownEnable(isPullDownEnable);
            // A null adapter leaves the list without one, and the later notify calls are skipped.
            adapter=getPullListAdapter();
            if(adapter!=null){
                listView.setAdapter(adapter);
            }
            if(isFirstLoad){
                onRequest();
            }
        }
    }

    public void onCacheLoad() {
    }

    public abstract boolean isSavePagerInstance();

    @Override
    public void setFragmentSaveStatusItem(SaveInstance<Item> saveStatusItem) {
    }

    @Override
    public SaveInstance<Item> getFragmentSaveStatusItem() {
        return null;
    }


    public void onRequest() {
        // A static connectivity flag; when it is false only onNetworkStateInvaiable runs, which
        // shows a toast by default.
        if(Constant.isNetworkConnected){
            onNetworkStateAvailable();
            String url=getUrl();
            // A null URL sends nothing and creates no dialog.
            if(url!=null){
                onRequestPrepare();
                String token=AccountHelper.readToken(getActivity());
                String uid=AccountHelper.readUid(getActivity());
                String udid=DevUtil.getDeviceId(getActivity());
                LogUtil.i(TAG , "onrequest url-> " +url);
                LogUtil.i(TAG , "onrequest token-> " +(token!=null?"***":null));
                LogUtil.i(TAG , "onrequest udid-> " +udid);
                // The body holds the merged subclass parameters plus token, udid and uid, each
                // sent as an empty string when its flag is off or its value is null. pageSize is
                // fixed at 20 to match the page-count calculation. pageNo is empty on a first load
                // or a pull-down, otherwise the list view's current pageNo.
                Ion.with(getActivity())
                        .load(url)
                        .setTimeout(TIMEOUT)
                        .setBodyParameters(buildParam())
                        .setBodyParameter("token", isAddParamToken&&token!=null?token:"")
                        .setBodyParameter("udid", isAddParaUdid&&udid!=null?udid:"")
                        .setBodyParameter("uid", isAddParamUid&&uid!=null?uid:"")
                        .setBodyParameter("pageSize", "20")
                        .setBodyParameter("pageNo", isFirstLoad||isPullDownRefresh?"":listView.getPageNo()+"")
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception excpt, JsonObject jsonObject) {
                                // The dialog is dismissed before parsing, so a parse failure or
                                // server-error toast never runs under an open dialog.
                                onRequsetComplete();
                                onResponse(excpt, jsonObject);
                            }
                        });

            }
        }else{
            onNetworkStateInvaiable();
        }

    }

    /**
     * Merges both parameter sources: each getParamsKV entry becomes a one-element list and
     * overwrites the same key from getParams. For example, {"type":["a","b"]} plus {"type":"c"}
     * gives {"type":["c"]}. The map returned by getParams is changed in place.
     */
    public Map<String, List<String>> buildParam() {
        Map<String, List<String>> params= getParams();
        if(params==null){
            params= new HashMap<String, List<String>>();
        }
        Map<String, String> paramKV= getParamsKV();
        if(paramKV!=null){
            List<String> v;
            for (String k : paramKV.keySet()) {
                v=new ArrayList<String>();
                v.add(paramKV.get(k));
                params.put(k, v);
            }
            return params;
        }else{
            return params;
        }
    }

    /**
     * An exception means failure, a non-null object means success, and a null object with no
     * exception is a failure passed on as null.
     */
    public void onResponse(Exception excpt, JsonObject jsonObject) {
        if (excpt != null) {
            excpt.printStackTrace();
            listView.onFaliured();
            onRequestException(excpt);
        } else if (jsonObject != null) {
            listView.onSuccessed();
            onSucessed(jsonObject);
            // Cleared after onSucessed, so the parse methods still see the first load and set the
            // list's start index.
            isFirstLoad=false;
        } else {
            listView.onFaliured();
            onRequestException(null);
        }
    }


    /**请求异常时显示异常视图*/
    public void onRequestException(Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null exception, from an empty response, leaves the views unchanged; otherwise the load
        // view is shown with an error image.
        if (e != null) {
            e.printStackTrace();
            loadView.setVisibility(View.VISIBLE);
            loadView.getIvExcption().setImageResource(R.drawable.ic_launcher);
            loadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            if (e instanceof ConnectException) {
            } else if (e instanceof TimeoutException) {
            } else if (e instanceof ConnectTimeoutException) {
            }
        }
    }

    public void onServerException(int exceptCode, String messsage) {

        // Code and message are joined with no separator: code 5 and message "x" show "5x".
        Toast.makeText(getActivity(),
                exceptCode + messsage,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Picks the shape in fixed order: getType leads to DataListWrapper, otherwise getSubType leads
     * to DataWrapper, otherwise getBeanClass leads to Wrapper. If all three are null, it calls
     * onParseUnkown and returns without onParseSucesss. An exception from Gson or a parse method
     * calls onParseFailure, and flow then reaches onParseSucesss.
     */
    public void onSucessed(JsonObject jsonObject) {

        try {

            if (getType() != null) {
                LogUtil.i(TAG, "getType() != null");
                DataListWrapper<Item> dataListWrapper =gson.fromJson(jsonObject,
                        getType());
                if (dataListWrapper != null) {
                    parseDataListWrapper(dataListWrapper);
                }
            } else {
                if (getSubType() != null) {
                    LogUtil.i(TAG, "getSubType() != null");
                    DataWrapper<Data> dataWrapper =gson.fromJson(jsonObject, getSubType());
                    if (dataWrapper != null) {
                        parseDataWrapper(dataWrapper);
                    }
                } else {
                    if (getBeanClass() != null) {
                        LogUtil.i(TAG, "getBeanClass() != null");
                        Wrapper wrapper =gson.fromJson(jsonObject, getBeanClass());
                        if (wrapper != null) {
                            parseWrapper(wrapper);
                        }
                    } else {
                        LogUtil.i(TAG, "// TODO 未知数据类型,其它不规则数据类型");
                        onParseUnkown();
                        return;
                    }
                }

            }

        } catch (Exception e) {
            onParseFailure();
            if (e != null) {
                e.printStackTrace();
            }
        }
        onParseSucesss();
    }

    /**
     * A code of 0 means success; any other code goes to onServerException, leaving the list and
     * paging untouched.
     */
    public void parseWrapper(Wrapper wrapper) {
        if (wrapper.getCode() == 0) {
            // 第一次请求时通过totals计算分页数
            if (isPullUpEnable) {
                if (total == 0) {
                    total = wrapper.getTotals();
                    // Runs once per fragment while total is nonzero: for example, 45 totals with
                    // page size 20 is passed as (45, 20).
                    listView.onCalculatePageCount(total, 20);
                }
            }
            int pageNo = wrapper.getPageNo();
            if (isFirstLoad) {
                // On the first load the server's returned page becomes the list's starting page.
                listView.setStartIndex(pageNo);
            }
            listView.setPageNo(pageNo);
            List<Item> temp = parse(wrapper);
            // On a refresh the old items are dropped just before the new page is added, so the
            // list is replaced rather than extended.
            if (isPullDownRefresh) {
                list.clear();
                isPullDownRefresh=false;
            }
            if (temp != null) {
                list.addAll(temp);
            }
            listView.onSuccessed();
            LogUtil.i(TAG,
                    "Wrapper list" + list.size());
            // An empty list after merging hides the list and shows the "none" image.
            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                setDataView();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            onServerException(wrapper.getCode(), wrapper.getMessage());
        }
    }

    /**
     * The same flow as parseWrapper, but the items come from the abstract parse(DataWrapper),
     * which must turn Data into items.
     */
    public void parseDataWrapper(DataWrapper<Data> dataWrappe) {
        if (dataWrappe.getCode() == 0) {
            // 第一次请求时通过totals计算分页数
            if (isPullUpEnable) {
                if (total == 0) {
                    total = dataWrappe.getTotals();
                    listView.onCalculatePageCount(total, 20);
                }
            }
            int pageNo = dataWrappe.getPageNo();
            if (isFirstLoad) {
                listView.setStartIndex(pageNo);
            }
            listView.setPageNo(pageNo);
            List<Item> temp = parse(dataWrappe);
            if (isPullDownRefresh) {
                list.clear();
                isPullDownRefresh=false;
            }
            if (temp != null) {
                list.addAll(temp);
            }
            listView.onSuccessed();
            LogUtil.i(TAG,
                    "DataWrapper list" + list.size()+list);
            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                setDataView();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            onServerException(dataWrappe.getCode(), dataWrappe.getMessage());
        }
    }

    /**
     * The same flow as parseWrapper, except that when parse returns null the wrapper's own data
     * list is used, so subclasses need not override parse here.
     */
    public void parseDataListWrapper(DataListWrapper<Item> dataListWrappe) {
        if (dataListWrappe.getCode() == 0) {
            // 第一次请求时通过totals计算分页数
            if (isPullUpEnable) {
                if (total == 0) {
                    total = dataListWrappe.getTotals();
                    listView.onCalculatePageCount(total, 20);
                }
            }
            int pageNo = dataListWrappe.getPageNo();
            if (isFirstLoad) {
                listView.setStartIndex(pageNo);
            }
            listView.setPageNo(pageNo);
            List<Item> temp = parse(dataListWrappe);
            if (temp == null) {
                temp = dataListWrappe.getData();
            }
            if (isPullDownRefresh) {
                list.clear();
                isPullDownRefresh=false;
            }
            if (temp != null) {
                list.addAll(temp);
            }
            listView.onSuccessed();
            LogUtil.i(TAG,
                    "DataListWrapper list" + list.size());

            if (list.isEmpty()) {
                setDataNoneView();
            } else {
                setDataView();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            onServerException(dataListWrappe.getCode(),
                    dataListWrappe.getMessage());
        }
    }

    /**
     * Gives the adapter a list directly, bypassing the list field and the empty-view switch.
     */
    public void setDataList(List<Item> data) {
        if (adapter != null) {
            adapter.setList(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullUp() {
        // Clearing the flag makes the request send the current pageNo and makes the results
        // append.
        isPullDownRefresh = false;
        onPullUpAction();
        onRequest();
    }

    @Override
    public void onPullDown() {
        // Setting the flag makes the request send an empty pageNo and makes a successful parse
        // clear the list first.
        isPullDownRefresh =true;
        onPullDownAction();
        onRequest();
    }


    public void onUpdateItemAtPosition() {

    }

    /**
     * Uses the same load view as the error state, with a different image.
     */
    public void setDataNoneView() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.getIvExcption().setImageResource(R.drawable.img_none_exist);
    }

    public void setDataView() {
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * By default no items are added for the plain Wrapper shape.
     */
    public List<Item> parse(Wrapper wrapper) {
        return null;
    }

    public abstract List<Item> parse(DataWrapper<Data> dataWrapper);

    public List<Item> parse(DataListWrapper<Item> dataListWrapper) {
        return null;
    }

    public abstract List<Item> parse(JsonObject jsonObject);

    public void addHeaderView() {

    }

    public void addFooterView() {

    }

    public void onNetworkStateAvailable(){}
    public void onNetworkStateInvaiable(){
        Toast.makeText(getActivity(), " NetworkStateInvaiable ", Toast.LENGTH_LONG).show();
    }
    /**
     * Builds a new dialog on every request that has a URL and sets it as not cancelable.
     */
    public void onRequestPrepare(){
        progressDialog = new PullProgresssDialog(getActivity());
        progressDialog.setCancelable(false);
    }
    public void onRequsetComplete(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    public void onParseSucesss(){}
    public void onParseUnkown(){}
    public void onParseFailure(){}

    public abstract String getUrl();

    public abstract Map<String, List<String>> getParams();

    /**
     * Optional single-value parameters; they override same-named keys from getParams in
     * buildParam.
     */
    public Map<String, String> getParamsKV() {
        return null;
    }

    /**
     * Checked first in onSucessed; a non-null value takes precedence over getSubType and
     * getBeanClass.
     */
    public abstract Type getType();

    public abstract Class<? extends Wrapper> getBeanClass();

    public abstract Type getSubType();

    public abstract PullListAdapter<Item> getPullListAdapter();

    public abstract AdapterView.OnItemClickListener getOnItemClickListener();

    public void onPullDownAction() {

    };

    public void onPullUpAction() {

    };

    /**
     * Defaults to true, enabling the root-view reuse in onCreateView.
     */
    public boolean isSaveFragmentOnCreateViewInstance() {
        return true;
    }
    public String getPullDownTimePrefKey(){
        return this.getClass().getName();
    }

    public PullPinnedHeadListView getListView() {
        return listView;
    }

    public void setListView(PullPinnedHeadListView listView) {
        this.listView = listView;
    }

    public PullListAdapter<Item> getAdapter() {
        return adapter;
    }

    public void setAdapter(PullListAdapter<Item> adapter) {
        this.adapter = adapter;
    }

    /**
     * The three add-parameter flags are read on each onRequest; turning one off still sends its
     * field, as an empty string.
     */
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
}
