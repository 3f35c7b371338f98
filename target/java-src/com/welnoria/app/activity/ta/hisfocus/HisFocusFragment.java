package com.welnoria.app.activity.ta.hisfocus;

import android.os.Bundle;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull list of HisFocusData for the uid passed in the arguments; everything the request needs is
 * built into the url.
 */
public class HisFocusFragment extends PullSaveFragment<HisFocusData, HisFocusData>{
	private String uid,token;
	private AdapterView.OnItemClickListener onItemClickListener;
	private String TAG = "HisFocusFragment";
	
	/**
	 * 从TA页面传递的参数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set. "key_id" carries the uid and "key_string" the token; either may
		// be absent.
		uid = bundle.getString("key_id");
		token = bundle.getString("key_string");
	}
	
	/**
	 * 初始化UI
	 */
	@Override
	public void initDataView(boolean isCreate) {
	
	}

	/**
	 * 数据解析
	 */
	@Override
	public List<HisFocusData> parse(JsonObject jsonObject) {
		return null;
	}

	/**
	 * 数据解析
	 */
	@Override
	public List<HisFocusData> parse(
			DataWrapper<HisFocusData> data) {
		return null;
	}

	/**
	 * Adapter
	 */
	@Override
	public PullListAdapter<HisFocusData> getPullListAdapter() {
		return new HisFocusAdapter(getActivity(), list);
	}
	
	/**
	 * Null until setOnItemClickListener is called.
	 */
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * Listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Request URL
	 */
	@Override
	public String getUrl() {
		String url = "https://api.sports-forum.example/bbs/api/club/my";
		// The query string is built by hand: uid 5 and token abc give "...?uid=5&token=abc", and a
		// token alone gives "...?token=abc".
		if (uid != null) {
			url += "?uid="+uid;
		}
		if (token != null) {
			url += (uid != null ? "&token=" : "?token=")+token;
		}
		// the token is masked in the log
		LogUtil.i(TAG, TAG+(token != null ? url.replace("token="+token, "token=***") : url));
		return url;
	}

	/**
	 * Request params
	 */
	@Override
	public Map<String, List<String>> getParams() {
		// Always empty, so uid and token travel only in the url.
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		return map;
	}

	/**
	 * Type
	 */
	@Override
	public Type getType() {
		// Responses parse as DataListWrapper<HisFocusData>.
		Type type = new TypeToken<DataListWrapper<HisFocusData>>() {}.getType();
		return type;
	}

	@Override
    public Class<? extends DataWrapper<HisFocusData>> getBeanClass() {
		return null;
	}

	@Override
	public boolean isSavePagerInstance() {
		return true;
	}

	@Override
	public Type getSubType() {
		return null;
	}
}
