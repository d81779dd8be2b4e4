/*
 * Shows the sign-in form, checks the phone and password on the device, and sends a sign-in request
 * through LoginModel, which reports back to OnMessageResponse. A successful sign-in closes the
 * screen with RESULT_OK, a "login" extra set to true and the move-down animation. A sign-up
 * finished in A1_SignupActivity (request code 1) closes it the same way. Request code 2 opens
 * A2_ModifyPasswordActivity and copies the phone number it returns into the phone field. The back
 * button and the hardware back key both close the screen with the same animation.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.fragment.E0_ProfileFragment;
import com.qualelix.rabbitshop.model.LoginModel;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class A0_SigninActivity extends BaseActivity implements OnClickListener,
		BusinessResponse {
	private FrameLayout backButton;
	private TextView loginButton;
	private EditText phoneInput, passwordInput;
	private TextView signupLink, forgotPasswordLink;
	private String phone, password;
	/**
	 * Created anew on each submit that passes the checks, so it is null until the first request is
	 * sent. OnMessageResponse reads its responseStatus.
	 */
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);

		backButton = (FrameLayout) findViewById(R.id.signin_back);
		loginButton = (TextView) findViewById(R.id.signin_button);
		phoneInput = (EditText) findViewById(R.id.signin_phone_et);
		passwordInput = (EditText) findViewById(R.id.signin_password_et);
		signupLink = (TextView) findViewById(R.id.signin_signup);
		// Underlines the sign-up and forgot-password texts so they look like links.
		signupLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgotPasswordLink = (TextView) findViewById(R.id.signin_forgot_password);
		forgotPasswordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		signupLink.setOnClickListener(this);
		forgotPasswordLink.setOnClickListener(this);
	}

	/**
	 * True only for exactly eleven digits and nothing else: "13800138000" passes, while a
	 * ten-digit number or one with a leading "+" fails. The pattern is compiled again on every
	 * call.
	 */
	private boolean isValidPhone(String phone) {
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Only a successful response whose URL ends in "/user/signin" closes the screen. A failed
		// response leaves the form open, with nothing done here.
		if (loginModel.responseStatus.succeed == 1) {
			if (url.endsWith("/user/signin")) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				((EcmobileApp) getApplication()).setSignedIn(true);
				finish();
				overridePendingTransition(R.anim.move_down, R.anim.keep_silence);
			}
		}

	}

	public void hideKeyboard() {
		phoneInput.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result from the sign-up screen. A1_SignupActivity sets data only after a completed
		// sign-up, so its back button returns null data and this screen stays open.
		case 1:
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				finish();
				// Sets a static flag on the profile fragment that records a sign-up has just
				// happened.
				E0_ProfileFragment.justSignedUp = true;
				overridePendingTransition(R.anim.move_down, R.anim.keep_silence);
			}
			break;
		case 2:
			if (data != null) {
				// Fills the phone field with the number the password screen returns under
				// "user_mobile_phone".
				phoneInput.setText(data.getStringExtra("user_mobile_phone"));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Resources resources = getBaseContext().getResources();
		String phone_empty = resources.getString(R.string.phone_empty);
		String password_empty = resources.getString(R.string.password_empty);
		Intent intent;
		switch (v.getId()) {
		case R.id.signin_back:
			finish();
			hideKeyboard();
			overridePendingTransition(R.anim.move_down, R.anim.keep_silence);
			break;
		case R.id.signin_button:
			// The checks run in order and stop at the first failure, each showing a centered
			// toast: empty phone, malformed phone, empty password, then length. A password of 6 to
			// 20 characters passes, so 5 characters fail and 20 pass.
			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();
			if ("".equals(phone)) {
				ToastView toast = new ToastView(A0_SigninActivity.this,
						phone_empty);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (!isValidPhone(phone)) {
					ToastView toast = new ToastView(A0_SigninActivity.this,
							resources.getString(R.string.phone_illegal));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if ("".equals(password)) {
					ToastView toast = new ToastView(A0_SigninActivity.this,
							password_empty);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (password.length() < 6) {
					ToastView toast = new ToastView(A0_SigninActivity.this,
							resources.getString(R.string.password_min_length));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (password.length() > 20) {
					ToastView toast = new ToastView(A0_SigninActivity.this,
							resources.getString(R.string.password_max_length));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// A fresh model is built for each attempt, with this screen as its listener,
					// so the reply reaches OnMessageResponse.
					loginModel = new LoginModel(A0_SigninActivity.this);
					loginModel.addResponseListener(this);
					loginModel.signin(phone, password);
					hideKeyboard();
				}
			}
			break;
		case R.id.signin_signup:
			intent = new Intent(this, A1_SignupActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.signin_forgot_password:
			intent = new Intent(this, A2_ModifyPasswordActivity.class);
			startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.move_down, R.anim.keep_silence);
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent is called only when EcmobileManager.getUmengKey returns non-null. onResume uses the
		// same check, so page start and end stay paired.
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageEnd("A0_Signin");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageStart("A0_Signin");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
		}
	}
}
