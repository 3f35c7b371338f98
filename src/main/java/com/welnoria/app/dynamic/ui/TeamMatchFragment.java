/*
 * Shows a team's matches, or one league round's matches, in a pull-to-refresh list grouped into
 * date sections with pinned headers. onCreate reads the id and the mode flag from the arguments,
 * and init wires the match adapter and starts its first load. In league-round mode a horizontal
 * strip of rounds is filled from a separate request, and tapping a round stores roundId and
 * reloads the list. In team mode the adapter keeps a window of loaded days and widens it by 20
 * days, to earlier dates on refresh and to later dates on load-more. Each response is merged into
 * a date-keyed map and flattened into header and match rows. The fragment and the adapter share
 * roundId, currentLeagueRound and the round list, and the adapter's loading flag turns away calls
 * made while a request is running.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.league.LeagueRoundAdapter;
import com.welnoria.app.model.update.LeagueRound;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.HListView;
import com.welnoria.app.widget.MatchListCell;
import com.welnoria.app.widget.MatchListCell.Item;
import com.welnoria.app.widget.RefreshListView;
import com.welnoria.app.widget.RefreshPinnedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 球队赛事
 */
public class TeamMatchFragment extends BaseFragment {
	/**
	 * In team mode this is sent as team_id; in league-round mode the same value is sent as
	 * league_id for both the round list and the round's matches.
	 */
	private String id;
	private RefreshListView listView;
	private TeamMatchAdapter adapter;

	private String TAG = "TeamMatchFragment";

	/**
	 * Read from "key-boolean"; when true, matches come from the league_round_match endpoint and
	 * the round strip is shown.
	 */
	private boolean isLeagueRoundMatch;
	private HListView hListView;
	private LeagueRoundAdapter leagueRoundAdapter;
	/**
	 * Round id echoed by the last league-round match response; scrollToItem highlights it once the
	 * round list is also present.
	 */
	private String currentLeagueRound;
	private ArrayList<LeagueRound> currentLeagueRoundList;
	/**
	 * Width in dp that scrollToItem assumes for each round cell when centring the strip.
	 */
	private int roundTextViewWidth = 70;
	/**
	 * Null until a round is tapped; until then the request sends an empty round_id.
	 */
	private String roundId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getString("key-id");
			isLeagueRoundMatch = bundle.getBoolean("key-boolean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.team_match_fragment, null);
		init(view);
		return view;
	}

	private void init(View view) {
		if (view != null) {
			listView = (RefreshListView) view
					.findViewById(R.id.team_match_fragment_listview);
			adapter = new TeamMatchAdapter(getActivity());
			// The id must be set before the first reload, because setTeamId also resets the date
			// window that the team request sends.
			adapter.setTeamId(id);
			listView.setAdapter(adapter);
			listView.reload();
			hListView = (HListView) view.findViewById(R.id.league_round_galley);
			currentLeagueRoundList = new ArrayList<LeagueRound>();
			leagueRoundAdapter = new LeagueRoundAdapter(getActivity(),
					currentLeagueRoundList);
			hListView.setAdapter(leagueRoundAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					LeagueRoundAdapter roundAdapter = (LeagueRoundAdapter) parent
							.getAdapter();
					LeagueRound lr = (LeagueRound) roundAdapter
							.getItem(position);
					// The highlight is moved at once, before the reload's response arrives; the
					// response later sets currentLeagueRound and highlights again.
					roundId = lr.getRoundId()+"";
					listView.reload();
					roundAdapter.setCurRoundId(roundId);
					roundAdapter.notifyDataSetChanged();
				}
			});
			// Only league mode shows the strip and fetches the round list, and that fetch happens
			// once, here.
			if (isLeagueRoundMatch) {
				hListView.setVisibility(View.VISIBLE);
				loadLeagueRound();
			} else {
				hListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds matches per day in dataMap and flattens them into header rows (type 1, pinned) and
	 * match rows (type 0).
	 */
	private class TeamMatchAdapter extends
			RefreshPinnedAdapter<MatchListCell.Item> {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		/**
		 * Shared scratch calendar; every user resets its time before adding days.
		 */
		Calendar cal = Calendar.getInstance();
		/**
		 * beginDate and endDate are the range of the next team request, while minDate and maxDate
		 * bound the days loaded so far.
		 */
		private Date beginDate;
		private Date endDate;
		private Date minDate;
		/**
		 * prevMinDate and prevMaxDate hold the window edges from before a refresh or load-more
		 * moved them, so a failed page can be rolled back.
		 */
		private Date prevMinDate;
		private Date maxDate;
		private Date prevMaxDate;
		private String id;
		private String to;
		/**
		 * Day key to keep in view after a refresh; it is the old first day, so the list stays
		 * where the user was.
		 */
		private String fixedDate;
		/**
		 * Ordered by the parsed date, not the text; keys that fail to parse compare as equal to
		 * any key they meet.
		 */
		private final Map<String, ArrayList<MatchListCell.Item>> dataMap = new TreeMap<String, ArrayList<MatchListCell.Item>>(
				new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						try {
							Date date0 = sdf.parse(lhs);
							Date date1 = sdf.parse(rhs);
							if (date0.getTime() > date1.getTime()) {
								return 1;
							} else if (date0.getTime() < date1.getTime()) {
								return -1;
							} else {
								return 0;
							}
						} catch (ParseException e) {
							return 0;
						}
					}
				});

		public TeamMatchAdapter(Context context) {
			super(context);
		}

		/**
		 * Example: the window becomes today−20 to today+20, with fixedSection −1 meaning no row to
		 * keep in view.
		 */
		public void setTeamId(String tid) {
			clear();
			dataMap.clear();
			id = tid;
			to = "";
			cal.setTime(new Date());
			cal.add(Calendar.DATE, -20);
			minDate = beginDate = cal.getTime();
			cal.add(Calendar.DATE, 40);
			maxDate = endDate = cal.getTime();
			fixedSection = -1;
		}

		/**
		 * convertView is reused only if it has the expected class for the row's type; otherwise
		 * the matching layout is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = getItem(position);
			View view;
			if (item.getType() == 1) {
				view = (convertView != null && convertView instanceof RelativeLayout) ? convertView
						: LayoutInflater.from(getContext()).inflate(
								R.layout.match_cell_section, parent, false);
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
			// getItemViewType returns Item.getType() directly, so every item type must be 0 or 1
			// to fit this count.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getType();
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 1;
		}

		/**
		 * While a request is running, the callback finishes at once and nothing is fetched.
		 */
		@Override
		public void refreshing(final Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				// Requests the 20 days before the current first day. Example: with a window of
				// today−20 to today+20, the request is today−40 to today−20 and fixedDate is
				// today−20.
				endDate = minDate;
				cal.setTime(minDate);
				cal.add(Calendar.DATE, -20);
				prevMinDate = minDate;
				minDate = beginDate = cal.getTime();
				fixedDate = sdf.format(endDate);
				loadData(callback);
			}
		}

		@Override
		public void initLoad(Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				dataMap.clear();
				fixedDate = null;
				cal.setTime(new Date());
				cal.add(Calendar.DATE, -20);
				beginDate = cal.getTime();
				cal.add(Calendar.DATE, 40);
				endDate = cal.getTime();
				fixedSection = 0;
				loadData(callback);
			}
		}

		@Override
		public void loadMore(Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				// Requests the 20 days after the current last day. Example: with a window ending
				// at today+20, the request is today+20 to today+40.
				beginDate = maxDate;
				cal.setTime(maxDate);
				cal.add(Calendar.DATE, 20);
				prevMaxDate = maxDate;
				maxDate = endDate = cal.getTime();
				fixedSection = 0;
				fixedDate = null;
				loadData(callback);
			}
		}

		@Override
		public void reload(Callback callback) {
			if (loading) {
				callback.callback(null);
			} else {
				fixedSection = -1;
				fixedDate = null;
				loadData(callback);
			}
		}

		/**
		 * The league branch ignores the date window and sends only league_id and round_id. Both
		 * branches set loading before the request and clear it in the callback.
		 */
		private void loadData(final Callback callback) {
			if (isLeagueRoundMatch) {
				loading = true;
				String url = "http://api.sports-app.example/match/api/league_round_match.jsp";
				Ion
						.with(getActivity())
						.load(url)
						.addQuery("league_id", id)
						.addQuery("round_id",
								(roundId == null) ? ("") : (roundId))
						.addQuery("token", AccountHelper.getLoginToken())
						.addQuery("udid", DevUtil.getDeviceId(getContext()))
						.asJsonObject().setCallback(
								new FutureCallback<JsonObject>() {
									@Override
									public void onCompleted(Exception e,
											JsonObject result) {
										if (e == null) {
											onSussessed(result);
										} else {
											ToastUtils
													.showNoNetworkToast(getActivity());
										}
										callback.callback(null);
										loading = false;
									}
								});
			} else {
				String url = "http://api.sports-app.example/match/api/list_match.jsp";
				loading = true;
				Ion.with(getContext()).load(url)
						.addQuery("team_id", id).addQuery("to", to)
						.addQuery("token", AccountHelper.getLoginToken())
						.addQuery("udid", DevUtil.getDeviceId(getContext()))
						.addQuery("begin", sdf.format(beginDate))
						.addQuery("end", sdf.format(endDate)).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e,
									JsonObject result) {
								if (e == null) {
									onSussessed(result);
								} else {
									ToastUtils
											.showNoNetworkToast(getActivity());
								}
								// a failed page is asked for again by the next refresh or load-more
								if (prevMinDate != null) {
									minDate = prevMinDate;
								}
								if (prevMaxDate != null) {
									maxDate = prevMaxDate;
								}
								prevMinDate = null;
								prevMaxDate = null;
								callback.callback(null);
								loading = false;
							}
						});
			}
		}

		/**
		 * clear() empties the adapter rows, but dataMap persists across pages, so each page is
		 * merged into the days already loaded. Server begin/end values may widen minDate and
		 * maxDate.
		 */
		private void onSussessed(JsonObject result) {
			if (result == null) {
				ToastUtils.showWarningToast(getActivity(), "获取数据异常");
			} else {
				try {
					clear();
					if (result.get("code").getAsInt() == 0) {
						if (result.get("begin") != null) {
							String begin = result.get("begin").getAsString();
							beginDate = sdf.parse(begin);
							if (beginDate.getTime() < minDate.getTime()) {
								minDate = beginDate;
							}
						}
						if (result.get("end") != null) {
							String end = result.get("end").getAsString();
							endDate = sdf.parse(end);
							if (endDate.getTime() > maxDate.getTime()) {
								maxDate = endDate;
							}
						}
						if (result.get("to") != null) {
							to = result.get("to").getAsString();
						}

						JsonObject data = result.get("data").getAsJsonObject();
						Set<Map.Entry<String, JsonElement>> set = data
								.entrySet();
						boolean flag = false;
						for (Map.Entry<String, JsonElement> entry : set) {
							JsonArray items = entry.getValue().getAsJsonArray();
							if (items.size() > 0) {
								String sectionName = entry.getKey();
								ArrayList<Item> dataList = dataMap
										.get(sectionName);
								if (dataList != null) {
									dataMap.remove(sectionName);
								}
								// A day that arrives again replaces its earlier list rather than
								// being appended to it.
								dataList = new ArrayList<MatchListCell.Item>();
								for (Iterator<JsonElement> list = items
										.iterator(); list.hasNext();) {
									JsonElement next = list.next();
									Item item = new MatchListCell.Item(
											0,
											sectionName, next.getAsJsonObject());
									dataList.add(item);
									flag = true;
								}
								dataMap.put(sectionName, dataList);
							}
						}

						// moreContent is updated only when this request ran up to the window's
						// last day, as in initLoad or loadMore; a backward refresh leaves it
						// alone.
						if (sdf.format(endDate).equals(sdf.format(maxDate))) {
							moreContent = flag;
						}

						// Empty page: in team mode the list is rebuilt from the earlier days,
						// while in league mode it stays empty after the clear() above.
						if (!flag) {
							fixedSection = -1;
							fixedDate = null;
							if (!isLeagueRoundMatch) {
								reloadListView();
							}
							ToastUtils.showWarningToast(getActivity(),
									"没有更多赛程数据");
						} else {
							reloadListView();
						}
						// the page loaded, so the moved dates stay
						prevMinDate = null;
						prevMaxDate = null;
						if(isLeagueRoundMatch){
							currentLeagueRound = result.get("round_id").getAsString();
							scrollToItem();
						}
					} else {
						reloadListView();
						ToastUtils.showWarningToast(getActivity(), result.get(
								"message").getAsString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					reloadListView();
					ToastUtils.showWarningToast(getActivity(), "接口异常");
				}
			}
		}

		/**
		 * The counter i tracks positions in the flattened list: one for each header plus its match
		 * rows. Example: day A has a header at 0 and three rows with state above 2 at 1–3. Day B
		 * has a header at 4, and its first row has state 1, so fixedSection becomes 5. If no row
		 * qualifies, fixedSection stays 0.
		 */
		private void reloadListView() {
			if (isLeagueRoundMatch) {
				clear();
			}
			int i = 0;
			for (String sectionName : dataMap.keySet()) {
				final Item section = new Item(1, sectionName,
						null);
				add(section);
				i++;
				final ArrayList<Item> items = dataMap.get(sectionName);
				if (fixedDate != null) {
					if (sectionName.equals(fixedDate)) {
						// Points at the first row under that day's header; later sections cannot
						// match again.
						fixedSection = i;
					} else {
						i += items.size();
					}
				} else if (fixedSection == 0) {
					for (Item item : items) {
						if (item.getMatch().getState() <= 2) {
							fixedSection = i;
							break;
						}
						i++;
					}
				}
				addAll(items);
			}
			LogUtil.i(TAG, "fixedDate -> " + fixedDate + "fixedSection -> "
					+ fixedSection);
			if (isLeagueRoundMatch) {
				// A league round is loaded whole, so load-more is turned off.
				moreContent = false;
			}
		}

		private void ajustListViewPosition() {
			// Posted so that it runs on the UI thread after the current message.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.destroyPinnedShadow();
				}

			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired by page name with onPageStart in onResume.
		MobclickAgent.onPageEnd("球队赛事页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("球队赛事页");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Each response is appended to currentLeagueRoundList, so a second call would add the rounds
	 * again.
	 */
	private void loadLeagueRound() {
		String url = "http://api.sports-app.example/match/api/league_round.jsp";
		LogUtil.i(TAG, "  轮次列表   " + url + "?league_id=" + id);
		Ion.with(getActivity()).load(url).addQuery("league_id", id)
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e == null) {
							onLeagueRoundSussessed(result);
						} else {
							ToastUtils.showNoNetworkToast(getActivity());
						}
					}
				});
	}

	private void onLeagueRoundSussessed(JsonObject result) {
		if (result == null) {
			ToastUtils.showWarningToast(getActivity(), "获取数据异常");
		} else {
			try {
				if (result.get("code").getAsInt() == 0) {
					Gson gson = new Gson();
					JsonArray ja = result.get("data").getAsJsonArray();
					for (JsonElement jsonElement : ja) {
						LeagueRound lr = gson.fromJson(jsonElement.toString(),
								LeagueRound.class);
						currentLeagueRoundList.add(lr);
					}
					// The strip shows the rounds in the reverse of server order, and
					// scrollToItem's index counts in this reversed order.
					Collections.reverse(currentLeagueRoundList);
					leagueRoundAdapter.notifyDataSetChanged();
					// The round list and the round's matches load independently. Whichever
					// finishes second finds both currentLeagueRound and the list set, and performs
					// the highlight.
					scrollToItem();
				} else {
					ToastUtils.showWarningToast(getActivity(), result
							.get("message").getAsString());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Round ids are compared as strings, because currentLeagueRound arrives as text.
	 */
	private void scrollToItem() {
		if (currentLeagueRoundList == null || currentLeagueRound == null
				|| hListView.getAdapter() == null)
			return;
		for (int i = 0; i < currentLeagueRoundList.size(); i++) {
			String roundId = currentLeagueRoundList.get(i).getRoundId() + "";
			if (roundId.equals(currentLeagueRound)) {
				int curRround = i;
				LeagueRoundAdapter adapter = (LeagueRoundAdapter) hListView
						.getAdapter();
				adapter.setCurRoundId(roundId);
				adapter.notifyDataSetChanged();
				// scroll so that the selected round sits in the middle of the strip
				hListView.post(new Runnable() {
					@Override
					public void run() {
						// The post runs later, when the fragment may already be detached, and the
						// pixel conversion needs the activity's resources.
						if (getActivity() != null) {
							hListView
									.scrollTo((int) TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													curRround
															* roundTextViewWidth
															- (DisplayUtil
																	.px2dip(
																			getActivity(),
																			(hListView
																					.getWidth() / 2)) - (roundTextViewWidth / 2)),
													getActivity()
															.getResources()
															.getDisplayMetrics()));
						}
					}
				});
				break;
			}
		}
	}
}
