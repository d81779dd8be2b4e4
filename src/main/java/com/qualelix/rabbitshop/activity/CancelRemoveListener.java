/*
 * Handles the cancel button of the remove-picture dialog by only closing the dialog, so no slot or
 * property changes.
 */
package com.qualelix.rabbitshop.activity;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {
	final ImageLongClickListener outerListener;

	CancelRemoveListener(ImageLongClickListener outerListener) {
		this.outerListener = outerListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
