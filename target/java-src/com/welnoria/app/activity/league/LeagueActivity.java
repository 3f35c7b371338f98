package com.welnoria.app.activity.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.League;
import com.welnoria.app.util.ShareUriUtils;

public class LeagueActivity extends BaseFragmentActivity {

    private String leagueId;

    private League league;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires a League under "key_bean" in the extras. Its id is read at once.
        league = (League) getIntent().getExtras().getSerializable("key_bean");

        leagueId = league.getId() + "";

        // The whole extras bundle becomes the fragment's arguments, so the fragment sees the same
        // "key_bean".
        LeagueFragment leagueFragment = (LeagueFragment) Fragment.instantiate(this, LeagueFragment.class.getName(),
                getIntent().getExtras());

        replace(leagueFragment);
    }

    @Override
    public void setTopBanner() {
        super.setTopBanner();
        getTopBanner().getIvRightFirst().setVisibility(View.VISIBLE);
        getTopBanner().getIvRightFirst().setImageResource(R.drawable.icon_share);
        getTopBanner().getIvRightFirst().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != league)
                    onLeagueShare(Constant.APP_NAME, league.getName());
            }
        });

        // The title is set only when the bean is present.
        league = (League) getIntent().getExtras().getSerializable("key_bean");
        if (null != league) {
            getTopBanner().getTvCenter().setText(league.getName());
        }
    }

    private void onLeagueShare(String title, String content) {
        // No share happens without a league id. The id is appended as the id query parameter of
        // the share link.
        if (leagueId == null || leagueId.trim().length() == 0)
            return;
        ShareUriUtils.share(this, title, content, "http://www.sportsapp.example/wap/tournament.html?id=" + leagueId,
                league.getIcon(), ShareUriUtils.CONTENT_TYPE.MATCH);
    }

}
