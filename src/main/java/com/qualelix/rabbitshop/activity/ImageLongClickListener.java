/*
 * Opens a confirm dialog on a long press of any picture slot, after hiding the keyboard.
 * Confirming goes to ConfirmRemoveListener with the pressed view; cancelling goes to
 * CancelRemoveListener.
 */
package com.qualelix.rabbitshop.activity;

import android.app.AlertDialog;
import android.view.View;

import com.qualelix.rabbitshop.R;

// 图片长按响应类
class ImageLongClickListener implements View.OnLongClickListener {
	final QuestionPub activity;

	ImageLongClickListener(QuestionPub activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		new AlertDialog.Builder(v.getContext())
			.setIcon(android.R.drawable.ic_dialog_info)
       		.setTitle(activity.getString(R.string.activity_tweet_pub_remove_image_hint))
       		.setPositiveButton(R.string.activity_tweet_pub_remove_image_confirm, new ConfirmRemoveListener(ImageLongClickListener.this, v))
       		.setNegativeButton(R.string.activity_tweet_pub_remove_image_cancel, new CancelRemoveListener(ImageLongClickListener.this))
       		.create()
       		.show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
