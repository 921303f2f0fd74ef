package cn.smssdk;

/**
 * Stand-in for the SMS sign-in service's (SMSSDK) event callback: receives each event with its
 * result (SMSSDK.RESULT_COMPLETE or RESULT_ERROR) and data (a Throwable on error).
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
