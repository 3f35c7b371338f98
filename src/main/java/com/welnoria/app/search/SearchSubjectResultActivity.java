/*
 * Shows the posts of one topic. onCreate reads the topic name from the intent, builds a topic-list
 * URL with act=subject and the URL-encoded name, and hosts a StandpointListUpgradeFragment that
 * gets this URL and two flags in a Bundle. The banner shows the name between '#' marks.
 */
package com.welnoria.app.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.standpoint.StandpointListUpgradeFragment;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**搜索话题
 */
public class SearchSubjectResultActivity extends BaseActivity {

	private String key;
	
	

	@Override
	protected void setTopBanner(CstTopBanner mCstTopBanner) {
		if (mCstTopBanner != null) {
			mCstTopBanner.setLeft(R.drawable.btn_back, null,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// A key of "cup" is shown as "#cup#".
			mCstTopBanner.setCentre(null,"#"+key+"#", null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		key = getIntent().getStringExtra("key-title");
		// If the intent has no such extra, a fixed default name is used.
		if (key == null){
			key = "我是球迷";
		}
		String url="";
		try {
			// If UTF-8 encoding throws, url stays empty and is still handed to the fragment.
			String keyEncode = URLEncoder.encode(key, "utf-8");
			url="http://api.fansforum.example/bbs/api/topic/list?act=subject"+ "&key="+ keyEncode;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("transfter_first_load", true);
		LogUtil.i(this,url);
		bundle.putString("key-url", url);
		bundle.putInt("key-int", StandpointListUpgradeFragment.FROM_SEARCH_LIST);
		
		// key is set before super.onCreate, so it is ready if the base class calls setTopBanner
		// during that call.
		super.onCreate(savedInstanceState);
		Fragment mFragment = Fragment.instantiate(getApplicationContext(),StandpointListUpgradeFragment.class.getName(), bundle);
		replace(mFragment);
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
