/*
 * Collects a phone number, checks it, and asks SMSSDK to send a verification code to it under
 * country code 86. The SDK callback is registered from onCreate to onDestroy and forwards each
 * event into a Handler as a Message. The handler shows the outcome only once the wait dialog
 * cancels. On success the number is stored on the hosting FindPwdActivity, and VerifyCodeFragment
 * replaces this fragment in the base_replace container.
 */
package com.welnoria.app.personal.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

public class SendCodeFragment extends BaseFragment implements View.OnClickListener {

	private Button nextStep;
	private EditText inputPhone;

	private WaitDialog waitDialog;

	/**
	 * Runs SMSSDK replies on the thread that created the fragment. Only
	 * EVENT_GET_VERIFICATION_CODE is acted on, so other completed events, such as the reply to
	 * getSupportedCountries, pass through with no effect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {     //获取验证码成功
					// The toast and navigation wait for the dialog's cancel listener, so they
					// happen after the wait dialog goes away. The listener removes itself, so a
					// later cancel of the same dialog does not navigate again.
					waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							waitDialog.setOnCancelListener(null);
							ToastUtils.show(getActivity(), "验证码已经发送");
							toNextStep();
						}
					});
					waitDialog.delayCancel(1000);
				}
			} else {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							waitDialog.setOnCancelListener(null);
							ToastUtils.showWarningToast(getActivity(), "获取验证码失败");
						}
					});
					waitDialog.delayCancel(1000);
				}
				((Throwable) data).printStackTrace();
			}
		}
	};

	/**
	 * Packs event into arg1, result into arg2 and the payload into obj. what keeps its default
	 * value, which this handler never checks.
	 */
	private EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			super.afterEvent(event, result, data);
			Message msg = Message.obtain();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waitDialog = new WaitDialog(getActivity(), false, false);

		//注册短信回调
		SMSSDK.registerEventHandler(eventHandler);

		SMSSDK.getSupportedCountries();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**unregister your EventHandler when need*/
		SMSSDK.unregisterEventHandler(eventHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_sendcode_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		inputPhone = (EditText) view.findViewById(R.id.register_sendcode_phone);
		nextStep = (Button) view.findViewById(R.id.register_sendcode_next);
		autoFillPhoneNumber();
		nextStep.setOnClickListener(this);
	}

	private void autoFillPhoneNumber() {
		// When this is null the field stays empty. Every "+86" occurrence is removed, so
		// "+8613812345678" becomes "13812345678".
		String phoneNumber = DevUtil.getLine1Number(getActivity());
		if (phoneNumber != null) {
			phoneNumber = phoneNumber.replace("+86", "");
			inputPhone.setText(phoneNumber);
			// Moves the cursor to the end of the filled-in text.
			inputPhone.setSelection(inputPhone.getText().length());
		}
	}

	/**
	 * The host must be FindPwdActivity. VerifyCodeFragment reads the number back from it in its
	 * own onCreate, so setPhoneNumber has to run before the transaction creates that fragment.
	 */
	private void toNextStep() {
		((FindPwdActivity)getActivity()).setPhoneNumber(inputPhone.getText().toString());
		getActivity().getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.right_in, R.anim.left_out)
		.replace(R.id.base_replace, Fragment.instantiate(getActivity(),
				VerifyCodeFragment.class.getName())).commit();
	}

	@Override
	public void onClick(View v) {
		final String mobile = inputPhone.getText().toString();
		// Empty input shakes the field instead of showing a message.
		if (TextUtils.isEmpty(mobile)) {
			YoYo.with(Techniques.Shake).duration(1000).playOn(inputPhone);
			return;
		}
		
		// The number is accepted only if, after "+86" is dropped, it has at least 11 characters
		// and matches the pattern. Otherwise a warning toast is shown and nothing is sent.
		String phoneNumber = mobile.replace("+86", "");
		// 验证手机号码
		if (phoneNumber.length() >= 11 && phoneNumber.matches("(1[3|4|5|7|8]\\d+)")) {
			// 获取验证码过程
			waitDialog.show("请稍候");
			// The dialog shown above stays up until the SDK reply reaches the handler, which then
			// schedules the dialog's cancel.
			SMSSDK.getVerificationCode("86", phoneNumber);
		} else {
			ToastUtils.showWarningToast(getActivity(), "请输入正确的手机号码");;
		}
	}
}
