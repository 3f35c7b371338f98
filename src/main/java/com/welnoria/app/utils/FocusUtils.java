/*
 * Keeps a local record of followed leagues, teams and matches in three DAO-backed tables and keeps
 * the server in step with it through form posts sent with Ion. A follow toggle animates the tapped
 * image, checks the local table to choose between following and unfollowing, builds a request body
 * and posts it with the login token and device id. The async callback passes the outcome to a
 * result handler, which swaps the image drawable, shows a toast, tells the listener and, after a
 * successful follow, saves the id locally. An unfollow deletes the local row before posting, and
 * bulk delete and sort rewrite the tables first; those paths then send a snapshot of all three
 * tables, so the database must be updated before the body is built. The three DAO fields are
 * shared static state, fetched lazily from Constant.daoSession.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.orm.LeagueFocus;
import com.welnoria.app.orm.LeagueFocusDao;
import com.welnoria.app.orm.MatchFocus;
import com.welnoria.app.orm.MatchFocusDao;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.orm.TeamFocusDao;
import com.welnoria.app.utils.account.AccountUtils;

import java.util.List;

public class FocusUtils {

    /**
     * Kind codes passed around as "state" or "states": they choose the table, the key in the
     * request body, the drawables and the default toast text. STATE_PERSONAL_LEAGUE uses the same
     * league table and "league" key as STATE_LEAGUE and differs only in drawables.
     */
    public static final int STATE_LEAGUE = 1;
    public static final int STATE_TEAM = 2;
    public static final int STATE_MATCH = 3;
    public static final int STATE_PERSONAL_LEAGUE = 4;

    private static final String TAG = "FocusUtils";

    /**
     * Clears all three local tables only; no request is sent, so the server's list is left as it
     * was.
     */
    public static void clearFocusTables() {
        clearLeagueFocusTable();
        clearTeamFocusTable();
        clearMatchFocusTable();
    }

    /**
     * 赛事关注
     *
     * @param leagueId
     * @param callback
     */
    public static void onLeagueFocus(String leagueId, ImageView imageView, FocusListener callback) {
        // The animation starts before the request and runs even when the id is empty and nothing
        // is posted.
        setFocusImgAnim(imageView);
        onLeagueFocusSpecific(leagueId, imageView, callback);
    }

    /**
     * 球队关注
     *
     * @param teamId
     * @param callback
     */
    public static void onTeamFocus(String teamName, String teamId, ImageView imageView, FocusListener callback) {
        // teamName is never sent to the server; it only reaches the local team row when the follow
        // succeeds.
        setFocusImgAnim(imageView);
        onTeamFocusSpecific(teamName, teamId, imageView, callback);
    }

    /**
     * 场次关注
     *
     * @param matchId
     * @param imageView
     * @param callback
     */

    public static void onMatchFocus(String matchId, ImageView imageView, FocusListener callback) {
        setFocusImgAnim(imageView);
        onMatchFocusSpecific(matchId, imageView, callback);
    }

    /**
     * Personal-league follows share the league table, so a league followed here also counts as
     * followed through onLeagueFocus, and the reverse is also true.
     */
    public static void onPersonalLeagueFocus(String leagueId, ImageView imageView, FocusListener callback) {
        setFocusImgAnim(imageView);
        onPersonalLeagueFocusSpecific(leagueId, imageView, callback);
    }

    /**
     * An empty or null id does nothing, so the callback is never called. The local table decides
     * the direction: a matching row means unfollow (false), no row means follow (true).
     */
    private static void onLeagueFocusSpecific(final String leagueId, ImageView imageView, FocusListener callback) {
        if (!TextUtils.isEmpty(leagueId)) {
            if (isLeagueFocus(leagueId)) {
                onFocusPost(leagueId, imageView, false, STATE_LEAGUE, callback);
                return;
            } else {
                onFocusPost(leagueId, imageView, true, STATE_LEAGUE, callback);
                return;
            }
        }
    }

    /**
     * Same toggle as the league version and also decided by isLeagueFocus; only the kind code
     * differs, and that code chooses the drawables in onResult.
     */
    private static void onPersonalLeagueFocusSpecific(final String leagueId, ImageView imageView, FocusListener callback) {
        if (!TextUtils.isEmpty(leagueId)) {
            if (isLeagueFocus(leagueId)) {
                onFocusPost(leagueId, imageView, false, STATE_PERSONAL_LEAGUE, callback);
                return;
            } else {
                onFocusPost(leagueId, imageView, true, STATE_PERSONAL_LEAGUE, callback);
                return;
            }
        }
    }

    /**
     * Goes through onTeamFocusPost rather than onFocusPost so that teamName is available when
     * onTeamResult saves the team locally.
     */
    private static void onTeamFocusSpecific(final String teamName, final String teamId, ImageView imageView, FocusListener callback) {
        if (!TextUtils.isEmpty(teamId)) {
            if (isTeamFocus(teamId)) {
                onTeamFocusPost(teamName, teamId, imageView, false, STATE_TEAM, callback);
                return;
            } else {
                onTeamFocusPost(teamName, teamId, imageView, true, STATE_TEAM, callback);
                return;
            }
        }
    }

    /**
     * Match toggle: a row in the match table means unfollow, no row means follow.
     */
    private static void onMatchFocusSpecific(final String matchId, ImageView imageView, FocusListener callback) {
        if (!TextUtils.isEmpty(matchId)) {
            if (isMatchFocus(matchId)) {
                onFocusPost(matchId, imageView, false, STATE_MATCH, callback);
                return;
            } else {
                onFocusPost(matchId, imageView, true, STATE_MATCH, callback);
                return;
            }
        }
    }

    /**
     * isFocusOrCancelled true means follow. A follow sends only the one id, for example league
     * "42" gives "{league:[42]}". An unfollow first deletes the local row and then sends the full
     * snapshot from getPostString, for example "{league:[7,9],team:[],match:[5]}". The delete must
     * come first, or the removed id would still appear in the body. Both cases use the body
     * parameter "add".
     */
    private static void onFocusPost(final String id, final ImageView imageView, final boolean isFocusOrCancelled, final int states, final FocusListener callback) {
        String params;
        if (isFocusOrCancelled) {
            params = getSinglePostString(id, states);
        } else {
            // Removes only the local row of the given kind; the league table serves both league
            // kind codes.
            switch (states) {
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
            }
            params = getPostString().toString();
        }
        LogUtil.d("focus_debug", "focus post : params - >> " + params);
        // noCache makes Ion skip its response cache, so every toggle reaches the server. The token
        // and device id are read again for each request.
        Builders.Any.B b = Ion.with(MApplication.getInstance()).load("https://api.sportsapp.example/api/focus_action.jsp");
        b.noCache().setBodyParameter("add", params).setBodyParameter("token", AccountUtils.getLoginToken())
                .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Success requires a "code" field equal to 0. An exception or a null result counts
                // as failure and shows the default text. A non-zero code with a "message" counts
                // as failure and shows the server's text. A non-zero code with no "message" runs
                // no handler at all, so the listener is not called and the image keeps whatever it
                // showed.
                if (e == null) {
                    if (result != null) {
                        if (result.get("code") != null && result.get("code").getAsInt() == 0) {
                            onResult(id, imageView, states, isFocusOrCancelled, true, null, callback);
                        } else {
                            if (result.get("message") != null) {
                                String message = result.get("message").getAsString();
                                if (message != null) {
                                    onResult(id, imageView, states, isFocusOrCancelled, false, message, callback);
                                }
                            }
                        }
                    } else {
                        onResult(id, imageView, states, isFocusOrCancelled, false, null, callback);
                    }
                } else {
                    onResult(id, imageView, states, isFocusOrCancelled, false, null, callback);
                }
            }
        });
    }

    /**
     * Same request flow as onFocusPost, but it carries teamName through to onTeamResult. In this
     * class it is only called with STATE_TEAM, so the onTeamDelete branch is the one that runs.
     */
    private static void onTeamFocusPost(final String teamName, final String id, final ImageView imageView, final boolean isFocusOrCancelled, final int states, final FocusListener callback) {
        String params;
        if (isFocusOrCancelled) {
            params = getSinglePostString(id, states);
        } else {
            switch (states) {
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
            }
            params = getPostString().toString();
        }
        LogUtil.d("focus_debug", "focus post : params - >> " + params);
        Builders.Any.B b = Ion.with(MApplication.getInstance()).load("https://api.sportsapp.example/api/focus_action.jsp");
        b.noCache().setBodyParameter("add", params).setBodyParameter("token", AccountUtils.getLoginToken())
                .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Classifies the response exactly as onFocusPost does: a code of 0 is success, and
                // a non-zero code without a message leads to no handler.
                if (e == null) {
                    if (result != null) {
                        if (result.get("code") != null && result.get("code").getAsInt() == 0) {
                            onTeamResult(teamName, id, imageView, states, isFocusOrCancelled, true, null, callback);
                        } else {
                            if (result.get("message") != null) {
                                String message = result.get("message").getAsString();
                                if (message != null) {
                                    onTeamResult(teamName, id, imageView, states, isFocusOrCancelled, false, message, callback);
                                }
                            }
                        }
                    } else {
                        onTeamResult(teamName, id, imageView, states, isFocusOrCancelled, false, null, callback);
                    }
                } else {
                    onTeamResult(teamName, id, imageView, states, isFocusOrCancelled, false, null, callback);
                }
            }
        });
    }

    /**
     * With a null imageView the whole method is skipped: no listener call, no toast and no local
     * save, even when the server accepted the request.
     */
    private static void onTeamResult(String teamName, String id, ImageView imageView, int state, boolean isFocusOrCancelled, boolean isSuccess, String message, FocusListener callback) {
        if (imageView != null) {
            switch (state) {
                case STATE_LEAGUE:

                    // Callers pass a null message on success, so the default text is what the user
                    // sees. The id is saved only after the server has confirmed the follow.
                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注赛事成功";
                            onFocusListener(callback, true, true);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onLeagueSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注赛事失败\n请稍后再试";
                            onFocusListener(callback, true, false);
                            setViewResource(imageView, R.drawable.league_focus_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        // The local row was already deleted before the request, so a successful
                        // unfollow only updates the UI and the listener.
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消赛事关注成功";
                            onFocusListener(callback, false, true);
                            setViewResource(imageView, R.drawable.league_focus_default);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 取消赛事关注失败\n请稍后再试";
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                // Personal-league views use the bth_collect_collected and bth_collect_default pair
                // instead of bth_collected and league_focus_default.
                case STATE_PERSONAL_LEAGUE:

                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注赛事成功";
                            onFocusListener(callback, true, true);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onLeagueSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注赛事失败\n请稍后再试";
                            onFocusListener(callback, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消赛事关注成功";
                            onFocusListener(callback, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 取消赛事关注失败\n请稍后再试";
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                // The branch that onTeamFocusPost leads to. A successful follow stores the team
                // together with its name through the two-argument onTeamSave.
                case STATE_TEAM:

                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注球队成功";
                            onFocusListener(callback, true, true);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onTeamSave(teamName, id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注球队失败\n请稍后再试";
                            onFocusListener(callback, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消球队关注成功";
                            onFocusListener(callback, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            // onTeamFocusPost deleted the local row before posting, so a failed
                            // unfollow inserts it again with its name. The table then agrees with
                            // the collected drawable that is restored here.
                            String _message = (message != null) ? message : "oh no~ 取消球队关注失败\n请稍后再试";
                            onTeamSave(teamName, id);
                            onFocusListener(callback, false, false);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                // Matches use bth_collect_cell as the unfollowed image and bth_collected as the
                // followed one.
                case STATE_MATCH:

                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注场次成功";
                            onFocusListener(callback, true, true);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onMatchSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注场次失败\n请稍后再试";
                            onFocusListener(callback, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_cell);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消场次关注成功";
                            onFocusListener(callback, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_cell);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 取消场次关注失败\n请稍后再试";
                            onFocusListener(callback, false, false);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

            }
        }
    }

    /**
     * 关注删除
     *
     * @param idList
     * @param state
     */
    public static void onFocusDelete(final List<String> idList, int state, final FocusSortListener listener) {
        if (idList != null) {
            int size = idList.size();
            if (size > 0) {
                switch (state) {
                    case STATE_LEAGUE:
                        for (int i = 0; i < size; i++) {
                            onLeagueDelete(idList.get(i));
                        }
                        break;
                    case STATE_TEAM:
                        for (int i = 0; i < size; i++) {
                            onTeamDelete(idList.get(i));
                        }
                        break;
                    case STATE_MATCH:
                        for (int i = 0; i < size; i++) {
                            onMatchDelete(idList.get(i));
                        }
                        break;

                    default:
                        return;
                }

                Builders.Any.B b = Ion.with(MApplication.getInstance()).load("https://api.sportsapp.example/api/focus_action.jsp");
                // The "" + concatenation turns the StringBuilder into its text; the snapshot is
                // taken after the deletes above.
                b.noCache().setBodyParameter("sort", "" + getPostString()).setBodyParameter("token", AccountUtils.getLoginToken())
                        .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                        .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // isSuccess reflects only whether Ion raised an exception. The response's
                        // "code" is not checked, and the raw result, which may be null, is handed
                        // on.
                        if (listener != null) {
                            if (e != null) {
                                listener.onResult(false, result);
                            } else {
                                listener.onResult(true, result);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 关注排序
     *
     * @param idList
     * @param state
     */
    public static void onFocusSort(final List<String> idList, int state, final FocusSortListener listener) {
        switch (state) {
            case STATE_LEAGUE:
                clearLeagueFocusTable();
                onLeaguesSave(idList);
                break;
            case STATE_TEAM:
                clearTeamFocusTable();
                onTeamsSave(idList);
                break;
            case STATE_MATCH:
                clearMatchFocusTable();
                onMatchsSave(idList);
                break;

            default:
                return;
        }
        Builders.Any.B b = Ion.with(MApplication.getInstance()).load("https://api.sportsapp.example/api/focus_action.jsp");
        // Posts the snapshot of all three tables, including the one just rebuilt, under "sort".
        b.noCache().setBodyParameter("sort", "" + getPostString()).setBodyParameter("token", AccountUtils.getLoginToken())
                .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // As in onFocusDelete, success means only that no exception occurred.
                if (listener != null) {
                    if (e != null) {
                        listener.onResult(false, result);
                    } else {
                        listener.onResult(true, result);
                    }
                }
            }
        });
    }



    /**
     * isFocusOrCancelled echoes the attempted direction (true for follow) and isSuccess the
     * server's answer. Some paths never call it, for example a null imageView or a non-zero code
     * with no message.
     */
    public interface FocusListener {
        void onResult(boolean isFocusOrCancelled, boolean isSuccess);
    }

    /**
     * Handler for onFocusPost and mirror of onTeamResult. For team follows it uses the
     * one-argument onTeamSave, which stores an empty name. For league, personal league and match
     * it also saves the id again when an unfollow fails, because onFocusPost had already deleted
     * it.
     */
    private static void onResult(String id, ImageView imageView, int state, boolean isFocusOrCancelled, boolean isSuccess, String message, FocusListener focusTextListener) {
        if (imageView != null) {
            switch (state) {
                case STATE_LEAGUE:

                    // On success the message passed in is null, so the default text is shown. The
                    // local save happens only after the server confirms.
                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注赛事成功";
                            onFocusListener(focusTextListener, true, true);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onLeagueSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注赛事失败\n请稍后再试";
                            onFocusListener(focusTextListener, true, false);
                            setViewResource(imageView, R.drawable.league_focus_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消赛事关注成功";
                            onFocusListener(focusTextListener, false, true);
                            setViewResource(imageView, R.drawable.league_focus_default);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            // Saves the id again to undo the local delete made in onFocusPost, so
                            // the table matches the restored collected drawable. This branch does
                            // not call the listener.
                            String _message = (message != null) ? message : "oh no~ 取消赛事关注失败\n请稍后再试";
                            onLeagueSave(id);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                case STATE_PERSONAL_LEAGUE:

                    // Same flow as the league case, with the bth_collect_* drawables.
                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注赛事成功";
                            onFocusListener(focusTextListener, true, true);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onLeagueSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注赛事失败\n请稍后再试";
                            onFocusListener(focusTextListener, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消赛事关注成功";
                            onFocusListener(focusTextListener, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            // Saves the id again to undo the local delete, then reports the failed
                            // unfollow to the listener.
                            String _message = (message != null) ? message : "oh no~ 取消赛事关注失败\n请稍后再试";
                            onLeagueSave(id);
                            onFocusListener(focusTextListener, false, false);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                case STATE_TEAM:

                    // Team case of the shared handler; it saves with an empty name because no
                    // teamName reaches this method.
                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注球队成功";
                            onFocusListener(focusTextListener, true, true);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onTeamSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注球队失败\n请稍后再试";
                            onFocusListener(focusTextListener, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消球队关注成功";
                            onFocusListener(focusTextListener, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_default);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 取消球队关注失败\n请稍后再试";
                            onFocusListener(focusTextListener, false, false);
                            setViewResource(imageView, R.drawable.bth_collect_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

                case STATE_MATCH:

                    // Match follow: the id is saved locally only when the server has confirmed.
                    if (isFocusOrCancelled) {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "关注场次成功";
                            onFocusListener(focusTextListener, true, true);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.show(MApplication.getInstance(), _message);
                            onMatchSave(id);
                        } else {
                            String _message = (message != null) ? message : "oh no~ 关注场次失败\n请稍后再试";
                            onFocusListener(focusTextListener, true, false);
                            setViewResource(imageView, R.drawable.bth_collect_cell);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }

                    } else {
                        if (isSuccess) {
                            String _message = (message != null) ? message : "取消场次关注成功";
                            onFocusListener(focusTextListener, false, true);
                            setViewResource(imageView, R.drawable.bth_collect_cell);
                            ToastUtils.show(MApplication.getInstance(), _message);
                        } else {
                            // Saves the match id again, because onFocusPost deleted it before
                            // posting, then reports the failure.
                            String _message = (message != null) ? message : "oh no~ 取消场次关注失败\n请稍后再试";
                            onMatchSave(id);
                            onFocusListener(focusTextListener, false, false);
                            setViewResource(imageView, R.drawable.bth_collected);
                            ToastUtils.showWarningToast(MApplication.getInstance(), _message);
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Builds a one-entry body by hand rather than with Gson: the key is unquoted and the id is
     * placed as is inside the brackets. For example, STATE_MATCH with "1001" gives
     * "{match:[1001]}", and a null id gives "{match:[]}".
     */
    private static String getSinglePostString(String id, int state) {
        StringBuilder sb = new StringBuilder();

        String key = "";

        sb.append("{");
        // Both league kind codes map to the same key, so the server cannot tell them apart.
        switch (state) {
            case STATE_LEAGUE:
            case STATE_PERSONAL_LEAGUE:
                key = "league";
                break;
            case STATE_TEAM:
                key = "team";
                break;
            case STATE_MATCH:
                key = "match";
                break;
        }
        sb.append(key).append(":[");

        if (id != null) {
            sb.append(id);
        }

        sb.append("]}");
        return sb.toString();
    }

    /**
     * Reads all three tables fresh and joins their ids in the fixed order league, team, match. A
     * null or empty table gives empty brackets. Example: leagues 7 and 9, no teams and match 5
     * give "{league:[7,9],team:[],match:[5]}". It returns the builder, and callers turn it into
     * text with toString or concatenation.
     */
    private static StringBuilder getPostString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        List<LeagueFocus> leagueList = getLeagueList();
        List<TeamFocus> teamList = getTeamList();
        List<MatchFocus> matchList = getMatchList();

        sb.append("league:[");
        if (leagueList != null) {
            int leagueListSize = leagueList.size();
            if (leagueListSize > 0) {
                // The comma is decided by position, not by what follows: every entry but the last
                // gets a trailing comma, and null entries are skipped without text.
                for (int ii = 0; ii < leagueListSize; ii++) {
                    LeagueFocus leagueFocus = leagueList.get(ii);
                    if (leagueFocus != null) {
                        if (ii == leagueListSize - 1) {
                            sb.append(leagueFocus.getLeagueId());
                        } else {
                            sb.append(leagueFocus.getLeagueId() + ",");
                        }
                    }
                }
            }
        }

        sb.append("],");

        sb.append("team:[");
        if (teamList != null) {
            int teamListSize = teamList.size();
            if (teamListSize > 0) {
                for (int ii = 0; ii < teamListSize; ii++) {
                    TeamFocus teamFocus = teamList.get(ii);
                    if (teamFocus != null) {
                        if (ii == teamListSize - 1) {
                            sb.append(teamFocus.getTeamId());
                        } else {
                            sb.append(teamFocus.getTeamId() + ",");
                        }
                    }
                }
            }
        }
        sb.append("],");

        sb.append("match:[");
        if (matchList != null) {
            int matchListSize = matchList.size();
            if (matchListSize > 0) {
                for (int ii = 0; ii < matchListSize; ii++) {
                    MatchFocus matchFocus = matchList.get(ii);
                    if (matchFocus != null) {
                        if (ii == matchListSize - 1) {
                            sb.append(matchFocus.getMatchId());
                        } else {
                            sb.append(matchFocus.getMatchId() + ",");
                        }
                    }
                }
            }
        }
        sb.append("]");

        sb.append("}");

        return sb;
    }

    // 赛事
    private static LeagueFocusDao leagueFocusDao;

    // 球队
    private static TeamFocusDao teamFocusDao;

    // 场次
    private static MatchFocusDao matchFocusDao;

    ///////////////////////////////////////// 监听
    private static void onFocusListener(FocusListener callback, boolean isFocusOrCancelled, boolean isSuccess) {
        if (callback != null) {
            callback.onResult(isFocusOrCancelled, isSuccess);
        }
    }

    ///////////////////////////////////////// 增删查操作

    /**
     * 保存赛事
     *
     * @param leagueId
     */
    public static void onLeagueSave(String leagueId) {
        // The DAO is fetched first because the field stays null until Constant.daoSession exists.
        // An empty id or a missing DAO makes the call do nothing.
        initLeagueDao();
        if (leagueFocusDao != null && !TextUtils.isEmpty(leagueId)) {
            leagueFocusDao.insertOrReplace(new LeagueFocus(null, leagueId));
        }
    }

    /**
     * 保存赛事们
     *
     * @param leagueIds
     */
    public static void onLeaguesSave(List<String> leagueIds) {
        // A null or empty list does nothing; each element goes through onLeagueSave, so empty ids
        // inside the list are skipped.
        if (leagueIds != null) {
            int size = leagueIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    onLeagueSave(leagueIds.get(i));
                }
            }
        }
    }

    /**
     * 删除赛事
     *
     * @param leagueId
     */
    public static void onLeagueDelete(String leagueId) {
        // Deletes every row whose LeagueId matches, so duplicate rows all go at once. The delete
        // runs as a query without detaching cached entity objects from the DAO session.
        initLeagueDao();
        if (leagueFocusDao != null && !TextUtils.isEmpty(leagueId)) {
            leagueFocusDao.queryBuilder().where(LeagueFocusDao.Properties.LeagueId.eq(leagueId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 查询是否已经关注该赛事
     *
     * @param leagueId
     * @return
     */
    public static boolean isLeagueFocus(String leagueId) {
        // Returns false when no DAO is available. Unlike save and delete, an empty id is not
        // checked here; any count above zero counts as followed.
        initLeagueDao();
        if (leagueFocusDao != null) {
            long count = leagueFocusDao.queryBuilder().where(LeagueFocusDao.Properties.LeagueId.eq(leagueId)).buildCount().count();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when no DAO session exists; getPostString handles
     * that case.
     */
    public static List<LeagueFocus> getLeagueList() {
        initLeagueDao();
        if (leagueFocusDao != null) {
            List<LeagueFocus> list = leagueFocusDao.loadAll();
            return list;
        }
        return null;
    }

    /**
     * 清空关注赛事表
     */
    public static void clearLeagueFocusTable() {
        // Deletes every league row, which covers both league kind codes; nothing is sent to the
        // server.
        initLeagueDao();
        if (leagueFocusDao != null) {
            leagueFocusDao.deleteAll();
        }
    }


    /**
     * 保存球队
     *
     * @param teamId
     */

    public static void onTeamSave(String teamName, String teamId) {
        // Unlike the league save, there is no empty-id check here, so an empty teamId is stored
        // too.
        initTeamDao();
        if (teamFocusDao != null) {
            teamFocusDao.insertOrReplace(new TeamFocus(null, teamId, teamName));
        }
    }


    /**
     * Stores the team with an empty name; onTeamsSave(List) and onResult use this form.
     */
    public static void onTeamSave(String teamId) {
        initTeamDao();
        if (teamFocusDao != null) {
            teamFocusDao.insertOrReplace(new TeamFocus(null, teamId, ""));
        }
    }

    /**
     * 保存多条球队
     *
     * @param teamIds
     */

    public static void onTeamsSave(List<String> teamIds) {
        // A null or empty list does nothing; each id is saved with an empty name.
        if (teamIds != null) {
            int size = teamIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    onTeamSave(teamIds.get(i));
                }
            }
        }
    }

    /**
     * The loop length comes from teamIds, so teamNames must be non-null and at least as long, or
     * the get call throws.
     */
    public static void onTeamsSave(List<String> teamNames, List<String> teamIds) {
        if (teamIds != null) {
            int size = teamIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    onTeamSave(teamNames.get(i), teamIds.get(i));
                }
            }
        }
    }

    /**
     * 删除球队
     *
     * @param teamId
     */

    public static void onTeamDelete(String teamId) {
        // Removes every row with this TeamId; an empty id or a missing DAO does nothing.
        initTeamDao();
        if (teamFocusDao != null && !TextUtils.isEmpty(teamId)) {
            teamFocusDao.queryBuilder().where(TeamFocusDao.Properties.TeamId.eq(teamId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 查询是否已经关注该球队
     *
     * @param teamId
     * @return
     */
    public static boolean isTeamFocus(String teamId) {
        // Returns false when no DAO is available; any matching row means followed.
        initTeamDao();
        if (teamFocusDao != null) {
            long count = teamFocusDao.queryBuilder().where(TeamFocusDao.Properties.TeamId.eq(teamId)).buildCount().count();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no DAO session exists.
     */
    public static List<TeamFocus> getTeamList() {
        initTeamDao();
        if (teamFocusDao != null) {
            List<TeamFocus> list = teamFocusDao.loadAll();
            return list;
        }
        return null;
    }

    /**
     * 清空关注球队表
     */
    public static void clearTeamFocusTable() {
        // Deletes every team row locally only.
        initTeamDao();
        if (teamFocusDao != null) {
            teamFocusDao.deleteAll();
        }
    }

    /**
     * 保存场次
     *
     * @param matchId
     */

    public static void onMatchSave(String matchId) {
        // No empty-id check, so any matchId, even an empty one, is stored.
        initMatcgDao();
        if (matchFocusDao != null) {
            matchFocusDao.insertOrReplace(new MatchFocus(null, matchId));
        }
    }

    /**
     * 保存多条场次
     *
     * @param matchIds
     */

    public static void onMatchsSave(List<String> matchIds) {
        // A null or empty list does nothing; ids are saved one by one in list order.
        if (matchIds != null) {
            int size = matchIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    onMatchSave(matchIds.get(i));
                }
            }
        }
    }

    /**
     * 删除场次
     *
     * @param matchId
     */

    public static void onMatchDelete(String matchId) {
        // Removes every row with this MatchId; an empty id or a missing DAO does nothing.
        initMatcgDao();
        if (matchFocusDao != null && !TextUtils.isEmpty(matchId)) {
            matchFocusDao.queryBuilder().where(MatchFocusDao.Properties.MatchId.eq(matchId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 查询是否已经关注该场次
     *
     * @param matchId
     * @return
     */
    public static boolean isMatchFocus(String matchId) {
        // Returns false when no DAO is available; any matching row means followed.
        initMatcgDao();
        if (matchFocusDao != null) {
            long count = matchFocusDao.queryBuilder().where(MatchFocusDao.Properties.MatchId.eq(matchId)).buildCount().count();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no DAO session exists.
     */
    public static List<MatchFocus> getMatchList() {
        initMatcgDao();
        if (matchFocusDao != null) {
            List<MatchFocus> list = matchFocusDao.loadAll();
            return list;
        }
        return null;
    }

    /**
     * 清空关注场次表
     */
    public static void clearMatchFocusTable() {
        // Deletes every match row locally only.
        initMatcgDao();
        if (matchFocusDao != null) {
            matchFocusDao.deleteAll();
        }
    }

    /**
     * Caches the DAO the first time a session is available. While Constant.daoSession is null the
     * field stays null, and each caller then silently does nothing or returns false or null. Once
     * cached, the DAO is not fetched again, even if the session changes.
     */
    private static void initLeagueDao() {
        if (leagueFocusDao == null && Constant.daoSession != null) {
            leagueFocusDao = Constant.daoSession.getLeagueFocusDao();
        }
    }

    /**
     * Same lazy caching for the team DAO.
     */
    private static void initTeamDao() {
        if (teamFocusDao == null && Constant.daoSession != null) {
            teamFocusDao = Constant.daoSession.getTeamFocusDao();
        }
    }

    /**
     * Same lazy caching for the match DAO.
     */
    private static void initMatcgDao() {
        if (matchFocusDao == null && Constant.daoSession != null) {
            matchFocusDao = Constant.daoSession.getMatchFocusDao();
        }
    }

    /**
     * Loads R.anim.focus_anim again on each call and starts it on the view; it is skipped when the
     * application instance or the view is null.
     */
    private static void setFocusImgAnim(View view) {
        if (MApplication.getInstance() != null && view != null) {
            Animation anim = AnimationUtils.loadAnimation(MApplication.getInstance(), R.anim.focus_anim);
            view.startAnimation(anim);
        }
    }


    /**
     * Views that are not ImageView instances are left unchanged.
     */
    private static void setViewResource(View view, int drawableId) {
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableId);
            }
        }
    }

    /**
     * isSuccess reflects only that the request raised no exception. jsonObject is the raw response
     * and may be null when the request failed.
     */
    public interface FocusSortListener {
        public void onResult(boolean isSuccess, JsonObject jsonObject);
    }
}
