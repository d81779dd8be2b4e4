/*
 * Lets a user set a new password after proving they own the phone number by SMS. Clicks read all
 * three inputs and then either ask SMSSDK to send a code or ask it to check the typed code. The
 * reset request is sent only from the SMSSDK event handler, once the check succeeds. LoginModel's
 * reply then arrives in OnMessageResponse. The handler is registered in onCreate and unregistered
 * in finish.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.model.LoginModel;

import org.json.JSONObject;

/**
 * Password reset: the phone gets an SMS code; once SMSSDK has checked the code, the new password is
 * sent to the server. Success gives the phone back to the caller as "user_mobile_phone".
 */
public class A2_ModifyPasswordActivity extends BaseActivity implements OnClickListener,
		BusinessResponse {
	private EditText phoneInput, codeInput, passwordInput;
	/**
	 * Refreshed on every click, so the handler sends the phone, code and password as they were
	 * when the check was started.
	 */
	private String phone, code, password;
	private LoginModel loginModel;
	private EventHandler smsEventHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a2_modify_password);
		phoneInput = (EditText) findViewById(R.id.modify_password_phone_et);
		codeInput = (EditText) findViewById(R.id.modify_password_code_et);
		passwordInput = (EditText) findViewById(R.id.modify_password_password_et);
		findViewById(R.id.modify_password_back).setOnClickListener(this);
		findViewById(R.id.modify_password_code_button).setOnClickListener(this);
		findViewById(R.id.modify_password_button).setOnClickListener(this);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		// runOnUiThread puts the toast and model work on the UI thread, whichever thread SMSSDK
		// calls afterEvent from.
		smsEventHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result, Object data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code-request events only report sent or failed. Every other event is
						// treated as the check result: if it completed, the reset is sent, and
						// otherwise the code counts as wrong.
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
							toast(getString(result == SMSSDK.RESULT_COMPLETE ? R.string.code_sent
									: R.string.send_code_failed));
						} else if (result == SMSSDK.RESULT_COMPLETE) {
							loginModel.resetPassword(phone, code, password);
						} else {
							toast(getString(R.string.code_wrong));
						}
					}
				});
			}
		};
		// Paired with the unregister in finish; the handler holds this screen, so it must be
		// removed when the screen closes.
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	private void toast(String text) {
		ToastView toast = new ToastView(this, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		password = passwordInput.getText().toString();
		switch (v.getId()) {
		case R.id.modify_password_back:
			finish();
			break;
		case R.id.modify_password_code_button:
			// The number must be exactly 11 digits; 10 digits, or a leading "+", fails the match.
			if (!phone.matches("\\d{11}")) {
				toast(getString(R.string.phone_illegal));
			} else {
				SMSSDK.getVerificationCode("86", phone);
			}
			break;
		case R.id.modify_password_button:
			// Checks run in order and stop at the first failure. The password must be 6 to 20
			// characters inclusive, so 5 characters fail and 20 pass.
			if (!phone.matches("\\d{11}")) {
				toast(getString(R.string.phone_illegal));
			} else if ("".equals(code)) {
				toast(getString(R.string.code_empty));
			} else if (password.length() < 6) {
				toast(getString(R.string.password_min_length));
			} else if (password.length() > 20) {
				toast(getString(R.string.password_max_length));
			} else {
				// The reset is not sent here; it waits for the handler's check result.
				SMSSDK.submitVerificationCode("86", phone, code);
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// responseStatus is filled by LoginModel before it notifies this listener.
		if (loginModel.responseStatus.succeed == 1) {
			toast(getString(R.string.password_reset_successful));
			Intent intent = new Intent();
			intent.putExtra("user_mobile_phone", phone);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			toast(loginModel.responseStatus.error_desc);
		}
	}

	/**
	 * Unregistering here covers every close that goes through finish, including the success path
	 * in OnMessageResponse.
	 */
	@Override
	public void finish() {
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.finish();
	}
}
