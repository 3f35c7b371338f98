/*
 * Hosts a search result screen and picks one of two post-list fragments from the "key_boolean"
 * intent extra, handing the whole extras bundle to the fragment as its arguments. The same flag
 * shapes the top banner. When it is true, the title wraps the "key_string" extra in '#' marks, and
 * a right-side button opens publishing with that tag prefilled, or opens login when no account is
 * logged in. When it is false, the title shows the plain string.
 */
package com.welnoria.app.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.activity.publish.PublishFragment;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.JumpUtil;

public class SearchPostResultActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate reads the extras without a null check, so they must be present; a missing
		// "key_boolean" reads as false and selects the keyword result fragment.
		if (getIntent().getExtras().getBoolean("key_boolean")) {
			SearchTopicPostFragment fragment = (SearchTopicPostFragment) Fragment.instantiate(this,
					SearchTopicPostFragment.class.getName(), getIntent().getExtras());
			replace(fragment);
		} else {
			SearchPostResultFragment fragment = (SearchPostResultFragment) Fragment.instantiate(this,
					SearchPostResultFragment.class.getName(), getIntent().getExtras());
			replace(fragment);
		}
	}

	@Override
	public void setTopBanner() {
		super.setTopBanner();
		// When there are no extras, only the base banner setup from super.setTopBanner applies.
		if (null != getIntent().getExtras()) {
			if (getIntent().getExtras().getBoolean("key_boolean")) {
				getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
				getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_write_post);
				getTopBanner().getIvRightFirst().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AccountHelper.isLogin(SearchPostResultActivity.this)) {// 已登录
							Bundle bundle = new Bundle();
							bundle.putInt("key_int", PublishFragment.NORNAL);
							// The tag is sent in the same '#…#' form the title shows; for example,
							// key_string "football" becomes "#football#".
							bundle.putString("key_string",
									"#" + getIntent().getExtras().getString("key_string") + "#");
							JumpUtil.toActivity(SearchPostResultActivity.this, PublishActivity.class, bundle, false,
									false);
						} else {
							JumpUtil.toActivity(SearchPostResultActivity.this, LoginActivity.class, null, false,
									false);
						}
					}
				});
				getTopBanner().getTvCenter().setVisibility(View.VISIBLE);
				getTopBanner().getTvCenter()
						.setText("#" + getIntent().getExtras().getString("key_string") + "#");
			} else {
				getTopBanner().getTvCenter().setVisibility(View.VISIBLE);
				getTopBanner().getTvCenter().setText(getIntent().getExtras().getString("key_string"));
			}
		}
	}
}
