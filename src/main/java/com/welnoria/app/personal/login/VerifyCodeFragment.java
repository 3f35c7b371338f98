/*
 * Second step of the code flow: it takes the code sent to the number held by FindPwdActivity,
 * submits it to SMSSDK, and allows a resend after a 60-second countdown. SDK callbacks are
 * forwarded as MSG_TIMER messages to a Handler, which also runs the once-per-second timerTask.
 * Every SDK reply is acted on only after the wait dialog cancels, through delayCancel. A verified
 * code leads to RegisterConfirmFragment, with the phone number in its arguments. timeLeft and
 * counting are kept in the saved instance state, so the countdown continues after the fragment is
 * recreated.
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
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener {

	private EditText codeEt;
	private TextView reSend;
	private Button nextStep;
	private TextView timerHint;
	
	/**
	 * Seconds left before a resend is allowed. It is reset to 60 when the countdown ends or a
	 * resend succeeds.
	 */
	private int timeLeft = 60;
	private static final String KEY_TIME = "timer";
	private static final String KEY_COUNTING = "counting";
	/**
	 * True while the countdown runs and resend is disabled. It starts true because the previous
	 * step has just sent a code.
	 */
	private boolean counting = true;
	private static final String formatString = "%d秒后可再次发送";
	
	private WaitDialog waitDialog;

	private String phoneNumber;
	
	/**
	 * Each run either lowers timeLeft and reposts itself for one second later, or, at zero, stops,
	 * resets to 60 and enables resend. Starting from 1, one tick shows "0" and the next tick
	 * resets the hint to 60.
	 */
	private Runnable timerTask = new Runnable() {

		@Override
		public void run() {
			if (timeLeft > 0) {
				timeLeft--;
				postTask();
			} else {
				handler.removeCallbacks(timerTask);
				timeLeft = 60;
				counting = false;
				reSend.setEnabled(true);
			}
			// onCreate posts this task before onCreateView has looked up timerHint, so timerHint
			// can still be null when it runs.
			if (timerHint != null) {
				timerHint.setText(String.format(formatString, timeLeft));
			}
		}
	};
	/**
	 * Marks SDK messages; the handler ignores any message without this value.
	 */
	private final int MSG_TIMER = 2015;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (msg.what == MSG_TIMER) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {     //获取验证码成功
						// A successful resend restarts the countdown from 60 and disables resend
						// again.
						delayCancel(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(getActivity(), "验证码已经发送");
								timeLeft = 60;
								counting = true;
								reSend.setEnabled(false);
								timerHint.setText(String.format(formatString, timeLeft));
								postTask();
							}
						});
					} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {	//验证通过
						delayCancel(new Runnable() {
							
							@Override
							public void run() {
								// Stops the countdown before leaving this step.
								handler.removeCallbacks(timerTask);
								ToastUtils.show(getActivity(), "验证成功");
								toNextStep();
							}
						});
					}

				} else {
					// Only RESULT_ERROR is reported; any other result that is not complete is
					// ignored.
					if (result == SMSSDK.RESULT_ERROR) {
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
							delayCancelShowWarningToast("获取验证码失败");
							
						} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
							delayCancelShowWarningToast("验证码错误");
						}
						((Throwable) data).printStackTrace();
					}
				}
			}
		}

		
	};

	private EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			super.afterEvent(event, result, data);
			Message msg = Message.obtain();
			msg.what = MSG_TIMER;
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the countdown so a recreated fragment continues from where it was, not from 60.
		if (savedInstanceState != null) {
			timeLeft = savedInstanceState.getInt(KEY_TIME, 60);
			counting = savedInstanceState.getBoolean(KEY_COUNTING, true);
		}
		// Relies on SendCodeFragment having stored the number before this fragment was created.
		phoneNumber = ((FindPwdActivity)getActivity()).getPhoneNumber();
		
		waitDialog = new WaitDialog(getActivity(), false, false);
		SMSSDK.registerEventHandler(eventHandler); 
		// The previous step has just sent a code, so the countdown starts at once unless it had
		// already finished before recreation.
		if (counting) {
			postTask();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		outState.putInt(KEY_TIME, timeLeft); 
		outState.putBoolean(KEY_COUNTING, counting);
		super.onSaveInstanceState(outState);
	}

	private void delayCancelShowWarningToast(final String msg) {
		delayCancel(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showWarningToast(getActivity(), msg);
			}
		});
	}

	/**
	 * Holds back the runnable until the wait dialog cancels, which waitDialog.delayCancel(1000)
	 * triggers. The listener clears itself first, so a later cancel of the same dialog does not
	 * repeat the action. It then posts the runnable to the handler.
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

	private void toNextStep() {
		Bundle bundle = new Bundle();
		bundle.putString("key-string", phoneNumber);
		getActivity().getSupportFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.right_in, R.anim.left_out)
		.replace(R.id.base_replace, Fragment.instantiate(getActivity(),
				RegisterConfirmFragment.class.getName(), bundle)).commit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eventHandler); 
		// Without this, the self-reposting timerTask would keep running and updating views after
		// the fragment is destroyed.
		handler.removeCallbacks(timerTask);
	}

	/**
	 * Call this only when no tick is pending. A second pending copy would also repost itself, and
	 * the count would then drop twice a second.
	 */
	private void postTask() {
		handler.postDelayed(timerTask, 1000);
	}
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached when the view is recreated, for example on return from the
		// back stack. A cached view is removed from its old parent before it is returned, because
		// a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.register_verify_code_fragment, container, false);
			initView(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView(View view) {
		codeEt = (EditText) view.findViewById(R.id.register_verify_phone);
		reSend = (TextView) view.findViewById(R.id.register_verify_resend);
		nextStep = (Button) view.findViewById(R.id.register_verify_next);
		timerHint = (TextView) view.findViewById(R.id.register_verify_hint);
		// Resend stays disabled while counting, so a resend cannot restart the timer while a tick
		// is still pending.
		reSend.setEnabled(!counting);
		timerHint.setText(String.format(formatString, timeLeft));
		reSend.setOnClickListener(this);
		nextStep.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_verify_next) {
			String code = codeEt.getText().toString();
			// An empty code shakes the field instead of being submitted.
			if (TextUtils.isEmpty(code)) {
				YoYo.with(Techniques.Shake).duration(1000).playOn(codeEt);
				return;
			}
			
			waitDialog.show("请稍候");
			SMSSDK.submitVerificationCode("86", phoneNumber, code);
		} else if (id == R.id.register_verify_resend) {
			waitDialog.show("请稍候");
			// The reply arrives as EVENT_GET_VERIFICATION_CODE; on success the handler restarts
			// the countdown.
			SMSSDK.getVerificationCode("86", phoneNumber);
		} 
	}
}
