/*
 * The terminal screen for one association: a banner with name, intro, fan and post counts, icon
 * and follow state, above a ViewPager of child tabs. If the arguments hold the association under
 * "key_bean", the pager is built at once. If not, the association is fetched by "key_id" and the
 * pager is built when the handler receives it. Type 5 marks a league, which gets three tabs
 * (posts, leagues, fans) and a visible indicator; any other type gets only the posts tab and a
 * hidden indicator. The top-bar buttons go back, open publishing, or toggle follow. A follow
 * change reloads the member strip of the first tab.
 */
package com.welnoria.app.activity.association.terminal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.activity.publish.PublishFragment;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.FollowHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

public class AssociationTerminalFragment extends BaseFragment
        implements
        View.OnClickListener {

    private Handler handler;
    private Association association;
    private boolean isLeague;
    private String associationId;
    /**
     * The `what` code for a fetched association posted to the handler.
     */
    private final int CODE_ASSOCIATION = 0x300;
    private BaseFragmentPagerAdapter adapter;
    /**
     * Set from FollowHelper when the banner is bound, and flipped by the follow callbacks. It
     * decides whether a tap follows or unfollows.
     */
    private boolean isFollow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetched association replaces the field and then builds the pager. The request starts
        // only from initView inside onCreateView, so viewPager, indicator and `v` already exist
        // when this runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CODE_ASSOCIATION) {
                    association = (Association) msg.obj;
                    if (association != null) {
                        onViewPagerCreate(association);
                    }
                }
            }
        };
        // This may be null; onAssociationInfoDif then falls back to fetching by "key_id".
        association = (Association) getArguments().getSerializable("key_bean");
    }

    private View v;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper applies the page-indicator line theme, so the
        // TabPageIndicator in this layout gets that style.
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults_line);
        LayoutInflater cloneInflater = inflater.cloneInContext(ctx);
        // `v` is kept in a field because onTopBannerDataBinder looks up the banner text views in
        // it later.
        v = cloneInflater.inflate(R.layout.fragment_association_terminal, null);

        ivBack = (ImageView) v.findViewById(R.id.iv_left_first);
        ivPost = (ImageView) v.findViewById(R.id.iv_right_first);
        ivFollow = (ImageView) v.findViewById(R.id.iv_right_second);
        ivLogo = (CircleImageView) v.findViewById(R.id.iv_center);

        ivBack.setOnClickListener(this);
        ivPost.setOnClickListener(this);
        ivFollow.setOnClickListener(this);

        // initView must run after the four image views above are found, because it can bind the
        // banner, including ivFollow and ivLogo, straight away.
        initView(v);
        return v;
    }

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private ImageView ivBack;
    private ImageView ivPost;
    private ImageView ivFollow;
    private CircleImageView ivLogo;
    private String TAG = "AssociationTeamTerminalActivity";

    private void initView(View v) {
        indicator = (TabPageIndicator) v.findViewById(R.id.association_terminal_indicator);
        viewPager = (ViewPager) v.findViewById(R.id.association_terminal_viewpager);
        onAssociationInfoDif(association);
    }

    /**
     * The name and id come from the parameter, while the intro, counts and icon come from the
     * field. Every caller passes the object that is also held in `association`.
     */
    private void onTopBannerDataBinder(Association asscoiaion) {
        TextView tvSecondTitle = (TextView) v.findViewById(R.id.tv_bottom_second);
        TextView tvFirstTitle = (TextView) v.findViewById(R.id.tv_bottom_first);


        tvSecondTitle.setText(asscoiaion.getName());
        tvFirstTitle.setText(association.getIntro());

        ((TextView) v.findViewById(R.id.tv_fans)).setText(association.getFcount() + "");
        ((TextView) v.findViewById(R.id.tv_posts)).setText(association.getTcount() + "");

        isFollow = FollowHelper.isAssociationFollow(getActivity(), asscoiaion.getId() + "");
        if (isFollow) {
            ivFollow.setImageResource(R.drawable.icon_favor_add_selected);
        } else {
            ivFollow.setImageResource(R.drawable.icon_favor_add_normal);
        }
        ImageLoadHelper.loadImageWithinCache(getActivity(), association.getIcon(), ivLogo,
                R.drawable.img_shield, R.drawable.img_shield, null);
    }

    private void onAssociationInfoDif(Association association) {

        if (association != null) {
            // Type 5 marks a league, which gets the three-tab layout.
            if (association.getType() == 5) {
                isLeague = true;
            }
            this.associationId = association.getId() + "";
            onViewPagerCreate(association);
        } else {
            // When no association was passed, the id comes from "key_id". The banner and pager
            // stay empty until the asynchronous fetch succeeds.
            associationId = getArguments().getString("key_id");
            onAssociationInfoRequest(getActivity(), associationId);
        }
    }

    private String[] tabs = null;
    private String[] clazz = null;

    private void onViewPagerCreate(Association association) {
        // The type check is repeated here so the fetched-association path, which does not go
        // through onAssociationInfoDif, also sets isLeague.
        if (association.getType() == 5)
            isLeague = true;
        onTopBannerDataBinder(association);

        if (isLeague) {
            // clazz and tabs are parallel arrays: the class at each index is the fragment for the
            // title at the same index. The posts fragment is at index 0 in both layouts.
            clazz = new String[]{AssociationPostsFragment.class.getName(), AssociationLeaguesFragment.class.getName(), AssociationFansExpandableFragment.class.getName()};
            tabs = new String[]{
                    "动态",
                    "赛事",
                    "粉丝"};
        } else {
            clazz = new String[]{AssociationPostsFragment.class.getName()};
            tabs = new String[]{
                    "动态"};
        }

        // The fragment's own arguments bundle is reused and extended. Each child therefore gets
        // everything this fragment got, plus "key_boolean" (read by AssociationPostsFragment) and
        // "key_bean" (read by both the posts and leagues fragments).
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("key_boolean", isLeague);
        bundle.putSerializable("key_bean", association);

        // getChildFragmentManager nests the tab fragments inside this fragment, so their lifecycle
        // follows it.
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(),
                bundle, new SparseArray<BaseFragment>(),
                clazz,
                tabs);
        viewPager.setAdapter(adapter);
        indicator.setDeviceWeight(true);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);

        // With a single tab there is nothing to switch between, so the indicator is hidden.
        if (!isLeague) {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the association by id with the token and device id as body parameters. A failure is
     * only printed, and only result code 0 is posted to the handler.
     */
    private void onAssociationInfoRequest(Context context, final String id) {
        String url = "https://api.fanforum.example/bbs/api/club/get";
        Ion.with(context)
                .load(url)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {

                    }
                })
                .noCache()
                .setBodyParameter("id", id)
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .as(new TypeToken<DataWrapper<Association>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<Association>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<Association> groupWrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (groupWrapper != null && groupWrapper.getCode() == 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = CODE_ASSOCIATION;
                                msg.obj = groupWrapper.getData();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_first:
                getActivity().onBackPressed();
                break;

            case R.id.iv_right_first:
                if (AccountHelper.isLogin(getActivity())) {
                    Bundle bundle = new Bundle();
                    // The publish screen gets the NORNAL mode and the association under "key_id".
                    // If no association is loaded yet, the tap does nothing.
                    bundle.putInt("key_int", PublishFragment.NORNAL);
                    if (association != null) {
                        bundle.putSerializable("key_id", association);
                        JumpUtil.toActivity(getActivity(), PublishActivity.class, bundle, false, false);
                    }
                } else {
                    // Publishing needs a login, so a logged-out user is sent to LoginActivity.
                    JumpUtil.toActivity(getActivity(), LoginActivity.class, null, false, false);
                }
                break;

            case R.id.iv_right_second:
                if (AccountHelper.isLogin(getActivity())) {
                    // isFollow decides the action. Only the callback that matches the action does
                    // anything; the other callback is empty.
                    if (isFollow) {
                        FollowHelper.onAssociationUnFollow(getActivity(), associationId, new FollowHelper.OnFollowActionListener() {
                            @Override
                            public void onUnFllow() {
                                ivFollow.setImageResource(R.drawable.icon_favor_add_normal);
                                isFollow = false;
                                // The member list of a non-league association changes with the
                                // follow state, so the posts tab at index 0 is cast and asked to
                                // reload its member strip.
                                if (adapter != null) {
                                    ((AssociationPostsFragment) adapter.getItem(0)).onLeagueNewFansRequest(getActivity(), associationId);
                                }
                            }

                            @Override
                            public void onFollow() {

                            }
                        });
                    } else {
                        // Follows the association; the onFollow callback below then updates the
                        // icon, isFollow and the member strip.
                        FollowHelper.onAssociationFollow(getActivity(), associationId, new FollowHelper.OnFollowActionListener() {
                            @Override
                            public void onUnFllow() {

                            }

                            @Override
                            public void onFollow() {
                                ivFollow.setImageResource(R.drawable.icon_favor_add_selected);
                                isFollow = true;
                                if (adapter != null) {
                                    ((AssociationPostsFragment) adapter.getItem(0)).onLeagueNewFansRequest(getActivity(), associationId);
                                }
                            }
                        });
                    }

                } else {

                    // Following needs a login, so a logged-out user is sent to LoginActivity.
                    JumpUtil.toActivity(getActivity(), LoginActivity.class, null, false, false);
                }
                break;
        }
    }
}
