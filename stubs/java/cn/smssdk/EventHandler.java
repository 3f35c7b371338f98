/* Stand-in for SMSSDK: receives the result of each SMS call. */
package cn.smssdk;

public abstract class EventHandler {

	/** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_*; data: a Throwable on error. */
	public void afterEvent(int event, int result, Object data) {
	}
}
