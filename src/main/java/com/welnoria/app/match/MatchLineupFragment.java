/*
 * Shows a match's starting line-ups and substitutes side by side, home against away. The fragment
 * resolves the match from its "key-id" argument. The adapter clears its four player lists and
 * fetches one formation response. setHomeBattle and setAwayBattle convert each side's starters
 * (goalkeeper, defence, midfield, forward) and substitutes into MLineup entries. reloadListView
 * then pairs the two sides row by row under a header for each group, with MLineupVS as the row
 * model. The loading flag blocks overlapping loads and is cleared, together with the caller's
 * callback, on every outcome of the request.
 */
package com.welnoria.app.match;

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
import com.welnoria.app.model.MLineup;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.update.MatchBattle;
import com.welnoria.app.model.update.Player;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.ListViewFragment;
import com.welnoria.app.widget.MatchLineupCell;
import com.welnoria.app.widget.MatchLineupHeadCell;
import com.welnoria.app.widget.RefreshPinnedAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MatchLineupFragment extends ListViewFragment {
	private Match match;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// Without this argument match stays null, and loadData reads match.getId().
			match = MApplication.getMatch(args.getString("key-id"));
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addRefreshIB();
		listView.setPullDown(false);
		return view;
	}

	@Override
	protected RefreshPinnedAdapter initAdapter() {
		adapter = new MatchLineupAdapter(getActivity(), match);
		return adapter;
	}

	@Override
	public void refresh() {
		adapter.refreshing(new RefreshPinnedAdapter.Callback() {
			@Override
			public void callback(Object args) {
			}
		});
	}

	/**
	 * One list row, either a group header (starters or substitutes) or a pair of opposing players.
	 * Either player may be null when one side has fewer players. Starter headers also carry each
	 * side's formation string.
	 */
	public static class MLineupVS {
		/**
		 * Values for type: getView draws both header kinds with the head cell and TypeLineupVS
		 * with the player-pair cell.
		 */
		public static final int TypeFirstHead = 0;
		public static final int TypeSecondHead = 1;
		public static final int TypeLineupVS = 2;

		private int type;
		private MLineup homePlayer;
		private MLineup awayPlayer;
		private Match match;
		private String homeLineup;
		private String awayLineup;

		public Match getMatch() {
			return match;
		}

		public void setMatch(Match match) {
			this.match = match;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public MLineup getHomePlayer() {
			return homePlayer;
		}

		public void setHomePlayer(MLineup homePlayer) {
			this.homePlayer = homePlayer;
		}

		public MLineup getAwayPlayer() {
			return awayPlayer;
		}

		public void setAwayPlayer(MLineup awayPlayer) {
			this.awayPlayer = awayPlayer;
		}

		public String getHomeLineup() {
			return homeLineup;
		}

		public void setHomeLineup(String homeLineup) {
			this.homeLineup = homeLineup;
		}

		public String getAwayLineup() {
			return awayLineup;
		}

		public void setAwayLineup(String awayLineup) {
			this.awayLineup = awayLineup;
		}
	}

	static class MatchLineupAdapter extends RefreshPinnedAdapter<MLineupVS> {
		static String TAG = "MatchLineupAdapter";
		/**
		 * Converted players in four lists, starters and substitutes per side, filled by
		 * setHomeBattle and setAwayBattle and read by reloadListView.
		 */
		final ArrayList<MLineup> homeFirst;
		final ArrayList<MLineup> homeSecond;
		final ArrayList<MLineup> awayFirst;
		final ArrayList<MLineup> awaySecond;
		private final Match match;
		/**
		 * Formation strings are not reset by refreshing, so a side whose response lacks starters
		 * keeps its previous value.
		 */
		private String awayLineup;
		private String homeLineup;

		public MatchLineupAdapter(Context context, Match match) {
			super(context);
			this.match = match;
			homeFirst = new ArrayList<MLineup>();
			homeSecond = new ArrayList<MLineup>();
			awayFirst = new ArrayList<MLineup>();
			awaySecond = new ArrayList<MLineup>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MLineupVS mlvs = getItem(position);
			View view = null;
			// Reads the type field directly; any other value returns the recycled view unchanged.
			switch (mlvs.type) {
				case MLineupVS.TypeFirstHead:
				case MLineupVS.TypeSecondHead:
					MatchLineupHeadCell matchLineupHeadCell;
					if (convertView == null || !(convertView instanceof MatchLineupHeadCell)) {
						matchLineupHeadCell = (MatchLineupHeadCell) LayoutInflater.from(getContext()).inflate(R.layout.match_lineup_head_cell, parent, false);
						matchLineupHeadCell.initViews();
					} else {
						matchLineupHeadCell = (MatchLineupHeadCell) convertView;
					}
					matchLineupHeadCell.reload(mlvs);
					view = matchLineupHeadCell;
					break;
				case MLineupVS.TypeLineupVS:
					MatchLineupCell matchLineupCell;
					if (convertView == null || !(convertView instanceof MatchLineupCell)) {
						matchLineupCell = (MatchLineupCell) LayoutInflater.from(getContext()).inflate(R.layout.match_lineup_cell, parent, false);
						matchLineupCell.initViews();
					} else {
						matchLineupCell = (MatchLineupCell) convertView;
					}
					matchLineupCell.reload(mlvs);
					view = matchLineupCell;
					break;
				default:
					view = convertView;
					break;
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
			fixedSection = -1;
			// The lists are emptied before loading, but the rows already shown stay until
			// reloadListView runs again.
			homeFirst.clear();
			homeSecond.clear();
			awayFirst.clear();
			awaySecond.clear();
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

		final void reloadListView() {
			clear();
			// Row count follows the longer side. For example, 11 home and 10 away starters give a
			// header plus 11 pair rows, the last with no away player.
			int firstSize = (homeFirst.size() > awayFirst.size()) ? homeFirst.size() : awayFirst.size();
			if (firstSize > 0) {
				MLineupVS lvs = new MLineupVS();
				lvs.setType(MLineupVS.TypeFirstHead);
				lvs.setMatch(match);
				lvs.setAwayLineup(awayLineup);
				lvs.setHomeLineup(homeLineup);
				add(lvs);
			}
			for (int i = 0; i < firstSize; i++) {
				MLineupVS lvs = new MLineupVS();
				lvs.setType(MLineupVS.TypeLineupVS);
				lvs.setMatch(match);
				// size - 1 >= i is the bounds check that leaves the shorter side's slot null.
				if (homeFirst.size() - 1 >= i) {
					lvs.setHomePlayer(homeFirst.get(i));
				}
				if (awayFirst.size() - 1 >= i) {
					lvs.setAwayPlayer(awayFirst.get(i));
				}
				add(lvs);
			}

			int secondSize = (homeSecond.size() > awaySecond.size()) ? homeSecond.size() : awaySecond.size();
			// Unlike the starters' header, this one gets no formation strings.
			if (secondSize > 0) {
				MLineupVS lvs = new MLineupVS();
				lvs.setType(MLineupVS.TypeSecondHead);
				lvs.setMatch(match);
				add(lvs);
			}
			for (int i = 0; i < secondSize; i++) {
				MLineupVS lvs = new MLineupVS();
				lvs.setType(MLineupVS.TypeLineupVS);
				lvs.setMatch(match);
				if (homeSecond.size() - 1 >= i) {
					lvs.setHomePlayer(homeSecond.get(i));
				}
				if (awaySecond.size() - 1 >= i) {
					lvs.setAwayPlayer(awaySecond.get(i));
				}
				add(lvs);
			}

		}

		private void loadData(final RefreshPinnedAdapter.Callback callback) {
			loading = true;
			LogUtil.i(getClass().getName(), "http://api.matchdata.example/match/api/list_formation.jsp" + "?match_id=" + match.getId());
			Ion.with(getContext()).load("http://api.matchdata.example/match/api/list_formation.jsp").addQuery("match_id", "" + match.getId()).as(MatchBattle.class).setCallback(new FutureCallback<MatchBattle>() {
				@Override
				public void onCompleted(Exception e, MatchBattle result) {
					if (e != null) {
						Toast toast = Toast.makeText(getContext(), "网络异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						callback.callback(null);
						loading = false;
						return;
					}
					try {
						// Code 0 means success; a null result throws here and is reported by the
						// catch with the parsing-error toast.
						if (result.getCode() == 0) {
							MatchBattle.Battle host = result.getHost();
							MatchBattle.Battle away = result.getAway();
							// A side missing from the response is skipped and its lists stay
							// empty.
							if (host != null) {
								setHomeBattle(host);
							}
							if (away != null) {
								setAwayBattle(away);
							}
							LogUtil.i(TAG, "比赛阵容   ：  " + homeFirst);
							LogUtil.i(TAG, "比赛阵容   ：  " + awaySecond);
							LogUtil.i(TAG, "比赛阵容   ：  " + awayFirst);
							LogUtil.i(TAG, "比赛阵容   ：  " + homeSecond);
							// If conversion throws partway, the catch below runs instead and this
							// rebuild is skipped, leaving the lists partly filled.
							reloadListView();
						} else {
							Toast toast = Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast toast = Toast.makeText(getContext(), "解析异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// Runs on every outcome without a request error, so together with the early
					// return above the caller is always notified and loading is cleared.
					callback.callback(null);
					loading = false;
				}


			});
		}

		/**
		 * Turns one side's response into MLineup entries, all tagged with the team id and name.
		 * Starters go into homeFirst in the fixed order goalkeeper, defend, midfield, forward, and
		 * substitutes go into homeSecond.
		 */
		final void setHomeBattle(MatchBattle.Battle host) {
			long tid = host.getTid();
			String tname = host.getTname();
			Map<String, List<Player>> first = host.getFirst();
			List<Player> second = host.getSecond();
			if (first != null) {
				List<Player> goalkeeper = first.get("goalkeeper");
				List<Player> defend = first.get("defend");
				List<Player> midfield = first.get("midfield");
				List<Player> forward = first.get("forward");
				// Formation string built from group sizes: 4, 4 and 2 players give "4-4-2", and
				// the goalkeeper is not counted. A missing group comes back null from the map and
				// throws here, before any starter is added.
				homeLineup = defend.size() + "-" + midfield.size() + "-" + forward.size();

				setMLineup(goalkeeper, tid, tname, homeFirst);
				setMLineup(defend, tid, tname, homeFirst);
				setMLineup(midfield, tid, tname, homeFirst);
				setMLineup(forward, tid, tname, homeFirst);
			}
			if (second != null) {
				setMLineup(second, tid, tname, homeSecond);
			}
		}

		/**
		 * Same conversion as setHomeBattle, filling awayFirst, awaySecond and awayLineup.
		 */
		final void setAwayBattle(MatchBattle.Battle away) {
			long tid = away.getTid();
			String tname = away.getTname();
			Map<String, List<Player>> first = away.getFirst();
			List<Player> second = away.getSecond();
			if (first != null) {
				List<Player> goalkeeper = first.get("goalkeeper");
				List<Player> defend = first.get("defend");
				List<Player> midfield = first.get("midfield");
				List<Player> forward = first.get("forward");
				awayLineup = defend.size() + "-" + midfield.size() + "-" + forward.size();

				setMLineup(goalkeeper, tid, tname, awayFirst);
				setMLineup(defend, tid, tname, awayFirst);
				setMLineup(midfield, tid, tname, awayFirst);
				setMLineup(forward, tid, tname, awayFirst);
			}
			if (second != null) {
				setMLineup(second, tid, tname, awaySecond);
			}
		}


		/**
		 * Appends one MLineup per player to whichever list is passed. The shirt number arrives as
		 * text, and a non-numeric value throws NumberFormatException, which loadData reports as a
		 * parsing error.
		 */
		private void setMLineup(List<Player> players, long tid, String tname, ArrayList<MLineup> homeFirst) {
			for (Player player : players) {
				MLineup l = new MLineup();
				l.setId(player.getId());
				l.setFlag(player.getFlag());
				l.setHead(player.getHead());
				l.setLocation(player.getLocation());
				l.setName(player.getName());
				l.setNumber(Integer.parseInt(player.getNumber()));
				l.setState(player.getState());
				l.setTid(tid);
				l.setTname(tname);
				homeFirst.add(l);
			}
		}

		/**
		 * Builds MLineup entries from raw JSON objects instead of Player models. The id is
		 * required; other fields default to an empty string or 0 when absent.
		 */
		@Deprecated
		private void setMLineup(JsonArray ja, long tid, String tname, ArrayList<MLineup> ls) {
			Iterator<JsonElement> iterator = ja.iterator();
			while (iterator.hasNext()) {
				JsonObject jo = (JsonObject) iterator.next();
				MLineup l = new MLineup();
				l.setId(jo.get("id").getAsLong());
				l.setFlag(jo.get("flag") != null ? jo.get("flag").getAsString() : "");
				l.setHead(jo.get("head") != null ? jo.get("head").getAsString() : "");
				l.setLocation(jo.get("location") != null ? jo.get("location").getAsString() : "");
				l.setName(jo.get("name") != null ? jo.get("name").getAsString() : "");
				l.setNumber(jo.get("number") != null ? jo.get("number").getAsInt() : 0);
				l.setState(jo.get("state") != null ? jo.get("state").getAsString() : "");
				l.setTid(tid);
				l.setTname(tname);
				ls.add(l);
			}
		}
	}
}
