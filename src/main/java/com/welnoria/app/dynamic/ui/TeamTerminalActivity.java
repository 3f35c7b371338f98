/*
 * Hosts the team detail screen. onCreate copies the intent's "key-bean" Team and "key-id" into a
 * bundle, sets transfter_first_load to true and shows a TeamTerminalNewFragment with those
 * arguments. onCreate also requests team_info through Ion for the team id and shows the returned
 * follower count through setFocus. The top banner is hidden, and setImage and setText do nothing
 * when their view is null.
 */
package com.welnoria.app.dynamic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class TeamTerminalActivity extends BaseActivity {
	private String TAG = "TeamTerminalActivity";
	/**传送过来的球队对象**/
	private Team hotTeam;
	/**球队id**/
	private String teamId;
	
	/**添加收藏**/
	private ImageView rightImg;
	
	/**关注数目**/
	private TextView rightText;
	
	/**
	 * Set by setFocus; not read anywhere in this class.
	 */
	private int focusCount;
	

	@Override
	protected void setTopBanner(CstTopBanner v) {
		// The whole banner is hidden, not just parts of it.
		if (v != null) {
			/**头部隐藏**/
			v.setVisibility(View.GONE);
		}
	}
	
	private void initCollect() {
		
		if (hotTeam != null) {
			
			// Picks the collected or default icon from WelnoriaFocusHelper, but only when a Team
			// was passed in.
			if (WelnoriaFocusHelper.isTeamFocus(hotTeam.getId())) {
				setImage(rightImg, R.drawable.bth_collect_collected);
			} else {
				setImage(rightImg, R.drawable.bth_collect_default);
			}
		}
	}
	
	
	
	public void setFocus(int count) {
		LogUtil.i(TAG, " TeamTerminalActivity  关注人数  ");
		this.focusCount = count;
		// A count of 12 is shown as "12人".
		setText(rightText, count+"人");
	}
	
	private void setImage(ImageView image ,int res) {
		if (image != null) {
			image.setImageResource(res);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is created here, so it is never null. hotTeam is stored in it even when the
        // intent carried no Team.
        Bundle bundle = new Bundle();
        hotTeam = (Team) getIntent().getSerializableExtra("key-bean");
        if (bundle != null) {
            bundle.putSerializable("key-bean", hotTeam);
        }
        teamId = getIntent().getStringExtra("key-id");
        if (teamId != null) {
            // The team id is added to the arguments only when the intent supplied one.
            bundle.putString("key-id", teamId);
        }
      
        //初始化是否关注了球队
        initCollect();
        //传送是装载了的
        bundle.putBoolean("transfter_first_load", true);
        super.onCreate(savedInstanceState);

        // The fragment receives the prepared bundle as its arguments; replace comes from
        // BaseActivity.
        Fragment fragment = Fragment.instantiate(getApplicationContext(),TeamTerminalNewFragment.class.getName(), bundle);
        replace(fragment);
        
        // The Team's id is preferred. Otherwise teamId is used, and a null teamId becomes the
        // string "null" in the query.
        if (hotTeam != null) {
        	 String id = hotTeam.getId()+"";
        	 //加载关注球队数目
             loadTeamInfo(id);
        } else {
        	
        	  //加载关注球队数目
        	 loadTeamInfo(teamId+"");
        }

    }
	
	/**
	 * 加载球队信息主要是专注数目
	 * @param teamId
	 */
	private void loadTeamInfo(String teamId) {
		Builders.Any.B builder = Ion.with(this).load("http://api.sportsapp.example/match/api/team_info.jsp");
		builder.addQuery("id", teamId);
		// The TypeToken keeps the DataWrapper<Team> generic type, so the callback receives a typed
		// result.
		builder.as(new TypeToken<DataWrapper<Team>>() {
		}).setCallback(new FutureCallback<DataWrapper<Team>> () {
			
			@Override
			public void onCompleted(Exception e,
					DataWrapper<Team> dataWrapper) {
				// Errors are dropped silently: no toast is shown and the count text stays
				// unchanged.
				if (e == null) {
					LogUtil.i(this, dataWrapper.toString());
					Team team = dataWrapper.getData();
					if (team != null) {
						setFocus(team.getFocus());
					}
					
				}
			}
		});
	}
	
	protected void setImageView(ImageView image, String url) {
		if (image != null) {
			if (!TextUtils.isEmpty(url)) {
				// A non-empty url is loaded through LoadImageHelper with app_default passed along;
				// an empty or null url shows app_default directly.
				LoadImageHelper.loadFlagImageWithinCache(this, url, image, R.drawable.app_default);
			} else {
				image.setImageResource(R.drawable.app_default);
			}
		}
	}
	
	private void setText(TextView text,String s) {
		if (text != null && s != null) {
			text.setText(s);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Activity-level session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
