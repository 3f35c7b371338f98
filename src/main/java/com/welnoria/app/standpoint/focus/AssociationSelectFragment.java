/*
 * Lets the user pick a tag from a list fetched from the server, and returns the picked tag text to
 * the hosting activity as its result. onCreateView inflates the view once, sets up the list and
 * adapter in initView, and then requests the data. The fragment and the adapter share one list,
 * which the response callback refills before notifying the adapter. The reload listener repeats
 * the same request with a freshly built URL.
 */
package com.welnoria.app.standpoint.focus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstLoadView;

import java.util.ArrayList;
import java.util.List;

public class AssociationSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private String TAG = "AssociationSelectFragment";

	private ListView listView;
	private AssociationSelectAdapter adapter;

	private List<Tag> list = new ArrayList<Tag>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView lives as long as this fragment instance, so a later call returns the existing
		// view and does not request the data again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_choose_team_fragment, container, false);
			initView();
			// The login token and device id are read on every build, so a reload uses the current
			// values.
			String url = "http://api.sportsapp.example/user/api/tag/list?token="
					+ AccountHelper.getLoginToken() + "&udid="
					+ DevUtil.getDeviceId(getActivity());
			loadDataFocusTag(url);
		} else {

			// A view can have only one parent, so it is detached from its old container before
			// being returned, or adding it again would throw.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {

		listView = (ListView) rootView
				.findViewById(R.id.personal_choose_team_fragment_listView);

		// The adapter gets the same list instance that loadDataFocusTag fills in place.
		adapter = new AssociationSelectAdapter(list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		this.setOnReloadListener(new CstLoadView.OnReloadListener() {
			@Override
			public void reLoad() {
				String url = "http://api.sportsapp.example/user/api/tag/list?token="
						+ AccountHelper.getLoginToken() + "&udid="
						+ DevUtil.getDeviceId(getActivity());
				loadDataFocusTag(url);
			}
		});
	}

	/**
	 * 请求关注标签
	 */
	private void loadDataFocusTag(String path) {

		Ion.with(getActivity()).load(path).noCache()
				.as(new TypeToken<DataListWrapper<Tag>>() {
				}).setCallback(new FutureCallback<DataListWrapper<Tag>>() {
			@Override
			public void onCompleted(Exception e, DataListWrapper<Tag> result) {
				if (e != null) {
					// On a network or parse error the stack trace is printed and the existing rows
					// stay.
					e.printStackTrace();

				} else if (result != null) {
					// Only a response code of 0 is applied; any other code leaves the list
					// unchanged.
					if (result.getCode() == 0) {
						List<Tag> data = result.getData();
						// A null or empty data list keeps the previous rows instead of clearing
						// them.
						if (data != null && data.size() > 0) {
							list.clear();
							list.addAll(data);
							LogUtil.i(TAG, " tag ****  " + list.toString());
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (list == null) {
			return;
		}
		Tag league = list.get(position);

		Intent intent = new Intent();
		// The picked tag text goes back under "key-string", the same key FocusSelectInnerFragment
		// uses for a team name.
		intent.putExtra("key-string", league.getTag());
		// The result is set before going back, so the caller receives it once the activity closes.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().onBackPressed();

	}

}
