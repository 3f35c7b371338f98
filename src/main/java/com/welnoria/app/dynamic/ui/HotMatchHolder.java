/*
 * Builds and binds one match card: initView inflates the given layout and caches its child views,
 * and setView then fills them from a Match and wires the card and favourite-button clicks.
 * initView must run before setView, because setView reads every view field and the context that
 * initView stores. Clicking the card stores the match in MApplication and then opens the match
 * screen. The favourite button is shown only for matches that have not started; it updates
 * WelnoriaFocusHelper's local follow list and then posts the change to the server.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper;

public class HotMatchHolder {

	private String TAG = "HotMatchHolder";
	private TextView tvHomeTeamName;
	private TextView tvAwayTeamName;
	private TextView tvTitle;
	private TextView tvScore;
	private TextView tvState;
	private ImageView ivHomeIcon;
	private ImageView ivAwayIcon;
	private ImageButton ibFavor;
	private View layoutMatchScoreStatus;
	private View layoutMatchFavor;
	private ViewGroup layoutRoot;
	private Context context;

	/**
	 * Maps the numeric state codes returned by Match.getState() (1, 2, 3) to the label text that
	 * setView shows in the status view.
	 */
	private static enum MatchState {
		UnBegin(1, "未开始"), Begin(2, "比赛中"), Finished(3, "已结束");
		private int state;
		private String description;

		MatchState(int state, String description) {
			this.state = state;
			this.description = description;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

	}

	/**
	 * Inflates with a null parent, so layout_* attributes on the layout's root are ignored until a
	 * caller adds getLayoutRoot() to a container. Each findViewById result is null if the layout
	 * lacks that id, and setView would then throw on first use.
	 */
	public void initView(Context context, int layoutId) {
		this.context = context;
		layoutRoot = (ViewGroup) LayoutInflater.from(context).inflate(layoutId,
				null);

		tvHomeTeamName = (TextView) layoutRoot
				.findViewById(R.id.match_home_textView);
		tvAwayTeamName = (TextView) layoutRoot
				.findViewById(R.id.match_away_textView);
		tvTitle = (TextView) layoutRoot.findViewById(R.id.match_title_textView);
		tvScore = (TextView) layoutRoot.findViewById(R.id.match_score_textView);
		tvState = (TextView) layoutRoot
				.findViewById(R.id.match_status_textView);

		ivHomeIcon = (ImageView) layoutRoot
				.findViewById(R.id.match_home_imageView);
		ivAwayIcon = (ImageView) layoutRoot
				.findViewById(R.id.match_away_imageView);
		ibFavor = (ImageButton) layoutRoot
				.findViewById(R.id.match_favor_button);

		layoutMatchScoreStatus = layoutRoot
				.findViewById(R.id.match_score_status);
		layoutMatchFavor = layoutRoot.findViewById(R.id.match_favor);

	}

	/**
	 * Listeners are created anew on each call and replace those from an earlier bind, so a reused
	 * holder always acts on the latest match.
	 */
	public void setView(final Match match) {
		LoadImageHelper.loadFlagImageWithinCache(context, match.getHomeIcon(),
				ivHomeIcon, R.drawable.default_team);
		LoadImageHelper.loadFlagImageWithinCache(context, match.getAwayIcon(),
				ivAwayIcon, R.drawable.default_team);
		tvHomeTeamName.setText(match.getHomeName());
		tvAwayTeamName.setText(match.getAwayName());

		// match time is in seconds
		tvTitle.setText(match.getLeague() + match.getRound()
				+ DateFormat.format("HH:mm", match.getTime() * 1000L));
		// The score text is set even for matches that have not started, but state 1 hides its
		// container right after.
		tvScore.setText(match.getHomeScore() + " : " + match.getAwayScore());

		// State 1 swaps the score/status area for the favourite area. The icon reflects the local
		// follow list, keyed by the match id as a string.
		if (match.getState() == MatchState.UnBegin.getState()) {
			layoutMatchScoreStatus.setVisibility(View.GONE);
			layoutMatchFavor.setVisibility(View.VISIBLE);
			boolean isMatchFocus = WelnoriaFocusHelper.isMatchFocus(match.getId()
					+ "");
			if (isMatchFocus) {
				ibFavor.setImageResource(R.drawable.collect_game_on);
			} else {
				ibFavor.setImageResource(R.drawable.collect_game);
			}
		} else {
			layoutMatchScoreStatus.setVisibility(View.VISIBLE);
			layoutMatchFavor.setVisibility(View.GONE);
			if (match.getState() == MatchState.Begin.getState()) {
				tvState.setText(MatchState.Begin.getDescription());
				tvState.setBackgroundResource(R.drawable.ic_corners_orange);
			} else {
				// Any state other than 1 or 2, including an unexpected code, is shown as finished.
				tvState.setText(MatchState.Finished.getDescription());
				tvState.setBackgroundResource(R.drawable.ic_corners_gray);
			}

		}

		layoutRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The match is stored before the jump so the opened screen can read it from
				// MApplication. The cast requires the context given to initView to be an Activity,
				// or the click throws ClassCastException.
				MApplication.putMatch(match);
				JumpUtils.toMacthActivity((Activity) context, match.getId()
						+ "");

			}
		});

		ibFavor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The follow state is read again on each tap rather than captured at bind time, so
				// repeated taps alternate between follow and unfollow.
				final boolean isFocus = WelnoriaFocusHelper.isMatchFocus(match
						.getId() + "");
				if (!isFocus) {
					// The local follow list is updated before the request. The icon switches to
					// the "on" image only when Ion reports no exception, and a failed request
					// removes the id again so local state matches the server.
					WelnoriaFocusHelper.onMatchSave(match.getId() + "");
					Ion.with(MApplication.getInstance())
							.load("https://api.matchapp.example/user/api/favor/add").noCache()
							.setBodyParameter("add", WelnoriaFocusHelper.getSinglePostString(match.getId()+"",WelnoriaFocusHelper.STATE_MATCH))
							.setBodyParameter("token", AccountHelper.getLoginToken())
		       				.setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
		       				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
								
								@Override
								public void onCompleted(Exception e, JsonObject result) {
									if(e==null){
										ibFavor.setImageResource(R.drawable.collect_game_on);
									} else {
										WelnoriaFocusHelper.onMatchDelete(match.getId() + "");
									}
									
								}
							});
		       		
				} else {
					// Unfollow removes the id locally first and then sends the full remaining list
					// (getPostString) as "sort". The callback resets the icon whatever the outcome
					// and never restores the local entry.
					WelnoriaFocusHelper.onMatchDelete(match.getId() + "");
					Ion.with(MApplication.getInstance()).load("https://api.matchapp.example/user/api/favor/list").noCache()
	       				.setBodyParameter("sort", WelnoriaFocusHelper.getPostString()+"")
	       				.setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", 
	       				DevUtil.getDeviceId(MApplication.getInstance()))
	       				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {

							@Override
							public void onCompleted(Exception e, JsonObject result) {
								ibFavor.setImageResource(R.drawable.collect_game);
								
							}
	       				});
					
				}

			}
		});
	}

	/**
	 * These accessors expose the cached views; the setters only swap references and do not
	 * re-inflate, rebind data or move listeners.
	 */
	public ViewGroup getLayoutRoot() {
		return layoutRoot;
	}

	public void setLayoutRoot(ViewGroup layoutRoot) {
		this.layoutRoot = layoutRoot;
	}

	public TextView getTvHomeTeamName() {
		return tvHomeTeamName;
	}

	public void setTvHomeTeamName(TextView tvHomeTeamName) {
		this.tvHomeTeamName = tvHomeTeamName;
	}

	public TextView getTvAwayTeamName() {
		return tvAwayTeamName;
	}

	public void setTvAwayTeamName(TextView tvAwayTeamName) {
		this.tvAwayTeamName = tvAwayTeamName;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public TextView getTvScore() {
		return tvScore;
	}

	public void setTvScore(TextView tvScore) {
		this.tvScore = tvScore;
	}

	public TextView getTvState() {
		return tvState;
	}

	public void setTvState(TextView tvState) {
		this.tvState = tvState;
	}

	public ImageView getIvHomeIcon() {
		return ivHomeIcon;
	}

	public void setIvHomeIcon(ImageView ivHomeIcon) {
		this.ivHomeIcon = ivHomeIcon;
	}

	public ImageView getIvAwayIcon() {
		return ivAwayIcon;
	}

	public void setIvAwayIcon(ImageView ivAwayIcon) {
		this.ivAwayIcon = ivAwayIcon;
	}

	public ImageButton getIbFavor() {
		return ibFavor;
	}

	public void setIbFavor(ImageButton ibFavor) {
		this.ibFavor = ibFavor;
	}

	public View getMatchScoreStatus() {
		return layoutMatchScoreStatus;
	}

	public void setMatchScoreStatus(View matchScoreStatus) {
		this.layoutMatchScoreStatus = matchScoreStatus;
	}

	public View getMatchFavor() {
		return layoutMatchFavor;
	}

	public void setMatchFavor(View matchFavor) {
		this.layoutMatchFavor = matchFavor;
	}

}
