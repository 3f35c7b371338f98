/*
 * Shows one match: a collapsible header with teams, score, status, support counts and a blurred
 * icon backdrop, above a tab pager of match pages. onCreate takes the match from the application
 * cache (or a placeholder built from the id) and fills the header; onResume calls loadData, whose
 * two parallel requests replace the shared match field, refill the header and build or update the
 * pager. A touch overlay feeds drags to the pager while resizing the header and posts the collapse
 * and expand runnables. Broadcasts registered in initViews and unregistered in onDestroy change
 * the overlay's bottom margin and the wave counts.
 */
package com.welnoria.app.match;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.match.upgrade.MatchLiveUpgradeFragment;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.MatchWrapper;
import com.welnoria.app.model.update.PostListWrapper;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.WelnoriaSupportHelper;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.ListViewFragment;
import com.welnoria.app.widget.PopupWaveView;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class MatchActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	String TAG = "MatchActivity";

	/**
	 * Match id as text, sent as the id parameter of every request and focus or support call;
	 * reloadView resets it from the loaded match.
	 */
	private String mid;
	/**
	 * Current match, shared by the header views, the pager adapter and the click handlers;
	 * loadData swaps in a new object on success.
	 */
	private Match match;

	/**
	 * Main-thread handler that runs the header animation frames, the delayed icon updates and the
	 * optional wave popup.
	 */
	Handler handler = new Handler();

	private DisableScrollViewPager viewPager;
	private TabPageIndicator indicator;
	private MatchPagerAdapter adapter;

	// 头View
	private View matchNavView;
	private View matchDetailView;
	private LinearLayout matchInfoView;
	private LinearLayout matchTeamLeft, matchTeamRight;
	private View matchPagerTouchView;

	private ImageButton backIB, shareIB, favorIB; // 返回按钮,分享，收藏
	private ImageView titleHomeIV, titleAwayIV; // 标题分别为主客队icon
	private TextView titleTV; // 赛事标题

	// 赛事信息View
	private ImageView crownHomeIV, crownAwayIV; // 主客队皇冠
	private TextView scoreTV, statusTV; // 赛事比分与状态
	private TextView homeNameTV, awayNameTV; // 主客队名字
	private ImageButton iconHomeIB, iconAwayIB; // 主客队图标
	private ImageButton supportHomeIB, supportAwayIB; // 主客队支持
	private TextView supportCountHomeTV, supportCountAwayTV; // 主客队支持次数
	private TextView waveCountHomeTV, waveCountAwayTV; // 主客队叫好次数
	private ProgressBar supportPkPB;

	/**
	 * Heights in dp, turned to pixels with applyDimension when they become the touch overlay's
	 * bottom margin.
	 */
	private final int emojiLayoutHeight = 250;
	private int editLayoutHeight = 40;
	private int editFocusLayoutHeight = 80;

	/**
	 * Raw screen Y of the last down and move events; their difference is the drag distance that
	 * resizes the header.
	 */
	private float mDownY, mMoveY;
	private VelocityTracker mVelocityTracker;
	/**
	 * Set on each finger lift from the fling speed; the two header runnables read it to choose 5
	 * ms or 10 ms between frames.
	 */
	private boolean fastAnimation;
	/**
	 * Layout-height pixels per dragged pixel, fixed on the first touch; with a 400 px layout
	 * height and a 200 px measured height it is 2, so a 30 px drag changes the header by 60 px.
	 */
	private float heightFactor;
	/**
	 * Min is the nav bar's measured height (fully collapsed), Init the header's first layout
	 * height (fully open), Measured is read once as the marker that they are set, Curr is the
	 * height at the current finger down.
	 */
	private int pagerTopMinLayoutHeight, pagerTopInitLayoutHeight, pagerTopMeasuredHeight, pagerTopCurrLayoutHeight;

	/**
	 * Fired by the match_emoji_show_action broadcast; raises the touch overlay above the edit bar
	 * and emoji panel.
	 */
	BroadcastReceiver emojiOpenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onEmojiLayoutShow();
		}
	};

	/**
	 * Fired by match_emoji_hide_action; drops the overlay back to just above the edit bar.
	 */
	BroadcastReceiver emojiHideReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onEmojiLayoutHide();
		}
	};

	/**
	 * Fired by match_edit_focus; gives the overlay the larger margin used while the edit box has
	 * focus.
	 */
	BroadcastReceiver editFocusedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onEditFocus();
		}
	};

	/**
	 * Fired by action_shake; key-int names the team whose wave count goes up (1 home, 2 away), and
	 * a missing extra reads as 0, which only recomputes the bar.
	 */
	BroadcastReceiver shakeCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int favor = intent.getIntExtra("key-int", 0);
			setSupportCountView(favor);
		}
	};

	// 内容滚动到顶部传递touch事件
	View.OnTouchListener pagerTouchListener = new View.OnTouchListener() {

		// Always returns true, so this overlay consumes every touch and forwards down, move and up
		// itself to the view pager after changing the header height.
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A new touch cancels any collapse or expand still running so the two never fight
				// over the header height.
				handler.removeCallbacks(headHideAnimation);
				handler.removeCallbacks(headShowAnimation);

				if (mVelocityTracker == null) {
					// Retrieve a new VelocityTracker object to watch the
					// velocity of a motion.
					mVelocityTracker = VelocityTracker.obtain();
				}

				// Add a user's movement to the tracker.
				mVelocityTracker.addMovement(event);

				// Header bounds are read on the first touch rather than in onCreate, when the
				// views may not be measured yet; a zero measured height keeps this block running
				// on later touches.
				if (pagerTopMeasuredHeight == 0) {
					pagerTopMinLayoutHeight = matchNavView.getMeasuredHeight();
					pagerTopInitLayoutHeight = matchDetailView.getLayoutParams().height;
					pagerTopMeasuredHeight = matchDetailView.getMeasuredHeight();

					heightFactor = (float) pagerTopInitLayoutHeight / pagerTopMeasuredHeight;
				}

				mDownY = event.getRawY();
				// The drag resizes from the height at finger down, so each move sets an absolute
				// height and errors do not add up over events.
				pagerTopCurrLayoutHeight = matchDetailView.getLayoutParams().height;

				viewPager.dispatchTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:

				mVelocityTracker.addMovement(event);
				// When you want to determine the velocity, call
				// computeCurrentVelocity(). Then call getXVelocity()
				// and getYVelocity() to retrieve the velocity for each pointer
				// ID.
				mVelocityTracker.computeCurrentVelocity(1000);

				mMoveY = event.getRawY();

				float offSize = mMoveY - mDownY;

				// The header resizes only when collapsing from fully open, expanding from fully
				// collapsed while the page list is at its top, or when it is already between the
				// two bounds; otherwise the drag only scrolls the pager.
				if ((offSize < 0 && matchDetailView.getLayoutParams().height == pagerTopInitLayoutHeight) || // 已经全部显示了
						(offSize > 0 && matchDetailView.getLayoutParams().height == pagerTopMinLayoutHeight && currentPageViewIsTop()) || // 处于头部，已经全部收起，手势向下
						(matchDetailView.getLayoutParams().height < pagerTopInitLayoutHeight && matchDetailView.getLayoutParams().height > pagerTopMinLayoutHeight)) { // 处于中间值

					// Example: down at height 400, factor 1, finger moved up 150 px, gives 250;
					// moved up 350 px gives 50, which the clamp below raises to the collapsed
					// minimum.
					int height = pagerTopCurrLayoutHeight + (int) (heightFactor * offSize);

					if (height < pagerTopMinLayoutHeight)
						height = pagerTopMinLayoutHeight;

					ViewGroup.LayoutParams lp = matchDetailView.getLayoutParams();
					lp.height = height;

					matchDetailView.setLayoutParams(lp);
				}

				viewPager.dispatchTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:

				mVelocityTracker.addMovement(event);
				// When you want to determine the velocity, call
				// computeCurrentVelocity(). Then call getXVelocity()
				// and getYVelocity() to retrieve the velocity for each pointer
				// ID.
				mVelocityTracker.computeCurrentVelocity(1000);

				// A fling faster than 2000 px/s in either direction picks the fast animation; its
				// sign then decides whether to collapse or expand.
				fastAnimation = Math.abs(mVelocityTracker.getYVelocity()) > 2000;

				if (fastAnimation) {

					// Negative Y velocity is an upward fling; expanding also needs the current
					// page scrolled to its top so the list and header do not both move.
					if (mVelocityTracker.getYVelocity() < 0) { // 收起
						handler.postDelayed(headHideAnimation, 5);
					} else if (currentPageViewIsTop()) { // 显示
						handler.postDelayed(headShowAnimation, 5);
					}

				} else {
					mMoveY = event.getRawY();
					offSize = mMoveY - mDownY;
					// Slow release: more than 20 px up collapses, more than 20 px down at list top
					// expands, and anything smaller leaves the header where the drag left it.
					if (offSize < -20) { // 收起
						handler.postDelayed(headHideAnimation, 10);
					} else if (offSize > 20 && currentPageViewIsTop()) { // 显示
						handler.postDelayed(headShowAnimation, 10);
					}
				}

				// Return a VelocityTracker object back to be re-used by
				// others.
				mVelocityTracker.recycle();
				// Cleared after recycle so the next down obtains a fresh tracker; a move arriving
				// with no down before it would find null here.
				mVelocityTracker = null;

				viewPager.dispatchTouchEvent(event);
				break;
			default:
				break;
			}

			return true;
		}
	};

	/**
	 * Collapses the header in frames, halving its height each frame until it is within one pixel
	 * of the minimum; example with minimum 100: 400, 200, 100, then snap to 100. At the end the
	 * title shows the team icons and the score text.
	 */
	Runnable headHideAnimation = new Runnable() {

		@Override
		public void run() {
			final ViewGroup.LayoutParams lp = matchDetailView.getLayoutParams();

			if (fastAnimation) {
				// The check happens before halving, so the last halved value may drop below the
				// minimum for one frame and is then snapped up on the next run.
				if (lp.height < pagerTopMinLayoutHeight + 1) {
					lp.height = pagerTopMinLayoutHeight;
					matchDetailView.setLayoutParams(lp);

					titleHomeIV.setVisibility(View.VISIBLE);
					titleAwayIV.setVisibility(View.VISIBLE);
					titleTV.setText(scoreTV.getText());
				} else {
					lp.height = (int) (lp.height * 0.5);
					matchDetailView.setLayoutParams(lp);

					handler.postDelayed(headHideAnimation, 5);

				}
			} else {
				if (lp.height < pagerTopMinLayoutHeight + 1) {
					lp.height = pagerTopMinLayoutHeight;
					matchDetailView.setLayoutParams(lp);

					titleHomeIV.setVisibility(View.VISIBLE);
					titleAwayIV.setVisibility(View.VISIBLE);
					titleTV.setText(scoreTV.getText());
				} else {
					lp.height = (int) (lp.height * 0.5);
					matchDetailView.setLayoutParams(lp);

					handler.postDelayed(headHideAnimation, 10);

				}
			}

		}
	};

	/**
	 * Expands the header by halving the gap to the open height each frame: from 100 toward 400 it
	 * goes 250, 325, 363, 382, 391, 396, 398, 399, 400. When open the title icons are hidden and
	 * the title returns to league plus round.
	 */
	Runnable headShowAnimation = new Runnable() {

		@Override
		public void run() {
			final ViewGroup.LayoutParams lp = matchDetailView.getLayoutParams();
			if (fastAnimation) {
				if (lp.height > pagerTopInitLayoutHeight - 1) { // 显示完毕
					lp.height = pagerTopInitLayoutHeight;
					matchDetailView.setLayoutParams(lp);

					titleHomeIV.setVisibility(View.GONE);
					titleAwayIV.setVisibility(View.GONE);
					titleTV.setText(match.getLeague() + "" + match.getRound());
					return;
				} else {

					// The int cast truncates the step, and at a gap of 1 it is 0, so the height
					// reaches the open height and the check above ends the loop.
					lp.height = pagerTopInitLayoutHeight - (int) ((pagerTopInitLayoutHeight - lp.height) * 0.5);
					matchDetailView.setLayoutParams(lp);

					handler.postDelayed(headShowAnimation, 5);
				}
			} else {
				if (lp.height > pagerTopInitLayoutHeight - 1) { // 显示完毕
					lp.height = pagerTopInitLayoutHeight;
					matchDetailView.setLayoutParams(lp);

					titleHomeIV.setVisibility(View.GONE);
					titleAwayIV.setVisibility(View.GONE);
					titleTV.setText(match.getLeague() + "" + match.getRound());
					return;
				} else {

					lp.height = pagerTopInitLayoutHeight - (int) ((pagerTopInitLayoutHeight - lp.height) * 0.5);
					matchDetailView.setLayoutParams(lp);

					handler.postDelayed(headShowAnimation, 10);
				}
			}
		}
	};

	/**
	 * Shows the wave popup a second after start when the intent asks for it, then resolves the
	 * match and builds the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTheme(R.style.Theme_PageIndicatorDefaults_match);
		setContentView(R.layout.match_activity);

		boolean wave = getIntent().getBooleanExtra("wave", false);

		if (wave) {
			// The delay leaves time for the window's decor view to be laid out before the popup is
			// anchored to it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PopupWaveView.showAtView(getWindow().getDecorView().getRootView());
				}
			}, 1000);
		}

		mid = getIntent().getStringExtra("key-id");

		// The application cache may already hold this match from a list screen, so the header can
		// draw before the network reply.
		match = MApplication.getMatch(mid);

		LogUtil.i(TAG, "match  ...  " + match);
		// With nothing cached, a blank match carrying only the id is cached and shown; key-id must
		// be numeric text for Long.valueOf, and loadData fills the rest later.
		if (match == null) {
			match = new Match();
			match.setId(Long.valueOf(mid));
			MApplication.putMatch(match);
		}
		initViews();
	}

	/**
	 * Binds every view and click listener, attaches the drag overlay, draws the header from the
	 * current match and registers all four broadcast receivers that onDestroy unregisters.
	 */
	private void initViews() {

		backIB = (ImageButton) findViewById(R.id.match_ib_back);
		shareIB = (ImageButton) findViewById(R.id.match_ib_share);
		favorIB = (ImageButton) findViewById(R.id.match_ib_favor);

		titleHomeIV = (ImageView) findViewById(R.id.match_iv_title_home);
		titleAwayIV = (ImageView) findViewById(R.id.match_iv_title_away);
		titleTV = (TextView) findViewById(R.id.match_tv_title);

		crownHomeIV = (ImageView) findViewById(R.id.match_iv_home_crown);
		crownAwayIV = (ImageView) findViewById(R.id.match_iv_away_crown);
		scoreTV = (TextView) findViewById(R.id.match_tv_score);
		statusTV = (TextView) findViewById(R.id.match_tv_status);
		homeNameTV = (TextView) findViewById(R.id.match_tv_home_name);
		awayNameTV = (TextView) findViewById(R.id.match_tv_away_name);
		iconHomeIB = (ImageButton) findViewById(R.id.match_ib_home_icon);
		iconAwayIB = (ImageButton) findViewById(R.id.match_ib_away_icon);
		supportHomeIB = (ImageButton) findViewById(R.id.match_ib_home_support);
		supportAwayIB = (ImageButton) findViewById(R.id.match_ib_away_support);
		supportCountHomeTV = (TextView) findViewById(R.id.match_tv_home_support_count);
		supportCountAwayTV = (TextView) findViewById(R.id.match_tv_away_support_count);
		waveCountHomeTV = (TextView) findViewById(R.id.match_tv_home_wave_count);
		waveCountAwayTV = (TextView) findViewById(R.id.match_tv_away_wave_count);
		supportPkPB = (ProgressBar) findViewById(R.id.match_pb_pk);

		matchNavView = (LinearLayout) findViewById(R.id.match_nav_view);

		matchDetailView = findViewById(R.id.match_placeholder_view);
		matchInfoView = (LinearLayout) findViewById(R.id.match_info_view);
		matchTeamLeft = (LinearLayout) findViewById(R.id.match_team_left);
		matchTeamRight = (LinearLayout) findViewById(R.id.match_team_right);

		backIB.setOnClickListener(this);
		shareIB.setOnClickListener(this);
		favorIB.setOnClickListener(this);

		iconHomeIB.setOnClickListener(this);
		iconAwayIB.setOnClickListener(this);
		supportHomeIB.setOnClickListener(this);
		supportAwayIB.setOnClickListener(this);

		indicator = (TabPageIndicator) findViewById(R.id.match_detail_fragment_indicator);

		viewPager = (DisableScrollViewPager) findViewById(R.id.match_detail_fragment_viewpager);

		matchPagerTouchView = findViewById(R.id.match_pager_touch_view);
		matchPagerTouchView.setOnTouchListener(pagerTouchListener);

		// The pager is not set up here; loadData creates the adapter once the first reply
		// succeeds, so adapter stays null until then.
		reloadView();
		registerEmojiLayoutSizeReceiver();

		IntentFilter shake = new IntentFilter("action_shake");
		registerReceiver(shakeCountReceiver, shake);

	}

	/**
	 * Creates the pager adapter for the current match and binds the tab indicator, starting on the
	 * first tab; loadData calls it only when no adapter exists yet.
	 */
	private void setViewPager() {
		adapter = new MatchPagerAdapter(this, getSupportFragmentManager());
		adapter.setMatch(match);
		viewPager.setAdapter(adapter);

		indicator.setDeviceWeight(true);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(0);

	}

	/**
	 * The overlay covers the pager above the input area; raising its bottom margin keeps the
	 * overlay from taking touches meant for the input below it.
	 */
	public void onEditFocus() {
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) matchPagerTouchView.getLayoutParams();
		fl.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, editFocusLayoutHeight, getResources().getDisplayMetrics());
		matchPagerTouchView.setLayoutParams(fl);
		matchPagerTouchView.invalidate();
	}

	public void onEmojiLayoutShow() {
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) matchPagerTouchView.getLayoutParams();

		// Edit bar plus emoji panel: 40 + 250 = 290 dp, converted to pixels for this screen's
		// density.
		fl.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, editLayoutHeight + emojiLayoutHeight, getResources().getDisplayMetrics());
		matchPagerTouchView.setLayoutParams(fl);
		matchPagerTouchView.invalidate();
		LogUtil.i(TAG, "invalidate");

	}

	public void onEmojiLayoutHide() {
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) matchPagerTouchView.getLayoutParams();
		fl.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, editLayoutHeight, getResources().getDisplayMetrics());

		matchPagerTouchView.setLayoutParams(fl);
		matchPagerTouchView.invalidate();
		LogUtil.i(TAG, "invalidate");

	}

	private void registerEmojiLayoutSizeReceiver() {
		IntentFilter show = new IntentFilter("match_emoji_show_action");
		registerReceiver(emojiOpenReceiver, show);

		IntentFilter hide = new IntentFilter("match_emoji_hide_action");
		registerReceiver(emojiHideReceiver, hide);

		IntentFilter focus = new IntentFilter("match_edit_focus");
		registerReceiver(editFocusedReceiver, focus);

	}

	/**
	 * Unregisters the three receivers from registerEmojiLayoutSizeReceiver; onDestroy calls it,
	 * and unregisterReceiver throws IllegalArgumentException for a receiver not registered.
	 */
	private void unRegisterEmojiReceiver() {

		unregisterReceiver(emojiOpenReceiver);
		unregisterReceiver(emojiHideReceiver);
		unregisterReceiver(editFocusedReceiver);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private boolean currentPageViewIsTop() {
		// pages are not set up until the match data has loaded
		if (adapter == null) {
			return true;
		}
		// Asks the adapter for the fragment at the pager's current position; only list fragments
		// can report being scrolled to the top.
		Fragment f = adapter.getItem(viewPager.getCurrentItem());

		if (f instanceof ListViewFragment) {
			ListViewFragment fbf = (ListViewFragment) f;
			return fbf.getListView().isScrollTop();
		} else {
			return true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The match and its posts are refetched on every resume, including the first, so returning
		// to the screen refreshes scores and counts.
		loadData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the first tab's fragment, cast to MatchLiveUpgradeFragment; nothing is
		// forwarded before the pager exists.
		if (data != null && adapter != null) {
			MatchLiveUpgradeFragment frag = (MatchLiveUpgradeFragment) adapter.getItem(0);
			frag.onResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Snaps the header to its collapsed height with no animation; until the first touch sets the
	 * bounds the minimum is still 0.
	 */
	public void hideHeadView() {
		final ViewGroup.LayoutParams lp = matchDetailView.getLayoutParams();
		lp.height = pagerTopMinLayoutHeight;
		matchDetailView.setLayoutParams(lp);
	}

	/**
	 * Latest home and away icons; the blurred backdrop is drawn only once both icon loads have
	 * stored a bitmap.
	 */
	private Bitmap homeIconBmp = null, awayIconBmp = null;

	/**
	 * Stores the bitmap for side 0 (home) or any other side (away); when both exist, draws each
	 * icon scaled 1.8 times about its centre at 75 alpha onto a transparent canvas the size of
	 * view, blurs it with RenderScript at radius 25 and sets the result as view's background.
	 */
	private void blur(Bitmap bmp, int position, View view) {
		if (position == 0) {
			homeIconBmp = bmp;
		} else {
			awayIconBmp = bmp;
		}

		if (homeIconBmp != null && awayIconBmp != null) {
			float radius = 25f;
			int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
			// An unmeasured view (zero size) cannot back a bitmap, so the blur is skipped and the
			// sizes are logged.
			if (w > 0 && h > 0) {

				Bitmap overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

				/**
				 * home team icon position
				 */
				int hOffsizeTop = iconHomeIB.getTop();
				int hOffsizeLeft = iconHomeIB.getLeft();
				int hw = iconHomeIB.getMeasuredWidth(), hh = iconHomeIB.getMeasuredHeight();

				/**
				 * away team icon position
				 */
				int aOffsizeTop = iconAwayIB.getTop();
				// The away icon's left edge is moved into the info view's coordinates by adding
				// its parent's offset; the home icon's left is used as is.
				int aOffsizeLeft = ((ViewGroup) iconAwayIB.getParent()).getLeft() + iconAwayIB.getLeft();
				int aw = iconAwayIB.getMeasuredWidth(), ah = iconAwayIB.getMeasuredHeight();

				Paint paint = new Paint();
				paint.setAlpha(75);
				Canvas canvas = new Canvas(overlay);
				canvas.drawColor(Color.argb(0, 0, 0, 0));

				// For a 100 px icon the box starts 90 - 50 = 40 px left of the icon and is 180 px
				// wide, so the enlarged icon stays centred; hw / 2 is integer division.
				canvas.drawBitmap(homeIconBmp, null, new RectF(hOffsizeLeft - (hw * 1.8f / 2.0f - hw / 2), hOffsizeTop - (hh * 1.8f / 2.0f - hh / 2), hOffsizeLeft - (hw * 1.8f / 2.0f - hw / 2) + hw * 1.8f, hOffsizeTop - (hh * 1.8f / 2.0f - hh / 2) + hh * 1.8f), paint);
				canvas.drawBitmap(awayIconBmp, null, new RectF(aOffsizeLeft - (aw * 1.8f / 2.0f - aw / 2), aOffsizeTop - (ah * 1.8f / 2.0f - ah / 2), aOffsizeLeft - (aw * 1.8f / 2.0f - aw / 2) + aw * 1.8f, aOffsizeTop - (ah * 1.8f / 2.0f - ah / 2) + ah * 1.8f), paint);

				Canvas outcanvas = new Canvas(outBitmap);
				outcanvas.drawColor(Color.argb(0, 0, 0, 0));

				RenderScript rs = RenderScript.create(this);

				Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
				Allocation outputAlloc = Allocation.createFromBitmap(rs, outBitmap);

				ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

				blur.setInput(overlayAlloc);
				blur.setRadius(radius);
				blur.forEach(outputAlloc);

				outputAlloc.copyTo(outBitmap);

				// setBackground exists only on newer APIs, so older ones use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(new BitmapDrawable(getResources(), outBitmap));
				} else {
					view.setBackgroundDrawable(new BitmapDrawable(getResources(), outBitmap));
				}
				// The overlay and RenderScript context are released here; outBitmap stays in use
				// as the background.
				overlay.recycle();
				rs.destroy();
			} else {
				LogUtil.e(TAG, "w=" + w + "h=" + h);
			}
		}
	}

	/**
	 * Fills the header from the current match: title, names, asynchronous icon loads, status text,
	 * focus icon, supporter crown, support totals, progress split and score. Support success
	 * callbacks and loadData call it again, so it must stay repeatable.
	 */
	public void reloadView() {

		if (match != null) {

			mid = "" + match.getId();
			titleTV.setText(match.getLeague() + "" + match.getRound());
			homeNameTV.setText(match.getHomeName());
			awayNameTV.setText(match.getAwayName());
			// The icon loads with a default team image on error; the callback receives only the
			// decoded bitmap, and on an exception nothing changes.
			Ion.with(this).load(match.getHomeIcon()).withBitmap().placeholder(R.drawable.default_team).error(R.drawable.default_team).asBitmap().setCallback(new FutureCallback<Bitmap>() {
				@Override
				public void onCompleted(Exception e, final Bitmap bitmap) {
					if (e != null) {
						e.printStackTrace();
					} else {
						if (bitmap != null) {
							// The view update is posted to the handler 10 ms later, so it runs on
							// the main thread after the callback returns.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									iconHomeIB.setImageBitmap(bitmap);
									titleHomeIV.setImageBitmap(bitmap);
									// Newer APIs blur both icons together across the info view;
									// older ones blur each icon alone with BlurUtils and darken
									// its team column with a translucent grey filter.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
										blur(bitmap, 0, matchInfoView);
									} else {
										Bitmap b = BlurUtils.fastBlur(MatchActivity.this, bitmap, 8);
										matchTeamLeft.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
										Color color = new Color();
										matchTeamLeft.getBackground().setColorFilter(Color.argb(180, 25, 25, 25), PorterDuff.Mode.SRC_OVER);
									}
								}
							}, 10);
						}

					}
				}
			});

			Ion.with(this).load(match.getAwayIcon()).withBitmap().placeholder(R.drawable.default_team).error(R.drawable.default_team).asBitmap().setCallback(new FutureCallback<Bitmap>() {
				@Override
				public void onCompleted(Exception e, final Bitmap bitmap) {
					if (e != null) {
						e.printStackTrace();
					} else {
						if (bitmap != null) {

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									iconAwayIB.setImageBitmap(bitmap);
									titleAwayIV.setImageBitmap(bitmap);

									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
										blur(bitmap, 1, matchInfoView);
									} else {
										Bitmap b = BlurUtils.fastBlur(MatchActivity.this, bitmap, 8);
										matchTeamRight.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
										Color color = new Color();
										matchTeamRight.getBackground().setColorFilter(Color.argb(180, 25, 25, 25), PorterDuff.Mode.SRC_OVER);
									}
								}
							}, 10);

						}
					}
				}
			});

			// State 1 shows not started, 2 in progress, and any other value finished.
			if (match.getState() == 1) {
				statusTV.setText("未开始");
			} else if (match.getState() == 2) {
				statusTV.setText("进行中");
			} else {
				statusTV.setText("已结束");
			}

			if (WelnoriaFocusHelper.isMatchFocus("" + match.getId())) {
				favorIB.setImageResource(R.drawable.btn_collect_on);
			} else {
				favorIB.setImageResource(R.drawable.btn_collect);
			}

			// Favorer marks the side the user supports: 1 home, 2 away, otherwise none, which sets
			// the crown and the highlighted support button.
			if (match.getFavorer() == 1) {// home win
				crownHomeIV.setVisibility(View.VISIBLE);
				crownAwayIV.setVisibility(View.INVISIBLE);
				supportHomeIB.setImageResource(R.drawable.support_left_on);
				supportAwayIB.setImageResource(R.drawable.support_right);
			} else if (match.getFavorer() == 2) {
				crownHomeIV.setVisibility(View.INVISIBLE);
				crownAwayIV.setVisibility(View.VISIBLE);
				supportHomeIB.setImageResource(R.drawable.support_left);
				supportAwayIB.setImageResource(R.drawable.support_right_on);
			} else {
				crownHomeIV.setVisibility(View.INVISIBLE);
				crownAwayIV.setVisibility(View.INVISIBLE);
				supportHomeIB.setImageResource(R.drawable.support_left);
				supportAwayIB.setImageResource(R.drawable.support_right);
			}

			// Each total is support count plus wave count; both are numbers, so they are summed
			// before the empty string makes the text.
			supportCountHomeTV.setText(match.getHomeFavorer() + match.getHomeWaveCount() + "");
			supportCountAwayTV.setText(match.getAwayFavorer() + match.getAwayWaveCount() + "");
			// When neither side has any support the bar sits at 50; otherwise it is the home share
			// of all support and waves, e.g. home 3 + 1 and away 1 + 0 gives 4 / 5 × 100 = 80.
			if(match.getHomeFavorer() == 0 && match.getAwayFavorer() == 0){
				supportPkPB.setProgress(50);
			}else{
				supportPkPB.setProgress((int) ((match.getHomeFavorer() + match.getHomeWaveCount())/ (float)(match.getAwayFavorer() + match.getHomeFavorer() + match.getHomeWaveCount() + match.getAwayWaveCount()) * 100f ));
			}
			scoreTV.setText(match.getHomeScore() + " : " + match.getAwayScore());
		}
	}

	/**
	 * Adds one wave to the side given (1 home, 2 away), updates only that side's total text and
	 * recomputes the bar with the same formula as reloadView.
	 */
	private void setSupportCountView(int favoer) {
		if (favoer == 1) {
			match.setHomeWaveCount(match.getHomeWaveCount() + 1);
			supportCountHomeTV.setText(match.getHomeFavorer() + match.getHomeWaveCount() + "");
		} else if (favoer == 2) {
			match.setAwayWaveCount(match.getAwayWaveCount() + 1);
			supportCountAwayTV.setText(match.getAwayFavorer() + match.getAwayWaveCount() + "");
		}
		
		// The test looks only at support counts, so waves on their own still leave the bar at 50.
		if (match.getHomeFavorer() == 0 && match.getAwayFavorer() == 0) {
			supportPkPB.setProgress(50);
		} else {
			supportPkPB.setProgress((int) ((match.getHomeFavorer() + match.getHomeWaveCount()) / (float) (match.getAwayFavorer() + match.getHomeFavorer() + match.getHomeWaveCount() + match.getAwayWaveCount()) * 100f));
		}
	}

	/**
	 * Sets the supported side's crown and button, shows team wave plus the new support count,
	 * stores that count on the match, then recomputes the bar from support counts and the
	 * team-wave getters.
	 */
	public void onSupportUpdate(int favoer, int supportCount) {
		if (favoer == 2) { // away win
			crownHomeIV.setVisibility(View.INVISIBLE);
			crownAwayIV.setVisibility(View.VISIBLE);
			supportHomeIB.setImageResource(R.drawable.support_left);
			supportAwayIB.setImageResource(R.drawable.support_right_on);
			supportCountAwayTV.setText(match.getAwayTeamWave() + supportCount + "");
			match.setAwayFavorer(supportCount);
		} else if (favoer == 1) { // home win
			crownHomeIV.setVisibility(View.VISIBLE);
			crownAwayIV.setVisibility(View.INVISIBLE);
			supportHomeIB.setImageResource(R.drawable.support_left_on);
			supportAwayIB.setImageResource(R.drawable.support_right);
			supportCountHomeTV.setText(match.getHomeTeamWave() + supportCount + "");
			match.setHomeFavorer(supportCount);
		}

		if (match.getHomeFavorer() == 0 && match.getAwayFavorer() == 0) {
			supportPkPB.setProgress(50);
		} else {
			supportPkPB.setProgress((int) ((match.getHomeFavorer() + match.getHomeTeamWave()) / (float) (match.getAwayFavorer() + match.getHomeFavorer() + match.getHomeTeamWave() + match.getAwayTeamWave()) * 100f));
		}

	}

	/**
	 * Sends two requests at once, one for match details and one for the match's live posts; their
	 * callbacks may finish in either order and both write into the match field.
	 */
	public void loadData() {
		Ion.with(this).load("http://api.fanapp.example/match/api/match_info.jsp").setBodyParameter("match_id", mid).setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(this)).as(MatchWrapper.class).setCallback(new FutureCallback<MatchWrapper>() {

			@Override
			public void onCompleted(Exception e, MatchWrapper result) {
				if (e != null) {
					e.printStackTrace();
					Toast toast = Toast.makeText(MatchActivity.this, "网络异常", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					try {

						// A non-zero code means the server declined; its message is shown and the
						// current match stays unchanged.
						if (result.getCode() == 0) {
							// the posts about the match (topic/matchlive) may have come first
							result.getData().setMatchLive(match.getMatchLive());
							match = result.getData();
							LogUtil.i(TAG, match.toString());
							reloadView();
							// The pager is built only on the first successful load; later loads
							// pass the new match to the adapter that exists.
							if (adapter == null) {
								setViewPager();
							} else {
								adapter.setMatch(match);
							}
						} else {
							Toast toast = Toast.makeText(MatchActivity.this, result.getMessage(), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast toast = Toast.makeText(MatchActivity.this, "接口异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		});

		// Here a missing login token is sent as an empty string; the details request above passes
		// whatever getLoginToken returns.
		Ion.with(this).load("http://api.fanapp.example/bbs/api/topic/matchlive").setBodyParameter("id", "" + mid).setBodyParameter("token", AccountHelper.getLoginToken() != null ? AccountHelper.getLoginToken() : "").setBodyParameter("udid", DevUtil.getDeviceId(this)).as(PostListWrapper.class).setCallback(new FutureCallback<PostListWrapper>() {

			@Override
			public void onCompleted(Exception e, PostListWrapper result) {
				if (e != null) {
					e.printStackTrace();
					Toast toast = Toast.makeText(MatchActivity.this, "网络异常", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					try {

						if (result.getCode() == 0) {
							LogUtil.i(TAG, "比赛相关态度  ： " + result.getData());
							match.setMatchLive(result.getData());
						} else {
							Toast toast = Toast.makeText(MatchActivity.this, result.getMessage(), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast toast = Toast.makeText(MatchActivity.this, "数据解析异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v == backIB) {
			onBackPressed();
		} else if (v == favorIB) {
			// Favoriting is saved or removed locally before the request, so the icon state follows
			// the local record straight away.
			boolean isFocus = WelnoriaFocusHelper.isMatchFocus(mid);
			if (!isFocus) {

				WelnoriaFocusHelper.onMatchSave(mid);
				Ion.with(MApplication.getInstance()).load("http://api.fanapp.example/user/api/favor/add").noCache().setBodyParameter("tid", mid).setBodyParameter("type", "2").setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance())).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject jsonObject) {
						if (e != null) {
							e.printStackTrace();
							// the add failed, so the local save made before it is undone
							WelnoriaFocusHelper.onMatchDelete(mid);
						} else if (e == null) {
							favorIB.setImageResource(R.drawable.btn_collect_on);
						}
					}
				});
			} else {
				WelnoriaFocusHelper.onMatchDelete(mid);
				Ion.with(MApplication.getInstance()).load("http://api.fanapp.example/user/api/favor/del").noCache().setBodyParameter("tid", mid).setBodyParameter("type", "2").setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance())).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject jsonObject) {
						if (e != null) {
							e.printStackTrace();

						} else {

							favorIB.setImageResource(R.drawable.collect_game);
						}
					}
				});
			}

		} else if (v == iconHomeIB) {
			// Team pages receive a Team built from the match's id, icon and name for that side,
			// with the id turned into text.
			Team ht = new Team();
			ht.setId(match.getHomeId() + "");
			ht.setIcon(match.getHomeIcon());
			ht.setName(match.getHomeName());
			JumpUtils.toTeamTerminalActivity(this, ht);
		} else if (v == iconAwayIB) {
			Team ht = new Team();
			ht.setId(match.getAwayId() + "");
			ht.setIcon(match.getAwayIcon());
			ht.setName(match.getAwayName());
			JumpUtils.toTeamTerminalActivity(this, ht);
		} else if (v == supportHomeIB) {
			// On success the home side becomes the supported one, its count goes up by one locally
			// and the whole header is redrawn; a failure only shows a toast.
			WelnoriaSupportHelper.supportTeam(this, mid, match.getHomeId() + "", new WelnoriaSupportHelper.SupportListener() {

				@Override
				public void onSuccessed() {
					match.setFavorer(1);
					match.setHomeFavorer(match.getHomeFavorer() + 1);
					reloadView();
				}

				@Override
				public void onFairlured() {
					Toast toast = Toast.makeText(MatchActivity.this, "支持球队失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});

		} else if (v == supportAwayIB) {
			WelnoriaSupportHelper.supportTeam(this, mid, match.getAwayId() + "", new WelnoriaSupportHelper.SupportListener() {

				@Override
				public void onSuccessed() {
					match.setFavorer(2);
					match.setAwayFavorer(match.getAwayFavorer() + 1);
					reloadView();
				}

				@Override
				public void onFairlured() {
					Toast toast = Toast.makeText(MatchActivity.this, "支持球队失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		} else if (v == shareIB) {
			// Share text is home name, score and away name plus a line for the supported side; a
			// supported side also replaces the default image with that team's icon.
			String content = match.getHomeName() + " " + match.getHomeScore() + ":" + match.getAwayScore() + " " + match.getAwayName(), imageUrl = "http://www.fanapp.example/icon512.jpg";
			if (match.getFavorer() == 0) {
				content += "，不知道支持哪个队好，好难抉择啊！";
			} else if (match.getFavorer() == 1) {
				content += "，我为" + match.getHomeName() + "造了个人浪，你造吗？ ";
				imageUrl = match.getHomeIcon();
			} else if (match.getFavorer() == 2) {
				content += "，我为" + match.getAwayName() + "造了个人浪，你造吗？ ";
				imageUrl = match.getAwayIcon();
			}

			// The shared link carries this match id as its match_id query value.
			ShareUtils.share(this, "我是球迷", content, "http://www.fanapp.example/html/match.html?match_id=" + match.getId(), imageUrl, ShareUtils.CONTENT_TYPE.MATCH);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger down, a focused EditText loses the soft keyboard when the touch lands
		// outside it; the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the EditText's window rectangle; any other focused view
	 * returns false, and a touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean shouldHide = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				shouldHide = false;
			} else {
				shouldHide = true;
			}
		}
		return shouldHide;
	}

	/**
	 * 关闭键盘
	 * 
	 * @param token
	 */
	private void hideSoftInput(IBinder token) {
		// A null token, from a view no longer attached to a window, skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters all four receivers that initViews registered, keeping the pair balanced.
		unregisterReceiver(shakeCountReceiver);
		unRegisterEmojiReceiver();
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Pressing back first tells the first tab's fragment that the soft input is hiding, then
		// the normal key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && adapter != null) {
			((MatchLiveUpgradeFragment) adapter.getItem(0)).onSoftInputHide();
		}
		return super.onKeyUp(keyCode, event);
	}

}
