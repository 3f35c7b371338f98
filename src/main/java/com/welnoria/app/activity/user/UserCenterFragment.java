package com.welnoria.app.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.adapter.BaseFragmentPagerAdapter;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;

import java.util.List;

/**
 * 我的: tab 4 of MainFragment. Shows the logged-in user (or a login entry), opens the user's
 * posts, messages, follows and settings, and holds the gold list below.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set when a feedback reply from the developers arrives; the settings screen shows a red dot on
	 * its feedback entry while it is set and clears it when feedback is opened.
	 */
	public static boolean hasFeedbackMsg = false;

	private ImageView ivBlur;
	private ImageView ivAvatar;
	private ImageView ivGender;
	private ImageView ivSetting;
	private ImageView ivFeedbackRed;
	private TextView tvName;
	private TextView tvNotes;
	private ViewPager viewPager;
	private BaseFragmentPagerAdapter adapter;

	private String tabs[] = new String[] { "我的积分" };
	private String clazz[] = new String[] { GoldsFragment.class.getName() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fregment_user_center, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		ivBlur = (ImageView) v.findViewById(R.id.iv_user_blur);
		ivAvatar = (ImageView) v.findViewById(R.id.iv_user_avatar);
		ivGender = (ImageView) v.findViewById(R.id.iv_user_gender);
		ivSetting = (ImageView) v.findViewById(R.id.iv_user_setting);
		ivFeedbackRed = (ImageView) v.findViewById(R.id.iv_feedback_red);
		tvName = (TextView) v.findViewById(R.id.tv_user_name);
		tvNotes = (TextView) v.findViewById(R.id.tv_user_notes);

		ivAvatar.setOnClickListener(this);
		tvName.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		v.findViewById(R.id.layout_post).setOnClickListener(this);
		v.findViewById(R.id.layout_message).setOnClickListener(this);
		v.findViewById(R.id.layout_follow).setOnClickListener(this);

		viewPager = (ViewPager) v.findViewById(R.id.viewpager_user_center);
		adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getActivity(), null,
				new SparseArray<BaseFragment>(), clazz, tabs);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login, logout and profile edits all happen in other screens, so the header is redrawn
		// whenever this page comes back.
		onUserInfoBind();
		onFeedbackSync();
	}

	private void onUserInfoBind() {
		if (AccountHelper.isLogin(getActivity())) {
			User user = AccountHelper.getUserInfo(getActivity());
			tvName.setText(user.getNickname());
			tvNotes.setText(TextUtils.isEmpty(user.getSign()) ? "" : user.getSign());
			ivGender.setVisibility(View.VISIBLE);
			// 1 is female, as in the profile editor.
			ivGender.setImageResource(user.getGender() == 1 ? R.drawable.icon_female : R.drawable.icon_male);
			ImageLoadHelper.loadImageWithinCache(getActivity(), user.getHead(), ivAvatar,
					R.drawable.head_normal, R.drawable.head_normal, null);
			blurUserImage(user.getHead());
		} else {
			tvName.setText("点击登录");
			tvNotes.setText("");
			ivGender.setVisibility(View.GONE);
			ivAvatar.setImageResource(R.drawable.head_normal);
			ivBlur.setImageBitmap(null);
		}
		ivFeedbackRed.setVisibility(hasFeedbackMsg ? View.VISIBLE : View.GONE);
	}

	private void blurUserImage(String head) {
		if (TextUtils.isEmpty(head)) {
			ivBlur.setImageBitmap(null);
			return;
		}
		Ion.with(getActivity()).load(head).asBitmap().setCallback(new FutureCallback<Bitmap>() {
			@Override
			public void onCompleted(Exception e, Bitmap result) {
				if (e == null && result != null && isAdded() && getActivity() != null) {
					ivBlur.setImageBitmap(BlurUtils.fastBlur(getActivity(), result, 6));
				}
			}
		});
	}

	/**
	 * Asks the feedback service for developer replies; any reply lights the red dot on the
	 * settings icon until the feedback screen is opened.
	 */
	private void onFeedbackSync() {
		new FeedbackAgent(getActivity()).getDefaultConversation().sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				if (replies != null && replies.size() > 0) {
					hasFeedbackMsg = true;
					if (ivFeedbackRed != null) {
						ivFeedbackRed.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Settings also work logged out; everything else belongs to an account, so a logged-out
		// tap opens the login screen.
		if (v.getId() == R.id.iv_user_setting) {
			JumpUtil.toActivity(getActivity(), UserSettingActivity.class, null, false, false);
			return;
		}
		if (!AccountHelper.isLogin(getActivity())) {
			JumpUtil.toActivity(getActivity(), LoginActivity.class, null, false, false);
			return;
		}
		switch (v.getId()) {
		case R.id.layout_post:
			JumpUtil.toActivity(getActivity(), UserPostsActivity.class, null, false, false);
			break;
		case R.id.layout_message:
			JumpUtil.toActivity(getActivity(), UserMessageActivity.class, null, false, false);
			break;
		case R.id.layout_follow:
			JumpUtil.toActivity(getActivity(), UserPersonalFollowsActivity.class, null, false, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void initDataView(boolean isCreate) {
	}
}
