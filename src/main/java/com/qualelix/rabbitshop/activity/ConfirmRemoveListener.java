/*
 * Handles the confirm button of the remove-picture dialog that ImageLongClickListener opens. It
 * reaches the screen through that listener's activity and asks the application to remove the
 * property named by tempImageKey. It then empties the pressed slot through removeImageAt, which
 * pulls later pictures down one place, and finally closes the dialog.
 */
package com.qualelix.rabbitshop.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	final ImageLongClickListener outerListener;
	
	/**
	 * The long-pressed image view; only its id is read, to choose which slot to empty.
	 */
	private final View view;
	
	
	ConfirmRemoveListener(ImageLongClickListener outerListener, View view) {
		this.outerListener = outerListener;
		this.view = view;//当前视图
	}
	
	/**
	 * The property removal runs before the id check, so it happens even when the view's id matches
	 * no slot.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((EcmobileApp)outerListener.activity.getApplication()).removeProperties(new String[] {outerListener.activity.tempImageKey, outerListener.activity.tempImageKey});
		
		// image0 to image29 map to slots 0 to 29. Confirming on image4 removes slot 4, and if
		// pictures fill slots 0 to 6, the ones in 5 and 6 move to 4 and 5. Any other id removes
		// nothing, but the dialog still closes.
		switch (view.getId()) {
			case R.id.image0:	outerListener.activity.removeImageAt(0);		break;
			case R.id.image1:	outerListener.activity.removeImageAt(1);		break;
			case R.id.image2:	outerListener.activity.removeImageAt(2);		break;
			case R.id.image3:	outerListener.activity.removeImageAt(3);		break;
			case R.id.image4:	outerListener.activity.removeImageAt(4);		break;
			case R.id.image5:	outerListener.activity.removeImageAt(5);		break;
			case R.id.image6:	outerListener.activity.removeImageAt(6);		break;
			case R.id.image7:	outerListener.activity.removeImageAt(7);		break;
			case R.id.image8:	outerListener.activity.removeImageAt(8);		break;
			case R.id.image9:	outerListener.activity.removeImageAt(9);		break;
			case R.id.image10:	outerListener.activity.removeImageAt(10);		break;
			case R.id.image11:	outerListener.activity.removeImageAt(11);		break;
			case R.id.image12:	outerListener.activity.removeImageAt(12);		break;
			case R.id.image13:	outerListener.activity.removeImageAt(13);		break;
			case R.id.image14:	outerListener.activity.removeImageAt(14);		break;
			case R.id.image15:	outerListener.activity.removeImageAt(15);		break;
			case R.id.image16:	outerListener.activity.removeImageAt(16);		break;
			case R.id.image17:	outerListener.activity.removeImageAt(17);		break;
			case R.id.image18:	outerListener.activity.removeImageAt(18);		break;
			case R.id.image19:	outerListener.activity.removeImageAt(19);		break;
			case R.id.image20:	outerListener.activity.removeImageAt(20);		break;
			case R.id.image21:	outerListener.activity.removeImageAt(21);		break;
			case R.id.image22:	outerListener.activity.removeImageAt(22);		break;
			case R.id.image23:	outerListener.activity.removeImageAt(23);		break;
			case R.id.image24:	outerListener.activity.removeImageAt(24);		break;
			case R.id.image25:	outerListener.activity.removeImageAt(25);		break;
			case R.id.image26:	outerListener.activity.removeImageAt(26);		break;
			case R.id.image27:	outerListener.activity.removeImageAt(27);		break;
			case R.id.image28:	outerListener.activity.removeImageAt(28);		break;
			case R.id.image29:	outerListener.activity.removeImageAt(29);		break;
		}
		
		// Closing comes last, after the slot lists have been updated.
		dialog.dismiss();
	}
}
