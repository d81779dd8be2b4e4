/*
 * Drives the password reset screen. It asks for a code for a phone, reads the code from the log,
 * and submits it with a new password. Then the sign-in screen checks which password works. The
 * backend starts fresh for each test, so the change made in the first test is not seen by the
 * second.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A2_ModifyPasswordActivityTest extends BackendTestCase {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void resetThePasswordWithTheSmsCode() throws Exception {
		final A2_ModifyPasswordActivity activity =
				Robolectric.buildActivity(A2_ModifyPasswordActivity.class).setup().get();
		type(activity, R.id.modify_password_phone_et, "13800000004");
		activity.findViewById(R.id.modify_password_code_button).performClick();
		// The code appearing in the log is the sign that it was sent.
		waitFor(() -> smsCodeFor("13800000004") != null);
		type(activity, R.id.modify_password_code_et, smsCodeFor("13800000004"));
		type(activity, R.id.modify_password_password_et, "carrot9");
		activity.findViewById(R.id.modify_password_button).performClick();

		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result hands the phone back, and the sign-in screen puts it in its phone field.
		assertEquals("13800000004", shadowOf(activity).getResultIntent().getStringExtra("user_mobile_phone"));

		// The old password must now fail. Nothing changes to wait on, so the test idles for a
		// fixed time.
		A0_SigninActivity oldPassword = A0_SigninActivityTest.signIn("13800000004", "abc123");
		idle(1000);
		assertFalse(oldPassword.isFinishing());
		final A0_SigninActivity newPassword = A0_SigninActivityTest.signIn("13800000004", "carrot9");
		waitFor(() -> newPassword.isFinishing());
	}

	@Test
	public void aWrongCodeChangesNothing() throws Exception {
		final A2_ModifyPasswordActivity activity =
				Robolectric.buildActivity(A2_ModifyPasswordActivity.class).setup().get();
		type(activity, R.id.modify_password_phone_et, "13800000004");
		activity.findViewById(R.id.modify_password_code_button).performClick();
		waitFor(() -> smsCodeFor("13800000004") != null);
		// Appending "0" makes the code differ from the one sent.
		type(activity, R.id.modify_password_code_et, smsCodeFor("13800000004") + "0");
		type(activity, R.id.modify_password_password_et, "carrot9");
		activity.findViewById(R.id.modify_password_button).performClick();

		final String wrong = activity.getString(R.string.code_wrong);
		waitFor(() -> wrong.equals(latestToast()));
		// Closes the reset screen before the sign-in check.
		activity.finish();
		final A0_SigninActivity oldPassword = A0_SigninActivityTest.signIn("13800000004", "abc123");
		// The old password still works, so the wrong code changed nothing.
		waitFor(() -> oldPassword.isFinishing());
	}
}
