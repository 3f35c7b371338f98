/*
 * Shows a paged list of standpoint posts for one match, found from the id under the "key-id"
 * argument. The fragment sets up the list and its refresh button, then leaves loading to the
 * nested adapter. The adapter asks a JSON endpoint for pages through Ion and merges each page's
 * items into a map keyed by id. It then rebuilds the visible list from that map. A shared loading
 * flag makes refresh and load-more calls answer their callback at once while a request is in
 * flight, and a failed later page rolls the page number back.
 */
package com.welnoria.app.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.MStandpoint;
import com.welnoria.app.model.Match;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.widget.ListViewFragment;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.welnoria.app.view.StandpointNewestCell;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 比赛立场
 */
@SuppressLint("NewApi")
public class MatchStandpointFragment extends ListViewFragment {
	/**
	 * Match whose standpoints are listed; initAdapter passes it to the adapter, and loadData reads
	 * its id for the request key.
	 */
	private Match match;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are optional; without them match stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			match = MApplication.getMatch(bundle.getString("key-id"));
		}
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addRefreshIB();
		//创建时禁止下拉刷新
		listView.setPullDown(false);
		return view;
	}
	@Override
	protected RefreshPinnedAdapter initAdapter() {
		// Sets the divider and creates the adapter for this fragment's match; the adapter is
		// stored in the inherited field so that refresh can reach it.
		listView.setDivider(getResources().getDrawable(R.drawable.app_listview_divider));
		adapter = new MatchStandpointAdapter(getActivity(), match);
		return adapter;
	}
	@Override
	public void refresh() {
		// Reloads from page 1 through the adapter; the callback ignores its argument, so nothing
		// on the fragment side waits for the result.
		adapter.refreshing(new RefreshPinnedAdapter.Callback() {
			@Override
			public void callback(Object data) {
				
			}
		});
	}
	/**
	 * Holds the paging state and a map of standpoints sorted by id; the list contents are always
	 * rebuilt from the map, so an id that comes back on two pages shows as one row.
	 */
	static class MatchStandpointAdapter extends RefreshPinnedAdapter<MStandpoint> {
		static String TAG = "MatchStandpointAdapter";
		private Match match;
		/**
		 * pageNo is the page last asked for and pageSize the page length, starting at 1 and 20;
		 * both are replaced by the server's values on success, and total holds the server's count,
		 * or 0 when it is absent.
		 */
		int pageNo, pageSize, total;
		/**
		 * With the reversing comparator, ids arriving as 5, 9, 7 iterate as 9, 7, 5.
		 */
		final TreeMap<Long, MStandpoint> dataMap;
		public MatchStandpointAdapter(Context context, Match match) {
			super(context);
			this.match = match;
			pageNo = 1;
			pageSize = 20;
			//按id倒序排列
			dataMap = new TreeMap<Long, MStandpoint>(new Comparator<Long>() {
				@Override
				public int compare(Long lhs, Long rhs) {
					return (int) (rhs - lhs);
				}
			});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView only when it is a StandpointNewestCell; otherwise it inflates a
			// new cell and calls initViews once, so reload only has to fill data into a cell that
			// is already set up.
			MStandpoint item = getItem(position);
			StandpointNewestCell cell;
			if (convertView != null && convertView instanceof StandpointNewestCell) {
				cell = (StandpointNewestCell) convertView;
			} else {
				cell = (StandpointNewestCell) LayoutInflater.from(getContext()).inflate(R.layout.standpoint_newest_cell, parent, false);
				cell.initViews();
			}
			cell.reload(item);
			return cell;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// Every row uses view type 0 and none is pinned, so no row sticks to the top as a
			// section header.
			return 0;
		}
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return false;
		}
		@Override
		public void refreshing(Callback callback) {
			// While a request is in flight, the callback gets null at once and no second request
			// starts; otherwise paging resets to page 1 of size 20, so that page's response
			// replaces the map contents.
			if (loading) {
				callback.callback(null);
			} else {
				pageNo = 1;
				pageSize = 20;
				fixedSection = -1;
				loadData(callback);
			}
		}
		@Override
		public void initLoad(Callback callback) {
			// Both the first load and a reload are the same as a refresh from page 1.
			refreshing(callback);
		}
		@Override
		public void loadMore(Callback callback) {
			// pageNo is advanced before the request; if it fails, loadData steps it back, so a
			// failed page 3 leaves pageNo at 2 and the next loadMore asks for page 3 again.
			if (loading) {
				callback.callback(null);
			} else {
				pageNo++;
				fixedSection = -1;
				loadData(callback);
			}
		}
		@Override
		public void reload(Callback callback) {
			refreshing(callback);
		}
		/**
		 * Refills the adapter in map order, so rows follow descending id whatever order the pages
		 * arrived in.
		 */
		final void reloadListView() {
			clear();
			addAll(dataMap.values());
		}
		/**
		 * 加载数据
		 */
		private void loadData(final Callback callback) {
			// The flag is set before the request so that overlapping calls are turned away;
			// requestPage keeps this request's page because the response may overwrite pageNo.
			loading = true;
			final int requestPage = pageNo;
			LogUtil.i(TAG, "https://api.sports-app.example/api/list_standpoint.jsp?key=" + "m_" + match.getId() + "&act=search&udid=" + DevUtil.getDeviceId(getContext()));
			// The query carries the match id prefixed with "m_", the paging values, the login
			// token and the device id; the body is parsed as a JSON object and handed to
			// onCompleted.
			Ion.with(getContext())
				.load("https://api.sports-app.example/api/list_standpoint.jsp")
				.addQuery("key", "m_" + match.getId())
				.addQuery("act", "search")
				.addQuery("pageNo", "" + pageNo)
				.addQuery("pageSize", "" + pageSize)
				.addQuery("token", AccountUtils.getLoginToken())
				.addQuery("udid", DevUtil.getDeviceId(getContext()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// Becomes true only when a code-0 response has been parsed in full; it
						// decides the page rollback below.
						boolean ok = false;
						// A transport error shows a fixed centered toast and leaves the list as it
						// was.
						if (e != null) {
							Toast toast = Toast.makeText(getContext(), "网络异常", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							try {
								// Code 0 means success and any other code shows the server's
								// "message"; a missing required field or a wrong type throws, is
								// caught below and shows a different fixed toast.
								if (result.get("code").getAsInt() == 0) {
									JsonArray data = result.get("list").getAsJsonArray();
									//total可能有null
									total = result.get("total") != null ? result.get("total").getAsInt() : 0;
									// The server's paging values override the local ones, with 1
									// and 20 as defaults when they are absent.
									pageNo = result.get("pageNo") != null ? result.get("pageNo").getAsInt() : 1;
									pageSize = result.get("pageSize") != null ? result.get("pageSize").getAsInt() : 20;
									// A full page means more may follow: with pageSize 20, a page
									// of 20 items keeps paging on, while 12 items ends it.
									moreContent = data.size() >= pageSize;
									// Only a first-page response clears the map, so a refresh
									// drops old entries while later pages add to them.
									if (requestPage == 1) dataMap.clear();
									MStandpoint s;
									long id;
									for (JsonElement item : data) {
										JsonObject jobj = (JsonObject) item;
										id = jobj.get("id").getAsLong();
										// An id already in the map reuses its object, whose fields
										// are then overwritten in place.
										s = dataMap.get(id);
										if (s == null) s = new MStandpoint();
										s.setSid(jobj.get("id").getAsLong());
										s.setUid(jobj.get("uid").getAsLong());
										s.setNickname(jobj.get("uname").getAsString());
										s.setHead(jobj.get("uhead").getAsString());
										s.setContent(jobj.get("content").getAsString());
										JsonArray jthumbs = jobj.get("thumb").getAsJsonArray();
										JsonArray jimgs = jobj.get("img").getAsJsonArray();
										Iterator<JsonElement> thumbs = jthumbs.iterator();
										Iterator<JsonElement> imgs = jimgs.iterator();
										// The thumb and img arrays are copied in order into String
										// arrays of the same length.
										String[] tl = new String[jthumbs.size()], il = new String[jimgs.size()];
										int j = 0;
										while (thumbs.hasNext()) {
											tl[j++] = thumbs.next().getAsString();
										}
										j = 0;
										while (imgs.hasNext()) {
											il[j++] = imgs.next().getAsString();
										}
										s.setThumbs(tl);
										s.setImgs(il);
										s.setLink(jobj.get("link").getAsString());
										// approval, oppose and comment default to 0 when absent;
										// the other fields are required, and if one is missing the
										// resulting exception ends this page's parsing.
										s.setApproval(jobj.get("approval") != null ? jobj.get("approval").getAsInt() : 0);
										s.setOppose(jobj.get("oppose") != null ? jobj.get("oppose").getAsInt() : 0);
										s.setComment(jobj.get("comment") != null ? jobj.get("comment").getAsInt() : 0);
										s.setDate(jobj.get("date").getAsLong());
										//重新put一下，因为key如果已经存在值会覆盖，但sort顺序不改变，所以不需要sort
										dataMap.put(id, s);
									}
									// The list is rebuilt only once the whole page has been
									// merged.
									reloadListView();
									ok = true;
								} else {
									Toast toast = Toast.makeText(getContext(), result.get("message").getAsString(), Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Toast toast = Toast.makeText(getContext(), "接口异常", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
						// Any failure on a page above 1 sets pageNo back to the page before it; a
						// failed page 1 keeps pageNo as it was.
						if (!ok && requestPage > 1) pageNo = requestPage - 1;
						// The callback runs on every outcome with null, and loading is still true
						// while it runs, so calling refreshing or loadMore from inside it returns
						// at once.
						callback.callback(null);
						loading = false;
					}
			});
		}
	}
}
