/*
 * Shows another user's profile page. On creation it posts the uid, nickname and token taken from
 * its arguments to a user-info endpoint. A reply with code "0" fills in the nickname, signature,
 * gender and follow icons, loads the avatar and then a blurred copy of it, and builds a three-tab
 * pager. After the first layout pass the measured heights of the root, top area, banner and
 * indicator are passed to the content layout, whose height-change callback slides the nickname and
 * header and fades the header. Taps lead to back, follow or unfollow, messaging, an avatar
 * preview, or pulling the content down.
 */
package com.welnoria.app.activity.ta;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.activity.user.UserImActivity;
import com.welnoria.app.adapter.RecommendPagerAdapter;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PersonalTerminalFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Filled in onCreate: uId from the "key_string" argument and nickName from "key_id"; nickName
	 * is replaced by the fetched nickname.
	 */
	private String uId, nickName;
	private final String TAG = "PersonalTerminalFragment";
	private RecommendPagerAdapter pagerAdapter;
	private CstLinearLayout contentLl;
	private ViewPager contentVp;
	private PersonalDataBean mPersonalDataBean;
	private RelativeLayout rootView;
	/**
	 * Set first from measured positions in initContentLayout, then reset from the fetch result;
	 * only the y values are read when animating.
	 */
	private PointF nickNameInitPoint, nickNameEndPoint;
	private TabPageIndicator indicator;
	private RelativeLayout headerRl;
	private PointF headerInitPoint, headerEndPoint;
	private RelativeLayout topBannerRl;
	private FrameLayout topFl;
	private TextView nickNameTv, signatureTv;
	private String url = "https://api.sports-app.example/user/api/user/userInfo";
	/**
	 * The order fixes the indexes used with imageViews.get(n): 2 is the follow icon, 3 the avatar,
	 * 4 the gender icon and 5 the blurred background.
	 */
	private int[] imageViewIds = { R.id.fragment_personal_terminal_back_iv,
			R.id.fragment_personal_terminal_collect_iv,
			R.id.fragment_personal_terminal_focus_iv,
			R.id.personal_fragment_userheader_iv,
			R.id.fragment_personal_terminal_sex_iv,
			R.id.fragment_personal_terminal_blur_iv };
	private List<ImageView> imageViews;
	/**
	 * tabs and clazz are parallel arrays, so the same index pairs a tab title with the fragment
	 * class shown under it.
	 */
	private String[] tabs;
	private String[] clazz;

	public PersonalTerminalFragment() {
		tabs = new String[] { "ta的态度", "ta的评论", "ta的关注" };
		clazz = new String[] { PersonalPostFragment.class.getName(),
				PersonalCommentFragment.class.getName(),
				PersonalFollowFragment.class.getName() };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() returns null when no arguments were set, so this fragment must be created
		// with an arguments bundle.
		uId = getArguments().getString("key_string");
		nickName = getArguments().getString("key_id");
		Log.d(TAG, "userid -- > " + uId);
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// Null ids are sent as empty strings so each body parameter still has a value.
		Ion.with(getActivity()).load(url)
				.setBodyParameter("uid", uId == null ? "" : uId)
				.setBodyParameter("nickname", nickName == null ? "" : nickName)
				.setBodyParameter("token", AccountHelper.readToken(getActivity()))
				.as(PersonalDataBean.class)
				.setCallback(new FutureCallback<PersonalDataBean>() {
					@SuppressLint("NewApi")
					@Override
					public void onCompleted(Exception e,
							PersonalDataBean dataBean) {

						// Any exception or code other than "0" leaves the page unfilled, with no
						// pager and no avatar.
						if (e == null && dataBean.getCode().equals("0")) {
							mPersonalDataBean = dataBean;
							PersonalData data = dataBean.getData();
							nickName = data.getNickname();
							nickNameTv.setText(data.getNickname());
							if (!TextUtils.isEmpty(data.getSign())) {
								signatureTv.setText(data.getSign());
							}
							// Recomputed from the nickname's current position; the end point's x
							// is 100 to the left, but only y (15) is used by the animation.
							nickNameInitPoint = new PointF(
									nickNameTv.getX(), nickNameTv.getY());
							nickNameEndPoint = new PointF(
									nickNameTv.getX() - 100, 15);
							// Only "1" switches to the female icon; any other value keeps the
							// layout's default image.
							if (data.getGender().equals("1")) {
								imageViews
										.get(4)
										.setImageResource(R.drawable.icon_female);
							}
							if (data.getIsFocus().equals("1")) {
								imageViews.get(2).setImageResource(
										R.drawable.icon_favor_add_selected);
							}
							ImageLoadHelper.loadImageWithinCache(
									getActivity(), data.getHead(),
									imageViews.get(3),
									R.drawable.head_normal, 0,
									new OnIonProgressCallBack() {

										@Override
										public void onProgress(long downloaded,
												long totalSize) {
										}

										@Override
										public void onPrepare(ImageView iv) {
										}

										@Override
										public void onComplete(Exception e,
												ImageView result) {
											// The blur reloads the same head URL once the avatar
											// load finishes, whether or not that load failed.
											blurUserImage(data.getHead(),
													imageViews.get(5));
										}
									});
							onViewPagerCreate(dataBean.getData());
						}
					}
				});
	}

	@Override
	public void initDataView(boolean isFirstLoad) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through a themed clone lets the tab indicator in this layout take the personal
		// page-indicator style.
		ContextThemeWrapper themedContext = new ContextThemeWrapper(
				getActivity(), R.style.Theme_PageIndicatorDefaults_Personal);
		LayoutInflater customInflate = inflater.cloneInContext(themedContext);
		View view = customInflate.inflate(
				R.layout.fragment_personal_terminal_layout, container, false);
		initView(view);
		return view;
	}

	/**
	 * A global layout listener fires on every layout pass and is never removed here, so this flag
	 * makes initContentLayout run only once.
	 */
	private boolean isInit = false;

	@SuppressLint("NewApi")
	private void initView(View view) {
		initImageViews(view);
		rootView = (RelativeLayout) view
				.findViewById(R.id.fragment_personal_terminal_root_view);
		nickNameTv = (TextView) view
				.findViewById(R.id.fragment_personal_terminal_nickname_tv);
		signatureTv = (TextView) view
				.findViewById(R.id.fragment_personal_terminal_signature_tv);
		contentLl = (CstLinearLayout) view
				.findViewById(R.id.fragment_personal_terminal_content_ll);
		contentVp = (ViewPager) view
				.findViewById(R.id.fragment_personal_terminal_content_vp);
		topFl = (FrameLayout) view
				.findViewById(R.id.fragment_personal_terminal_top_layout);
		topBannerRl = (RelativeLayout) view
				.findViewById(R.id.fragment_personal_terminal_top_banner);
		indicator = (TabPageIndicator) view
				.findViewById(R.id.fragment_personal_terminal_indivator);
		headerRl = (RelativeLayout) view
				.findViewById(R.id.personal_fragment_userheader_rl);
		setOnclickListener();
		// initContentLayout reads sizes and positions that stay zero until the view has been
		// measured and laid out.
		ViewTreeObserver observer = view.getViewTreeObserver();
		// Layout sizes are only known after the first layout pass
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!isInit) {
					initContentLayout();
					isInit = true;
				}
			}
		});
	}

	private void onViewPagerCreate(PersonalData personalData) {
		if (personalData != null) {
			// Writes the first-load flag and the fetched user id into the fragment's own
			// arguments, replacing the "key_string" value read in onCreate, and the adapter
			// receives that bundle together with clazz and tabs.
			Bundle b = getArguments();
			if (b == null)
				b = new Bundle();
			b.putBoolean("transfter_first_load", true);
			b.putString("key_string", personalData.getId());
			pagerAdapter = new RecommendPagerAdapter(getChildFragmentManager(),
					getActivity(), getArguments(),
					new SparseArray<>(), clazz, tabs);
			contentVp.setAdapter(pagerAdapter);
			// The indicator is bound only after the adapter is set, so it can build one tab per
			// page, then opens on the first tab.
			indicator.setDeviceWeight(true);
			indicator.setViewPager(contentVp);
			indicator.setCurrentItem(0);
		}

	}

	private void setOnclickListener() {
		nickNameTv.setOnClickListener(this);
	}

	private void initImageViews(View view) {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imageViewIds.length; i++) {
			ImageView iv = (ImageView) view.findViewById(imageViewIds[i]);
			// Every view in the id array gets this listener; taps on the gender and blur images
			// fall through to the default case.
			iv.setOnClickListener(this);
			imageViews.add(iv);
		}
	}

	@SuppressLint("NewApi")
	private void initContentLayout() {
		// The end points keep x and move y to 0, so the nickname and header slide straight up to
		// the top edge.
		nickNameInitPoint = new PointF(nickNameTv.getX(), nickNameTv.getY());
		nickNameEndPoint = new PointF(nickNameTv.getX(), 0);
		headerInitPoint = new PointF(headerRl.getX(), headerRl.getY());
		headerEndPoint = new PointF(headerRl.getX(), 0);
		int rootViewHeight = rootView.getHeight();
		int topFlHeight = topFl.getHeight();
		int topBannerHeight = topBannerRl.getHeight();
		int indicatorHeight = indicator.getHeight();
		// Example: root 1920, top area 600, banner 200, indicator 100 gives height 1320, top
		// height 1620 and bottom height 1320.
		contentLl.setHeight(rootViewHeight - topFlHeight);
		contentLl.setTopHeight(rootViewHeight - topBannerHeight
				- indicatorHeight);
		contentLl.setButtomHeight(rootViewHeight - topFlHeight);
		contentLl
				.setOnHeightChangeListener(new CstLinearLayout.OnHeightChangeListener() {
					@SuppressLint("NewApi")
					@Override
					public void onHeightChange(float alphaCoefficient) {
						widgetsChanngeWithContentLayout(alphaCoefficient);
					}
				});
	}

	/**
	 * alphaCoefficient interpolates linearly, where 0 means initial points and full opacity and 1
	 * means end points.
	 */
	protected void widgetsChanngeWithContentLayout(float alphaCoefficient) {
		nickNameChangeWithContentLayout(alphaCoefficient);
		userHeaderChangeWithContentLayout(alphaCoefficient);
	}

	@SuppressLint("NewApi")
	private void userHeaderChangeWithContentLayout(float alphaCoefficient) {
		// Moves the header between its initial and end point and fades it out
		headerRl.setY(headerInitPoint.y
				+ (headerEndPoint.y - headerInitPoint.y) * alphaCoefficient);
		headerRl.setX(headerInitPoint.x
				+ (headerEndPoint.x - headerInitPoint.x) * alphaCoefficient);
		headerRl.setAlpha(1 - alphaCoefficient);
	}

	@SuppressLint("NewApi")
	protected void nickNameChangeWithContentLayout(float alphaCoefficient) {
		// Only the nickname's y follows the content layout; its x and alpha stay as they are.
		nickNameTv
				.setY(nickNameInitPoint.y
						+ (nickNameEndPoint.y - nickNameInitPoint.y)
						* alphaCoefficient);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_personal_terminal_back_iv:
			getActivity().onBackPressed();
			break;
		case R.id.fragment_personal_terminal_focus_iv:// 关注按钮
			// Following and messaging both require a login; without one the user is sent to the
			// login screen and the action is dropped.
			if (!AccountHelper.isLogin(getActivity())) {
				JumpUtil.toActivity(getActivity(), LoginActivity.class, null,
						false, false);
				return;
			}
			toFocus();
			break;
		case R.id.fragment_personal_terminal_collect_iv:// 发私信
			if (!AccountHelper.isLogin(getActivity())) {
				JumpUtil.toActivity(getActivity(), LoginActivity.class, null,
						false, false);
				return;
			}
			toCollect();
			break;
		case R.id.personal_fragment_userheader_iv:
			// Before the profile fetch succeeds there is no head URL, so tapping the avatar does
			// nothing.
			if (mPersonalDataBean == null)
				break;
			String head = mPersonalDataBean.getData().getHead();
			if(!TextUtils.isEmpty(head)){
				List<String> list = new ArrayList<String>();
				list.add(head);
				// The dialog gets a one-image list starting at index 0, so it shows just this
				// avatar.
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(getActivity(), 
						list,0,null,null);
				dialog.setList(list);
				dialog.show();
			}
			break;
		case R.id.fragment_personal_terminal_nickname_tv:
			// Tapping the nickname asks the content layout to pull down.
			contentLl.pullDowm();
			break;
		default:
			break;
		}
	}

	private void toCollect() {
		// Passes uId under "key_id" and nickName under "key_string", together with the first-load
		// flag.
		Bundle b = new Bundle();
		b.putString("key_id", uId);
		b.putString("key_string", nickName);
		b.putBoolean("transfter_first_load", true);

		JumpUtil.toActivity(getActivity(), UserImActivity.class, b, false,
				false);
	}

	private void toFocus() {
		// The follow state comes from the fetched profile, so taps before it arrives are ignored.
		if (mPersonalDataBean == null)
			return;
		String url = "https://api.sports-app.example/user/api/";
		// The icon flips before the request is sent and is set back from the stored flag on a
		// refusal or an error. The stored isFocus flag changes only when the server returns code
		// "0", and the next tap reads that flag.
		if (mPersonalDataBean.getData().getIsFocus().equals("0")) {
			// The isFocus value "0" means not followed, so the icon shows the followed state and
			// the add endpoint is called; otherwise the delete endpoint is called.
			imageViews.get(2).setImageResource(
					R.drawable.icon_favor_add_selected);
			url += "friend/add";
		} else {
			imageViews.get(2).setImageResource(R.drawable.icon_favor_add_normal);
			url += "friend/del";
		}
		Ion.with(getActivity()).load(url)
				.setBodyParameter("token", AccountHelper.readToken(getActivity()))
				.setBodyParameter("uid", mPersonalDataBean.getData().getUid())
				.as(PersonalDataBean.class)
				.setCallback(new FutureCallback<PersonalDataBean>() {
					@Override
					public void onCompleted(Exception e,
							PersonalDataBean result) {
						// Code "0" toggles the stored flag to match the icon, code "101" finishes
						// the hosting activity, and any other code puts the icon back to the
						// stored state.
						if (e == null) {
							if (result.getCode().equals("0")) {
								if (mPersonalDataBean.getData().getIsFocus()
										.equals("0")) {
									mPersonalDataBean.getData().setIsFocus("1");
								} else {
									mPersonalDataBean.getData().setIsFocus("0");
								}
							} else if (result.getCode().equals("101"))
								getActivity().finish();
							else
								showStoredFocus();
						} else {
							// On a network or parse error, the exception message is shown as a
							// toast and the icon goes back to the stored state.
							ToastUtils.show(getActivity(), e.getMessage());//获取数据失败
							showStoredFocus();
						}
					}
				});
	}

	/** The follow icon for the stored isFocus flag. */
	private void showStoredFocus() {
		// "1" is put first in equals, so a null isFocus shows the normal icon instead of throwing.
		imageViews.get(2).setImageResource("1".equals(mPersonalDataBean.getData().getIsFocus())
				? R.drawable.icon_favor_add_selected : R.drawable.icon_favor_add_normal);
	}

	@SuppressLint("NewApi")
	private void blurUserImage(String image, final ImageView iv) {
		Ion.with(getActivity()).load(image).asBitmap()
				.setCallback(new FutureCallback<Bitmap>() {
					@Override
					public void onCompleted(Exception e, Bitmap result) {
						// Failed loads are ignored, which leaves the background image as it was.
						if (e == null && result != null) {
							// The decoded avatar goes through BlurUtils.fastBlur with 6 as its
							// last argument before being set on the background view.
							Bitmap backgroundBlurBitmap = BlurUtils.fastBlur(
									getActivity(),
									(result), 6);
							iv.setImageBitmap(backgroundBlurBitmap);
						}
					}
				});
	}
}
