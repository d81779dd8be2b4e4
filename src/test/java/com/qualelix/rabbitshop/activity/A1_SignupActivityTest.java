/*
 * Drives the sign-up screen against the backend. start waits until the extra fields from the
 * backend are shown, askForCode asks for an SMS code and reads it from the log, and fillForm fills
 * the fixed fields and the first extra field. The tests cover sign-up followed by sign-in, the
 * per-phone limit on code requests, a wrong code, an empty extra field, a recreated screen and the
 * order of the input checks. The extra fields are reached through the static
 * A1_SignupActivity.fieldViews, and finishScreen closes each test's screen.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A1_SignupActivityTest extends BackendTestCase {
	/**
	 * Set by start or directly by a test, and finished by finishScreen.
	 */
	private A1_SignupActivity activity;

	private void start() throws Exception {
		activity = Robolectric.buildActivity(A1_SignupActivity.class).setup().get();
		final LinearLayout fields = (LinearLayout) activity.findViewById(R.id.signup_fields_wraper);
		// Two children means the extra fields have arrived. fillForm needs them, since it types
		// into field 0.
		waitFor(() -> fields.getChildCount() == 2);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private Button codeButton() {
		return (Button) activity.findViewById(R.id.signup_code_button);
	}

	/** Asks for a code and waits until the countdown runs. */
	private String askForCode(final String phone) throws Exception {
		// Counting before the click tells a new SMS apart from earlier log entries for the same
		// phone.
		final int before = smsCount(phone);
		type(R.id.signup_phone_et, phone);
		codeButton().performClick();
		// A new log entry together with a disabled button means the code was sent and the
		// countdown has begun.
		waitFor(() -> smsCount(phone) > before && !codeButton().isEnabled());
		return smsCodeFor(phone);
	}

	/**
	 * Uses the same match as smsCodeFor, but counts the entries.
	 */
	private static int smsCount(String phone) {
		int count = 0;
		for (org.robolectric.shadows.ShadowLog.LogItem item
				: org.robolectric.shadows.ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.contains(" " + phone + ": ")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Passing "" as qq leaves the first extra field empty, which the empty-field test relies on.
	 */
	private void fillForm(String phone, String code, String qq) {
		type(R.id.signup_user_name_et, "新兔子");
		type(R.id.signup_phone_et, phone);
		type(R.id.signup_password_et, "secret7");
		type(R.id.signup_code_et, code);
		((EditText) A1_SignupActivity.fieldViews.get(0)).setText(qq);
	}

	@After
	public void finishScreen() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Test
	public void signUpWithTheSmsCodeThenSignIn() throws Exception {
		start();
		String code = askForCode("13900000009");
		assertNotNull(code);

		fillForm("13900000009", code, "10001");
		activity.findViewById(R.id.signup_button).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(((EcmobileApp) activity.getApplication()).isLoggedIn());

		// Signing in with the new account shows that the backend stored the password.
		final A0_SigninActivity signin = A0_SigninActivityTest.signIn("13900000009", "secret7");
		waitFor(() -> signin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
	}

	@Test
	public void aFourthCodeRequestForOnePhoneIsRefused() throws Exception {
		start();
		// Three requests go through; the fourth click below is the one refused.
		for (int i = 0; i < 3; i++) {
			askForCode("13900000008");
		}
		codeButton().performClick();
		final String refused = activity.getString(R.string.send_code_failed);
		waitFor(() -> refused.equals(latestToast()));
		// After the toast, the test idles a little so that any late SMS would show up in the
		// count.
		idle(300);
		assertEquals(3, smsCount("13900000008"));
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndTheCodeButtonComesBack() throws Exception {
		start();
		String code = askForCode("13900000007");
		// Picks a code that must differ from the real one: "1001" if the real code is "1000",
		// otherwise "1000".
		fillForm("13900000007", code.equals("1000") ? "1001" : "1000", "10001");
		activity.findViewById(R.id.signup_button).performClick();
		// The button turning enabled again marks the refusal as handled.
		waitFor(() -> codeButton().isEnabled());

		assertEquals("验证码不正确，请重新输入", latestToast());
		idle(500);
		assertFalse(activity.isFinishing());

		// The second submit sends each extra field once.
		type(R.id.signup_code_et, code);
		activity.findViewById(R.id.signup_button).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(2, backend.signups.get(0).getJSONArray("field").length());
	}

	@Test
	public void anEmptyRequiredFieldIsReportedAndSignsNobodyUp() throws Exception {
		start();
		String code = askForCode("13900000006");
		fillForm("13900000006", code, "");
		activity.findViewById(R.id.signup_button).performClick();

		// Checked right after the click with no idling, so the check happens on the screen before
		// any request.
		assertEquals(activity.getString(R.string.custom_field_empty), latestToast());
		idle(1000);
		assertFalse(activity.isFinishing());
		assertFalse(((EcmobileApp) activity.getApplication()).isLoggedIn());
		// No recorded sign-up shows that nothing was sent.
		assertTrue(backend.signups.isEmpty());

		((EditText) A1_SignupActivity.fieldViews.get(0)).setText("10001");
		activity.findViewById(R.id.signup_button).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aRecreatedScreenAloneAnswersTheSmsService() throws Exception {
		ActivityController<A1_SignupActivity> controller = Robolectric.buildActivity(A1_SignupActivity.class).setup();
		// After recreate, only the new instance should react to the SMS reply.
		activity = controller.recreate().get();
		final LinearLayout fields = (LinearLayout) activity.findViewById(R.id.signup_fields_wraper);
		waitFor(() -> fields.getChildCount() == 2);
		int toasts = ShadowToast.shownToastCount();
		askForCode("13900000005");
		idle(300);
		// Exactly one new toast: a second one would mean the old instance still answered.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void inputIsCheckedInOrder() throws Exception {
		start();
		// Each row holds a name, phone, password, code and either a string resource name or the
		// literal toast text. As with sign-in, each row makes the earlier fields pass.
		String[][] cases = {
				{"", "", "", "", "username_empty"},
				{"a", "", "", "", "username_min_length"},
				{"abcdefghijklmnopqrstu", "", "", "", "username_max_length"},
				{"ab", "", "", "", "请输入手机号码"},
				{"ab", "1390000000", "", "", "请输入正确的手机号码"},
				{"ab", "13900000005", "", "", "password_empty"},
				{"ab", "13900000005", "12345", "", "password_min_length"},
				{"ab", "13900000005", "123456789012345678901", "", "password_max_length"},
				{"ab", "13900000005", "123456", "", "验证码不能为空"},
		};
		for (String[] input : cases) {
			type(R.id.signup_user_name_et, input[0]);
			type(R.id.signup_phone_et, input[1]);
			type(R.id.signup_password_et, input[2]);
			type(R.id.signup_code_et, input[3]);
			activity.findViewById(R.id.signup_button).performClick();
			int id = activity.getResources().getIdentifier(input[4], "string", activity.getPackageName());
			// getIdentifier returns 0 for a name that is not a resource, so those rows are
			// compared as literal text.
			assertEquals(id == 0 ? input[4] : activity.getString(id), latestToast());
		}
	}
}
