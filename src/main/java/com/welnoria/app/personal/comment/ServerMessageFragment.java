/*
 * Shows system messages from the server in a pull-to-refresh list that uses ServerMessageAdapter
 * for rows. A tapped row's message is passed to WelnoriaAciontUtil.jumpWithActionName to decide
 * where to go. Responses are parsed through Gson as a DataListWrapper of ServerMessage, and the
 * request carries the device id and login token.
 */
package com.welnoria.app.personal.comment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.ServerMessage;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaAciontUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class ServerMessageFragment extends PullListSaveFragment<ServerMessage> {
	private String TAG = "ServerMessageFragment";
	private OnMessageListener listener;

	public void setListener(OnMessageListener listener) {
		this.listener = listener;
	}
	@Override
	protected PullListAdapter<ServerMessage> getAdapter() {
		return new ServerMessageAdapter(getActivity(), list);
	}
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A negative id has no backing message; otherwise the id is used as the index into
				// list.
				if ((int) id < 0) {
					return;
				}
				ServerMessage message = list.get((int)id);
				WelnoriaAciontUtil.jumpWithActionName(getActivity(), message);
			}
		};
	}

	@Override
	protected void onSuccessed(JsonObject jsonObject) {
		super.onSuccessed(jsonObject);
	}
	@Override
	protected void init() {
		loadView.setNoDataContent("暂时还没有消息喔");
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		super.init();
	}
	@Override
	protected Class getBeanClass() {
		return null;
	}
	@Override
	protected Type getType() {
		return new TypeToken<DataListWrapper<ServerMessage>>() {
		}.getType();
	}
	@Override
	protected List<ServerMessage> parse(Object t) {
		if (t != null) {
			// The list is logged before being returned; a null response yields null.
			LogUtil.i(TAG, ((DataListWrapper<ServerMessage>) t).getData().toString());
			return ((DataListWrapper<ServerMessage>) t).getData();
		} else {
			return null;
		}
	}
	@Override
	protected String getUrl() {
		return "http://api.sportsfan.example/user/api/user/sysmessage?udid=" + DevUtil.getDeviceId(getActivity()) + "&token="
				+ (AccountHelper.getLoginToken() == null ? "" : AccountHelper.getLoginToken());
	}
	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}
	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	interface OnMessageListener {
		void addMessageIcon();

		void removwMessageIcon();
	}
	@Override
	protected String getPullDownTimeTag() {
		// Keys the last pull-down time to this fragment class.
		return getClass().getName();
	}
	@Override
	protected boolean isSaveTabStatus() {
		return true;
	}
	enum MessageType {
		/**
		 * Each constant pairs a type code with a display name.
		 */
		STANDPOINT("1", "态度"), MATCH_GENERALIZ("2", "比赛推广"), UPDATE("3", "升级"), WEBVIEW("3", "网页");
		private String code;
		private String typeName;
		private MessageType(String code, String typeName) {
			this.code = code;
			this.typeName = typeName;
		}
		public String getCode() {
			return code;
		}
		public String getTypeName() {
			return typeName;
		}
	}
}
