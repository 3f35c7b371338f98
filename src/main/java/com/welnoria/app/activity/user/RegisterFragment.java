/*
 * Runs a phone-number sign-up or password-reset screen that checks an SMS code before contacting
 * the account server. Taps on the code button start a 60-second countdown thread and an SMS SDK
 * request, while taps on the commit button submit the code. SDK callbacks arrive through
 * eventHandler, which hands them to handler on the UI thread, and countHanlder redraws the button
 * each second. Once the code is accepted, the type read from the arguments decides whether the
 * account is created or updated, and isWaiting, shared by both handlers, blocks new code requests
 * during a countdown.
 */
package com.welnoria.app.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.ExpUtil;
import com.welnoria.app.util.Md5Util;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

public class RegisterFragment extends BaseFragment {
	/**
	 * True while a countdown is running; it is set by countHanlder and cleared when the count
	 * reaches 1 or an SDK code-request result arrives.
	 */
	private boolean isWaiting = false;

	private EditText etPhone;
	private EditText etPwd;
	private EditText etCode;
	private Button btnCode;
	private Button btnCommit;
	/**
	 * Values for type, read from the "key_int" argument; any other value makes onAccountInfoPost
	 * do nothing.
	 */
	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_FORGET_PWD = 2;
	private WaitDialog waitDialog;
	private int type = TYPE_REGISTER;

	/**
	 * Installs a one-shot cancel listener that removes itself and then posts the runnable to
	 * handler, then asks the wait dialog to cancel after 1000.
	 */
	private void delayCancel(final Runnable runnable) {
		waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				waitDialog.setOnCancelListener(null);
				handler.post(runnable);
			}
		});
		waitDialog.delayCancel(1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The SDK handler is registered here and unregistered in onDestroy, so SDK events only
		// reach this fragment during its lifetime.
		waitDialog = new WaitDialog(getActivity(), false, false);
		SMSSDK.registerEventHandler(eventHandler);
		SMSSDK.getSupportedCountries();
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, or without this key, the screen stays in register mode.
			type = getArguments().getInt("key_int", TYPE_REGISTER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context ctxWithTheme = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults);
		View root = inflater.cloneInContext(ctxWithTheme).inflate(
				R.layout.fragment_register, null);
		initView(root);
		return root;

	}

	private void initView(View root) {
		if (root == null) {
			return;
		}
		etPhone = (EditText) root.findViewById(R.id.et_user_register_phone);
		etPwd = (EditText) root.findViewById(R.id.et_user_register_pwd);
		etCode = (EditText) root.findViewById(R.id.et_user_register_code);
		btnCode = (Button) root.findViewById(R.id.btn_user_register_code);
		btnCommit = (Button) root.findViewById(R.id.btn_user_register_commit);

		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCodeRequest(etPhone.getText().toString());
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegister(etPhone, etPwd, etCode);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Interrupting the countdown and clearing queued count messages keeps the button from
		// being updated after the fragment is destroyed.
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eventHandler);
		if (countThread != null) {
			countThread.interrupt();
		}
		countHanlder.removeCallbacksAndMessages(null);
	}

	/**
	 * Checks run in order and stop at the first failure: an empty password or code shakes its
	 * field, and a password under 8 characters shows a warning toast.
	 */
	private void onRegister(EditText etPhone, EditText etPwd, EditText etCode) {
		String phone = etPhone.getText().toString();
		String pwd = etPwd.getText().toString();
		String code = etCode.getText().toString();

		if (TextUtils.isEmpty(pwd)) {
			YoYo.with(Techniques.Shake).duration(1000).playOn(etPwd);
			return;
		} else if (pwd.length() < 8) {
			ToastUtils.showWarningToast(getActivity(), "密码长度不足8位");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			YoYo.with(Techniques.Shake).duration(1000).playOn(etCode);
			return;
		}
		SoftInputUtils.closedSoftInput(getActivity());
		if (phone != null) {
			waitDialog.show("请稍候");
			onValidateCode(phone, code);
		}
	}

	private final int WHAT_COUNT = 34;
	/**
	 * Receives SDK results with the event in arg1 and the result in arg2, as packed by
	 * eventHandler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int event = msg.arg1;
			int result = msg.arg2;

			if (result == SMSSDK.RESULT_COMPLETE) {

				// A code-request success stops the countdown and re-enables requests at once.
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					if (countThread.isAlive()) {
						countThread.interrupt();
					}
					btnCode.setText("重发");
					isWaiting = false;
				}

				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// After the dialog closes, the phone and password are read again from the
					// fields, not from the values checked in onRegister.
					delayCancel(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(getActivity(), "验证码正确");
							onAccountInfoPost(etPhone.getText().toString(), etPwd.getText()
									.toString());
						}
					});

				}
			} else {
				// A failed code request only resets the button; any other failed event is treated
				// as a wrong code once the dialog closes.
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					btnCode.setText("重发");
					isWaiting = false;
				} else {
					waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							waitDialog.setOnCancelListener(null);
							ToastUtils.showWarningToast(getActivity(), "验证码错误");
						}
					});
					waitDialog.delayCancel(1000);
				}
			}
		}
	};

	private void onCodeRequest(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			YoYo.with(Techniques.Shake).duration(1000).playOn(etPhone);
			return;
		}

		// For example "+8613812345678" becomes "13812345678", which has 11 characters and matches,
		// so the request goes ahead.
		mobile = mobile.replace("+86", "");
		if (mobile.length() < 11 || !mobile.matches("(1[3|4|5|7|8]\\d+)")) {
			ToastUtils.showWarningToast(getActivity(), "请输入正确的手机号码");
			return;
		}
		// Counts down 60 seconds on the resend button
		countThread = new Thread() {
			public void run() {
				// Each pass sleeps one second before sending, so the button shows "60s" after one
				// second and the last message, arg1 = 1, arrives after 60 seconds; an interrupt
				// ends the loop without sending.
				for (int i = 60; i > 0; i--) {
					Message message = countHanlder.obtainMessage();
					message.what = WHAT_COUNT;
					message.arg1 = i;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					countHanlder.sendMessage(message);
				}
			}
		};
		// A new thread is built on every valid tap, but it is started, and a code requested with
		// country code "86", only when no countdown is running.
		if (!isWaiting) {
			countThread.start();
			SMSSDK.getVerificationCode("86", mobile);
		}
	}

	private Handler countHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (WHAT_COUNT == msg.what) {
				isWaiting = true;
				// The final tick clears isWaiting and restores the button text so another code can
				// be requested.
				if (msg.arg1 == 1) {
					isWaiting = false;
					btnCode.setText("重发");
				} else {
					isWaiting = true;
					btnCode.setText(msg.arg1 + "s");
				}
			}
		}
	};
	// Forwards SMS SDK events to the UI handler
	private EventHandler eventHandler = new EventHandler() {
		// Called by the SDK, so the result is copied into a Message and handled on the UI thread
		// by handler.
		public void afterEvent(int event, int result, Object data) {
			super.afterEvent(event, result, data);
			Message msg = Message.obtain();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	private void onValidateCode(String phone, String code) {
		if (waitDialog != null) {
			waitDialog.show("请稍候");
		}
		// The answer comes back through eventHandler as EVENT_SUBMIT_VERIFICATION_CODE.
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	private void onAccountInfoPost(String phoneNum, String pwd) {
		if (type == TYPE_REGISTER) {
			onAccoutInfoCreate(phoneNum, pwd);
		} else if (type == TYPE_FORGET_PWD) {
			onAccountInfoUpdate(phoneNum, pwd);
		}
	}

	/**
	 * Posts the device id, phone and signed password to the find endpoint; the reply is not acted
	 * on.
	 */
	private void onAccountInfoUpdate(String phoneNum, String pwd) {
		Ion
				.with(this)
				.load("https://api.app.example/user/api/account/find")
				.noCache()
				.setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
				.setBodyParameter("phone", phoneNum)
				.setBodyParameter("passwd", Md5Util.sign(pwd))
				.as(new TypeToken<DataWrapper<User>>() {
				})
				.setCallback(new FutureCallback<DataWrapper<User>>() {
					@Override
					public void onCompleted(Exception e, DataWrapper<User> result) {

					}
				});
	}

	private void onAccoutInfoCreate(final String phoneNum, final String pwd) {
		// The phone body parameter is read from the field, and the phone argument is sent as the
		// nickname.
		Ion
				.with(this)
				.load("https://api.app.example/user/api/account/create")
				.noCache()
				.setBodyParameter("phone", etPhone.getText().toString())
				.setBodyParameter("passwd", Md5Util.sign(pwd))
				.setBodyParameter("nickname", phoneNum)
				.as(new TypeToken<DataWrapper<User>>() {
				})
				.setCallback(new FutureCallback<DataWrapper<User>>() {
					@Override
					public void onCompleted(Exception e, DataWrapper<User> result) {
						if (result != null && e == null) {

							// A code of 0 means success; on success with a user, the gold count is
							// reset and an experience toast is shown from the response, while
							// other codes show the server's message.
							if (0 == result.getCode()) {
								Bundle bundle = new Bundle();
								User user = result.getData();
								if (user != null) {
									bundle.putSerializable("key_bean", user);
									bundle.putString("key_string", pwd);
									AccountHelper.gold = 0;
									ExpUtil.onExpToastTips(getActivity(), result);

								}
							} else {
								ToastUtils.showWarningToast(getActivity(),
										result.getMessage());
							}
						} else {
							if (e != null) {
								e.printStackTrace();
							}
							// Reached when either the request failed or no result was parsed.
							ToastUtils.showWarningToast(getActivity(), "网络异常，请重试");
						}
					}
				});
	}

	private void onCancel() {

	}
	
	private Thread countThread = null;
}
