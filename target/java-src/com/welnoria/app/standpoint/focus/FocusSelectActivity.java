package com.welnoria.app.standpoint.focus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.widget.CstTopBanner;

public class FocusSelectActivity extends BaseActivity {
	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner != null) {
			topBanner.setLeft(R.drawable.btn_back, null,  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			topBanner.setCentre(null, "添加关注",  null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		bundle.putInt("key-int", FocusMenuFragment.SELECT_FOCUS);
		replace(Fragment.instantiate(getApplication(),
				FocusMenuFragment.class.getName(), bundle));
	}

	/**
	 * 释放静态保存的热门球队列表
	 */
	@Override
	protected void onDestroy() {
		if (FocusMenuFragment.hotTeams != null) {
			if (FocusMenuFragment.hotTeams != null
					&& FocusMenuFragment.hotTeams.size() > 0) {
				FocusMenuFragment.hotTeams = null;
			}
		}
		super.onDestroy();
	}


}
