package com.insthub.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the app framework's progress dialog: a ProgressDialog with the given message.
 */
public class MyProgressDialog {
	public Dialog mDialog;

	public MyProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		mDialog = dialog;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
