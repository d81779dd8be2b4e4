package com.insthub.BeeFramework.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the app framework's toast: a short toast showing the text in a dark box.
 */
public class ToastView extends Toast {

	public ToastView(Context context, String text) {
		super(context);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC000000);
		view.setPadding(24, 16, 24, 16);
		setView(view);
		setDuration(LENGTH_SHORT);
	}
}
