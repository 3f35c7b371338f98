/*
 * Base fragment for a pull-to-refresh expandable list that loads JSON pages by POST and appends
 * them to one shared item list. onCreate reads the arguments, onCreateView inflates the layout and
 * wires the list view, and only a first-load fragment calls onRequest straight away. onRequest
 * sends common and subclass parameters; the Ion callback passes the reply to onResponse, which
 * routes errors to onRequestException and replies to onSucessed. onSucessed picks a wrapper type,
 * deserializes with Gson and merges items through parseDataWrapper. The shared flags isFirstLoad
 * and isPullDownRefresh decide the page parameter, whether errors appear in the load view or as
 * toasts, and when the list is cleared.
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
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.PullProgresssDialog;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListview;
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
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Item is the element type kept in the list; Data is the payload type of DataWrapper replies.
 * Subclasses supply the adapter, click listener, pull-down time key, URL and parse failure
 * handling.
 */
public abstract class PullExpandableSaveFragment<Item, Data> extends BaseFragment implements PullListViewPullListener {
	private final String TAG = "PullSaveFragment";
	/**
	 * Argument keys read in onCreate; the first-load flag decides whether a request starts as soon
	 * as the view is built.
	 */
	public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
	public static final String TRANSFER_POSITION = "transfer_position";

	protected Bundle bundle;
	private PullProgresssDialog progressDialog;
	protected int position;
	/**
	 * Total item count from the server. Zero means the page count has not been computed yet;
	 * onPullDown resets it to zero.
	 */
	protected int total;
	protected ViewGroup rootView;
	protected SaveInstance<Item> saveStatusItem;

	protected PullExpandableListview listView;
	protected PullExpandableListAdapter<Item> adapter;
	protected PullLoadView loadView;
	/**
	 * Items gathered across pages; it is cleared only by a successful reply that arrives while a
	 * pull-down refresh is pending.
	 */
	protected List<Item> list;
	protected LinearLayout pullBackgroudLayout;

	protected Gson gson = new Gson();

	/**
	 * Set by onPullDown. While true, pageNo is sent empty and the next successful parse clears the
	 * list. It is reset on error, when offline, or after a reply.
	 */
	public boolean isPullDownRefresh;
	/**
	 * True from the arguments until the first non-null JSON reply has been handled.
	 */
	protected boolean isFirstLoad;

	public abstract PullExpandableListAdapter<Item> getPullListAdapter();

	public abstract AdapterView.OnItemClickListener getOnItemClickListener();

	public abstract String getPullDownTimePrefKey();

	public abstract String getUrl();

	public abstract void onParseFailure();

	/**
	 * When a flag is false, its parameter is still sent, but as an empty string.
	 */
	private boolean isAddParamToken = true;// 是否添加token参数
	private boolean isAddParaUdid = true;// 是否添加udid参数
	private boolean isAddParamUid = true;// 是否添加uid参数
	/**
	 * Ion request timeout in milliseconds.
	 */
	private final int TIMEOUT = 8000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		saveStatusItem = new SaveInstance<Item>();
		list = new LinkedList<Item>();
		// Without arguments, isFirstLoad stays false and position stays 0, so nothing loads until
		// a pull or an explicit onRequest.
		if (bundle != null) {
			isFirstLoad = bundle.getBoolean(TRANSFER_FIRST_LOAD);
			position = bundle.getInt(TRANSFER_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isSavePagerInstance();

		LogUtil.i("PullSaveFragment", "onCreateView  >...");
		if (inflater != null) {
			LogUtil.i("PullSaveFragment", "onCreateView inflater >...");
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			rootView = (ViewGroup) inflater.inflate(R.layout.pull_expandable_save_fragment, container, false);
		}
		if (rootView != null) {
			LogUtil.i("PullSaveFragment", "onListViewCreate  >...");
			onListViewCreate(rootView);
		}
		return rootView;
	}

	protected void onListViewCreate(View v) {
		if (v != null) {
			// view引用
			listView = (PullExpandableListview) v.findViewById(R.id.pull_listview);
			loadView = (PullLoadView) v.findViewById(R.id.pull_loadview);
			loadView.onCreateView(getActivity());
			// +列表头、尾
			addHeaderView();
			addFooterView();
			// +背景
			pullBackgroudLayout = (LinearLayout) v.findViewById(R.id.list_content_bg);
			// 初始化
			onListViewInit();
		}
	}

	public void onListViewInit() {
		if (listView != null) {
			// 基本字段设置
			listView.setTimeTag(getPullDownTimePrefKey());
			listView.setOnItemClickListener(getOnItemClickListener());
			listView.setPullListener(this);
			listView.setPullUpEnable(true);
			listView.setPullDownEnable(true);
			// adapter 设置
			adapter = getPullListAdapter();
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
			// requet

			if (isFirstLoad) {
				onRequest();
			}
		}

	}

	public void onCacheLoad() {

	}

	/**
	 * Asynchronous. It goes by the global Constant.isNetworkConnected flag. When offline, it
	 * clears the pull-down flag and shows the no-network state. When getUrl returns null, nothing
	 * is sent and no callback follows.
	 */
	public void onRequest() {
		if (Constant.isNetworkConnected) {
			onNetworkStateAvailable();
			String url = getUrl();
			if (url != null) {
				onRequestPrepare();
				String token = AccountHelper.readToken(getActivity());
				String uid = AccountHelper.readUid(getActivity());
				String udid = DevUtil.getDeviceId(getActivity());
				// The body holds the buildParam entries, then token, udid and uid (empty when null
				// or disabled), a fixed pageSize of 20, and pageNo. pageNo is empty on first load
				// or refresh; otherwise it is the list view's current page number.
				LogUtil.i(TAG, "onrequest url-> " + url);
				// uid ,udid,token,pageIndex,pageSize
				Ion.with(getActivity()).load(url).setTimeout(TIMEOUT).setBodyParameters(buildParam())
						.setBodyParameter("token", (token == null || !isAddParamToken) ? "" : token)
						.setBodyParameter("udid", (udid == null || !isAddParaUdid) ? "" : udid)
						.setBodyParameter("uid", (uid == null || !isAddParamUid) ? "" : uid)
						.setBodyParameter("pageSize", "20")
						.setBodyParameter("pageNo", (isFirstLoad || isPullDownRefresh) ? "" : listView.getPageNo() + "")
						.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception excpt, JsonObject jsonObject) {
								// This hook runs on every completion, whether it succeeded or
								// failed, before the reply is handled.
								onRequsetComplete();
								onResponse(excpt, jsonObject);
							}

						});
			}

		} else {
			isPullDownRefresh = false;
			onNetworkStateInvaiable();
		}
	}

	public void onNetworkStateAvailable() {

	}

	/**
	 * On first load, the no-network image appears in the load view. The toast is shown in every
	 * case.
	 */
	public void onNetworkStateInvaiable() {
		if (isFirstLoad) {
			loadView.setVisibility(View.VISIBLE);
			loadView.getIvExcption().setImageResource(R.drawable.img_unconnection_network);
		}
		Toast.makeText(getActivity(), " NetworkStateInvaiable ", Toast.LENGTH_LONG).show();
	}

	/**
	 * Starts from getParams, or a new map when that is null, then puts each getParamsKV entry in
	 * as a one-element list, overwriting any same key. Example: {"type":["a","b"]} plus
	 * {"type":"c"} gives {"type":["c"]}. The map returned by getParams is modified in place.
	 */
	public Map<String, List<String>> buildParam() {
		Map<String, List<String>> map = getParams();
		if (map == null) {
			map = new HashMap<String, List<String>>();
		}
		Map<String, String> kvs = getParamsKV();
		if (kvs != null) {
			Iterator<String> it = kvs.keySet().iterator();
			while (it.hasNext()) {
				String tmp = it.next();
				List<String> value = new ArrayList<String>();
				value.add(kvs.get(tmp));
				map.put(tmp, value);
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * @return post键及其多个值
	 */
	public Map<String, List<String>> getParams() {
		return null;
	}

	/**
	 * @return post键值对
	 */
	public Map<String, String> getParamsKV() {
		return null;
	}

	public void onRequestPrepare() {
		// The dialog is only created on first load, so later dismissals check for null.
		if (isFirstLoad) {
			progressDialog = new PullProgresssDialog(getActivity());
			progressDialog.setCancelable(true);
		}
		if (!Constant.isNetworkConnected) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (isFirstLoad) {
				loadView.setVisibility(View.VISIBLE);
				loadView.getIvExcption().setImageResource(R.drawable.img_loadfail);
			} else {
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onRequsetComplete() {
	}

	/**
	 * An exception clears the refresh flag and marks the list view failed. A null reply with no
	 * exception changes nothing, so both flags keep their values.
	 */
	public void onResponse(Exception excpt, JsonObject jsonObject) {
		if (excpt != null) {
			excpt.printStackTrace();
			isPullDownRefresh = false;
			listView.onFaliured();
			onRequestException(excpt);
		} else {
			if (jsonObject != null) {
				LogUtil.i(TAG, "jsonObject  :  " + jsonObject.toString());
				listView.onSuccessed();
				onSucessed(jsonObject);// 请求成功的回调方法，用于处理返回数据
				// Cleared only after onSucessed, because parseDataWrapper reads isFirstLoad to set
				// the start index.
				isFirstLoad = false;
				isPullDownRefresh = false;
			}
		}
	}

	public void onRequestException(Exception e) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (e != null) {
			e.printStackTrace();
			// On first load, the load view shows an error image and tapping it retries. Later
			// failures toast only for connection and timeout exceptions.
			if (isFirstLoad) {
				loadView.setVisibility(View.VISIBLE);
				loadView.getIvExcption().setImageResource(R.drawable.img_404);
				loadView.getIvExcption().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 重新加载
						onRequest();
					}
				});
			} else {
				if (e instanceof ConnectException || e instanceof TimeoutException
						|| e instanceof ConnectTimeoutException) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "网络异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Code and message are joined with no separator: 1001 and "busy" show as "1001busy".
	 */
	public void onServerException(int exceptCode, String messsage) {
		// 其它异常信息，显示给用户,均不做处理
		Toast.makeText(getActivity(), exceptCode + messsage, Toast.LENGTH_LONG).show();
	}

	/**
	 * 当请求回来数据时，会回调此方法。其中的绑定ui操作已经封装好，如果需要手动处理，请重写
	 * 
	 * @param jsonObject
	 *            网络请求获得的数据
	 */
	public void onSucessed(JsonObject jsonObject) {
		// 以list数据形式 | 正常数据类型格式
		if (getType() != null) {
			// The first non-null of getType, getSubType and getBeanClass chooses the wrapper. A
			// wrapper that deserializes to null still reaches onParseSucesss.
			LogUtil.i(TAG, "getType() != null");

			DataListWrapper<Item> dataWrapper = gson.fromJson(jsonObject, getType());
			if (dataWrapper != null) {
				parseDataWrapper(dataWrapper);
			}
		}
		// 加了data 的数据，且data为子类字段
		else if (getSubType() != null) {
			LogUtil.i(TAG, "getSubType() != null");

			DataWrapper<Data> dataWrapper = gson.fromJson(jsonObject, getSubType());
			if (dataWrapper != null) {
				parseDataWrapper(dataWrapper);
			}
		} else if (getBeanClass() != null) {
			LogUtil.i(TAG, "getBeanClass() != null");

			DataWrapper<Data> dataWrapper = gson.fromJson(jsonObject, getBeanClass());
			if (dataWrapper != null) {
				parseDataWrapper(dataWrapper);
			}
		} else {
			// This path returns before onParseSucesss, so the progress dialog is not dismissed
			// here.
			LogUtil.i(TAG, "// TODO 未知数据类型,其它不规则数据类型");
			onParseFailure();
			return;
		}
		onParseSucesss();
	}

	/**
	 * Code 0 means success. The page count is computed once, while total is 0, with a page size of
	 * 20 to match the pageSize parameter. Items come only from parse(wrapper), which returns null
	 * by default, so nothing is appended unless a subclass overrides it.
	 */
	public void parseDataWrapper(DataWrapper<Data> dataWrapper) {
		if (dataWrapper.getCode() == 0) {
			// 计算分页
			if (isPullUpEnable() && total == 0) {
				total = dataWrapper.getTotals();
				listView.onCalculatePageCount(total, 20);
			}
			// The page of the first reply becomes the list view's start index.
			int page = dataWrapper.getPageNo();
			if (isFirstLoad) {
				listView.setStartIndex(page);
			}
			listView.setPageNo(page);
			// 解析数据
			List<Item> l = parse(dataWrapper);
			/** true 清除数据 */
			if (isPullDownRefresh) {
				// Clearing runs even when parse returned null, so a refresh with no items still
				// empties the list.
				list.clear();
				isPullDownRefresh = false;
			}
			if (l != null) {
				list.addAll(l);
			}
			// listview 成功回调
			listView.onSuccessed();
			LogUtil.i(TAG, "DataWrapper" + dataWrapper);
			LogUtil.i(TAG, "DataWrapper list" + list.size());

			// list 数实现更新
			if (list.isEmpty()) {
				setDataNoneView();
			} else {
				setDataView();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else {
			onServerException(dataWrapper.getCode(), dataWrapper.getMessage());
		}
	}

	/**
	 * Same flow as the DataWrapper overload, except that when parse returns null the wrapper's own
	 * data list is used.
	 */
	public void parseDataWrapper(DataListWrapper<Item> dataWrapper) {
		if (dataWrapper.getCode() == 0) {
			// 计算分页
			if (isPullUpEnable() && total == 0) {
				total = dataWrapper.getTotals();
				listView.onCalculatePageCount(total, 20);
			}
			int page = dataWrapper.getPageNo();
			if (isFirstLoad) {
				listView.setStartIndex(page);
			}
			listView.setPageNo(page);
			// 解析数据
			List<Item> l = parse(dataWrapper);
			if (l == null) {
				l = dataWrapper.getData();
			}
			/** true 清除数据 */
			if (isPullDownRefresh) {
				list.clear();
				isPullDownRefresh = false;
			}
			if (l != null) {
				list.addAll(l);
			}
			// listview 成功回调
			listView.onSuccessed();
			LogUtil.i(TAG, "DataListWrapper list" + list.size() + ": " + dataWrapper);

			// list 数实现更新
			if (list.isEmpty()) {
				setDataNoneView();
			} else {
				setDataView();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else {
			onServerException(dataWrapper.getCode(), dataWrapper.getMessage());
		}
	}

	/**
	 * Hands the given list to the adapter and leaves the list field unchanged.
	 */
	public void setDataList(List<Item> list) {
		if (adapter != null) {
			adapter.setList(list);
			adapter.notifyDataSetChanged();

		}
	}

	public Type getType() {
		return null;
	}

	public Type getSubType() {
		return null;
	}

	public Class<? extends DataWrapper<Data>> getBeanClass() {
		return null;
	}

	/**
	 * 解析成功后关闭加载对话框
	 */
	public void onParseSucesss() {
		// The dialog is null unless a first load created it.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void onUpdateItemAtPosition() {

	}

	public void onPullDownAction() {
	}

	public void onPullUpAction() {

	}

	/**
	 * Keeps total, so the page count is not recomputed; the request sends the list view's current
	 * page number.
	 */
	@Override
	public void onPullUp() {
		onPullUpAction();
		onRequest();
	}

	@Override
	public void onPullDown() {
		// Set before onPullDownAction so the hook sees it. Resetting total makes the next
		// successful reply recompute the page count.
		isPullDownRefresh = true;
		total = 0;
		onPullDownAction();
		onRequest();
	}

	/**
	 * Gates the page-count calculation in both parseDataWrapper overloads.
	 */
	public boolean isPullUpEnable() {
		return true;
	}

	public boolean isPullDownEnable() {
		return true;
	}

	public boolean isSavePagerInstance() {
		return true;
	}

	// list 状态
	public void setDataNoneView() {
		listView.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loadView.getIvExcption().setImageResource(R.drawable.img_none_exist);
	}

	public void setDataView() {
		loadView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public List<Item> parse(JsonObject jsonObj) {
		return null;
	}

	/**
	 * Hooks return the items to append for a reply; null means none, or wrapper data in the
	 * DataListWrapper case.
	 */
	public List<Item> parse(DataWrapper<Data> wrapper) {
		return null;
	};

	public List<Item> parse(DataListWrapper<Item> wrapper) {
		return null;
	};

	public void addHeaderView() {
	}

	public void addFooterView() {
	}

	public PullExpandableListview getListView() {
		return listView;
	}

	public void setListView(PullExpandableListview listView) {
		this.listView = listView;
	}

	public PullExpandableListAdapter<Item> getAdapter() {
		return adapter;
	}

	public void setAdapter(PullExpandableListAdapter<Item> adapter) {
		this.adapter = adapter;
	}

	public PullLoadView getLoadView() {
		return loadView;
	}

	public void setLoadView(PullLoadView loadView) {
		this.loadView = loadView;
	}
}
