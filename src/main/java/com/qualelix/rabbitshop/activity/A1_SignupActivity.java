/*
 * Runs the sign-up form: it loads server-defined extra fields, sends an SMS code through SMSSDK
 * and, once the code checks out, submits the account. The code button asks the server how many
 * codes the phone has received; at 3 or more it stops, otherwise SMSSDK sends a code and a
 * 60-second countdown locks the button. Submit validates the inputs, gathers the extra fields and
 * has SMSSDK check the code. Next it reports the code to the server, and that reply triggers
 * registerModel.signup. A completed sign-up returns RESULT_OK with "login" set to true.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.MyProgressDialog;
import com.insthub.BeeFramework.view.ToastView;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.model.RegisterModel;
import com.qualelix.rabbitshop.protocol.FIELD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class A1_SignupActivity extends BaseActivity implements OnClickListener,
		BusinessResponse {

	private FrameLayout backButton;
	private TextView submitButton;
	private EditText usernameInput;
	private EditText phoneInput, passwordInput;
	/**
	 * Copied from the inputs on each click, and the later SMS and server steps read these copies.
	 * The code is the exception: checkVerifyCode and the signup call read it again from codeInput.
	 */
	private String username, phone, password, code;
	private RegisterModel registerModel;

	private EventHandler smsEventHandler;
	private EditText codeInput;
	Resources resources;
	private Button sendCodeButton;
	MyCount countDownTimer;
	/**
	 * Countdown length in seconds. handleSmsCallback multiplies it by 1000 to get a 60 000 ms
	 * timer that ticks every 1000 ms.
	 */
	int countdownSeconds = 60;
	/**
	 * Shown while a code is being requested. handleSmsCallback dismisses it and sets it to null,
	 * so a second callback finds nothing to dismiss.
	 */
	MyProgressDialog progressDialog;
	private ArrayList<String> fieldValues = new ArrayList<String>();
	/**
	 * Extra-field values passed to signup. They are cleared and rebuilt from fieldViews on each
	 * submit, and fieldValues receives the same texts in the same order.
	 */
	private ArrayList<FIELD> fields = new ArrayList<FIELD>();

	/**
	 * Set by the custom-field loop in onClick. The sign-up is sent only while it is true.
	 */
	private boolean fieldsValid = true;

	private LinearLayout fieldsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		resources = getBaseContext().getResources();

		backButton = (FrameLayout) findViewById(R.id.signup_back);
		submitButton = (TextView) findViewById(R.id.signup_button);
		usernameInput = (EditText) findViewById(R.id.signup_user_name_et);
		phoneInput = (EditText) findViewById(R.id.signup_phone_et);
		passwordInput = (EditText) findViewById(R.id.signup_password_et);
		codeInput = (EditText) findViewById(R.id.signup_code_et);
		sendCodeButton = (Button) findViewById(R.id.signup_code_button);
		fieldsContainer = (LinearLayout) findViewById(R.id.signup_fields_wraper);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		// 构建注册信息请求
		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
		// The reply is handled in OnMessageResponse. It builds the extra-field rows and creates
		// fieldViews.
		registerModel.fetchSignupFields();
		// 初始化回调，验证码发送与提交验证后都使用回调
		smsEventHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result,
					final Object data) {
				// Only the two verification-code events are handled, and any other event is
				// ignored. Both handlers move their work to the UI thread with runOnUiThread
				// before touching views.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					handleSmsResult(result, data);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					handleSmsCallback(result, data);
				}
			}
		};
		// 注册短信回调接口
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	/**
	 * Runs after SMSSDK checks a submitted code. On RESULT_COMPLETE the code goes on to the
	 * server. Otherwise data is cast to Throwable, a toast reports a wrong code, and any running
	 * countdown is cancelled and the button reset, so a new code can be requested.
	 */
	private void handleSmsResult(final int result, final Object data) {
		A1_SignupActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 验证码验证成功后，提交验证码
					checkVerifyCode();
				} else {
					((Throwable) data).printStackTrace();
					ToastView toast = new ToastView(A1_SignupActivity.this,
							"验证码不正确，请重新输入");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (countDownTimer != null) {
						countDownTimer.cancel();
						updateCountdownButton(1, 0);
					}
				}
			}
		});
	}

	/**
	 * State 1 re-enables the button with its default label and background. State 2 disables it and
	 * shows the whole seconds left, so 59 500 ms shows 59. Any other state changes nothing.
	 */
	void updateCountdownButton(int state, long millisUntilFinished) {
		if (state == 1) {
			sendCodeButton.setText(" " + "获取验证码" + " ");
			sendCodeButton.setEnabled(true);
			sendCodeButton.setBackgroundResource(R.drawable.btn_6);
		} else if (state == 2) {
			sendCodeButton.setText(getBaseContext().getString(
					R.string.seconds_remaining,
					millisUntilFinished / 1000));
			sendCodeButton.setEnabled(false);
			sendCodeButton.setBackgroundResource(R.drawable.btn_7);
		}
	}

	/**
	 * Accepts exactly eleven digits: "13800138000" passes, while "1380013800" or "+8613800138000"
	 * fails.
	 */
	private boolean isValidPhone(String phone) {
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Runs after SMSSDK tries to send a code, and dismisses the progress dialog first in either
	 * case. On success a toast confirms the send and a new MyCount starts, which keeps the button
	 * disabled until it finishes. On failure data is cast to Throwable and any running countdown
	 * is cancelled with the button reset.
	 */
	final void handleSmsCallback(final int result, final Object data) {
		A1_SignupActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result == SMSSDK.RESULT_COMPLETE) {
					ToastView toast = new ToastView(A1_SignupActivity.this,
							"验证码已发送，请注意查收");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// 验证码已发送后，开始倒计时
					countDownTimer = new MyCount(
							A1_SignupActivity.this,
							countdownSeconds * 1000, 1000);
					countDownTimer.start();
				} else {
					((Throwable) data).printStackTrace();
					ToastView toast = new ToastView(A1_SignupActivity.this,
							"验证码发送失败，请确认网络和手机号码");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (countDownTimer != null) {
						countDownTimer.cancel();
						updateCountdownButton(1, 0);
					}
				}
			}
		});
	}

	// 网络请求回调
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Each branch matches the end of the request URL, and nothing happens unless the model
		// reports succeed == 1.
		if (registerModel.responseStatus.succeed == 1) {
			if (url.endsWith("/user/signupFields")) {
				// 创建动态注册选项框
				buildSignupFields();
			} else if (url.endsWith("/user/up_verify_code")) {
				// 保存选项
				if (fieldsValid) {
					// Reached after the server accepts the verified code. The account is sent only
					// if the last extra-field check passed.
					registerModel.signup(username, password, phone, codeInput
							.getText().toString(), fields);
				}
			} else if (url.endsWith("/user/signup")) {
				// A non-null result carrying "login" true lets the sign-in screen close as well.
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				finish();
				String register_successful = resources
						.getString(R.string.register_successful);
				ToastView toast = new ToastView(A1_SignupActivity.this,
						register_successful);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (url.endsWith("/user/up_verify_code")) {
				submitSignup();
			} else if (url.endsWith("/user/verify_code_count")) {
				// 先检查验证码次数是否大于等于3，大于等于3则无需走后面流程
				JSONObject object = jo.getJSONObject("data");
				int count = object.optInt("receive_count");
				// At 3 or more codes already received, nothing is sent; a count of 2 still goes
				// ahead.
				if (count >= 3) {
					ToastView toast = new ToastView(A1_SignupActivity.this,
							resources.getString(R.string.send_code_failed));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// 如果验证码次数小于3，发送验证码
				progressDialog = new MyProgressDialog(A1_SignupActivity.this,
						getResources().getString(R.string.get_code_ing));
				progressDialog.show();
				// SMSSDK reports back through smsEventHandler to handleSmsCallback, which closes
				// this dialog.
				SMSSDK.getVerificationCode("86", phone);
			}
		}
	}

	/**
	 * Builds one row per entry in registerModel.signupFields, keyed by its index in fieldViews. onClick reads
	 * the rows back by the same index. Required fields (need "1") get the empty-value text
	 * appended to the hint. Only "MSN" accepts text and the rest take digits. The last row hides
	 * its bottom line, and an empty list hides the container.
	 */
	public void buildSignupFields() {
		fieldViews = new HashMap<Integer, EditText>();
		if (registerModel.signupFields.size() > 0) {
			fieldsContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < registerModel.signupFields.size(); i++) {
				View signupFieldView = LayoutInflater.from(this).inflate(
						R.layout.register_custom_field, null);
				EditText customFieldInput = (EditText) signupFieldView
						.findViewById(R.id.register_field_content);
				String emptyValue = resources
						.getString(R.string.empty_value);
				if (registerModel.signupFields.get(i).need.equals("1")) {
					customFieldInput.setHint(registerModel.signupFields.get(i).name
							+ emptyValue);
				} else {
					customFieldInput.setHint(registerModel.signupFields.get(i).name);
				}
				if (registerModel.signupFields.get(i).name.equals("MSN")) {
					customFieldInput.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					customFieldInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				View bottomLine = signupFieldView
						.findViewById(R.id.register_bottom_line);
				if (i == registerModel.signupFields.size() - 1) {
					bottomLine.setVisibility(View.GONE);
				}
				fieldViews.put(i, customFieldInput);
				fieldsContainer.addView(signupFieldView);
			}
		} else {
			fieldsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so it is shared across instances. It stays null until the fields reply arrives and
	 * buildSignupFields runs.
	 */
	public static Map<Integer, EditText> fieldViews;

	public void requestSmsCode() {
		hideKeyboard();
		// Asks the server how many codes this phone has received. The reply in OnMessageResponse
		// decides whether a code is sent.
		registerModel.fetchVerifyCodeCount(phone);
	}

	public void checkVerifyCode() {
		hideKeyboard();
		// Called from handleSmsResult once SMSSDK has accepted the code. The server's reply ends
		// in "/user/up_verify_code" and leads to signup.
		registerModel.submitVerifyCode(phone, codeInput.getText().toString());
	}

	public void submitSignup() {
		if (fieldsValid) {
			hideKeyboard();
			registerModel.submitVerifyCode(phone, code);
		}
	}

	public void hideKeyboard() {
		usernameInput.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
	}

	@Override
	public void finish() {
		// Removes the SMS handler before closing, so no SMS callback reaches a finished screen.
		// Both the back button and a completed sign-up come through here.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.finish();
	}

	/**
	 * A screen recreated without finish, as on rotation, removes its handler here.
	 */
	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signup_back:
			finish();
			break;
		case R.id.signup_button:
			// 点击提交按钮
			username = usernameInput.getText().toString().trim();
			// Only the username is trimmed. Phone, password and code are used as typed, so a phone
			// number with a trailing space fails the eleven-digit check.
			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();
			code = codeInput.getText().toString();
			String username_empty = resources
					.getString(R.string.username_empty);
			String username_valid = resources
					.getString(R.string.username_valid);
			String password_empty = resources
					.getString(R.string.password_empty);
			String password_valid = resources
					.getString(R.string.password_valid);
			String register_agreement_confirm = resources
					.getString(R.string.register_agreement_confirm);
			String custom_field_empty = resources
					.getString(R.string.custom_field_empty);
			// The checks run in order and stop at the first failure with a toast: trimmed username
			// of 2 to 20 characters, a non-empty valid phone, a password of 6 to 20 characters,
			// then a non-empty code. For example, a one-letter username stops here before the
			// phone is looked at.
			if ("".equals(username)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						username_empty);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (username.length() < 2) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						resources.getString(R.string.username_min_length));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (username.length() > 20) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						resources.getString(R.string.username_max_length));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(phone)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						"请输入手机号码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!isValidPhone(phone)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						"请输入正确的手机号码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(password)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						password_empty);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (password.length() < 6) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						resources.getString(R.string.password_min_length));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (password.length() > 20) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						resources.getString(R.string.password_max_length));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(code)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						"验证码不能为空");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// 输入注册信息没有问题后
				StringBuffer buffer = new StringBuffer();
				// Every index j needs a row in fieldViews from buildSignupFields. An empty
				// required field stops the loop with fieldsValid false. The code is still checked
				// below, but the sign-up is then not sent. Each submit collects the fields anew.
				fields.clear();
				fieldValues.clear();
				// A non-numeric field id makes Integer.parseInt throw NumberFormatException.
				// Optional fields are added even when empty.
				for (int j = 0; j < registerModel.signupFields.size(); j++) {
					if (registerModel.signupFields.get(j).need.equals("1")) {
						if (fieldViews.get(j).getText().toString()
								.equals("")) {
							ToastView toast = new ToastView(
									A1_SignupActivity.this, custom_field_empty);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							fieldsValid = false;
							break;
						} else {
							fieldsValid = true;
							fieldValues.add(fieldViews
									.get(j).getText()
									.toString());
							buffer.append(fieldViews.get(j).getText().toString()
									+ "/");
							FIELD field = new FIELD();
							field.id = Integer
									.parseInt(registerModel.signupFields.get(j).id);
							field.value = fieldViews.get(j)
									.getText().toString();
							fields.add(field);
						}
					} else {
						fieldsValid = true;
						fieldValues.add(fieldViews.get(j).getText().toString());
						buffer.append(fieldViews.get(j).getText().toString()
								+ "/");
						FIELD field = new FIELD();
						field.id = Integer.parseInt(registerModel.signupFields.get(j).id);
						field.value = fieldViews.get(j).getText()
								.toString();
						fields.add(field);
					}
				}
				// 验证码验证
				SMSSDK.submitVerificationCode("86", phone, code);
			}
			break;
		case R.id.signup_code_button:
			// 点击获取验证码
			hideKeyboard();
			username = usernameInput.getText().toString().trim();
			phone = phoneInput.getText().toString();
			// The code button checks only the phone. The username is read but not validated here.
			if ("".equals(phone)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						"请输入手机号码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!isValidPhone(phone)) {
				ToastView toast = new ToastView(A1_SignupActivity.this,
						resources.getString(R.string.phone_illegal));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				requestSmsCode();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same pairing rule as onResume: both MobclickAgent calls depend on EcmobileManager.getUmengKey
		// being non-null.
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageEnd("A1_Signup");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageStart("A1_Signup");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
		}

	}

	/* 计时器 */
	static class MyCount extends CountDownTimer {
		/**
		 * Calls back into this activity on every tick and when the timer ends. In the shown code
		 * it is cancelled only by the two SMS failure handlers.
		 */
		final A1_SignupActivity activity;

		public MyCount(A1_SignupActivity signupActivity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			activity = signupActivity;
		}

		@Override
		public void onFinish() {
			// Re-enables the button once the full countdown has run.
			activity.updateCountdownButton(1, 0L);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Called about every 1000 ms with the time left, which updateCountdownButton shows in
			// whole seconds.
			activity.updateCountdownButton(2, millisUntilFinished);
		}
	}
}
