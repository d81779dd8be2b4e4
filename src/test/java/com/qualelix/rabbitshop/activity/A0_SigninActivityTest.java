/*
 * Drives the sign-in screen against the backend. signIn fills in phone and password and clicks.
 * The tests check the result the screen finishes with, the app's login state, the order of the
 * input checks, and the sign-up and reset links. Other tests reuse signIn to show which password a
 * phone currently has.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class A0_SigninActivityTest extends BackendTestCase {

	/**
	 * Returns right after the click, so callers wait or idle for the reply themselves.
	 */
	static A0_SigninActivity signIn(String phone, String password) {
		A0_SigninActivity activity = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.signin_phone_et)).setText(phone);
		((EditText) activity.findViewById(R.id.signin_password_et)).setText(password);
		activity.findViewById(R.id.signin_button).performClick();
		return activity;
	}

	@Test
	public void rightPhoneAndPasswordSignIn() throws Exception {
		final A0_SigninActivity activity = signIn("13800000001", "123456");
		// Finishing is the screen's sign that sign-in succeeded, so the test waits on it.
		waitFor(() -> activity.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("login", false));
		EcmobileApp app = (EcmobileApp) activity.getApplication();
		assertTrue(app.isLoggedIn());
		// The backend gives user id 1 for this phone.
		assertEquals(1, app.getUserId());
	}

	@Test
	public void wrongPasswordKeepsTheScreenOpen() throws Exception {
		A0_SigninActivity activity = signIn("13800000001", "654321");
		// A refused sign-in changes nothing the test could wait on, so the looper runs for a fixed
		// second before the checks.
		idle(1000);

		assertFalse(activity.isFinishing());
		assertFalse(((EcmobileApp) activity.getApplication()).isLoggedIn());
	}

	@Test
	public void inputIsCheckedInOrderBeforeAnythingIsSent() throws Exception {
		// Each row holds a phone, a password and the name of the expected string resource. Each
		// row makes the earlier fields pass so that the next check is the one that fails. For
		// example, "1380000000" is one digit shorter than the valid phone.
		String[][] cases = {
				{"", "", "phone_empty"},
				{"1380000000", "", "phone_illegal"},
				{"13800000001", "", "password_empty"},
				{"13800000001", "12345", "password_min_length"},
				{"13800000001", "123456789012345678901", "password_max_length"},
		};
		for (String[] input : cases) {
			A0_SigninActivity activity = signIn(input[0], input[1]);
			// The name is resolved at run time so the table can hold resource names.
			int expected = activity.getResources().getIdentifier(input[2], "string", activity.getPackageName());
			assertEquals(activity.getString(expected), latestToast());
			// Gives any request that was sent time to be answered before checking that nobody is
			// signed in.
			idle(100);
			assertFalse(((EcmobileApp) activity.getApplication()).isLoggedIn());
		}
	}

	@Test
	public void linksOpenSignUpAndPasswordResetAndTakeTheirResults() {
		A0_SigninActivity activity = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.signin_forgot_password).performClick();
		ShadowActivity.IntentForResult reset = shadow.getNextStartedActivityForResult();
		assertEquals(A2_ModifyPasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
		// The reset screen is started with request code 2 and sign-up with code 1.
		assertEquals(2, reset.requestCode);
		// The phone in the reset result is copied into the phone field, and the screen stays open.
		shadow.receiveResult(reset.intent, Activity.RESULT_OK,
				new Intent().putExtra("user_mobile_phone", "13800000004"));
		assertEquals("13800000004",
				((EditText) activity.findViewById(R.id.signin_phone_et)).getText().toString());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.signin_signup).performClick();
		ShadowActivity.IntentForResult signup = shadow.getNextStartedActivityForResult();
		assertEquals(A1_SignupActivity.class.getName(), signup.intent.getComponent().getClassName());
		assertEquals(1, signup.requestCode);
		// A sign-up result with login set closes the sign-in screen and passes login on to its own
		// result.
		shadow.receiveResult(signup.intent, Activity.RESULT_OK, new Intent().putExtra("login", true));
		assertTrue(activity.isFinishing());
		assertTrue(shadow.getResultIntent().getBooleanExtra("login", false));
	}
}
