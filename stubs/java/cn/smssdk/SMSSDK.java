/*
 * Stand-in for SMSSDK (SMS verification codes): not rebuilt here. No code is ever sent or checked:
 * getVerificationCode/submitVerificationCode report RESULT_ERROR to every registered handler.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

	private static final String TAG = "SMSSDK";

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> sHandlers = new ArrayList<EventHandler>();

	private SMSSDK() {
	}

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (sHandlers) {
			if (handler != null && !sHandlers.contains(handler)) {
				sHandlers.add(handler);
			}
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		synchronized (sHandlers) {
			sHandlers.remove(handler);
		}
	}

	/** No country list to fetch; nothing is reported. */
	public static void getSupportedCountries() {
	}

	public static void getVerificationCode(String country, String phone) {
		reportUnavailable(EVENT_GET_VERIFICATION_CODE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		reportUnavailable(EVENT_SUBMIT_VERIFICATION_CODE);
	}

	private static void reportUnavailable(int event) {
		Log.w(TAG, "SMS verification is not available here");
		List<EventHandler> handlers;
		synchronized (sHandlers) {
			handlers = new ArrayList<EventHandler>(sHandlers);
		}
		// Handlers are called at once on the caller's thread here; in SMSSDK, afterEvent comes
		// later on a worker thread, after the server has answered.
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, RESULT_ERROR,
					new UnsupportedOperationException("SMS verification is not available here (SMSSDK is not part of this build)"));
		}
	}
}
