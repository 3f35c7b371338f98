/*
 * Shows one user's profile screen: a pager of tabs for that user, plus a header with the nickname,
 * a round avatar and a blurred, darkened copy of the avatar behind it. The user id is read from
 * the hosting activity's intent in onCreate and handed to the pager adapter when the view is
 * built. Each onStart requests the user's info by that id; the callback sets the header title,
 * stores the avatar URL in head and passes it to blurUserImage, which fills both image views. A
 * delayed task on the handler also calls blurUserImage when head is already set.
 */
package com.welnoria.app.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ImageViewBitmapInfo;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

public class PersonalTerminalFragment extends BaseFragment {
	
	private String TAG = "PersonalTerminalFragment";
	
	/**
	 * Receives the sharp avatar bitmap once blurUserImage has loaded it; until then Ion shows the
	 * placeholder in it.
	 */
	private CircleImageView // 用户图像
	userImage;

	private ViewPager viewPager;
	private TabPageIndicator indicator;
	
	private PersonalPagerAdapter adapter;
	private ImageView back,setting,blurView;
	private TextView center;
	
	/**
	 * Overwritten in onCreate with the intent extra, which is null when the extra is absent; the
	 * query is then sent with that value.
	 */
	private String uid = "";
	/**
	 * Shared between the request callback and the delayed runnable in onStart; it stays set across
	 * restarts, so a later onStart's runnable can reuse the URL from an earlier load.
	 */
	private String head;
	/**
	 * Created in onCreate, which runs on the main thread, so posted runnables run there and may
	 * touch views.
	 */
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before onCreateView, because initPagerView passes uid to the pager adapter.
		uid = this.getActivity().getIntent().getStringExtra("key-id");
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults_personal_final);
		// The theme wrapper makes the inflated indicator pick up the personal-screen style; with a
		// null root the root's layout params from the XML are not applied against the container.
		View v  = inflater.cloneInContext(ctxWithTheme).inflate(R.layout.personal_terminal_fragment, null);
		initPagerView(v);
		userImage = (CircleImageView) v.findViewById(R.id.personal_fragment_user_image);
		blurView = (ImageView) v.findViewById(R.id.personal_terminal_fragment_blur);
		
		center = (TextView) v.findViewById(R.id.personal_terminal_header_topbanner_center);
		back = (ImageView) v.findViewById(R.id.personal_terminal_header_topbanner_back);
		setting = (ImageView) v.findViewById(R.id.personal_terminal_header_topbanner_setting);
		// INVISIBLE rather than GONE keeps the button's space, so the title stays where the layout
		// puts it.
		setting.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}});
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen refreshes the nickname and avatar.
		Ion.with(getActivity()).load("http://api.sports-app.example/user/api/user/userInfo")
		.addQuery("uid", uid)
		.as(new TypeToken<DataWrapper<User>>() {})
		.setCallback(new FutureCallback<DataWrapper<User>>() {

			@Override
			public void onCompleted(Exception e, DataWrapper<User> dataWrapper) {
				// A failed request or empty payload leaves the header as it was; nothing is
				// cleared.
				if(e == null && dataWrapper != null){
					if(dataWrapper.getData() != null){
						String nickname  = dataWrapper.getData().getNickname();
						center.setText(nickname);
						head =dataWrapper.getData().getHead();
						if(head != null){
							blurUserImage(head);
						}
					}
				}
			}
		});
		
		
		// head is also read here 400 ms later. If the response has not arrived by then, head is
		// still null or holds the value from an earlier start; the request callback loads it.
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(head != null){
					blurUserImage(head);
				}
			}}, 400);
	}
	
	/**
	 * Loads the image into userImage, then blurs the loaded bitmap for the background. If the load
	 * fails or yields no bitmap, or the blur returns null, neither view is changed beyond what Ion
	 * already set.
	 */
	@SuppressLint("NewApi") 
	private void blurUserImage(String image){
		Ion.with(userImage).placeholder(R.drawable.head)
				.load(image).withBitmapInfo()
				.setCallback(new FutureCallback<ImageViewBitmapInfo>() {

					@Override
					public void onCompleted(Exception e,
							ImageViewBitmapInfo imageViewBitmapInfo) {
						if (e == null && imageViewBitmapInfo != null) {
							if (imageViewBitmapInfo.getBitmapInfo() != null) {
								Bitmap bmp = imageViewBitmapInfo
										.getBitmapInfo().bitmap;
								if (bmp != null) {
									// BlurUtils.fastBlur gets the activity and the value 8; the
									// result is a new bitmap for the background only.
									Bitmap blurBitmap = BlurUtils
											.fastBlur(getActivity(), bmp,
													8);
									if (blurBitmap != null) {
										// The sharp bitmap is set on userImage again, next to the
										// blurred one, so both views end up showing the same
										// source image.
										userImage.setImageBitmap(bmp);
										blurView.setImageBitmap(blurBitmap);
										// Alpha 100 of 255 (about 39 percent) black drawn over the
										// blur darkens it so the header text stays readable.
										blurView.setColorFilter(
												Color.argb(100, 0, 0, 0),
												PorterDuff.Mode.SRC_OVER);
										// CENTER_CROP scales the small avatar to fill the whole
										// header, cropping the overflow instead of letting it show
										// bands.
										blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									}
								}
							}
						}
					}
				});
	}
	
	private void initPagerView(View v){
		if(v != null){
			viewPager = (ViewPager) v.findViewById(R.id.personal_terminal_viewpager);
			indicator = (TabPageIndicator) v.findViewById(R.id.personal_terminal_indicator);
			
			// Uses getChildFragmentManager so the tab fragments belong to this fragment; the
			// arguments and the uid read in onCreate go to the adapter.
			adapter = new PersonalPagerAdapter(getChildFragmentManager(),getActivity(),getArguments(),uid);
			viewPager.setAdapter(adapter);
			indicator.setDeviceWeight(true);
			// The indicator builds its tabs from the pager's adapter, so setAdapter must come
			// first.
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
		}
	}
	
	@Override
	public void onResume() {
		// The start and end calls pass the same page name; both strings must stay equal for the
		// analytics library to pair them.
		MobclickAgent.onPageStart("个人终端");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("个人终端");
		super.onPause();
	}

}
