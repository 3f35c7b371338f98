/*
 * Shows a date-grouped list of matches fetched from a JSON endpoint with Ion and Gson, narrowed by
 * a filter chosen from a popup opened via the top banner. The fragment builds the views, and
 * picking a filter resets the adapter's date window and reloads the list. The adapter tracks the
 * span loaded so far in minDate and maxDate. Pull-to-refresh extends that span seven days back and
 * loadMore extends it seven days forward. Each response replaces the per-date sections in a
 * date-sorted map, the rows are rebuilt from that map, and responses for a filter no longer
 * selected are dropped.
 */
package com.welnoria.app.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.activity.user.BaseFragmentListener;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.widget.CstTopBanner;
import com.welnoria.app.widget.MatchListCell;
import com.welnoria.app.widget.MatchListCell.Item;
import com.welnoria.app.widget.RefreshListView;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MatchFragment extends BaseFragment implements BaseFragmentListener {

	static String TAG = "MatchFragment";

	private RefreshListView listView;
	private MatchAdapter adapter;
	private Button refreshBtn;
	private LinearLayout filterView;
	private PopupWindow mPopupWindow;
	/**
	 * Label text of the selected filter, shown in the banner centre.
	 */
	private String filterName;
	/**
	 * Tag of the selected filter; setFilter compares against it so reselecting the current filter
	 * does nothing.
	 */
	private String filter;
	private CstTopBanner topBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so filterName is still null here; initViews passes the real
		// label once initFilter has set it.
		call();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_match, container, false);

		listView = (RefreshListView) view.findViewById(R.id.match_listView);
		refreshBtn = (Button) view.findViewById(R.id.match_refresh_btn);
		// Inflated with no parent because it becomes the popup's content, not part of the fragment
		// layout.
		filterView = (LinearLayout) inflater.inflate(R.layout.main_match_filter,
				null);

		// Order matters: setFilter only reaches the adapter once it exists, and initFilter must
		// set filterName before initViews puts it in the banner.
		initAdapter();
		initFilter();
		initViews();

		return view;
	}

	private void initViews() {

		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.reload();
			}
		});

		// Focusable popup, so it takes input while open.
		mPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		topBanner = getTopBanner();
		if (topBanner != null) {
			topBanner.setRight(R.drawable.btn_filter, null, topBannerOnClickListener);
			topBanner.setCentre(null, filterName, topBannerOnClickListener);
		}
	}

	private void initAdapter() {
		adapter = new MatchAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initFilter() {

		// Every child must be a TextView with a tag: the tag is the value sent as the filter
		// query, the text is the label.
		for (int i = 0; i < filterView.getChildCount(); i++) {
			final TextView tv = (TextView) filterView.getChildAt(i);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					filterName = ((TextView) view).getText().toString();
					topBanner.setCentre(null, filterName, topBannerOnClickListener);
					for (int i = 0; i < filterView.getChildCount(); i++) {
						TextView tv = (TextView) filterView.getChildAt(i);
						// Compares tags to colour only the tapped option green and every other
						// option white.
						if (tv.getTag().equals(view.getTag())) {
							tv.setTextColor(Color.parseColor("#05A150"));
						} else {
							tv.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}

					mPopupWindow.dismiss();
					setFilter(view.getTag().toString());
				}
			});
		}

		// The first child is the default. On the first call this.filter is null, so for a tag "a",
		// "a".equals(null) is false and the filter is applied and loaded.
		setFilter(filterView.getChildAt(0).getTag().toString());
		filterName = ((TextView) filterView.getChildAt(0)).getText().toString();
		((TextView) filterView.getChildAt(0)).setTextColor(Color
				.parseColor("#05A150"));

	}

	public void setFilter(String filter) {

		// Reselecting the same filter is ignored, so the list is not cleared and refetched.
		if (adapter != null && !filter.equals(this.filter)) {
			this.filter = filter;
			adapter.setFilter(filter);
			listView.reload();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Page timing is ended when the fragment is hidden and started when it is shown again.
		if (hidden) {
			MobclickAgent.onPageEnd("赛事");
		} else {
			MobclickAgent.onPageStart("赛事");
		}
	}

	@Override
	public void call() {
		setRight(R.drawable.btn_filter, topBannerOnClickListener);
		setCenter(filterName);
	}

	/**
	 * Toggles the filter popup, dropping it below the tapped banner view.
	 */
	View.OnClickListener topBannerOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow
						.showAsDropDown(v);
			}
		}
	};

	/**
	 * Keeps a growing window of days plus a map of date to match items, and turns it into header
	 * and item rows.
	 */
	static class MatchAdapter extends RefreshPinnedAdapter<MatchListCell.Item> {

		static String TAG = "MatchFragment";

		/**
		 * Day precision; used for query parameters, map keys and the map's ordering.
		 */
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		private Date beginDate;
		private Date endDate;
		/**
		 * Day whose section the list should pin to after a backward refresh; null disables that
		 * lookup.
		 */
		private String fixedDate;
		private Date minDate;
		/**
		 * Saved before a widening request so the span can be rolled back if that request fails.
		 */
		private Date prevMinDate;
		private Date maxDate;
		private Date prevMaxDate;
		private Calendar cal = Calendar.getInstance();
		private String to;
		private String filter;

		public MatchAdapter(Context context) {
			super(context);
		}

		/**
		 * Starts a fresh span of today minus 7 to today plus 8. If today is day 10, begin is day 3
		 * and end is day 18.
		 */
		public void setFilter(String filter) {

			clear();
			dataMap.clear();

			this.filter = filter;
			// The shared calendar is reset because refreshing and loadMore leave it at other
			// dates.
			cal.setTime(new Date());
			cal.add(Calendar.DATE, -7);
			beginDate = cal.getTime();
			minDate = beginDate;
			cal.add(Calendar.DATE, 15);
			endDate = cal.getTime();
			maxDate = endDate;
			fixedSection = 0;
			// A load of the old filter still on its way is dropped when it comes, so the new
			// filter's load goes out now.
			loading = false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = getItem(position);
			View view;
			if (item.getType() == Item.SECTION) {
				// A recycled view is reused only if it is the class this row needs; otherwise a
				// new one is inflated.
				if (convertView != null && convertView instanceof RelativeLayout) {
					view = convertView;
				} else {
					view = LayoutInflater.from(getContext()).inflate(
							R.layout.match_cell_section, parent, false);
				}
				TextView tv = (TextView) view
						.findViewById(R.id.match_cell_section_textView);
				tv.setText(item.getSectionText());
			} else {
				MatchListCell cell;
				if (convertView != null && convertView instanceof MatchListCell) {
					cell = (MatchListCell) convertView;
				} else {
					cell = (MatchListCell) LayoutInflater.from(getContext())
							.inflate(R.layout.match_cell, parent, false);
					// Only freshly inflated cells need initViews; recycled cells were set up when
					// first created.
					cell.initViews();
				}
				cell.reload(item);
				view = cell;
			}
			view.setTag(position);
			return view;
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires getItemViewType to return 0 or 1 here, so Item types must be those
			// values.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getType();
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Section headers stay pinned at the top while their items scroll.
			return viewType == Item.SECTION;
		}

		@Override
		public void refreshing(final Callback callback) {
			// While a load is in flight the callback is answered at once and no request is sent.
			if (loading) {
				callback.callback(null);
			} else {
				// Requests the week before the loaded span. With minDate on day 3, it asks for day
				// -4 to day 3 and pins to the day-3 section afterwards.
				endDate = minDate;
				cal.setTime(endDate);
				cal.add(Calendar.DATE, -7);
				beginDate = cal.getTime();
				prevMinDate = minDate;
				minDate = beginDate;
				fixedDate = sdf.format(endDate);
				loadData(callback);
			}
		}

		@Override
		public void initLoad(final Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				// Recomputes the today-based window but leaves minDate and maxDate as they are.
				cal.setTime(new Date());
				cal.add(Calendar.DATE, -7);
				beginDate = cal.getTime();
				cal.add(Calendar.DATE, 15);
				endDate = cal.getTime();
				fixedDate = null;
				fixedSection = 0;
				loadData(callback);
			}
		}

		@Override
		public void loadMore(final Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				// Requests the week after the span. With maxDate on day 18, it asks for day 18 to
				// day 25.
				beginDate = maxDate;
				cal.setTime(beginDate);
				cal.add(Calendar.DATE, 7);
				endDate = cal.getTime();
				prevMaxDate = maxDate;
				maxDate = endDate;
				// -1 matches neither pinning branch in reloadListView, so no row is pinned.
				fixedSection = -1;
				fixedDate = null;
				loadData(callback);
			}
		}

		@Override
		public void reload(final Callback callback) {
			// Refetches the current begin and end window; unlike the others it does not check
			// loading.
			fixedSection = -1;
			fixedDate = null;
			loadData(callback);
		}

		// Rebuilds the list rows from dataMap, one section header per date
		final void reloadListView() {
			clear();
			// i tracks the row index of the next row to be added, counting headers and items.
			int i = 0;
			for (String sectionName : dataMap.keySet()) {
				Item section = new Item(Item.SECTION, sectionName, null);
				add(section);
				i++;
				ArrayList<Item> items = dataMap.get(sectionName);
				if (fixedDate != null) {
					if (sectionName.equals(fixedDate)) {
						// For sections before the pinned date, i skips their items. At the pinned
						// date, i already points one past its header, at its first item.
						fixedSection = i;
					} else {
						i += items.size();
					}
				} else if (fixedSection == 0) {
					// Pins to the first item whose match state is 2 or lower. For a section of
					// states 3,3 followed by a section of state 1, rows 0-2 are the first section
					// and row 4 is pinned.
					for (Item item : items) {
						if (item.getMatch().getState() <= 2) {
							fixedSection = i;
							break;
						} else {
							i++;
						}
					}
				}
				addAll(items);
			}
		}

		/**
		 * Keys are ordered by parsed calendar day, so sections appear in date order.
		 */
		final Map<String, ArrayList<MatchListCell.Item>> dataMap = new TreeMap<String, ArrayList<Item>>(
				new Comparator<String>() {

					@Override
					public int compare(String lhs, String rhs) {

						try {
							Date d1 = sdf.parse(lhs);
							Date d2 = sdf.parse(rhs);
							if (d1.getTime() > d2.getTime()) {
								return 1;
							} else if (d1.getTime() < d2.getTime()) {
								return -1;
							} else {
								return 0;
							}
						} catch (ParseException e) {
							return 0;
						}
					}
				});

		private void loadData(final Callback callback) {
			loading = true;
			// Captured so a response can be matched against the filter current when it arrives.
			final String requestFilter = filter;
			LogUtil.i(TAG, "https://api.matchlist.example/api/list_match.jsp" + "?filter=" + filter + "&begin="
					+ sdf.format(beginDate) + "&end=" + sdf.format(endDate));

			Ion.with(getContext()).load("https://api.matchlist.example/api/list_match.jsp")
					.addQuery("token", AccountUtils.getLoginToken())
					.addQuery("udid", DevUtil.getDeviceId(getContext()))
					.addQuery("filter", filter).addQuery("begin", sdf.format(beginDate))
					.addQuery("end", sdf.format(endDate)).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							// A stale response leaves loading and the callback alone, because
							// setFilter already cleared loading for the new filter's load.
							if (!TextUtils.equals(requestFilter, filter)) {
								return;
							}
							boolean loaded = false;
							if (e == null) {
								try {
									int code = result.get("code").getAsInt();
									if (code == 0) {
										String b = result.get("begin").getAsString();
										beginDate = sdf.parse(b);
										// The server's own begin and end can only widen the span,
										// never shrink it.
										if (beginDate.getTime() < minDate.getTime()) {
											minDate = beginDate;
										}
										String en = result.get("end").getAsString();
										endDate = sdf.parse(en);
										if (endDate.getTime() > maxDate.getTime()) {
											maxDate = endDate;
										}
										to = result.get("to").getAsString();
										JsonObject data = result.get("data").getAsJsonObject();
										Set<Map.Entry<String, JsonElement>> set = data.entrySet();
										boolean flag = false;
										for (Map.Entry<String, JsonElement> entry : set) {
											JsonArray items = entry.getValue().getAsJsonArray();
											// Empty days are skipped and keep any section already
											// held; a non-empty day replaces its old list rather
											// than merging into it.
											if (items.size() > 0) {
												String sectionName = entry.getKey();
												ArrayList<MatchListCell.Item> dataList = dataMap.get(sectionName);
												if (dataList != null) {
													dataMap.remove(sectionName);
												}
												dataList = new ArrayList<MatchListCell.Item>();
												for (JsonElement itemsData : items) {
													Item item = new Item(Item.ITEM, sectionName, itemsData.getAsJsonObject());
													dataList.add(item);
													flag = true;
												}
												dataMap.put(sectionName, dataList);
											}
										}
										// Only a response reaching the far end of the span decides
										// paging. If that response held no items, moreContent
										// turns false.
										if (sdf.format(endDate).equals(sdf.format(maxDate))) {
											moreContent = flag;
										}
										reloadListView();
										loaded = true;
									} else {
										Toast toast = Toast.makeText(getContext(), result
												.get("message").getAsString(), Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} catch (Exception ex) {
									Toast toast = Toast.makeText(getContext(), "接口异常",
											Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {
								Toast toast = Toast.makeText(getContext(), "网络异常",
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							// On any failure, the span returns to its value before refreshing or
							// loadMore widened it, so a retry asks for the same week.
							if (!loaded) {
								if (prevMinDate != null) {
									minDate = prevMinDate;
								}
								if (prevMaxDate != null) {
									maxDate = prevMaxDate;
								}
							}
							prevMinDate = null;
							prevMaxDate = null;
							// The callback runs while loading is still true, so a load started
							// from inside it is refused.
							callback.callback(null);
							loading = false;
						}
					});
		}

	}

}
