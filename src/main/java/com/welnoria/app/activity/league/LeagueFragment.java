/*
 * Builds a league's home screen: a banner image, an embedded latest-match list and four image
 * buttons that open the teams, matches, posts and standings screens. onCreate resolves the league
 * id and asks the league/get endpoint for the full League, sending the account token and device
 * id. When the reply arrives it replaces the league field and loads the banner. onCreateView
 * inflates the layout under a page-indicator theme, embeds LeagueMatchLastFragment in the
 * last_match container, and keeps the argument bundle that onClick passes to each screen it opens.
 */
package com.welnoria.app.activity.league;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.search.SearchPostResultActivity;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.League;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.StringUtil;

public class LeagueFragment extends BaseFragment implements View.OnClickListener {
	private ImageView ivLeagueBoard;
	private ImageView ivLeagueMatchs;
	private ImageView ivLeaguePosts;
	private ImageView ivLeagueTeams;
	private ImageView ivLeagueTop;
	private League league;
	private String leagueId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		league = (League) getArguments().getSerializable("key_bean");
		if(league!=null){
			 leagueId = league.getId()+"";
		}else {
			leagueId = getArguments().getString("key_string");
		}
		// The request is asynchronous; league and the banner change only when its callback runs.
		onLeagueInfoRequest(getActivity(), leagueId);
	}

	private void onLeagueInfoRequest(Context context,String id) {
		// noCache makes Ion skip its response cache. Token, device id and league id go as body
		// parameters.
		Ion.with(context).load("https://api.sportsapp.example/league/api/league/get")
				.noCache()
				.setBodyParameter("token", AccountHelper.readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("id", id)
				.as(new TypeToken<DataWrapper<League>>() {
				}).setCallback(new FutureCallback<DataWrapper<League>>() {

					@Override
					public void onCompleted(Exception e, DataWrapper<League> list) {
						// When the request fails, Ion passes a null result and the current league
						// stays. A wrapper with null data sets league to null, and
						// onLeagueBannerViewCreate then returns early.
						if(list!=null){
							league = list.getData();
							onLeagueBannerViewCreate(league);
						}
					}
				});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cloning the inflater with a ContextThemeWrapper applies the page-indicator theme to this
		// fragment's views only, not to the whole activity.
		ContextThemeWrapper ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		inflater = inflater.cloneInContext(ctxWithTheme);
		View v = inflater.inflate(R.layout.fragment_league, null);
		ivLeagueBoard= (ImageView) v.findViewById(R.id.iv_board);
		ivLeagueMatchs= (ImageView) v.findViewById(R.id.iv_matchs);
		ivLeaguePosts= (ImageView) v.findViewById(R.id.iv_posts);
		ivLeagueTeams= (ImageView) v.findViewById(R.id.iv_teams);
		ivLeagueTop = (ImageView) v.findViewById(R.id.league_top);
		ivLeagueBoard.setOnClickListener(this);
		ivLeagueMatchs.setOnClickListener(this);
		ivLeaguePosts.setOnClickListener(this);
		ivLeagueTeams.setOnClickListener(this);
		onCreateLastMatchView(v);
		// bundle is the fragment's own arguments object, not a copy, so writes here and in onClick
		// also change getArguments().
		bundle= getArguments();
		bundle.putBoolean("transfter_first_load", true);
		return v;
	}
	
	private void onLeagueBannerViewCreate(League league) {
		// With no league or an empty banner URL, ivLeagueTop keeps whatever it already shows.
		if (league == null
				|| StringUtil.isEmpty(league.getBanner())) {
			return;
		}

		// The progress callbacks are empty; only the image load into ivLeagueTop matters here.
		ImageLoadHelper.loadImageWithinCache(getActivity(),
				league.getBanner(), ivLeagueTop,
				R.drawable.pic, R.drawable.pic, new OnIonProgressCallBack() {

					@Override
					public void onProgress(long downloaded, long total) {
					}

					@Override
					public void onPrepare(ImageView v) {
					}

					@Override
					public void onComplete(Exception e, ImageView v) {
					}
				});
	}
	
	private void onCreateLastMatchView(View v) {
		// league holds the argument bean or, if the request has already finished, the fetched one.
		// The same arguments bundle gets key_bean and key_string written back before it goes to
		// the child.
		Bundle bundle = getArguments();
		if(bundle==null){
			bundle = new Bundle();
		}
		if(league!=null){
			bundle.putSerializable("key_bean",league);
		}
		if(leagueId!=null){
			// A String is Serializable, and LeagueMatchFragment reads this value back with
			// getString.
			bundle.putSerializable("key_string",leagueId);
		}
		bundle.putBoolean("transfter_first_load", true);
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state, at the cost of the change possibly not surviving a restore.
		LeagueMatchLastFragment fragmentLast = (LeagueMatchLastFragment) Fragment
				.instantiate(getActivity(),
						LeagueMatchLastFragment.class.getName(), bundle);
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.last_match, fragmentLast).commitAllowingStateLoss();
	}
	/**
	 * Set in onCreateView and null before it; onClick passes it to every screen it opens.
	 */
	Bundle bundle;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_teams:
			JumpUtil.toActivity(getActivity(), LeagueTeamActivity.class, bundle, true,
					false);
			break;
		case R.id.iv_matchs:
			JumpUtil.toActivity(getActivity(), LeagueMatchsActivity.class, bundle, true,
					false);
			break;
		case R.id.iv_posts: 
			// The posts case overwrites key_string, which held the id, with the league name and
			// sets key_boolean. These values stay in the shared bundle for later taps. It needs
			// league to be non-null.
			bundle.putSerializable("key_string", league.getName());
			bundle.putBoolean("key_boolean", true);
			JumpUtil.toActivity(getActivity(), SearchPostResultActivity.class, bundle, true,
					false);
			break;
		case R.id.iv_board:
			JumpUtil.toActivity(getActivity(), LeagueBoardActitvity.class, bundle, true,
					false);
			break;
		}
	}

}
