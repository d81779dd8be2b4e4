package com.qualelix.rabbitshop.activity;

import android.os.CountDownTimer;

/* 计时器 */
class A1_SignupActivity$MyCount extends CountDownTimer {
	final A1_SignupActivity activity;

	/**
	 * Each tick passes the remaining milliseconds to the activity's button, and onFinish
	 * re-enables it.
	 */
	public A1_SignupActivity$MyCount(A1_SignupActivity signupActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = signupActivity;
	}

	@Override
	public void onFinish() {
		activity.updateCountdownButton(1, 0L);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.updateCountdownButton(2, millisUntilFinished);
	}
}
