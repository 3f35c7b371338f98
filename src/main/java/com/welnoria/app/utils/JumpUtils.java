/*
 * Static helpers that build an Intent for one of the app's screens, put its extras under fixed
 * string keys and start it. Most launches end in one of two toActivity(…, Intent, boolean)
 * funnels. When HomeActivity.isTerminalContinuous is set and HomeActivity.intents is non-null,
 * those funnels append each intent launched with add true to that shared list. The Activity funnel
 * also finishes its caller once the list already holds an entry, and back() later pops the last
 * entry and restarts the one below it. The startActivityForResult helpers never touch that list.
 * jumpUrl maps a URL string to one of these screens, to WebActivity or to an external viewer.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.StringUtil;
import com.welnoria.app.util.LogUtil;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnoria.app.HomeActivity;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.WebActivity;
import com.welnoria.app.dynamic.ui.AssociationSelectActivity;
import com.welnoria.app.dynamic.ui.SquareTerminalActivity;
import com.welnoria.app.dynamic.ui.StandpointTerminalUpgradeActivity;
import com.welnoria.app.dynamic.ui.TeamMatchActivity;
import com.welnoria.app.dynamic.ui.TeamMemberActivity;
import com.welnoria.app.dynamic.ui.TeamTerminalActivity;
import com.welnoria.app.dynamic.ui.VoteCreateActivity;
import com.welnoria.app.dynamic.ui.league.LeagueActivity;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.personal.GoldGoodsActivity;
import com.welnoria.app.personal.PersonalTerminalActivity;
import com.welnoria.app.personal.comment.MyCommentsActivity;
import com.welnoria.app.personal.integral.InformationActivity;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.personal.standpoint.MyStandpointActivity;
import com.welnoria.app.search.SearchActivity;
import com.welnoria.app.search.SearchResultActivity;
import com.welnoria.app.search.SearchSubjectResultActivity;
import com.welnoria.app.search.TopicSearchActivity;
import com.welnoria.app.square.activity.ActivityDetialActivity;
import com.welnoria.app.standpoint.WriteStandpointActivity;
import com.welnoria.app.standpoint.focus.FocusSelectActivity;
import com.welnoria.app.view.photos.SimplePhotoViewer;
import com.welnoria.app.view.photos.SimplePhotosActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class holds no fields; the chain of recorded intents lives in
 * HomeActivity, and the low-memory flag lives in MApplication.
 */
public class JumpUtils {
	/**
	 * Opens the search screen through the Activity funnel with add true, so it joins the chain
	 * when chain mode is on; a null activity starts nothing.
	 */
	static public void toTestActivity(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent(activity, SearchActivity.class);
			toActivity(activity, intent, true);
		}
	}

	/**
	 * @deprecated
	 */
	static public void toStandpointTerminalActivity(Activity activity,
													String standpoint_id, int index, int position) {
		if (activity != null) {
			Intent intent = new Intent(activity, StandpointTerminalUpgradeActivity.class);

			// The flag is read and then reset, so only the first such launch after it was set gets
			// FLAG_ACTIVITY_CLEAR_TOP; that flag brings an existing instance of the screen forward
			// and closes the screens above it in the task.
			if (MApplication.isLowMemory) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MApplication.isLowMemory = false;
			}
			// These three keys, spelled as written, are the ones the target receives; a renamed
			// key would arrive as a missing extra.
			intent.putExtra("key-id", standpoint_id);
			intent.putExtra("key-pager-indicater", index);
			intent.putExtra("key-list-index", position);
			toActivity(activity, intent, true);
		}
	}

	/**
	 * @deprecated
	 */
	static public void toStandpointTerminalActivity(Context activity,
													String standpoint_id, int index, int position) {
		// Same extras and low-memory handling as the Activity overload, but it goes through the
		// Context funnel, which plays no slide animation and never finishes the caller.
		if (activity != null) {
			Intent intent = new Intent(activity, StandpointTerminalUpgradeActivity.class);

			if (MApplication.isLowMemory) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MApplication.isLowMemory = false;
			}
			intent.putExtra("key-id", standpoint_id);
			intent.putExtra("key-pager-indicater", index);
			intent.putExtra("key-list-index", position);
			toActivity(activity, intent, true);
		}
	}

	static public void toStandpointTerminalActivity(Activity activity,
													Post post, int index, int position) {
		// Sends the whole Post under key-bean instead of an id, and does not read or reset the
		// low-memory flag.
		if (activity != null) {
			Intent intent = new Intent(activity,
					StandpointTerminalUpgradeActivity.class);

			intent.putExtra("key-bean", post);
			intent.putExtra("key-pager-indicater", index);
			intent.putExtra("key-list-index", position);
			toActivity(activity, intent, true);
		}
	}

	/** Version A's standpoint (HotTeamAdapter, the team's standpoint tabs): opened by its id. */
	static public void toStandpointTerminalActivity(Activity activity, Newest newest) {
		// The id is forwarded with index and position 0 through the id overload, so that launch
		// can consume the low-memory flag.
		if (newest != null) {
			toStandpointTerminalActivity(activity, newest.getId(), 0, 0);
		}
	}

	static public void toSquareTerminalActivity(Activity activity,
			Square square) {
		// Same target and extras as toSquareTerminalUpgradeActivity with a Square.
		if (activity != null) {
			Intent intent = new Intent(activity, SquareTerminalActivity.class);
			intent.putExtra("key-bean", square);
			toActivity(activity, intent, true);
		}
	}

	static public void toSquareTerminalUpgradeActivity(Activity activity,
			Square square) {
		if (activity != null) {
			Intent intent = new Intent(activity, SquareTerminalActivity.class);
			intent.putExtra("key-bean", square);
			toActivity(activity, intent, true);
		}
	}

	static public void toSquareTerminalUpgradeActivity(Activity activity,
			String id) {
		// Sends key-id instead of key-bean, so the square screen receives one or the other
		// depending on the overload used.
		if (activity != null) {
			Intent intent = new Intent(activity, SquareTerminalActivity.class);
			intent.putExtra("key-id", id);
			toActivity(activity, intent, true);
		}
	}

	static public void toSquareTerminalUpgradeActivity(Context activity,
			String id) {
		if (activity != null) {
			Intent intent = new Intent(activity, SquareTerminalActivity.class);
			intent.putExtra("key-id", id);
			toActivity(activity, intent, true);
		}
	}

	static public void toSimplePhotosActivity(Activity activity,
			List<String> list, int i,String content) {
		// Nothing starts for a null activity or for a null or empty list.
		if (null == activity || null == list || (null != list && list.isEmpty())) {
			return;
		}
		Intent intent = new Intent(activity, SimplePhotosActivity.class);
		intent.putExtra("key-int", i);
		intent.putExtra("key-title", content);
		Bundle bundle = new Bundle();
		// The list is copied into an ArrayList, which is Serializable, so the cast below holds
		// whatever List type the caller passed.
		List<String> tempList = new ArrayList<String>();
		tempList.addAll(list);
		bundle.putSerializable("key-list",
				(Serializable) tempList);
		intent.putExtras(bundle);
		// add false keeps the photo screen off the chain, and the caller is not finished.
		toActivity(activity, intent, false);
	}

	static public void toSimplePhotosActivity(Activity activity,
			List<String> list, int i, String standpoint_id,String content) {
		if (null == activity || null == list || (null != list && list.isEmpty())) {
			return;
		}
		Intent intent = new Intent(activity, SimplePhotosActivity.class);
		intent.putExtra("key-int", i);
		// Same as the previous overload, plus the standpoint id under key-string.
		intent.putExtra("key-string", standpoint_id);
		intent.putExtra("key-title", content);
		Bundle bundle = new Bundle();
		List<String> tempList = new ArrayList<String>();
		tempList.addAll(list);
		bundle.putSerializable("key-list",
				(Serializable) tempList);
		intent.putExtras(bundle);
		toActivity(activity, intent, false);
	}

	static public void toSimplePhotosActivity(Activity activity,
			List<String> urls, int i, String standpoint_id, ViewGroup listView) {
		// Shows a dialog instead of starting an activity, so neither the chain nor the transition
		// animation is involved.
		Dialog dialog = new Dialog(activity);
		SimplePhotoViewer<String> view = new SimplePhotoViewer<String>(activity);
		// listView only supplies layout parameters; attachToRoot false keeps the inflated viewer
		// out of it so the dialog can own it.
		view=(SimplePhotoViewer<String>) activity.getLayoutInflater().inflate(R.layout.simple_photo_viewer, listView,false);
		dialog.setContentView(view);
		// Touching outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.centerAnimation);
		dialog.show();
	}

	static public void toSearchActivity(Activity activity) {
		toActivity(activity, SearchActivity.class);
	}

	/**
	 * Delegates to toLoginActivity2, which passes add false, so the login screen is never recorded
	 * and the caller stays open.
	 */
	static public void toLoginActivity(Activity activity) {
		toLoginActivity2(activity);
	}

	static public void toLoginActivity2(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		toActivity(activity, intent, false);
	}

	static public void toTeamTerminalActivity(Activity activity, Team hotTeam) {
		// Sends the Team bean under key-bean, while the HotTeam and id overloads send only key-id.
		if (activity != null && hotTeam != null) {
			Intent intent = new Intent(activity, TeamTerminalActivity.class);
			intent.putExtra("key-bean", hotTeam);
			toActivity(activity, intent, true);
		}
	}

	/** A team of the choosers' lists: its page opens by the team's id. */
	static public void toTeamTerminalActivity(Activity activity, HotTeam hotTeam) {
		if (hotTeam != null) {
			toTeamTerminalActivity(activity, hotTeam.getId());
		}
	}

	static public void toTeamTerminalActivity(Activity activity,
			String team_id) {
		// A null id skips the launch; an empty id still starts the screen.
		if (activity != null && team_id != null) {
			Intent intent = new Intent(activity, TeamTerminalActivity.class);
			intent.putExtra("key-id", team_id);
			toActivity(activity, intent, true);
		}
	}

	static public void toTeamTerminalActivity(Context activity, String team_id) {
		// Context version: no slide animation and the caller is never finished.
		if (activity != null && team_id != null) {
			Intent intent = new Intent(activity, TeamTerminalActivity.class);
			intent.putExtra("key-id", team_id);
			toActivity(activity, intent, true);
		}
	}

	static public void toTeamMactvhActivity(Activity activity, Team team) {
		// Sends only the team id and joins the chain; the String overload below starts for a
		// result instead.
		if (activity != null && team != null) {
			Intent intent = new Intent(activity, TeamMatchActivity.class);
			intent.putExtra("key-id", team.getId());
			toActivity(activity, intent, true);
		}
	}

	static public void toTeamMemberActivity(Activity activity, Team team) {
		if (activity != null && team != null) {
			Intent intent = new Intent(activity, TeamMemberActivity.class);
			// The member screen receives both the bean and its id.
			intent.putExtra("key-bean", team);
			intent.putExtra("key-id", team.getId());
			toActivity(activity, intent, true);
		}
	}

	static public void toMyStandPointActivity(Activity activity) {
		toActivity(activity, MyStandpointActivity.class);
	}

	static public void toMyCommentsActivity(Activity activity) {
		toActivity(activity, MyCommentsActivity.class);
	}

	static public void toWriteStandpointActivity(Activity activity) {
		// Passes an empty category rather than null, so key-string is always present, holding "".
		toWriteStandpointActivity(activity, "");
	}

	static public void toWriteStandpointActivity(Activity activity, String cat) {
		Bundle bundle = new Bundle();
		// A null cat leaves the bundle empty, but the bundle is still passed and the screen still
		// starts.
		if (cat != null) {
			bundle.putString("key-string", cat);
		}
		toActivity(activity, WriteStandpointActivity.class, bundle);
	}

	static public void toWriteStandpointActivity(Activity activity,
			String cat, int fromWhere) {
		Bundle bundle = new Bundle();
		// fromWhere is stored only together with a non-null cat; with a null cat the target
		// receives neither key.
		if (cat != null) {
			bundle.putString("key-string", cat);
			bundle.putInt("key-int", fromWhere);
		}
		toActivity(activity, WriteStandpointActivity.class, bundle);
	}

	/**
	 * @deprecated
	 */
	static public void toWriteStandpointActivity(Activity activity,
			String cat, Bundle bundle) {
		// Writes directly into the caller's bundle, so the bundle must be non-null whenever cat is
		// non-null, and the caller sees key-string and key-int 1 afterwards.
		if (cat != null) {
			bundle.putString("key-string", cat);
			bundle.putInt("key-int", 1);
		}
		toActivity(activity, WriteStandpointActivity.class, bundle);
	}

	/**
	 * @deprecated
	 */
	static public void toWriteStandpointActivity(Activity activity, Bundle bundle) {
		// A null bundle starts the screen with no extras at all.
		if (bundle != null) {
			bundle.putInt("key-int", 0);
		}
		toActivity(activity, WriteStandpointActivity.class, bundle);
	}
	
	static public void toSearchResultActivity(Activity activity, String key) {
		// Only a null key is rejected; an empty key still opens the results screen.
		if(key != null){
			Intent intent = new Intent(activity, SearchResultActivity.class);
			intent.putExtra("key-title", key);
			toActivity(activity, intent, true);
		}
	}

	static public void toSearchResultActivity(Context activity, String key) {
		if(key != null){
			Intent intent = new Intent(activity, SearchResultActivity.class);
			intent.putExtra("key-title", key);
			toActivity(activity, intent, true);
		}
	}
	
	/**
	 * Same pattern as the search results, aimed at the subject results screen.
	 */
	static public void toSearchSubjectResultActivity(Activity activity, String key){
		if(key != null){
			Intent intent = new Intent(activity, SearchSubjectResultActivity.class);
			intent.putExtra("key-title", key);
			toActivity(activity, intent, true);
		}
	}
	
	static public void toTeamMactvhActivity(Activity activity, String team_id) {
		// Starts for a result with request code 100, so the caller's onActivityResult sees 100;
		// this path never touches the chain.
		if (activity != null && team_id != null) {
			Intent intent = new Intent(activity, TeamMatchActivity.class);
			intent.putExtra("key-id", team_id);
			startActivityForResult(activity, intent, 100);
		}
	}

	static public void toMacthActivity(Activity activity, String match_id) {
		if (activity != null && match_id != null) {
			Intent intent = new Intent(activity, MatchActivity.class);

			// Same one-shot consumption of the low-memory flag as the standpoint launches by id.
			if (MApplication.isLowMemory) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MApplication.isLowMemory = false;
			}

			intent.putExtra("key-id", match_id);
			toActivity(activity, intent, true);
		}
	}

	static public void toMacthActivity(Context activity, String match_id) {
		if (activity != null && match_id != null) {
			Intent intent = new Intent(activity, MatchActivity.class);

			if (MApplication.isLowMemory) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MApplication.isLowMemory = false;
			}

			intent.putExtra("key-id", match_id);
			toActivity(activity, intent, true);
		}
	}

	static public void toPersonalTerminalActivity(Activity activity, String uid) {
		if (activity != null && uid != null) {
			// A null uid skips the launch.
			Intent intent = new Intent(activity, PersonalTerminalActivity.class);
			intent.putExtra("key-id", uid);
			toActivity(activity, intent, true);
		}
	}

	static public void toPersonalTerminalActivity(Context activity, String uid) {
		if (activity != null && uid != null) {
			Intent intent = new Intent(activity, PersonalTerminalActivity.class);
			intent.putExtra("key-id", uid);
			toActivity(activity, intent, true);
		}
	}

	static public void toInformationActivity(Activity activity, String goodId) {
		if (activity != null && goodId != null) {
			Intent intent = new Intent(activity, InformationActivity.class);
			// The id travels under "goodsId" rather than a key- name, and add false keeps this
			// screen off the chain.
			intent.putExtra("goodsId", goodId);
			toActivity(activity, intent, false);
		}
	}

	static public void toWebActivity(Activity activity, String url, String title) {
		if (activity != null && url != null) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("key-url", url);
			// The title is optional; without it no key-title extra is set.
			if (title != null) {
				intent.putExtra("key-title", title);
			}
			toActivity(activity, intent, true);
		}
	}
	
	static public void toWebActivity(Context activity, String url, String title) {
		if (activity != null && url != null) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("key-url", url);
			if (title != null) {
				intent.putExtra("key-title", title);
			}
			toActivity(activity, intent, true);
		}
	}

	static public void toWebActivity(Activity activity, String url) {
		// A null title means no key-title extra.
		toWebActivity(activity, url, null);
	}

	/** A league's page (schedule, standings, scorers) with its follow button. */
	static public void toLeagueActivity(Context context, String title, String id) {
		// Only the id is required; a null title is still put as a null extra.
		if (context != null && id != null) {
			Intent intent = new Intent(context, LeagueActivity.class);
			intent.putExtra("key-id", id);
			intent.putExtra("key-title", title);
			toActivity(context, intent, true);
		}
	}

	static public void toGoldGoodsActivity(Activity activity) {
		// The Activity route slides and may finish the caller, while the Context overload below
		// does neither.
		toActivity(activity, GoldGoodsActivity.class);
	}
	
	static public void toGoldGoodsActivity(Context activity) {
		toActivity(activity, GoldGoodsActivity.class);
	}

	/**
	 * A result launch, so the screen is not chained and requestCode comes back to the caller.
	 */
	static public void toFocusSelectActivity(Activity activity, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent(activity, FocusSelectActivity.class);
			startActivityForResult(activity, intent, requestCode);
		}
	}
	
	static public void toFocusSelectActivity(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent(activity, FocusSelectActivity.class);
			toActivity(activity, intent, true);
		}
	}

	/**
	 * Finishes with left_in/right_out, the reverse of the right_in/left_out slide used on launch;
	 * it does not call back(), so the chain is unchanged.
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	public static void toActivity(Activity activity,
			Class<? extends Activity> cls) {
		// A null activity or class starts nothing.
		if (activity != null && cls != null) {
			toActivity(activity, cls, null);
		}
	}

	public static void toActivity(Context activity,
								  Class<? extends Activity> cls) {
		if (activity != null && cls != null) {
			toActivity(activity, cls, null);
		}
	}

	/**
	 * Every class-based launch ends here with add true, so these screens are always chain
	 * candidates.
	 */
	public static void toActivity(Activity activity,
			Class<? extends Activity> cls, Bundle bundle) {
		if (activity != null && cls != null) {
			Intent intent = new Intent(activity, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			toActivity(activity, intent, true);
		}
	}

	public static void toActivity(Context activity,
								  Class<? extends Activity> cls, Bundle bundle) {
		if (activity != null && cls != null) {
			Intent intent = new Intent(activity, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			toActivity(activity, intent, true);
		}
	}

	public static void toActivity(Activity activity, Intent intent, boolean add) {
		if (activity != null && intent != null) {

			activity.startActivity(intent);
			// overridePendingTransition applies to the startActivity call just made, so it has to
			// follow that call.
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

			// Without chain mode the method stops after launching: nothing is finished or
			// recorded.
			if (HomeActivity.intents == null
					|| !HomeActivity.isTerminalContinuous) {
				return;
			}
			// The size is read before the push. With an empty list, the first chained launch
			// leaves its caller open; once one entry exists, each further add-true launch finishes
			// the caller, so only the newest chained screen stays alive and back() recreates
			// earlier ones from their stored intents.
			if (HomeActivity.intents.size() > 0 && add) {
				LogUtil.i("JumpUtils", "activity destory : ");
				activity.finish();
			}

			// The class name is read only for the log.
			ComponentName component = intent.getComponent();
			if (component != null) {
				String clazz = component.getClassName();
				LogUtil.i("JumpUtils", "activity clazz : " + clazz);
			}
			intent.setComponent(component);
			// Only add-true intents are pushed; add-false launches neither finish the caller nor
			// enter the list.
			if (add) {
				HomeActivity.intents.addLast(intent);
			}

			int size = HomeActivity.intents.size();
			LogUtil.i("JumpUtils", "activity size : " + size);

		}
	}

	/**
	 * Going back from the chain's last screen takes its entry off, as the write pages do, and
	 * starts the entry below it again (the jump to this screen finished that one).
	 */
	public static void back(Activity activity) {
		// Acts only when the caller's ComponentName equals the last entry's component. With [A, B]
		// and caller B it removes B and starts A again with the reverse slide; with [A] and caller
		// A it removes A and starts nothing. It never finishes the caller itself.
		if (HomeActivity.isTerminalContinuous && HomeActivity.intents != null && HomeActivity.intents.size() > 0
				&& activity.getComponentName().equals(HomeActivity.intents.getLast().getComponent())) {
			HomeActivity.intents.removeLast();
			if (HomeActivity.intents.size() > 0) {
				activity.startActivity(HomeActivity.intents.getLast());
				activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Context funnel: no transition and no finish, but add-true intents are still pushed when
	 * chain mode is on.
	 */
	public static void toActivity(Context context, Intent intent, boolean add) {
		if (context != null && intent != null) {
			context.startActivity(intent);

			if (HomeActivity.intents == null || !HomeActivity.isTerminalContinuous) {
				return;
			}

			int size = HomeActivity.intents.size();

			ComponentName component = intent.getComponent();
			if (component != null) {
				String clazz = component.getClassName();
				LogUtil.i("JumpUtils", "clazz : " + clazz);
			}
			intent.setComponent(component);
			if (add) {
				HomeActivity.intents.addLast(intent);
			}

			size = HomeActivity.intents.size();
			LogUtil.i("JumpUtils", "size : " + size);

		}
	}

	public static void startActivityForResult(Activity activity,
			Class<? extends Activity> cls, Bundle bundle, int requestCode) {
		// Wraps the class and optional bundle in an intent and hands it to the intent-based
		// launcher below.
		if (activity != null) {
			Intent intent = new Intent(activity, cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(activity, intent, requestCode);
		}
	}

	public static void startActivityForResult(Activity activity,
			Class<? extends Activity> cls, int requestCode) {
		startActivityForResult(activity, cls, null, requestCode);
	}

	public static void startActivityForResult(Activity activity,
			Intent intent, int requestCode) {
		if (activity != null && intent != null) {
			// The request code is returned to this activity's onActivityResult, and the slide
			// matches the plain launches.
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public static void startActivityForResult(Activity activity,
			Intent intent, int requestCode, boolean inHistory) {
	}

	public static void toActivityDetialActivity(Activity activity,
			GroupGame recommend) {
		// recommend is dereferenced without a check, so it must not be null; its id, url and
		// invalid flag travel under plain keys.
		Intent intent = new Intent(activity, ActivityDetialActivity.class);
		intent.putExtra("id", recommend.getId());
		intent.putExtra("url", recommend.getUrl());
		intent.putExtra("invalid", recommend.getInvalid());
		toActivity(activity, intent, true);
	}

	public static void toSelectTopicActivity(Activity activity, int requestCode) {
		// The request code is chosen by the caller and returned with the topic result.
		startActivityForResult(activity, TopicSearchActivity.class, requestCode);
	}

	public static void toCreateVoteActivity(Activity activity, int requestCode) {
		startActivityForResult(activity, VoteCreateActivity.class, requestCode);
	}

	public static void toSelectAssociationActivity(Activity activity,
			int requestCode) {
		startActivityForResult(activity, AssociationSelectActivity.class,
				requestCode);
	}
	
	/**
	 * URL不包含具体规范，则当成是网页进行跳转
	 * qiumiaction://attitude  跳转到观点终端
	 * 
	 */
	public static void jumpUrl(Context context ,String url ,String topic){
		// A null or empty URL starts nothing.
		if(null == url || url.length()==0){
			return;
		}
		
		// The scheme is a prefix test, but each branch then searches the whole string, in this
		// order, so the first word found wins. For example, a URL containing both "match" and
		// "team" opens MatchActivity, and an action URL with none of the words starts nothing.
		if(url.startsWith("qiumiaction:")){
			if(url.contains("attitude")){
				String id = StringUtil.getMessage(url, "id");
				Intent intent = new Intent(context,StandpointTerminalUpgradeActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
				// Android requires that flag when starting from a non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("key-id", id);
				LogUtil.w("jumpUrl", "id----------------->"+id);
				toActivity(context, intent, false);
			}else if (url.contains("mycomment")) {
				Intent intent = new Intent(context, MyCommentsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				toActivity(context, intent, false);
			}else if(url.contains("match")){
				// The wave extra is true only when the Wave value equals "1"; matchId is put only
				// when it is non-empty.
				String cat = StringUtil.getMessage(url, "Wave");
				String matchId = StringUtil.getMessage(url, "id");
				Intent intent = new Intent(context, MatchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (!TextUtils.isEmpty(matchId)) {
					intent.putExtra("key-id", matchId);
				}
				intent.putExtra("wave", cat.equals("1")?true:false);
				toActivity(context, intent, false);
				
			}else if(url.contains("team")){
				String id = StringUtil.getMessage(url, "id");
				Intent intent = new Intent(context, TeamTerminalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("key-id", id);
				toActivity(context, intent, false);
			}else if(url.contains("usercenter")){
				Intent intent = new Intent(context, PersonalTerminalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String id = StringUtil.getMessage(url, "id");
				intent.putExtra("key-id", id);
				toActivity(context, intent, false);
			}else if(url.contains("taglist")){
				Intent intent = new Intent(context, PersonalTerminalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String id = StringUtil.getMessage(url, "id");
				intent.putExtra("key-id", id);
				// Opens the same personal page as usercenter but with add true, so it is recorded
				// in the chain when chain mode is on; the caller is still not finished.
				toActivity(context, intent, true);
			}else if (url.contains("exchange")) {
				Intent intent = new Intent(context, GoldGoodsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				toActivity(context, intent, false);
			}
		}else{
			// Both the refresh marker and the final fallback open WebActivity with the same
			// extras; only "#browser" leaves the app.
			if(url.contains("#welnoriaWithRefresh")){
				Intent intent = new Intent(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("key-url", url);
				if (topic != null) 
					intent.putExtra("key-title", topic);
				toActivity(context, intent, false);
			}else if (url.contains("#browser")) {
				Uri uri = null;
				try {
					// A URL that fails StringUtil.isUrl, or whose parsing throws, shows a short
					// toast and leaves uri null, so nothing is started.
					if (StringUtil.isUrl(url)) {
						uri = Uri.parse(url);
					} else {
						Toast.makeText(context, "对不起，这是不能识别的URL", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "Uri解析失败", Toast.LENGTH_SHORT).show();
				}
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Started directly rather than through a funnel, so an external viewer is
					// never recorded in the chain.
					context.startActivity(intent);
				}
			}else{
				Intent intent = new Intent(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("key-url", url);
				if (topic != null) 
					intent.putExtra("key-title", topic);
				toActivity(context, intent, false);
			}
		}
	}
	
}
