package cn.smssdk;

/**
 * Stand-in for the SMS code service's callback: SMSSDK calls afterEvent from a background thread
 * with the event, RESULT_COMPLETE or RESULT_ERROR, and the result data (a Throwable on error).
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
