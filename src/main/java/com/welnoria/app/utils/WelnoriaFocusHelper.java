/*
 * Keeps the device's local record of followed leagues, teams, matches and keyword tags in four DAO
 * tables, and mirrors changes to a remote tag service through Ion POST requests. A toggle starts
 * at a public onXxxFocus method, which animates the icon and checks the local table to choose
 * between adding and removing. onFocusPost or onTeamFocusPost then deletes locally first when
 * removing and sends the request. Its callback passes the outcome to onResult or onTeamResult,
 * which swaps the icon, shows a toast, writes the row back when needed and notifies the
 * FocusListener. The DAOs are cached in static fields, fetched lazily from Constant.daoSession,
 * and every table operation quietly does nothing while that session is null. The remaining methods
 * are standalone request wrappers and builders for tag list strings.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.FocusTag;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.orm.KeywordFocus;
import com.welnoria.app.orm.KeywordFocusDao;
import com.welnoria.app.orm.LeagueFocus;
import com.welnoria.app.orm.LeagueFocusDao;
import com.welnoria.app.orm.MatchFocus;
import com.welnoria.app.orm.MatchFocusDao;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.orm.TeamFocusDao;
import com.welnoria.app.personal.PersonalCenterHelper;

import java.util.List;

/**
 * All members are static, so the cached DAOs and the table contents are shared by every caller in
 * the process.
 */
public class WelnoriaFocusHelper {
	/**
	 * Each DAO field stays null until the matching init method finds a non-null
	 * Constant.daoSession; until then reads return null or false and writes are skipped.
	 */
	private static LeagueFocusDao leagueFocusDao;
	private static TeamFocusDao teamFocusDao;
	private static KeywordFocusDao keywordFocusDao;
	private static MatchFocusDao matchFocusDao;

	/**
	 * State codes choose the table, the payload key and the icon set; each is one greater than the
	 * previous, so they run from 1 for league to 5 for keyword.
	 */
	public static final int STATE_LEAGUE = 1;
	public static final int STATE_TEAM = STATE_LEAGUE + 1;
	public static final int STATE_MATCH = STATE_TEAM + 1;
	public static final int STATE_PERSONAL_LEAGUE = STATE_MATCH + 1;
	public static final int STATE_KEYWORD_FOCUS = STATE_PERSONAL_LEAGUE + 1;

	/**
	 * Runs only when PersonalCenterHelper.isLoginExchanged is set. Clearing the flag at the end
	 * means repeated calls after one login exchange clear the tables only once.
	 */
	public static void clearFocusTables() {
		if (PersonalCenterHelper.isLoginExchanged) {
			clearLeagueFocusTable();
			clearTeamFocusTable();
			clearMatchFocusTable();
			clearKeywordFocusTable();
			PersonalCenterHelper.isLoginExchanged = false;
		}
	}

	public static void onLeagueFocus(String id, ImageView imgView,
			FocusListener listener) {
		// The animation starts at once, before the request; the real result reaches the listener
		// later, from the network callback.
		setFocusImgAnim(imgView);
		onLeagueFocusSpecific(id, imgView, listener);
	}

	public static void onTeamFocus(String name, String id, ImageView imgView,
			FocusListener listener) {
		setFocusImgAnim(imgView);
		onTeamFocusSpecific(name, id, imgView, listener);
	}

	public static void onMatchFocus(String id, ImageView imgView,
			FocusListener listener) {
		setFocusImgAnim(imgView);
		onMatchFocusSpecific(id, imgView, listener);
	}

	public static void onPersonalLeagueFocus(String id, ImageView imgView,
			FocusListener listener) {
		// Personal league focus reads and writes the same league table as STATE_LEAGUE and differs
		// only in the icons used in onResult.
		setFocusImgAnim(imgView);
		onPersonalLeagueFocusSpecific(id, imgView, listener);
	}

	/**
	 * 关键字关注与取消
	 * */
	public static void onKeywordFocus(String id, String tag) {
		// Keyword toggles run no animation and take no listener; the local table changes before
		// the request is sent.
		onKeywordFocusSpecific(id, tag);
	}

	private static void onLeagueFocusSpecific(String id, ImageView imgView,
			FocusListener listener) {
		// An empty or null id sends no request and never calls the listener, so callers get no
		// callback at all.
		if (!TextUtils.isEmpty(id)) {
			// The local table decides the direction: an id already stored is removed (isFocus
			// false), any other id is added.
			if (isLeagueFocus(id)) {
				onFocusPost(id, imgView, false, STATE_LEAGUE, listener);
			} else {
				onFocusPost(id, imgView, true, STATE_LEAGUE, listener);
			}
		}
	}

	private static void onPersonalLeagueFocusSpecific(String id,
			ImageView imgView, FocusListener listener) {
		if (!TextUtils.isEmpty(id)) {
			// Shares the league lookup, so an id followed from either screen counts as followed on
			// both.
			if (isLeagueFocus(id)) {
				onFocusPost(id, imgView, false, STATE_PERSONAL_LEAGUE, listener);
			} else {
				onFocusPost(id, imgView, true, STATE_PERSONAL_LEAGUE, listener);
			}
		}
	}

	private static void onTeamFocusSpecific(String name, String id,
			ImageView imgView, FocusListener listener) {
		// Team toggles go through onTeamFocusPost so the team name reaches onTeamResult and can be
		// stored with the row.
		if (!TextUtils.isEmpty(id)) {
			if (isTeamFocus(id)) {
				onTeamFocusPost(name, id, imgView, false, STATE_TEAM, listener);
			} else {
				onTeamFocusPost(name, id, imgView, true, STATE_TEAM, listener);
			}
		}
	}

	/**
	 * 关键字关注与取消
	 * */
	private static void onKeywordFocusSpecific(String id, String tag) {
		// The guard is on the tag, not the id; a null id is allowed and handled below.
		if (!TextUtils.isEmpty(tag)) {
			// The lookup matches on the tag text only; the id argument plays no part in deciding
			// follow versus unfollow.
			if (isKeywordFocused(id, tag)) {
				// The local delete happens before the request and is not undone, because the
				// request callback only logs errors.
				onKeywordFocusDelete(tag);
				onKeyworkFocusPost(tag, "del");
			} else {
				// A null id is stored as 0; a non-numeric id makes Long.parseLong throw
				// NumberFormatException, which reaches the caller before anything is saved or
				// sent.
				long idLong = 0;
				if (id != null) {
					idLong = Long.parseLong(id);
				}
				// The row is written before the "add" request, so the local table shows the tag as
				// followed even if the request later fails.
				onKeywordFocusSave(tag, idLong);
				onKeyworkFocusPost(tag, "add");
			}
		}
	}

	/**
	 * 关注关键字的post请求
	 */
	public static void onKeyworkFocusPost(String param, String action) {
		// A null, empty or whitespace-only tag sends nothing.
		if (param == null || param.trim().length() == 0) {
			return;
		}
		// A null device id or login token is sent as an empty string instead of being left out.
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		// Fire-and-forget: the response body is never read, and only a transport exception is
		// printed.
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("act", action)
				.setBodyParameter("tagName", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject obj) {
						if (e != null) {
							e.printStackTrace();
						}
					}
				});
	}

	private static void onMatchFocusSpecific(String id, ImageView imgView,
			FocusListener listener) {
		if (!TextUtils.isEmpty(id)) {
			if (isMatchFocus(id)) {
				onFocusPost(id, imgView, false, STATE_MATCH, listener);
			} else {
				onFocusPost(id, imgView, true, STATE_MATCH, listener);
			}

		}
	}

	/**
	 * For an add, only the single new id is sent, under "sort". For a remove, the local row is
	 * deleted first and the full remaining snapshot of all three tables is sent under "add".
	 * Example: with leagues 10 and 12 followed, removing 12 deletes it locally and sends
	 * "{league:[10],team:[],match:[]}".
	 */
	private static void onFocusPost(final String id, final ImageView imgView,
			final boolean isFocus, final int state, final FocusListener l) {
		String params = null;
		if (isFocus) {
			// For example, id "7" with STATE_MATCH gives "{match:[7]}".
			params = getSinglePostString(id, state);
		} else {
			switch (state) {
			case STATE_LEAGUE:
			// Personal league shares the league delete, since both states use the same table.
			case STATE_PERSONAL_LEAGUE:
				onLeagueDelete(id);
				break;
			case STATE_TEAM:
				onTeamDelete(id);
				break;
			case STATE_MATCH:
				onMatchDelete(id);
				break;
			default:
				break;
			}
			// The snapshot is built after the deletion, so it no longer contains the removed id.
			params = getPostString().toString();
		}
		// noCache keeps the response from being served out of the HTTP cache, so each toggle
		// reaches the server.
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.noCache()
				.setBodyParameter(isFocus ? "sort" : "add", params)
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid",
						DevUtil.getDeviceId(MApplication.getInstance()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject obj) {
						// The request counts as a success only when a "code" field is present and
						// equals 0. A non-zero code passes the server's "message" on as the toast.
						// A null body or an exception counts as failure, with the default text.
						if (e == null) {
							if (obj != null) {
								if (obj.get("code") != null
										&& obj.get("code").getAsInt() == 0) {
									onResult(id, imgView, state, isFocus,
											true, null, l);
								} else {
									// When the code is non-zero and there is no "message",
									// onResult is not called, so the icon keeps its animated state
									// and the listener hears nothing.
									if (obj.get("message") != null) {
										String toast = obj.get("message")
												.getAsString();
										if (toast != null) {
											onResult(id, imgView, state,
													isFocus, false, toast, l);
										}
									}
								}
							} else {
								onResult(id, imgView, state, isFocus, false,
										null, l);
							}
						} else {
							onResult(id, imgView, state, isFocus, false, null, l);
						}
					}
				});
	}

	/**
	 * Same flow as onFocusPost, except that both add and remove send their payload under "add",
	 * and the team name is carried into onTeamResult.
	 */
	private static void onTeamFocusPost(final String name, final String id,
			final ImageView imgView, final boolean isFocus, final int state,
			final FocusListener l) {
		String params = null;
		if (isFocus) {
			params = getSinglePostString(id, state);
		} else {
			switch (state) {
			case STATE_LEAGUE:
			case STATE_PERSONAL_LEAGUE:
				onLeagueDelete(id);
				break;
			case STATE_TEAM:
				onTeamDelete(id);
				break;
			case STATE_MATCH:
				onMatchDelete(id);
				break;
			default:
				break;

			}
			params = getPostString().toString();
		}
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.noCache()
				.setBodyParameter("add", params)
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid",
						DevUtil.getDeviceId(MApplication.getInstance()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject obj) {
						// A transport exception is printed and then reported as a failure with the
						// default toast.
						if (e != null) {
							e.printStackTrace();
							onTeamResult(name, id, imgView, state, isFocus,
									false, null, l);
						} else {
							if (e == null) {
								if (obj != null) {
									if (obj.get("code") != null
											&& obj.get("code").getAsInt() == 0) {
										onTeamResult(name, id, imgView, state,
												isFocus, true, null, l);
									} else {
										if (obj.get("message") != null) {
											String toast = obj.get("message")
													.getAsString();
											if (toast != null) {
												onTeamResult(name, id, imgView,
														state, isFocus, false,
														toast, l);
											}
										}
									}
								} else {
									onTeamResult(name, id, imgView, state,
											isFocus, false, null, l);
								}
							} else {
								onTeamResult(name, id, imgView, state, isFocus,
										false, null, l);
							}
						}
					}
				});
	}

	/**
	 * Same state and outcome table as onResult, but a team added successfully is saved with its
	 * name. When a team removal fails, the row deleted before the request is saved again, with its
	 * name.
	 */
	private static void onTeamResult(String teamName, String id,
			ImageView imgView, int state, boolean isAdd, boolean isSuccess,
			String toast, FocusListener l) {
		// A null icon view skips the whole method, including the row save after a successful add
		// and the listener call.
		if (imgView != null) {
			switch (state) {
			// A followed league is written to the table only after the server confirms, so a
			// failed add leaves no local row.
			case STATE_LEAGUE:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注赛事成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.show(MApplication.getInstance(), toast);
						onLeagueSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注赛事失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.league_focus_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消赛事关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.league_focus_default);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消赛事关注失败\n请稍后再试";
						}
						// A failed league removal here restores the followed icon but does not
						// call the listener or write the row back.
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_TEAM:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注球队成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.bth_collect_collected);
						ToastUtils.show(MApplication.getInstance(), toast);
						onTeamSave(teamName, id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注球队失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消球队关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消球队关注失败\n请稍后再试";
						}
						// Puts back the row that onTeamFocusPost deleted before the request, so
						// the local table again shows the team as followed.
						onTeamSave(teamName, id);
						onFocusListener(l, false, false);
						setViewResource(imgView,
								R.drawable.bth_collect_collected);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_MATCH:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注场次成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.show(MApplication.getInstance(), toast);
						onMatchSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注场次失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.collect_game);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消场次关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.collect_game);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消场次关注失败\n请稍后再试";
						}
						onFocusListener(l, false, false);
						// A failed match removal shows the followed icon again; the match row is
						// not written back in this method.
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_PERSONAL_LEAGUE:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注赛事成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.bth_collect_collected);
						ToastUtils.show(MApplication.getInstance(), toast);
						// A personal league is saved to the shared league table, so it also shows
						// as followed on the league screen.
						onLeagueSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注赛事失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消赛事关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消赛事关注失败\n请稍后再试";
						}
						setViewResource(imgView,
								R.drawable.bth_collect_collected);
						ToastUtils.show(MApplication.getInstance(), toast);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Deletes each id from the table picked by state, then posts the whole remaining snapshot
	 * under "sort". An unknown state returns before any delete or request.
	 */
	public static void onFocusDelete(List<String> sortList, int state,
			final FocusSortListener l) {
		// A null or empty list returns at once, and the listener is never called.
		if (sortList == null) {
			return;
		}
		int sortSize = sortList.size();
		if (sortSize <= 0) {
			return;
		}
		switch (state) {
		case STATE_LEAGUE:
			for (int i = 0; i < sortSize; i++) {
				onLeagueDelete(sortList.get(i));
			}
			break;
		case STATE_TEAM:
			for (int i = 0; i < sortSize; i++) {
				onTeamDelete(sortList.get(i));
			}
			break;
		case STATE_MATCH:
			for (int i = 0; i < sortSize; i++) {
				onMatchDelete(sortList.get(i));
			}
			break;

		default:
			return;
		}
		// The string concatenation turns the StringBuilder snapshot into its text.
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.noCache()
				.setBodyParameter("sort", "" + getPostString())
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid",
						DevUtil.getDeviceId(MApplication.getInstance()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject obj) {
						// The success flag only shows whether the request threw; the body, which
						// may be null on error, is passed through unchecked.
						if (l != null) {
							if (e != null) {
								l.onResult(false, obj);
							} else {
								l.onResult(true, obj);
							}
						}
					}
				});
	}

	/**
	 * Replaces the whole table for the state with focusList, then posts the snapshot of all three
	 * tables. A null list still clears the table, because the save methods return early. Teams
	 * saved here get empty names through the single-argument onTeamSave.
	 */
	public static void onFocusSort(List<String> focusList, int state,
			final FocusSortListener l) {
		switch (state) {
		case STATE_LEAGUE:
			clearLeagueFocusTable();
			onLeaguesSave(focusList);
			break;
		case STATE_TEAM:
			clearTeamFocusTable();
			onTeamsSave(focusList);
			break;
		case STATE_MATCH:
			clearMatchFocusTable();
			onMatchsSave(focusList);
			break;
		// An unknown state returns without clearing anything or calling the listener.
		default:
			return;
		}
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.noCache()
				.setBodyParameter("sort", "" + getPostString())
				.setBodyParameter("token", AccountHelper.getLoginToken())
				.setBodyParameter("udid",
						DevUtil.getDeviceId(MApplication.getInstance()))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject obj) {
						if (l != null) {
							if (e != null) {
								l.onResult(false, obj);
							} else {
								l.onResult(true, obj);
							}
						}
					}
				});

	}

	/**
	 * Picks the icon and toast by state, direction and outcome, and uses a default text whenever
	 * the server gave none. A successful add writes the row locally. A failed removal writes the
	 * row back for league, match and personal league, which undoes the delete made before the
	 * request.
	 */
	private static void onResult(String id, ImageView imgView, int state,
			boolean isAdd, boolean isSuccess, String toast, FocusListener l) {
		// Like onTeamResult, a null view skips all effects, including the local save.
		if (imgView != null) {
			switch (state) {
			case STATE_LEAGUE:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注赛事成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.show(MApplication.getInstance(), toast);
						onLeagueSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注赛事失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.league_focus_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消赛事关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.league_focus_default);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消赛事关注失败\n请稍后再试";
						}
						// Writes back the league row deleted before the request, so the local
						// table matches the server again after a failed removal.
						onLeagueSave(id);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_TEAM:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注球队成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.bth_collect_collected);
						ToastUtils.show(MApplication.getInstance(), toast);
						// Saves through the deprecated single-argument overload, so a team added
						// on this path is stored with an empty name.
						onTeamSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注球队失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消球队关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消球队关注失败\n请稍后再试";
						}
						onFocusListener(l, false, false);
						setViewResource(imgView,
								R.drawable.bth_collect_collected);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_MATCH:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注场次成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.show(MApplication.getInstance(), toast);
						onMatchSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注场次失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.collect_game);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消场次关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.collect_game);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消场次关注失败\n请稍后再试";
						}
						// Writes back the match row that was deleted before the request.
						onMatchSave(id);
						onFocusListener(l, false, false);
						setViewResource(imgView, R.drawable.collect_game_on);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			case STATE_PERSONAL_LEAGUE:
				if (isAdd) {
					if (isSuccess) {
						if (toast == null) {
							toast = "关注赛事成功";
						}
						onFocusListener(l, true, true);
						setViewResource(imgView, R.drawable.bth_collect_collected);
						ToastUtils.show(MApplication.getInstance(), toast);
						onLeagueSave(id);
					} else {
						if (toast == null) {
							toast = "oh no~ 关注赛事失败\n请稍后再试";
						}
						onFocusListener(l, true, false);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				} else {
					if (isSuccess) {
						if (toast == null) {
							toast = "取消赛事关注成功";
						}
						onFocusListener(l, false, true);
						setViewResource(imgView, R.drawable.bth_collect_default);
						ToastUtils.show(MApplication.getInstance(), toast);
					} else {
						if (toast == null) {
							toast = "oh no~ 取消赛事关注失败\n请稍后再试";
						}
						// Writes back the league row for the personal league screen, then tells
						// the listener the removal failed.
						onLeagueSave(id);
						onFocusListener(l, false, false);
						setViewResource(imgView,
								R.drawable.bth_collect_collected);
						ToastUtils.showWarningToast(MApplication.getInstance(),
								toast);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a one-entry payload such as "{team:[42]}"; the key is not quoted. An unknown state
	 * gives an empty key, as in "{:[42]}", and a null id gives empty brackets.
	 */
	public static String getSinglePostString(String id, final int states) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		String type = "";
		switch (states) {
		case STATE_LEAGUE:
		case STATE_PERSONAL_LEAGUE:
			type = "league";
			break;
		case STATE_TEAM:
			type = "team";
			break;
		case STATE_MATCH:
			type = "match";
			break;
		default:
			break;
		}
		builder.append(type).append(":[");
		if (id != null) {
			builder.append(id);
		}
		builder.append("]}");
		return builder.toString();
	}

	/**
	 * Reads all three tables fresh on each call and writes "{league:[a,b],team:[c],match:[]}".
	 * Null lists and null rows give empty brackets or are skipped. It returns the builder, so
	 * callers call toString or concatenate it.
	 */
	public static StringBuilder getPostString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		List<LeagueFocus> leagueList = getLeagueList();
		List<TeamFocus> teamList = getTeamList();
		List<MatchFocus> matchList = getMatchList();
		builder.append("league:[");
		int leagueSize;
		// The assignment inside the condition reads the size once for the loop; the comma goes
		// after every index except the last.
		if (leagueList != null && (leagueSize = leagueList.size()) > 0) {
			for (int i = 0; i < leagueSize; i++) {
				LeagueFocus leagueFocus;
				if ((leagueFocus = leagueList.get(i)) != null) {
					if (i == leagueSize - 1) {
						builder.append(leagueFocus.getLeagueId());
					} else {
						builder.append(leagueFocus.getLeagueId() + ",");
					}
				}
			}
		}
		builder.append("],");
		builder.append("team:[");
		int teamSize;
		if (teamList != null && (teamSize = teamList.size()) > 0) {
			for (int i = 0; i < teamSize; i++) {
				TeamFocus teamFocus;
				if ((teamFocus = teamList.get(i)) != null) {
					if (i == teamSize - 1) {
						builder.append(teamFocus.getTeamId());
					} else {
						builder.append(teamFocus.getTeamId() + ",");
					}

				}
			}
		}
		builder.append("],");
		builder.append("match:[");
		int matchSize;
		if (matchList != null && (matchSize = matchList.size()) > 0) {
			for (int i = 0; i < matchSize; i++) {
				MatchFocus matchFocus;
				if ((matchFocus = matchList.get(i)) != null) {
					if (i == matchSize - 1) {
						builder.append(matchFocus.getMatchId());
					} else {
						builder.append(matchFocus.getMatchId() + ",");
					}
				}
			}
		}
		builder.append("]");
		builder.append("}");
		return builder;
	}

	private static void onFocusListener(FocusListener listener,
			boolean isFocus, boolean isSuccess) {
		// A null listener is allowed; results are then dropped without notice.
		if (listener != null) {
			listener.onResult(isFocus, isSuccess);
		}
	}

	/*
	 * -------------------------------LeagueFocus------------------------------
	 * --
	 */
	public static void onLeagueSave(String id) {
		// Each DAO method calls its init first, so it works as soon as the session exists,
		// whenever that happens.
		initLeagueDao();
		if (leagueFocusDao != null && !TextUtils.isEmpty(id)) {
			// The row key is null, so the DAO gives the row a new key; only the leagueId column
			// carries the followed id.
			leagueFocusDao.insertOrReplace(new LeagueFocus(null, id));
		}
	}

	public static void onLeaguesSave(List<String> idList) {
		// Delegates each id to onLeagueSave, which skips empty ids one by one.
		if (idList == null) {
			return;
		}
		int idSize = idList.size();
		if (idSize <= 0) {
			return;
		}
		for (int i = 0; i < idSize; i++) {
			onLeagueSave(idList.get(i));
		}
	}

	public static void onLeagueDelete(String id) {
		initLeagueDao();
		if (leagueFocusDao != null && !TextUtils.isEmpty(id)) {
			// Deletes every row with this leagueId in one statement;
			// executeDeleteWithoutDetachingEntities leaves any entity objects already loaded in
			// the session cache as they are.
			leagueFocusDao.queryBuilder()
					.where(LeagueFocusDao.Properties.LeagueId.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();

		}
	}

	public static boolean isLeagueFocus(String id) {
		initLeagueDao();
		// Returns false when the DAO is missing, so a toggle at that point always chooses add.
		return (leagueFocusDao != null && (leagueFocusDao.queryBuilder()
				.where(LeagueFocusDao.Properties.LeagueId.eq(id)).buildCount()
				.count() > 0));
	}

	public static List<LeagueFocus> getLeagueList() {
		initLeagueDao();
		if (leagueFocusDao != null) {
			// Returns null, not an empty list, while no session exists; getPostString handles this
			// case.
			return leagueFocusDao.loadAll();
		}
		return null;
	}

	public static void clearLeagueFocusTable() {
		initLeagueDao();
		if (leagueFocusDao != null) {
			// Removes every league row; used when switching accounts and before re-sorting.
			leagueFocusDao.deleteAll();
		}
	}

	/*
	 * --------------------------------TeamFocus-------------------------------
	 * -----
	 */
	public static void onTeamSave(String name, String id) {
		initTeamDao();
		// Unlike onLeagueSave, there is no empty-id check here, so a null or empty id is stored as
		// it is.
		if (teamFocusDao != null) {
			teamFocusDao.insertOrReplace(new TeamFocus(null, id, name));
		}
	}

	public static void onKeywordFocusSave(String tag, long id) {
		initKeywrodFocusDao();
		if (keywordFocusDao != null) {
			// The given id is passed as the first constructor argument; callers in this class pass
			// 0 or the parsed keyword id.
			keywordFocusDao.insertOrReplace(new KeywordFocus(id, tag));
		}
	}

	@Deprecated
	public static void onTeamSave(String id) {
		// Stores the team with an empty name, so a later onTeamDeleteByContent cannot match it by
		// name.
		initTeamDao();
		if (teamFocusDao != null) {
			teamFocusDao.insertOrReplace(new TeamFocus(null, id, ""));
		}
	}

	public static void onTeamsSave(List<String> idList) {
		if (idList == null) {
			return;
		}
		int idSize = idList.size();
		if (idSize <= 0) {
			return;
		}
		for (int i = 0; i < idSize; i++) {
			// Uses the deprecated overload, so every team saved from a plain id list has an empty
			// name.
			onTeamSave(idList.get(i));
		}
	}

	public static void onKeywordFocusSave(List<KeywordFocus> focusList) {
		if (focusList == null) {
			return;
		}
		int clientSize = focusList.size();
		if (clientSize <= 0) {
			return;
		}
		for (int i = 0; i < clientSize; i++) {
			// Only the tag of each item is kept; the id passed is always 0, whatever the item
			// holds.
			onKeywordFocusSave(focusList.get(i).getTag(), 0);
		}

	}

	public static void onTeamsSave(List<String> namelist, List<String> idList) {
		if (idList == null) {
			return;
		}
		int idSize = idList.size();
		if (idSize <= 0) {
			return;
		}
		for (int i = 0; i < idSize; i++) {
			// Names are matched to ids by position: namelist must be non-null and at least as long
			// as idList, or this throws.
			onTeamSave(namelist.get(i), idList.get(i));
		}
	}

	public static void onKeywordSave(List<KeywordFocus> namelist,
			List<String> idList) {

	}

	public static void onTeamDelete(String id) {
		initTeamDao();
		if (teamFocusDao != null && !TextUtils.isEmpty(id)) {
			// Deletes every row with this teamId.
			teamFocusDao.queryBuilder()
					.where(TeamFocusDao.Properties.TeamId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();

		}
	}

	/**
	 * Synchronized on the class, so concurrent callers of this method delete by name one at a
	 * time.
	 */
	public synchronized static void onTeamDeleteByContent(String content) {
		initTeamDao();
		if (teamFocusDao != null && !TextUtils.isEmpty(content)) {
			teamFocusDao.queryBuilder()
					.where(TeamFocusDao.Properties.TeamName.eq(content))
					.buildDelete().executeDeleteWithoutDetachingEntities();

		}
	}

	public static boolean isTeamFocus(String id) {
		initTeamDao();
		return (teamFocusDao != null && (teamFocusDao.queryBuilder()
				.where(TeamFocusDao.Properties.TeamId.eq(id)).buildCount()
				.count() > 0));
	}

	/*
	 * ----------------------------KeywordFocus------------------------------
	 * ----
	 */
	/**
	 * 按tag查询关键字是否已关注
	 */
	public static boolean isKeywordFocused(String id, String tag) {
		initKeywrodFocusDao();
		// Matches on the tag only; the id parameter is not used.
		return (keywordFocusDao != null && (keywordFocusDao.queryBuilder()
				.where(KeywordFocusDao.Properties.Tag.eq(tag)).buildCount()
				.count() > 0));

	}

	public static List<TeamFocus> getTeamList() {
		initTeamDao();
		if (teamFocusDao != null) {
			// Returns null while the session is missing.
			return teamFocusDao.loadAll();
		}
		return null;
	}

	public static List<KeywordFocus> getKeywordFocus() {
		initKeywrodFocusDao();
		if (keywordFocusDao != null) {
			return keywordFocusDao.loadAll();
		}
		return null;
	}

	public static void clearTeamFocusTable() {
		initTeamDao();
		if (teamFocusDao != null) {
			// Removes every team row.
			teamFocusDao.deleteAll();
		}
	}

	public static void clearKeywordFocusTable() {
		initKeywrodFocusDao();
		if (keywordFocusDao != null) {
			// Removes every keyword row.
			keywordFocusDao.deleteAll();
		}
	}

	/*
	 * ------------------------------MatchFocus------------------------------
	 * ------
	 */
	public static void onMatchSave(String id) {
		initMatcgDao();
		// No empty-id check: a null id is written as a row.
		if (matchFocusDao != null) {
			matchFocusDao.insertOrReplace(new MatchFocus(null, id));
		}
	}

	public static void onMatchsSave(List<String> idList) {
		if (idList == null) {
			return;
		}
		int idSize = idList.size();
		if (idSize <= 0) {
			return;
		}
		for (int i = 0; i < idSize; i++) {
			// Each id becomes its own row through onMatchSave.
			onMatchSave(idList.get(i));
		}
	}

	public static void onMatchDelete(String id) {
		initMatcgDao();
		if (matchFocusDao != null && !TextUtils.isEmpty(id)) {
			matchFocusDao.queryBuilder()
					.where(MatchFocusDao.Properties.MatchId.eq(id)).buildDelete()
					.executeDeleteWithoutDetachingEntities();

		}
	}

	public synchronized static void onKeywordFocusDelete(String content) {
		initKeywrodFocusDao();
		if (keywordFocusDao != null && !TextUtils.isEmpty(content)) {
			// Deletes every keyword row with exactly this tag text, holding the class lock like
			// onTeamDeleteByContent.
			keywordFocusDao.queryBuilder()
					.where(KeywordFocusDao.Properties.Tag.eq(content))
					.buildDelete().executeDeleteWithoutDetachingEntities();

		}
	}

	public static boolean isMatchFocus(String id) {
		initMatcgDao();
		// Returns false when the DAO is missing, so a toggle at that point always chooses add.
		return (matchFocusDao != null && (matchFocusDao.queryBuilder()
				.where(MatchFocusDao.Properties.MatchId.eq(id)).buildCount()
				.count() > 0));
	}

	public static List<MatchFocus> getMatchList() {
		initMatcgDao();
		if (matchFocusDao != null) {
			return matchFocusDao.loadAll();
		}
		return null;
	}

	public static void clearMatchFocusTable() {
		initMatcgDao();
		if (matchFocusDao != null) {
			matchFocusDao.deleteAll();
		}
	}

	private static void initLeagueDao() {
		// Fetches the DAO only once; if the session is still null, the field stays null and the
		// next call tries again.
		if (leagueFocusDao == null) {
			if (Constant.daoSession != null) {
				leagueFocusDao = Constant.daoSession.getLeagueFocusDao();
			}
		}
	}

	private static void initKeywrodFocusDao() {
		if (keywordFocusDao == null) {
			if (Constant.daoSession != null) {
				keywordFocusDao = Constant.daoSession.getKeywordFocusDao();
			}
		}

	}

	private static void initTeamDao() {
		if (teamFocusDao == null) {
			if (Constant.daoSession != null) {
				teamFocusDao = Constant.daoSession.getTeamFocusDao();
			}
		}
	}

	private static void initMatcgDao() {
		if (matchFocusDao == null) {
			if (Constant.daoSession != null) {
				matchFocusDao = Constant.daoSession.getMatchFocusDao();
			}
		}
	}

	private static void setFocusImgAnim(View view) {
		// Skipped when the application instance or the view is missing, so a null icon is allowed.
		if (MApplication.getInstance() != null && view != null) {
			view.startAnimation(AnimationUtils.loadAnimation(
					MApplication.getInstance(), R.anim.focus_anim));
		}
	}

	private static void setViewResource(View view, int resId) {
		// Views that are not an ImageView are ignored, so the icon update never throws on the
		// wrong view type.
		if (view != null && view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		}
	}

	public interface FocusListener {
		/**
		 * isFocus tells whether the request was an add; isSuccess whether the server accepted it.
		 */
		void onResult(boolean isFocus, boolean isSuccess);
	}

	public interface FocusSortListener {
		/**
		 * isSuccess only means no transport exception; the JSON body may still carry a non-zero
		 * code.
		 */
		void onResult(boolean isSuccess, JsonObject object);
	}

	/**
	 * 添加关注
	 * 
	 * @param param
	 * @param listener
	 */
	public static void postFocusAdd(String param,
			final OnPostFinishListener listener) {
		// A null param sends nothing, but an empty string is still posted. The listener runs only
		// when no exception occurs, so callers hear nothing on a network error.
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tag", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});

	}

	/**
	 * 删除关注
	 * 
	 * @param param
	 * @param listener
	 */
	public static void postFocusDelete(String param,
			final OnPostFinishListener listener) {
		// Posts the tag to the delete endpoint under "tag"; the listener is called only when no
		// exception occurs.
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/del")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tag", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});
	}

	/**
	 * 关注排序
	 * 
	 * @param param
	 * @param listener
	 */
	public static void postFocusOrder(String param,
			final OnPostFinishListener listener) {
		// The order is sent as one string under "tags", so the caller builds the list format.
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/sort")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tags", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});
	}

	/**
	 * 添加关注tag
	 * 
	 * @param param
	 * @param listener
	 */
	public static void onTagFocusAdd(String param,
			final OnPostFinishListener listener) {
		// Same request as onKeyworkFocusPost but with no "act" field, and it passes the response
		// to the listener.
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/add")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tagName", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});

	}

	/**
	 * tag的动作
	 * 
	 * @param param
	 * @param url
	 *            :请求
	 * @param listener
	 */
	public static void onTagFocusAction(String param, String url,
			final OnPostFinishListener listener) {
		// The endpoint comes from the caller; only the form fields and the response handling are
		// fixed here.
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance()).load(url)
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tagName", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception exception,
							JsonObject result) {
						if (exception != null) {
							exception.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});

	}

	/**
	 * 关注tag排序
	 * 
	 * @param param
	 * @param listener
	 */
	public static void onTagFocusSort(String param,
			final OnPostFinishListener listener) {
		// Posts to the sort endpoint but under "tagName", unlike postFocusOrder, which uses
		// "tags".
		if (param == null) {
			return;
		}
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/sort")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("tagName", param).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});

	}

	public static void onTagFocusGe(final OnPostFinishListener listener) {
		String udid = DevUtil.getDeviceId(MApplication.getInstance());
		String token = AccountHelper.getLoginToken();
		// AccountHelper.uid is sent as it is, with no empty-string fallback like udid and token
		// get.
		Ion.with(MApplication.getInstance())
				.load("https://api.sports-app.example/user/api/tag/list")
				.setBodyParameter("udid", udid == null ? "" : udid)
				.setBodyParameter("token", token == null ? "" : token)
				.setBodyParameter("uid", AccountHelper.uid).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
							e.printStackTrace();
						} else {
							if (listener != null) {
								listener.onPostSuccess(result);
							}
						}
					}
				});

	}

	public interface OnPostFinishListener {
		void onPostSuccess(JsonObject result);
	}

	/**
	 * Quotes the tag of each item whose id is not 0 and joins them. Example: ids 3, 0 and 5 with
	 * tags "a", "b" and "c" give ["a","c"]. If every item is skipped the result is "[]", and a
	 * null or empty list returns null. Tags are not escaped.
	 */
	public static String buildParam(List<FocusTag> lists) {
		if (lists != null && lists.size() > 0) {
			StringBuffer buffer = new StringBuffer("[");
			for (FocusTag focus : lists) {
				if (focus.getId() != 0) {
					buffer.append("\"").append(focus.getTag()).append("\"")
							.append(",");
				}
			}

			// Drops the trailing comma only when at least one tag was appended; otherwise the last
			// character is the opening bracket.
			if (buffer.charAt(buffer.length() - 1) == ',') {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			buffer.append("]");
			return buffer.toString();
		}
		return null;
	}

	/**
	 * 关注的tag列表，以逗号分隔
	 */
	public static String buildFocusParamByCommens(List<Tag> lists) {
		if (lists != null && lists.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (Tag focus : lists) {
				// Items with type -1 are skipped; the rest are joined with commas, so tags "x" and
				// "y" give "x,y".
				if (focus.getType() != -1) {
					buffer.append(focus.getTag()).append(",");
				}
			}

			return buffer.substring(0, buffer.length() - 1).toString();
		}
		return null;
	}

	/**
	 * 获取关注的参数
	 */
	public static String buildFocusParam(List<Tag> lists) {
		// Same as buildParam, but an item is skipped when its type is -1 instead of when its id is
		// 0. Example: types 1, -1 and 2 with tags "a", "b" and "c" give ["a","c"].
		if (lists != null && lists.size() > 0) {
			StringBuffer buffer = new StringBuffer("[");
			for (Tag focus : lists) {
				if (focus.getType() != -1) {
					buffer.append("\"").append(focus.getTag()).append("\"")
							.append(",");
				}
			}

			if (buffer.charAt(buffer.length() - 1) == ',') {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			buffer.append("]");
			return buffer.toString();
		}
		return null;
	}
}
