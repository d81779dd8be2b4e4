/*
 * Base for tests that talk to the server. Each test gets a new Backend that BeeQuery is pointed
 * at, and it is stopped afterwards, so no data carries from one test to the next. The static
 * helpers run Robolectric's main looper while waiting, read SMS codes from ShadowLog, store a
 * session and read the latest toast.
 */
package com.qualelix.rabbitshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.protocol.SESSION;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Starts a fresh backend stand-in for each test and points the app's service address at it.
 */
public abstract class BackendTestCase {
	/**
	 * Set in startBackend. Subclasses read what it recorded, such as backend.signups.
	 */
	protected Backend backend;

	/**
	 * Lets waitFor take a lambda that may throw.
	 */
	public interface Condition {
		boolean holds() throws Exception;
	}

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		BeeQuery.setServiceUrl(backend.url());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Runs the main looper, where replies of background requests are handled, until the condition
	 * holds; fails after 10 seconds.
	 */
	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first lets the callbacks already queued run before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			// fail throws, which ends the loop. The deadline is checked only after a false
			// condition, so a condition that holds at the last round still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// The pause gives background threads time to post their replies.
			Thread.sleep(10);
		}
	}

	/**
	 * Runs the main looper for a while, for replies that change nothing a test could wait for.
	 */
	public static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The last SMS code the SMS service stand-in wrote to the log for the phone, or null.
	 */
	public static String smsCodeFor(String phone) {
		String code = null;
		// Matches entries for the phone by " phone: " and keeps the last word of the message.
		// Later entries overwrite earlier ones, so the newest code wins.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.contains(" " + phone + ": ")) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/**
	 * Stores a session for the user, as a sign-in does.
	 */
	public static void signInAs(int userId) {
		SESSION session = SESSION.getInstance(RuntimeEnvironment.getApplication());
		session.uid = String.valueOf(userId);
		// The sid is a fixed value; uid decides which user is signed in.
		session.sid = "test";
		session.save(RuntimeEnvironment.getApplication());
	}

	/**
	 * The text of the latest toast, whether made by Toast.makeText or with a view of its own.
	 */
	public static String latestToast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		// A toast built around its own TextView is read from that view. Other toasts are read with
		// getTextOfLatestToast.
		if (ShadowToast.getLatestToast().getView() instanceof TextView) {
			return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
