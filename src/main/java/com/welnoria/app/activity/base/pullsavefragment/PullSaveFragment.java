/*
 * Runs a paged list screen: it posts a request with Ion, parses the JSON reply with Gson and shows
 * the items in a pull-to-refresh list. Subclasses supply the URL, adapter, click listener and one
 * of three response shapes, and may override the many empty hooks. onCreate reads the arguments,
 * onCreateView builds or reuses the view, and onListViewInit wires the list and requests at once
 * on a first load. Each reply goes through onRequsetComplete, onResponse, onSucessed and then one
 * parse*Wrapper method, which merges items into the shared list and switches between the empty
 * view and the list. Pull gestures set isPullDownRefresh or total and then call onRequest;
 * isFirstLoad, isPullDownRefresh, total and list are shared by every step.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/***
 * 1.下拉刷新
 * 2.上拉加载
 * 3.状态保存
 * @param <Item>
 */
public abstract class PullSaveFragment<Item,Data> extends BaseFragment implements PullListViewPullListener,FragmentSaveInterface<Item> {

	private final String TAG = "PullSaveFragment";
	
	//传递进来的数据
	protected Bundle bundle;
	/**当前index position*/
	protected int position;
	/**是否默认加载当前页*/
	protected boolean isFirstLoad;
	/**
	 * Set by onPullDown. While it is true, onRequest sends an empty pageNo and the next good parse
	 * clears the list before adding the new page.
	 */
	public boolean isPullDownRefresh;
	
	//view view
	protected PullListView listView;
	protected PullLoadView loadView;
	protected PullListAdapter<Item> adapter;
	
	/**状态保存*/
	protected SaveInstance<Item> saveStatusItem;
	/**
	 * Items gathered across pages. A refresh clears it, and new pages are put in front or at the
	 * end depending on listView.isPullDownLoadMore().
	 */
	protected List<Item> list;
	/**
	 * Zero means the total is not known yet. It is filled from the first good response, and a
	 * pull-down refresh clears it so the next response fills it again.
	 */
	protected int total;
	
	/**
	 * Kept between onCreateView calls so the same view tree is returned again instead of inflating
	 * a new one.
	 */
	protected ViewGroup rootView;
	protected LinearLayout pullBackgroudLayout,pullLayoutBottom,pullLayoutTop;

	protected Gson gson = new Gson();
	
	/**
	 * Created only when a first-load request is prepared, and dismissed when the request completes
	 * or fails.
	 */
	private PullProgresssDialog progressDialog;

	/**
	 * The three flags below decide whether token, udid and uid carry their values. When a flag is
	 * false the parameter is still sent, but with an empty value.
	 */
	private boolean isAddParamToken = true;
	
	private boolean isAddParaUdid = true;
	
	private boolean isAddParamUid = true;
	
	public static final String TRANSFER_POSITION = "transfer_position"; 
	
	public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
	
	/**
	 * Milliseconds passed to Ion's setTimeout, so a request gives up after 8 seconds.
	 */
	private final int TIMEOUT = 8000;
	
	/**
	 * Applied to listView in onListViewInit. isPullUpEnable also decides whether the parse methods
	 * record total and a page count.
	 */
	private boolean isPullUpEnable = true,  isPullDownEnable= true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		saveStatusItem = new SaveInstance<Item>();
		list = new LinkedList<Item>();
		// With no arguments, isFirstLoad stays false and position stays 0, so no request starts
		// when the view is created.
		if(bundle != null){
			isFirstLoad = bundle.getBoolean(TRANSFER_FIRST_LOAD); 
			position = bundle.getInt(TRANSFER_POSITION);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		isSavePagerInstance();
		// On later calls the kept rootView is detached from its old parent, because a view that
		// still has a parent cannot be added to a new container.
		if(isSaveFragmentOnCreateViewInstance()){
			if(rootView != null){
				ViewGroup vg = (ViewGroup) rootView.getParent();
				if(vg != null){
					vg.removeView(rootView);
				}
			}
			else {
				onInitView(inflater, container);
			}
		}
		else {
			onInitView(inflater, container);
		}
		return rootView;
	}

	protected  void onInitView(LayoutInflater inflater, ViewGroup container){
		if(inflater != null){
			// attachToRoot is false because the fragment framework attaches the returned view
			// itself.
			rootView = (ViewGroup) inflater.inflate(R.layout.pull_save_fragment, container, false);
		}
		if(rootView != null){
			onListViewCreate(rootView);
		}
	}
	
	protected void onListViewCreate(View view){
		if(view != null){
			listView = ((PullListView)view.findViewById(R.id.pull_listview));
			loadView = ((PullLoadView)view.findViewById(R.id.pull_loadview));
			pullBackgroudLayout = (LinearLayout) view.findViewById(R.id.list_content_bg);
			pullLayoutBottom = (LinearLayout) view.findViewById(R.id.pull_bottom_layout);
			pullLayoutTop = (LinearLayout) view.findViewById(R.id.pull_top_layout);
			
			// The header and footer hooks run before onListViewInit sets the adapter.
			loadView.onCreateView(getActivity());
			addHeaderView();
			addFooterView();
			onListViewInit();
		}
	}
    
	
    public void onListViewInit() {
		if (listView != null) {
			// The time tag defaults to the fully qualified class name, so each subclass keeps its
			// own last-refresh key.
			listView.setTimeTag(getPullDownTimePrefKey());
			listView.setOnItemClickListener(getOnItemClickListener());
			// 监听下拉刷新
			listView.setPullListener(this);
			listView.setPullUpEnable(isPullUpEnable);
			listView.setPullDownEnable(isPullDownEnable);
			// If the subclass returns null, no adapter is set and the later notify calls are
			// skipped.
			adapter = getPullListAdapter();
			
			if(adapter != null){
				listView.setAdapter(adapter); // 设置Adapter
			}
			
			// Only a fragment created with the first-load flag requests at once; the others wait
			// for a pull or an explicit onRequest.
			if (isFirstLoad) {
				onRequest();
			}
		}
	}
    
    public boolean isSavePagerInstance(){
    	return true;
    }
    
	public  void onCacheLoad(){ 
	}

	public boolean isSaveFragmentOnCreateViewInstance(){
		return true;
	}
	
	public String getPullDownTimePrefKey(){
		return getClass().getName();
	}


	@Override
	public void setFragmentSaveStatusItem(SaveInstance<Item> fragmentSaveStatusItem) {
		
	}

	@Override
	public SaveInstance<Item> getFragmentSaveStatusItem() {
		return null;
	}
	
	/**
	 * Sends nothing when getUrl returns null. When offline it also clears the refresh flag, so a
	 * later pull-up is not treated as a refresh.
	 */
	public void onRequest(){
		if(Constant.isNetworkConnected){
			onNetworkStateAvailable();
			String url = getUrl();
			if(url != null){
				onRequestPrepare();
				String token = AccountHelper.readToken(getActivity());
				String uid = AccountHelper.readUid(getActivity());
				String udid = DevUtil.getDeviceId(getActivity());
				
				LogUtil.i("PullSaveFragment" , "onrequest url-> " + url);
				LogUtil.i("PullSaveFragment" , "onrequest udid-> " + udid);
				
				// pageSize is fixed at 20, the same size the parse methods pass to
				// onCalculatePageCount. pageNo is empty on a first load or a refresh, which asks
				// the server for its starting page.
				Builders.Any.U builder = 
				Ion.with(getActivity())
				.load(url)
				.setTimeout(TIMEOUT)
				.setBodyParameters(buildParam())
				.setBodyParameter("token", (token != null && isAddParamToken) ? token : "") 
				.setBodyParameter("udid", (udid != null && isAddParaUdid) ? udid : "") 
				.setBodyParameter("uid", (uid != null && isAddParamUid) ? uid : "")
				.setBodyParameter("pageSize", "20")
				.setBodyParameter("pageNo", (isFirstLoad || isPullDownRefresh) ? "" : String.valueOf(listView.getPageNo()));
				//请求
				builder.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// The dialog is dismissed before onResponse, so it closes for errors as
						// well as for good replies.
						onRequsetComplete();
						onResponse(e, result);	
					}		 
				});
				
			}
		}
		else {
			isPullDownRefresh = false;
			onNetworkStateInvaiable();
		}
	}
	 
	/**
	 * Starts from getParams, or a new map when that is null, and puts each getParamsKV entry into
	 * that map as a one-element list, replacing any list with the same key. For example, getParams
	 * {"a":["1","2"]} and getParamsKV {"a":"3"} give {"a":["3"]}.
	 */
	public Map<String, List<String>> buildParam(){
		Map<String,List<String>> map = getParams();
		if(map == null){
			map = new HashMap<String, List<String>>();
		}
		Map<String, String> kv = getParamsKV();
		if(kv != null){
			for(String key : kv.keySet()){
				List<String> list  = new ArrayList<String>();
				list.add(kv.get(key));
				map.put(key,list );
			}
			return map;
		}
		else {
			return map;
		}
	}
	
	/**请求返回*/
	public void onResponse(Exception e, JsonObject result){
		// An error is handled once, by its own failure calls.
		if(e != null){
			e.printStackTrace();
			listView.onFaliured();
			onRequestException(e);
		} else if(result != null){
			listView.onSuccessed();
			onSucessed(result);
			// isFirstLoad is cleared only after onSucessed, so the parse methods still see the
			// first load when they set the start index. It is cleared even if parsing failed or
			// the server sent an error code.
			isFirstLoad = false;
		} else {
			listView.onFaliured();
			onRequestException(null);
		}
		// A failed or refused refresh ends here too, so a later pull-up asks for the next page.
		isPullDownRefresh = false;
		
		
	}
	
	/**请求失败*/
	public void onRequestException(Exception e){
		// A null exception, as on an empty reply, only closes the dialog.
		if( progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		if(e != null){
			e.printStackTrace();
			// On a first load the failure image stays until tapped; a tap retries the request and
			// onOtherDataRequest.
			if(isFirstLoad){
				loadView.setVisibility(View.VISIBLE);
				loadView.getIvExcption().setImageResource(R.drawable.img_404);
				loadView.getIvExcption().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 onRequest();
						 onOtherDataRequest();
					}
				});
			}
			else {
				// After the first load, only connection and timeout errors show a toast; any other
				// exception is shown only through printStackTrace.
				if(e instanceof ConnectException || e  instanceof TimeoutException || e instanceof ConnectTimeoutException ){
					e.printStackTrace();
					Toast.makeText(getActivity(), "网络异常："+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
 
	/**
	 * The code and message are joined with no separator: code 3 with message "x" shows "3x".
	 */
	public void onServerException(int code , String messsage){
		Toast.makeText(getActivity(), code + messsage,Toast.LENGTH_LONG).show();
	}
	
	/**请求成功后*/
	public void onSucessed(JsonObject result){
		// Takes the first non-null type among getType, getSubType and getBeanClass, in that order.
		// A reply that does not fit the declared wrapper throws inside this try, for example a
		// ClassCastException at the assignment, and so reaches onParseFailure.
		try {
			if(getType() != null){
				LogUtil.i(TAG, "getType() != null");
				DataListWrapper<Item> wrapper = gson.fromJson(result, getType());
				if(wrapper != null){
					parseDataListWrapper(wrapper);
				}
			}
			else if(getSubType() != null){
				LogUtil.i(TAG, "getSubType() != null");
				DataWrapper<Data> wrapper = gson.fromJson(result, getSubType());
				if(wrapper != null){
					parseDataWrapper(wrapper);
				}
			}
			else if(getBeanClass() != null) {
				LogUtil.i(TAG, "getBeanClass() != null");
				Wrapper wrapper = gson.fromJson(result, getBeanClass());
				if(wrapper != null){
					parseWrapper(wrapper);
				}
			}
			else {
				// With no type declared, onParseSucesss is skipped because of the return.
				LogUtil.i(TAG, "// TODO 未知数据类型,其它不规则数据类型");
				onParseUnkown();
				return;
			}
		} catch (Exception e) {
			// After a parse failure, control still falls through to onParseSucesss below.
			onParseFailure();
			if(e != null){
				e.printStackTrace();
			}
		}
		
		onParseSucesss();
	}
	
	/**解析请求回来的数据*/
	public void parseWrapper(Wrapper wrapper){
		// Code 0 is success; any other code goes to onServerException and leaves the list
		// unchanged.
		if(wrapper.getCode() == 0 ){
			if(isPullUpEnable){
				// total is taken only from the first good reply after it was reset, so later pages
				// cannot change the page count.
				if(total == 0){
					total = wrapper.getTotals();
					listView.onCalculatePageCount(total, 20);
				}
			}
			
			int pageNo = wrapper.getPageNo();
			// The start index comes from the page number of the first reply only; later replies
			// just move the current page.
			if(isFirstLoad){
				listView.setStartIndex(pageNo);
			}
			listView.setPageNo(pageNo);
			// Only the subclass parse result is used here; null adds nothing.
			List<Item> itemList = parse(wrapper);
			
			//清除history data
			if(isPullDownRefresh){
				list.clear();
				onTopViewDataRefresh();
				isPullDownRefresh = false;
			}
			
			if(itemList != null ){
				// For example, list [c,d] with new page [a,b] becomes [a,b,c,d] when prepending
				// and [c,d,a,b] otherwise.
				if(listView.isPullDownLoadMore()){
					list.addAll(0,itemList);
				} else {
					list.addAll(itemList);
				}
			}
			
			listView.onSuccessed();
			LogUtil.i(TAG, "Wrapper list" + list.size());
			// An empty list hides the list view and shows the no-data image instead.
			if(list.isEmpty()){
				setDataNoneView();
			} else {
				setDataView();
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
				// Runs after the adapter is notified, so a subclass can set the selection on the
				// refreshed rows.
				onSelecltionPosition();
			}
		}
		else {
			onServerException(wrapper.getCode() , wrapper.getMessage());
		}
	}
	
	/**
	 * Follows the same steps as parseWrapper, but for replies parsed with getSubType.
	 */
	public void parseDataWrapper(DataWrapper<Data> wrapper){
		if(wrapper.getCode() == 0 ){
			if(isPullUpEnable){
				if(total == 0){
					total = wrapper.getTotals();
					listView.onCalculatePageCount(total, 20);
				}
			}
			
			int pageNo = wrapper.getPageNo();
			if(isFirstLoad){
				listView.setStartIndex(pageNo);
			}
			listView.setPageNo(pageNo);
			List<Item> itemList = parse(wrapper);
			
			if(isPullDownRefresh){
				list.clear();
				onTopViewDataRefresh();
				isPullDownRefresh = false;
			}
			
			if(itemList != null ){ 
				if(listView.isPullDownLoadMore()){
					list.addAll(0,itemList);
				} else {
					list.addAll(itemList);
				}
			}
			listView.onSuccessed();
			LogUtil.i(TAG, "DataWrapper list" + list.size() + list);
			
			if(list.isEmpty()){
				setDataNoneView();
			} else {
				setDataView();
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
				onSelecltionPosition();
			}
		}
		else {
			onServerException(wrapper.getCode() , wrapper.getMessage());
		}
	}
	

	/**
	 * Follows the same steps as parseWrapper. The difference is that when parse returns null, the
	 * wrapper's own data list is used.
	 */
	public void parseDataListWrapper(DataListWrapper<Item> wrapper){
		if(wrapper.getCode() == 0 ){
			if(isPullUpEnable){
				if(total == 0){
					total = wrapper.getTotals();
					listView.onCalculatePageCount(total, 20);
				}
			}
			
			int pageNo = wrapper.getPageNo();
			if(isFirstLoad){
				listView.setStartIndex(pageNo);
			}
			listView.setPageNo(pageNo);
			
			List<Item> itemList = parse(wrapper);
			if(itemList == null){
				itemList = wrapper.getData();
			}
			
			if(isPullDownRefresh){
				list.clear();
				onTopViewDataRefresh();
				isPullDownRefresh = false;
			}
			
			if(itemList != null ){
				if(listView.isPullDownLoadMore()){
					list.addAll(0,itemList);
				} else {
					list.addAll(itemList);
				}
			}
			listView.onSuccessed();
			LogUtil.i(TAG, "DataListWrapper list" + list.size());
			if(list.isEmpty()){
				setDataNoneView();
			} else {
				setDataView();
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
				onSelecltionPosition();
			}
		}
		else {
			onServerException(wrapper.getCode() , wrapper.getMessage());
		}
	}
	
	/**
	 * Gives the adapter the list passed in; the shared list field is not changed.
	 */
	public void setDataList(List<Item> list ){
		if(adapter != null){
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
 
 
	public abstract AdapterView.OnItemClickListener getOnItemClickListener();

	public abstract PullListAdapter<Item> getPullListAdapter();
	
	public Map<String, List<String>> getParams(){
		return null;
	}
	public Map<String,String> getParamsKV(){
		return null;
	}
	
	/**
	 * When not null, it must describe a DataListWrapper of Item, because onSucessed assigns the
	 * Gson result to that type.
	 */
	public Type getType(){
		return null;
	}
	
	public Type getSubType(){
		return null;
	}
	
	public Class<? extends Wrapper> getBeanClass(){
		return null;
	}

	public List<Item> parse(JsonObject json){
		return null;
	}
	
	public List<Item> parse(Wrapper wrapper){
		return null;
	}
	
	public List<Item> parse(DataWrapper<Data> wrapper){
		return null;
	}
	
	
	public List<Item> parse(DataListWrapper<Item> listWrapper){
		return null;
	}
	
	public void onSelecltionPosition(){}
	public void addHeaderView(){}
	public void addFooterView(){}
	
	public void onUpdateItemAtPosition(){}
	
	public void onNetworkStateAvailable(){}
	/**
	 * Offline on a first load shows a no-network image that retries on tap. Offline later only
	 * ends the list's refresh or loading state.
	 */
	public void onNetworkStateInvaiable(){
		if(!isFirstLoad && listView != null){
			listView.onFaliured();
		}
		if(isFirstLoad){
			loadView.setVisibility(View.VISIBLE);
			loadView.getIvExcption().setImageResource(R.drawable.img_unconnection_network);
			loadView.getIvExcption().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRequest();
					onOtherDataRequest();
				}
			});
		}
	}
	
	/**
	 * onRequest calls this only after finding the network connected, so the offline branch below
	 * runs only when the flag reads false at this point.
	 */
	public void onRequestPrepare(){
		if(isFirstLoad){
			progressDialog = new  PullProgresssDialog(getActivity());
			progressDialog.setCancelable(true);
		}
		
		if(!Constant.isNetworkConnected){
            if(progressDialog != null){
                progressDialog.dismiss();
            }
			if(isFirstLoad)
			{
				loadView.setVisibility(View.VISIBLE);
				loadView.getIvExcption().setImageResource(R.drawable.img_loadfail);
			}else{
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onOtherDataRequest(){}
	public void onTopViewDataRefresh(){}
	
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
	 * Called for every completed request, before the reply is examined.
	 */
	public void onRequsetComplete(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
		
	}
	
	public void onParseSucesss(){
		
	}

	public void onParseUnkown(){
		
	}
	public void onParseFailure(){
		
	}
	
	/**
	 * The refresh flag is not set here, so the request asks for the page number the list view
	 * reports.
	 */
	public void onPullUp(){
		onPullUpAction();
		onRequest();
	}
	
	public void onPullUpAction(){}

	/**
	 * Resetting total lets the next good reply recalculate the page count. Both flags are set
	 * before onPullDownAction, so the hook sees the refresh state.
	 */
	public void onPullDown() {
		// 刷新的时候，移除所有的数据
		isPullDownRefresh = true;
		total = 0;
		onPullDownAction();
		onRequest();
	}
	
	public void onPullDownAction(){
	}
	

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
	
	
	public abstract String getUrl();

	/**
	 * These flags are read only when onRequest builds the body, so a change affects the next
	 * request only.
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
