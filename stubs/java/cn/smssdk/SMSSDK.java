package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SMS code service, which can't be had. It makes a random code for a phone,
 * "sends" it by writing it to the log (tag "SMSSDK"), checks a submitted code against it, and
 * answers the registered handlers from a background thread.
 */
public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (codes) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "code for +" + country + " " + phone + ": " + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String sent;
		synchronized (codes) {
			sent = codes.get(country + phone);
		}
		if (sent != null && sent.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			// In this stub the stored code is never removed, so it matches again on every later
			// submit, unlike the service's codes, which expire.
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for " + phone));
		}
	}

	private static void answer(final int event, final int result, final Object data) {
		final List<EventHandler> targets;
		synchronized (handlers) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		new Thread() {
			@Override
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
