/*
 * Shows the events column, listing group and event entries in a pull-to-refresh list. The Gson
 * type decodes each page as a DataListWrapper of GroupGame. The adapter draws the inherited list,
 * and a row click logs the item and passes it to WelnoriaActionUtil.jumpWithGroupGame.
 */
package com.welnoria.app.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.adapter.GroupGameAdapter;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;

/**
 * 推荐->活动(圈子或者活动)
 */
public class RecommendGroupGameFragment extends PullSaveFragment<GroupGame, DataWrapper<GroupGame>> {
	/**
	 * Log tag taken from the simple class name.
	 */
	private String TAG = RecommendGroupGameFragment.class.getSimpleName();

	@Override
	public Type getType() {
		return new TypeToken<DataListWrapper<GroupGame>>() {
		}.getType();
	}

	@Override
	public PullListAdapter<GroupGame> getPullListAdapter() {
		return new GroupGameAdapter(getActivity(), list);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is range-checked as a long before the int cast, so header or footer rows
				// with an id outside 0..size-1 do nothing.
				if (id < 0 || id >= list.size()) {
					return;
				}
				LogUtil.i(TAG, " 点击 数据" + list.get((int) id).toString());
				WelnoriaActionUtil.jumpWithGroupGame(getActivity(), list.get((int) id));
			}
		};
	}

	@Override
	public String getUrl() {
		// This endpoint is fixed and takes no extra query parameters.
		return "http://api.sportsforum.example/bbs/api/column/events";
	}

}
