package com.welnoria.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnoria.app.R;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CstLoadView;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Base of version B's screens: a CstTopBanner above a content frame that replace() fills with the
 * screen's fragment, and a load view over that frame for fragments that show their progress
 * before they have a view. onCreate hands the banner to setTopBanner, where each screen sets its
 * buttons and title (fields it reads there must be set before super.onCreate).
 */
public abstract class BaseActivity extends FragmentActivity {

	private CstTopBanner topBanner;
	private CstLoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		topBanner = new CstTopBanner(this);
		root.addView(topBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.topbanner_height)));
		FrameLayout frame = new FrameLayout(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.base_replace);
		frame.addView(content);
		loadView = new CstLoadView(this);
		loadView.setVisible(false, false, false);
		frame.addView(loadView);
		root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setTopBanner(topBanner);
	}

	protected abstract void setTopBanner(CstTopBanner v);

	@Override
	public void onBackPressed() {
		JumpUtils.back(this);
		super.onBackPressed();
	}

	public CstTopBanner getTopBanner() {
		return topBanner;
	}

	/** The load view over the content frame. */
	public CstLoadView getLoadView() {
		return loadView;
	}

	protected void replace(Fragment fragment) {
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.base_replace, fragment)
					.commitAllowingStateLoss();
		}
	}
}
