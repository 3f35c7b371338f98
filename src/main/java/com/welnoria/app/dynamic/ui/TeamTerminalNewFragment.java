/*
 * Builds a team's page: a header with back and follow buttons, the team's two names and follower
 * count, a round team icon over a blurred, darkened copy of it, and four tabs in a ViewPager. The
 * team arrives either as a serialized bean under "key-bean" or as an id under "key-id", and the
 * arguments are passed on to the pager adapter with the tab titles and class names. Team details
 * are fetched once into loadedTeam. They fill the names, the count and the follow icon, and the
 * follow button falls back on them when no bean was passed. focusCount holds the shown count so
 * that a follow or unfollow can move it by one.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ImageViewBitmapInfo;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.dynamic.ui.league.ScoreBoardFragment;
import com.welnoria.app.model.TeamMsgParent;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.List;

public class TeamTerminalNewFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private TeamTerminalPagerAdapter adapter;
    private String TAG = "TeamTerminalNewFragment";
    private String teamId;
    private Team hotTeam;

    private CircleImageView teamHeader;
    private ImageView blurImageView;

    private ImageView imageBack;
    private ImageView imageFocus;
    private TextView tvNameEn;
    private TextView tvNameZh;
    private TextView focusNum;

    private int focusCount;
    private TeamMsgParent loadedTeam;

    /**
     * Tab titles pair by index with the fragment class names in clss, so both arrays must keep the
     * same length and order.
     */
    private String[] titls = {"态度", "赛程", "人员", "积分榜"};
    private String[] clss = {TeamStandPointFragment.class.getName(), TeamTerminalMatchFragment.class.getName(),
            TeamMemberFragment.class.getName(), ScoreBoardFragment.class.getName()};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a themed inflater so the inflated views resolve their attributes from
        // the page-indicator style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_personal_final);
        View v = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.team_terminal_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        if (v != null) {

            teamHeader = (CircleImageView) v.findViewById(R.id.team_fragment_user_image);
            blurImageView = (ImageView) v.findViewById(R.id.team_terminal_fragment_blur);

            initTopBanner(v);

            viewPager = (ViewPager) v.findViewById(R.id.team_terminal_viewpager);
            indicator = (TabPageIndicator) v.findViewById(R.id.team_terminal_indicator);

            // getArguments is read here without a null check, so this fragment must be created
            // with arguments.
            Bundle b = getArguments();
            hotTeam = (Team) b.getSerializable("key-bean");
            teamId = b.getString("key-id");
            adapter = new TeamTerminalPagerAdapter(getChildFragmentManager(), getActivity(), getArguments(), titls, clss);
            viewPager.setAdapter(adapter);

            indicator.setDeviceWeight(true);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);

            // A bean with an id wins: its id drives the info request and its icon is loaded and
            // blurred. With only "key-id", the names and count are loaded but no icon is requested
            // here.
            if (hotTeam != null && hotTeam.getId() != null) {

                loadTeamInfo(hotTeam.getId() + "");
                blurTeamHeader(hotTeam.getIcon());

            } else if (teamId != null) {

                loadTeamInfo(teamId + "");
            }
        }
    }

    private void initTopBanner(View v) {
        imageBack = (ImageView) v.findViewById(R.id.team_terminal_topbanner_back);
        imageFocus = (ImageView) v.findViewById(R.id.team_terminal_topbanner_focus_icon);
        tvNameEn = (TextView) v.findViewById(R.id.team_terminal_topbanner_center_name_en);
        tvNameZh = (TextView) v.findViewById(R.id.team_terminal_topbanner_center_name_zh);
        focusNum = (TextView) v.findViewById(R.id.team_terminal_topbanner_focus_num);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        imageFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only after a bean was passed or team info has loaded, and takes the name
                // and id from the bean first. The current state comes from the locally stored
                // follows, while the add or delete request is sent by team name.
                if (hotTeam != null || loadedTeam != null) {
                    final String name = hotTeam != null ? hotTeam.getName() : loadedTeam.getmName();
                    final String id = hotTeam != null ? hotTeam.getId() + "" : loadedTeam.getmId() + "";
                    final boolean focus = WelnoriaFocusHelper.isTeamFocus(id);
                    if (focus) {// already focus
                        WelnoriaFocusHelper.postFocusDelete(name, new WelnoriaFocusHelper.OnPostFinishListener() {
                            @Override
                            public void onPostSuccess(JsonObject jsonObject) {
                                // On success the local record, the icon and the count change
                                // together, and the static isFocusChangedTeam flag on
                                // FocusUpgradeFragment is raised.
                                if (focus) {
                                    WelnoriaFocusHelper.onTeamDeleteByContent(name);
                                    imageFocus.setImageResource(R.drawable.bth_collect_default);
                                    setFocus(--focusCount);
                                }
                                FocusUpgradeFragment.isFocusChangedTeam = true;
                            }
                        });
                    } else {
                        WelnoriaFocusHelper.postFocusAdd(name, new WelnoriaFocusHelper.OnPostFinishListener() {
                            @Override
                            public void onPostSuccess(JsonObject jsonObject) {
                                WelnoriaFocusHelper.onTeamSave(name, id);
                                setFocus(++focusCount);
                                imageFocus.setImageResource(R.drawable.bth_collect_collected);
                                FocusUpgradeFragment.isFocusChangedTeam = true;
                            }
                        });
                    }
                }
            }
        });
    }

    private void seeDb() {
        List<TeamFocus> list = WelnoriaFocusHelper.getTeamList();
        for (TeamFocus f : list) {
        }
    }

    private void postTeamFocus(Team hotTeam) {
        if (hotTeam != null) {
            WelnoriaFocusHelper.onTeamFocus(hotTeam.getName(), hotTeam.getId() + "", imageFocus,
                    new WelnoriaFocusHelper.FocusListener() {
                        @Override
                        public void onResult(boolean focusOrCancel, boolean isSucc) {
                            if (focusOrCancel) {// add
                                if (isSucc) {
                                    setFocus(focusCount + 1);
                                }
                            } else {// delete
                                if (isSucc) {
                                    setFocus(focusCount - 1);
                                }
                            }
                        }
                    });
        }
    }

    private void loadTeamInfo(String id) {
        String url = "http://api.sportsapp.example/match/api/team_info.jsp";
        // Ion is bound to this fragment and caching is bypassed, so each call goes to the network.
        // The whole response is mapped onto TeamMsgParent, and a request error changes nothing on
        // screen.
        Ion.with(this).load(url).addQuery("id", id).noCache().asJsonObject().setCallback(new FutureCallback<JsonObject>
                () {
            @Override
            public void onCompleted(Exception e, JsonObject jsonObject) {
                if (e == null) {
                    Gson gson = new Gson();
                    TeamMsgParent tp = gson.fromJson(jsonObject, TeamMsgParent.class);
                    setTeamInfo(tp);
                }
            }
        });
    }

    private void setTeamInfo(TeamMsgParent team) {
        if (team != null) {
            loadedTeam = team;
            // The server's count replaces any adjustment made locally by follow clicks.
            setFocus(team.getFocus());
            tvNameZh.setText(team.getmName());
            tvNameEn.setText(team.getEnName());

            initCollect(team);
        }
    }

    protected void setImageView(ImageView img, String url) {
        if (img != null) {
            // A null or empty url shows app_default directly instead of starting a load.
            if (!TextUtils.isEmpty(url)) {
                LoadImageHelper.loadFlagImageWithinCache(getActivity(), url, img, R.drawable.app_default);
            } else {
                img.setImageResource(R.drawable.app_default);
            }
        }
    }

    private void setText(TextView t, String s) {
        // A null string leaves the previous text in place.
        if (t != null && s != null) {
            t.setText(s);
        }
    }

    /**
     * Sets the count label's width from the number of digits: 44dp below 10 (including negatives),
     * 48 for two digits, 54 for three and 68 for four, converted to pixels by display density. At
     * 250 with a density of 2 the label is 108px wide.
     */
    public void setFocus(int focus) {
        this.focusCount = focus;
        int w = 44;
        if (focus < 10) {
            w = 44;
        } else if (focus < 100) {
            w = 48;
        } else if (focus < 1000) {
            w = 54;
        } else if (focus < 10000) {
            w = 68;
        }
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w,
                getResources().getDisplayMetrics());
        String text = new StringBuilder().append(focus).append("人").toString();
        // From 10000 upward the 44dp default is kept as a minimum and widened to the measured text
        // plus the left and right compound padding.
        if (focus >= 10000) {
            width = Math.max(width, (int) Math.ceil(focusNum.getPaint().measureText(text))
                    + focusNum.getCompoundPaddingLeft() + focusNum.getCompoundPaddingRight());
        }
        focusNum.setWidth(width);
        setText(focusNum, text);
    }

    private void setImage(ImageView img, int res) {
        if (img != null) {
            img.setImageResource(res);
        }
    }

    /**
     * The parameter shadows the hotTeam field; the icon follows the locally stored follow state
     * for the loaded team's id.
     */
    private void initCollect(TeamMsgParent hotTeam) {
        if (hotTeam != null) {
            if (WelnoriaFocusHelper.isTeamFocus(hotTeam.getmId())) {
                setImage(imageFocus, R.drawable.bth_collect_collected);
            } else {
                setImage(imageFocus, R.drawable.bth_collect_default);
            }
        }
    }

    /**
     * Loads the icon into teamHeader with a placeholder and uses the returned bitmap info to draw
     * a blurred copy behind it.
     */
    private void blurTeamHeader(String urlHeaderIcon) {
        ((Builders.IV.F) Ion.with(teamHeader).placeholder(R.drawable.default_team)).load
                (urlHeaderIcon)
                .withBitmapInfo()
                .setCallback(new FutureCallback<ImageViewBitmapInfo>() {
                    @Override
                    public void onCompleted(Exception e, ImageViewBitmapInfo imageViewBitmapInfo) {
                        if (e == null) {
                            if (imageViewBitmapInfo != null && imageViewBitmapInfo
                                    .getBitmapInfo() != null) {
                                Bitmap bit = imageViewBitmapInfo.getBitmapInfo().bitmap;
                                if (bit != null) {
                                    // Passes the loaded bitmap and 8 to BlurUtils.fastBlur; when
                                    // the result is null nothing further is set.
                                    Bitmap b = BlurUtils.fastBlur(getActivity(), bit, 8);
                                    if (b != null) {
                                        teamHeader.setImageBitmap(bit);
                                        blurImageView.setImageBitmap(BitmapUtils.getScaleBitmap(b, 3));
                                        // A black color with alpha 100 out of 255 is drawn over
                                        // the blurred banner with SRC_OVER, darkening it behind
                                        // the header.
                                        blurImageView.setColorFilter(Color
                                                        .argb(100, 0, 0, 0),
                                                PorterDuff.Mode.SRC_OVER);
                                        blurImageView
                                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
