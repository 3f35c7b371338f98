/*
 * Base fragment for a pull-to-refresh expandable list that pages through a JSON endpoint, with
 * optional cache-first loading and saved tab state. onInit inflates the views once, then
 * initListView wires the listeners, sets the adapter and starts the first load, either from the
 * URL cache (initCacheData) or straight from the network (loadData). isFirstLoad chooses between a
 * first-page request and a load-more request that carries the list view's page number. Every
 * response passes through onSuccessed or onFailured, which merge parsed rows into list and switch
 * the load view. getFragmentSaveStatusItem and setFragmentSaveStatusItem copy paging, scroll
 * position, rows and load-view flags out to and back from a FragmentSaveStatusItem.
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
import com.welnoria.app.utils.CacheUtils;
import com.welnoria.app.utils.JsonTypeUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pullexpandlistview.PullExapandableListView;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;
import com.welnoria.app.widget.CstLoadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class PullExpandableListSaveFragment<T> extends BaseFragment implements FragmentSaveInterface {
	private String TAG = "PullListSaveFragment";
	/**是否是第一次加载数据*/
	protected  boolean isFirstLoad;
	/**是否是刷新数据*/
	protected  boolean isRefresh;
	/**底层试图load*/
	protected CstLoadView loadView;
	/**避免网络请求慢时，本地cache加载出来后显示load*/
	protected boolean isCaheSuccesed;
	/**根视图*/
	protected ViewGroup rootView;
	/**列表*/
	protected PullExapandableListView listView;
	/**适配器*/
	protected PullExpandableListAdapter adapter;
	/**无数据提示语*/
	protected String noDataStr = "暂无数据";
	/**总数*/
	protected  int total;
	/**角标*/
	protected int position;
	/**数据列表*/
	protected List<T> list;
	/**是否刷新列表*/
	protected  boolean isnotify = true;
	/**是否设置适配器*/
	protected boolean isSetAdapter = true;
	/**bundle*/
	protected Bundle bundle;
	/**Gson*/
	protected Gson gson = new Gson();
	/**角标*/
	public static final String TRANSFER_POSITION = "transfer_position";
	/**是否第一次加载*/
	public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
	/**用于顶部增加视图*/
	protected LinearLayout topAddLayout;
	/**变色区域*/
	protected  LinearLayout pullBackgroudLayout;
	/**保存数据和状态*/
	protected FragmentSaveStatusItem saveStatusItem;
	/**
	 * 重载数据方法
	 */
	protected  CstLoadView.OnReloadListener reloadListener = new CstLoadView.OnReloadListener() {
		// Retry from the load view: resetting isFirstLoad makes loadData send a first-page request
		// without a page number, while the loading animation is shown.
		@Override
		public void reLoad() {
			/**一开始从cache的读取，也记为第一次*/
			isFirstLoad = true;
			setLoadViewVisible(true, false, false);
			loadData(true);
			onReload();
		}
	};
	/**加载更多*/
	private PullExapandableListView.PullListViewPullListener pullListViewPullListener = new PullExapandableListView.PullListViewPullListener() {
		// Load more leaves isFirstLoad as it is, so after the first request loadData takes the
		// branch that sends the list view's current page number.
		@Override
		public void onPullUp() {
			loadData(true);
			PullExpandableListSaveFragment.this.onPullUp();
		}

		// Refresh is also forced onto the first-page branch; onPreparePullDown runs before the
		// request and onPullDown after it is sent.
		@Override
		public void onPullDown() {
			/**下拉刷新当做第一次加载*/
			isFirstLoad = true;
			onPreparePullDown();
			loadData(true);
			PullExpandableListSaveFragment.this.onPullDown();
		}
	};

	/**初始化*/
	protected void init(){};
	/**单独处理返回类型*/
	public Type getType(){
		return null;
	}


	/**
	 *添加头部视图
	 */
	protected void addHeaderView() {

	}
	/**
	 *添加底部视图
	 */
	protected void addFooterView() {

	}
	/**
	 *设置顶部banner
	 */
	protected void setTopBanner(){

	}
	/**
	 * Missing arguments leave isFirstLoad false and position 0; each onCreate makes a new status
	 * item and an empty list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = getArguments();
		saveStatusItem  =  new FragmentSaveStatusItem();
		list = new ArrayList<>();
		// 保存状态都会回到这里
		Bundle bd = getArguments();
		if (bd != null) {
			isFirstLoad = bd.getBoolean(TRANSFER_FIRST_LOAD);
			LogUtil.i(TAG," ** PullListSaveFragment  isFirstLoad"+isFirstLoad);
			position = bd.getInt(TRANSFER_POSITION);
		}
	}

	/**
	 * With tab saving on, the view built the first time is reused and must first be detached from
	 * its old parent, since Android refuses to add a view that still has one; otherwise a new view
	 * is inflated every time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (isSaveTabStatus()) {
			if (rootView == null) {
				onInit(inflater,container);
			} else {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);

				}
			}
		}else{
			onInit(inflater,container);
		}
		return rootView;
	}

	/**
	 * Order matters: initView finds the list and load views that the init hook and initListView
	 * use, and setTopBanner runs last on a finished view. A null inflater leaves rootView
	 * unchanged.
	 */
	private void onInit(LayoutInflater inflater,ViewGroup container){
		if(inflater!=null) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.app_pull_expandable_listview_fragment_upgrade,
					container, false);
			initView(rootView);
			init();
			initListView();
			setTopBanner();
		}
	}
	/**
	 * 初始化View
	 * @param v
	 */
	protected void initView(View v){
		// Header and footer hooks run after the list view is found but before initListView
		// attaches the adapter.
		if(v!=null) {
			topAddLayout = (LinearLayout) v.findViewById(R.id.app_pull_listview_fragment_top_layout);
			listView = (PullExapandableListView) v.findViewById(R.id.app_pull_listview_fragment_listview);
			addHeaderView();
			addFooterView();

			loadView = (CstLoadView) v.findViewById(R.id.app_pull_listview_fragment_loadview);
			loadView.setNoDataContent("暂无数据");
			loadView.getNoData().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin10));
			loadView.setOnReLoadListener(reloadListener);
			pullBackgroudLayout = (LinearLayout)v.findViewById(R.id.list_content_bg);
		}
	}
	/**初始化ListView*/
	private void initListView(){
		// Nothing loads without an adapter. On a first load, a pull-down list with notifying on
		// reads the cache first; otherwise it requests the network, passing isRefresh, which stays
		// false unless set earlier.
		if(listView!=null) {
			listView.setTimeTag(getPullDownTimeTag());
			listView.setOnItemClickListener(getOnItemClickListener());
			listView.setOnScrollListener(onScrollListener);
			listView.setPullListener(pullListViewPullListener);
			adapter = getAdapter();
			if(adapter!=null) {
				if (isSetAdapter) {
					listView.setAdapter(adapter);
				}
				initEnable();
				if (isFirstLoad) {
					if(isPullDown()&&isnotify) {
						initCacheData();
					}else {
						loadData(isRefresh);
					}
				}
			}
		}
	}

	/**初始化刷新和加载*/
	private void initEnable(){
		if(listView!=null) {
			listView.setPullUpEnable(isPullUp());
			listView.setPullDownEnable(isPullDown());
		}
	}
	/**加载数据*/
	protected void loadData(boolean isRefresh){
		this.isRefresh = isRefresh;
		String url = getUrl();
		LogUtil.i(TAG,"load data  url : "+url);
		// isFirstLoad is cleared before the request is sent, so every later call fetches more
		// until a reload or pull-down sets it again.
		if (isFirstLoad) {
			isFirstLoad = false;
			LogUtil.i(TAG,"isFirstLoad ..... ");
			// The page size of 20 here must match the 20 passed to onCalculatePageCount in
			// onSuccessed.
			Ion.with(MApplication.getInstance()).load(url).addQuery("pageSize", "20")
			.setHeader("User-Agent", "com.54qiumi.app").noCache().asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject json) {
					// Any exception routes to onFailured; a null body without an exception reaches
					// onSuccessed, which ignores it.
					if(e ==null){
						onSuccessed(json);
					}else{
						onFailured();
					}
				}
			})
			;
		} else {
			LogUtil.i(TAG,"loadmore ..... ");
			// Load more adds pageNo from the list view to the same query.
			Ion.with(MApplication.getInstance()).load(url).addQuery("pageSize", "20").addQuery("pageNo", listView.getPageNo() + "")
					.setHeader("User-Agent", "com.54qiumi.app").noCache()
			.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject json) {
						if(e==null) {
							onSuccessed(json);
						}else{
							onFailured();
						}
				}
			});
		}

	}
	protected void onSuccessed(JsonObject json){
		if(json!=null) {
			// The total is read only while it is still 0 and paging up is on, so later pages never
			// recompute the page count.
			if (total == 0 && isPullUp()) {
				if (json.get("total") != null) {
					total = json.get("total").getAsInt();
					listView.onCalculatePageCount(total, 20);
				}
			}
			// A nonzero code shows the no-data view only when no rows are shown yet; when rows are
			// present, the body is parsed as usual.
			if ((json.get("code") != null && json.get("code").getAsInt() != 0 && (list == null || (list != null && list.isEmpty())))) {
				setLoadViewVisible(false, false, true);
			} else {
				LogUtil.i(TAG, json.toString());
				List<T> pageList = null;
				// getBeanClass takes precedence over getType; if both are null, pageList stays
				// null and the existing rows are kept.
				if (getBeanClass() != null) {
					pageList = parse(gson.fromJson(json, getBeanClass()));
				} else if (getType() != null) {
					pageList = parse(gson.fromJson(json, getType()));
				}
				if (pageList != null) {
					// isClearList on the list view decides whether this page replaces the current
					// rows or is appended to them.
					if(listView.isClearList()) {
						list.clear();
					}
					list.addAll(pageList);
					afteronSuccessed(json);
				}
				// Cached data sets isCaheSuccesed, so the list view's own success handling is
				// skipped for it and runs only for network pages.
				if (!isCaheSuccesed) {
					listView.onSuccessed();
				}
				if (list.isEmpty()) {
					setLoadViewVisible(false, false, true);
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					// With isnotify off, rows are added and the list is shown, but the load view
					// and the adapter are left unchanged.
					if (isnotify) {
						setLoadViewVisible(false, false, false);
						notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * A failure keeps any rows already shown; the exception view appears only when the list is
	 * empty.
	 */
	protected void onFailured(){
		listView.onFaliured();
		if (list.isEmpty()) {
			setLoadViewVisible(false, true, false);
		}
	}

	protected void afteronSuccessed(JsonObject json){};

	/**重载时*/
	protected void onReload(){};
	/**加载时*/
	protected void onPullUp(){};
	/**下拉刷新之前*/
	protected void onPreparePullDown(){};
	/**下拉刷新时*/
	protected void onPullDown(){};

	/**刷新列表*/
	protected void notifyDataSetChanged(){
		if(adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	@SuppressWarnings("unchecked")
	protected void setDataList(List list){
		if(adapter!=null){
			adapter.setList(list);
			notifyDataSetChanged();
		}
	}

	/**
	 *
	 * 处理状态保存数据事件
	 * 1、如果是第一次，或者上一次正常但保存的列表为空，则重新加载数据
	 * 2、如果上一次是异常，则显示加载状态并交给loadData处理；如果是无数据，则显示无数据状态
	 *
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setFragmentSaveStatusItem(FragmentSaveStatusItem saveStatusItem) {
		// Nothing is restored when pager saving is off or the item is null. An item with isFirst
		// true loads like a fresh fragment, from the cache for pull-down lists.
		if(isSavePagerStatus()&&saveStatusItem!=null) {
			this.saveStatusItem = saveStatusItem;
			List<T> saveList = saveStatusItem.getItemList();
			if (saveStatusItem.isFirst()) {
				if(isPullDown()) {
					initCacheData();
				}else{
					loadData(false);
				}
			} else {
				if (saveStatusItem.isNodata() || saveStatusItem.isException() || (saveList != null && !saveList.isEmpty())) {
					// Paging, footer state and a reset header are restored only when a saved list
					// exists and the view is built.
					if (saveList != null && listView != null) {
						listView.setPageNo(saveStatusItem.getPageNo());
						listView.setPageCount(saveStatusItem.getPageCount());
						listView.setFooterStatus(saveStatusItem.getFooterStatus());
						if (listView != null) {
							listView.setHeaderStatus(0);
						}
						// A saved exception retries with loadData(false), whose branch depends on
						// isFirstLoad at that moment.
						if (saveStatusItem.isException()) {
							setLoadViewVisible(true, false, false);
							loadData(false);
						} else if (saveStatusItem.isNodata()) {
							setLoadViewVisible(false, false, true);
						} else {
							// The saved rows are copied first because getFragmentSaveStatusItem
							// stores this same list object, so clearing list before copying could
							// empty saveList too.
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
								// Scrolls back to the first visible position captured when the
								// state was saved.
								listView.setSelection(saveStatusItem.getIndex());
							}
							notifyDataSetChanged();
						}
					}

				}else{
					// A normal saved state without items loads again.
					if(saveList==null||(saveList!=null && saveList.isEmpty())){
						if(isPullDown()) {
							initCacheData();
						}else{
							loadData(false);
						}
					}
				}
			}
		}
	}
	/**
	 * 获取保存数据和状态值
	 * 保存分页、footer状态、可见位置、异常和无数据状态以及列表数据
	 */
	@Override
	public FragmentSaveStatusItem getFragmentSaveStatusItem() {
		// Marking isFirst false makes the next setFragmentSaveStatusItem restore instead of
		// reload. With saving off, the item is returned unchanged.
		if(isSavePagerStatus()&&saveStatusItem!=null) {
			saveStatusItem.setFirst(false);
			if (listView != null) {
				saveStatusItem.setPageNo(listView.getPageNo());
				saveStatusItem.setPageCount(listView.getPageCount());
				saveStatusItem.setFooterStatus(listView.getFooterStatus());
				saveStatusItem.setIndex(listView.getFirstVisiblePosition());
			}
			if (loadView != null) {
				// The exception and no-data flags are read from what the load view currently
				// shows.
				saveStatusItem.setException(loadView.getExceptionVisible());
				saveStatusItem.setNodata(loadView.getNoDataVisible());
			}
			// Stores the live list, not a copy, so later changes to list also change the saved
			// item.
			saveStatusItem.setItemList(list);
		}
		return  saveStatusItem;
	}

	/**
	 * 获取url
	 * @return
	 */
	protected abstract  String getUrl();
	/**
	 * 下拉刷新时间标记
	 * @return
	 */
	protected abstract String getPullDownTimeTag();
	/**
	 * 对应的list是否可以上拉加载
	 */
	protected abstract boolean isPullUp();
	/**
	 * 对应的list是否可以下拉刷新
	 */
	protected abstract boolean isPullDown();
	/**
	 * 解析列表数据
	 */
	protected abstract List<T> parse(Object object);

	/**如果返回类型是bean对象，则返回其Class,否则返回null并使用getType*/
	protected abstract Class getBeanClass();
	/**Adapter*/
	protected abstract PullExpandableListAdapter getAdapter();
	/**data save interface*/
	protected abstract boolean isSavePagerStatus();
	/**保存fragment状态*/
	protected abstract boolean isSaveTabStatus();
	/**listviewItemClickListener*/
	protected abstract  AdapterView.OnItemClickListener getOnItemClickListener();

	/**
	 * 初始化下拉刷新的cache 数据
	 */
	protected void initCacheData(){
		// The cache is keyed by the same URL used for network requests.
		CacheUtils.getCacheByUrl(getActivity(), getUrl(), new CacheListener() {

			@Override
			public void onSuccess(JsonObject object) {
				super.onSuccess(object);
				// The flag is held only while onSuccessed runs, so cached rows don't complete the
				// list view's refresh, and it is cleared before the delayed auto pull-down runs.
				isCaheSuccesed = isPullDown();
				onSuccessed(object);
				isCaheSuccesed = false;
				/**延迟100 毫秒等self 执行完，然后才调用autoPullDownRefresh*/
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onAutoPullDown();
					}
				}, 100);
			}
			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				isCaheSuccesed = isPullDown();
				// A string that is a JSON object only schedules the delayed auto pull-down; any
				// other string shows the exception view.
				if (JsonTypeUtils.JSON_TYPE.JSON_OBJECT == JsonTypeUtils.getJsonType(string)) {
					try {
						isCaheSuccesed = false;
						/**延迟100 毫秒等self 执行完，然后才调用autoPullDownRefresh*/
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
				// A missing or unusable cache falls back to a network request, whose first-page or
				// load-more branch follows isFirstLoad.
				loadData(true);
			}

			@Override
			public void onFailure() {
				super.onFailure();
				// With no cache and no network, the exception view is shown.
				setLoadViewVisible(false, true, false);
			}
		});
	}

	/**set loadView status*/
	protected void setLoadViewVisible(boolean isLoadAnim,boolean exception,boolean noData){
		// The flags are loading animation, exception and no-data; before initView runs, loadView
		// is null and the call does nothing.
		if(loadView!=null) {
			loadView.setVisible(isLoadAnim, exception, noData);
		}
	}
	/**
	 * set listView adapter
	 */
	protected  void setAdapter(){
		// For subclasses that set isSetAdapter false and attach the adapter later; it needs both
		// the list view and the adapter built.
		if(listView!=null&&adapter!=null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 自动下拉刷新
	 */
	public void onAutoPullDownRefresh(){
		// Does nothing until onInit has found the list view.
		if(listView!=null){
			listView.onAutoPullDown();
		}
	}

	/**getTopAddLayout*/
	public LinearLayout getTopAddLayout(){
		return topAddLayout;
	}
	/**setTopAddLayout*/
	public  void setTopAddLayout(LinearLayout topAddLayout){
		// Only swaps the field; the layout on screen is left unchanged.
		this.topAddLayout = topAddLayout;
	}
	/**getBackgroudLayout*/
	public  LinearLayout getPullBackgroudLayout(){
		return  pullBackgroudLayout;
	}
	/**setPullBackgroudLayout*/
	public  void setPullBackgroudLayout(LinearLayout pullBackgroudLayout){
		this.pullBackgroudLayout = pullBackgroudLayout;
	}
}
