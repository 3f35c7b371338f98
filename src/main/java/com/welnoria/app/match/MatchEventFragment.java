/*
 * Shows a match's statistics rows followed by its event timeline, in a list that refreshes but
 * does not pull down. The fragment resolves the match from its "key-id" argument and hands it to
 * the adapter. The adapter's loadData fires two independent Ion requests: one fills a map of
 * events ordered by id, the other a map of data rows keyed by item. Each completed request
 * rebuilds the list from both maps, so the list is rebuilt in whichever order the responses
 * arrive. Only the data request's completion notifies the caller and clears the loading flag.
 */
package com.welnoria.app.match;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.MData;
import com.welnoria.app.model.MEvent;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.ListViewFragment;
import com.welnoria.app.widget.MatchDataCell;
import com.welnoria.app.widget.MatchEventCell;
import com.welnoria.app.widget.RefreshPinnedAdapter;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class MatchEventFragment extends ListViewFragment {
	private Match match;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without a "key-id" argument match stays null, and the adapter's requests read
		// match.getId(), so the argument is required.
		if (args != null) {
			match = MApplication.getMatch(args.getString("key-id"));
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addRefreshIB();
		listView.setPullDown(false);
		return view;
	}

	@Override
	protected RefreshPinnedAdapter initAdapter() {
		// The adapter reads the match field set in onCreateView, so that lookup has to happen
		// before the adapter is built.
		adapter = new MatchEventAdapter(getActivity(), match);
		return adapter;
	}

	@Override
	public void refresh() {
		// The empty callback discards the result; the call still returns at once if a load is
		// already running.
		adapter.refreshing(new RefreshPinnedAdapter.Callback() {
			@Override
			public void callback(Object args) {
			}
		});
	}

	private class MatchEventAdapter extends RefreshPinnedAdapter<Object> {
		String TAG = "MatchStandpointAdapter";
		/**
		 * Events keyed by integer id and kept in ascending id order by the comparator; a later
		 * event with the same id replaces the earlier one.
		 */
		private final TreeMap<Integer, MEvent> eventMap;
		/**
		 * Data rows keyed by item name in first-insertion order; a repeated item replaces the
		 * value but keeps its original position.
		 */
		private final LinkedHashMap<String, MData> dataMap;
		private Match match;

		public MatchEventAdapter(Context context, Match match) {
			super(context);
			this.match = match;
			eventMap = new TreeMap<Integer, MEvent>(new Comparator<Integer>() {
				@Override
				public int compare(Integer a1, Integer a2) {
					return a1 - a2;
				}
			});
			dataMap = new LinkedHashMap<String, MData>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any item that is not an MEvent is treated as MData.
			Object data = getItem(position);
			View view = null;
			if (data instanceof MEvent) {
				MEvent mEvent = (MEvent) data;
				MatchEventCell matchEventCell;
				// A recycled view is reused only if it is already the right cell type; otherwise a
				// fresh cell is inflated and its views are set up once.
				if (convertView == null || !(convertView instanceof MatchEventCell)) {
					matchEventCell = (MatchEventCell) LayoutInflater.from(getContext()).inflate(R.layout.match_event_cell, parent, false);
					matchEventCell.initViews();
				} else {
					matchEventCell = (MatchEventCell) convertView;
				}
				matchEventCell.reload(mEvent);
				view = matchEventCell;
			} else {
				MData mData = (MData) data;
				MatchDataCell matchDataCell;
				if (convertView == null || !(convertView instanceof MatchDataCell)) {
					matchDataCell = (MatchDataCell) LayoutInflater.from(getContext()).inflate(R.layout.match_data_cell, parent, false);
					matchDataCell.initViews();
				} else {
					matchDataCell = (MatchDataCell) convertView;
				}
				LogUtil.i(TAG, mData.toString());
				matchDataCell.reload(mData);
				view = matchDataCell;
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return false;
		}

		@Override
		public void refreshing(RefreshPinnedAdapter.Callback callback) {
			if (loading) {
				callback.callback(null);
				return;
			}
			// Neither map is cleared before loading, so a refresh overwrites entries with matching
			// keys and keeps the rest.
			fixedSection = -1;
			loadData(callback);
		}

		@Override
		public void initLoad(RefreshPinnedAdapter.Callback callback) {
			refreshing(callback);
		}

		@Override
		public void loadMore(RefreshPinnedAdapter.Callback callback) {
			callback.callback(null);
		}

		@Override
		public void reload(RefreshPinnedAdapter.Callback callback) {
			refreshing(callback);
		}

		private void reloadListView() {
			// Order is all data rows, then a marker event with time -1 when state is above 1, the
			// events in id order, then a marker with time -2 when state is above 2. For state 3
			// with 2 data rows and 3 events that gives 2 + 1 + 3 + 1 = 7 rows; for state 1 only
			// the 5 real rows appear.
			clear();
			for(MData data:dataMap.values()){
				add(data);
			}
			if(match.getState()>1){
				MEvent mEvent = new MEvent();
				mEvent.setTime(-1);
				add(mEvent);
			}
			for(MEvent mEvent:eventMap.values()){
				add(mEvent);
			}
			if(match.getState()>2){
				MEvent mEvent = new MEvent();
				mEvent.setTime(-2);
				add(mEvent);
			}
		}

		private void loadData(final RefreshPinnedAdapter.Callback callback) {
			// Set before either request starts; only the data request below clears it.
			loading = true;
			Ion.with(getContext()).load("http://api.matchdata.example/match/api/list_event.jsp").addQuery("match_id", "" + match.getId()).as(new TypeToken<DataListWrapper<MEvent>>() {
			}).setCallback(new FutureCallback<DataListWrapper<MEvent>>() {
				@Override
				public void onCompleted(Exception e, DataListWrapper<MEvent> lineupResult) {
					// A failed or empty event response is dropped without a message and leaves the
					// event map as it was.
					if (e == null && lineupResult != null) {
						if(lineupResult.getData()!=null){
							for(MEvent event:lineupResult.getData()){
								// The id goes through its string form to become the Integer key.
								eventMap.put(Integer.parseInt(""+event.getId()), event);
								event.setMatch(match);
							}
						}
						reloadListView();
					}
				}
			});

			Ion.with(getContext()).load("http://api.matchdata.example/match/api/match_data.jsp").addQuery("match_id", "" + match.getId()).as(new TypeToken<DataListWrapper<MData>>() {
			}).setCallback(new FutureCallback<DataListWrapper<MData>>() {
				@Override
				public void onCompleted(Exception e, DataListWrapper<MData> result) {
					if (e != null) {
						Toast.makeText(getContext(), "网络异常", Toast.LENGTH_LONG).show();
					} else {
						Toast toast = null;
						try {
							// A null result or null data throws inside this try and is reported
							// with the parsing-error toast; a non-zero code shows the server's own
							// message instead.
							if (result.getCode() == 0) {
								List<MData> data = result.getData();
								for(MData mData:data){
									dataMap.put(mData.getItem(), mData);
								}
								reloadListView();
							} else {
								toast = Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							toast = Toast.makeText(getContext(), "解析异常", Toast.LENGTH_LONG);
						} finally {
							if (toast != null) {
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					}
					// Reached on every outcome of this request, so the caller is notified once per
					// load whether or not the event request has finished.
					callback.callback(null);
					loading = false;
				}
			});
		}

	}
}
