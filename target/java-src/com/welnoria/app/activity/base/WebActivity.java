package com.welnoria.app.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.util.ShareUriUtils;

public class WebActivity extends BaseFragmentActivity {
	private boolean isRefresh;
	private Fragment fragment;
	private String title;

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
		if (isRefresh) {
			getTopBanner().getIvRightFirst().setImageResource(
					R.drawable.icon_refresh);
		} else {
			getTopBanner().getIvRightFirst().setImageResource(
					R.drawable.icon_share);
		}

		getTopBanner().getIvRightFirst().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// key_boolean decides whether the right button refreshes the page or
						// shares it.
						if (isRefresh) {
							onRefresh();
						} else {
							onShare();
						}
					}
				});
		if (title != null) {
			getTopBanner().getTvCenter().setText(title);
		}
	}

	private void onShare() {
		// A null title is shared as an empty string; the shared link is the page URL from
		// key_string.
		ShareUriUtils.share(this, "我是球迷", title == null ? "" : title,
				getIntent().getStringExtra("key_string"),
				"http://www.fanapp.example/icon500.jpg",
				null);
	}

	private void onRefresh() {
		if (fragment != null) {
			((WebFragment) fragment).reLoadWebView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because super calls setTopBanner, which uses isRefresh and
		// title.
		title = getIntent().getStringExtra("key_title");
		isRefresh = getIntent().getBooleanExtra("key_boolean", false);
		super.onCreate(savedInstanceState);
		// All extras pass on as fragment arguments, so WebFragment finds the URL under key_string.
		fragment = Fragment.instantiate(getApplicationContext(),
				WebFragment.class.getName(), getIntent().getExtras());
		replace(fragment);
	}
}
