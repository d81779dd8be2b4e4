/*
 * Handles a tap on a picture slot, and only the first empty slot reacts. When the tap lands on
 * image N and exactly N pictures are placed, it clicks a label, and LabelClickListener then offers
 * the gallery or camera choice. Taps on filled slots, or on later empty ones, do nothing. When all
 * 30 slots are full, every tap shows only a limit toast.
 */
package com.qualelix.rabbitshop.activity;

import android.view.View;
import android.widget.Toast;

import com.qualelix.rabbitshop.R;

// 点击选择图片监听类
class ImageClickListener implements View.OnClickListener {
	final QuestionPub activity;

	ImageClickListener(QuestionPub activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		// getImageCount is both the picture count and the index of the first empty slot, because
		// filled slots are packed from 0. With 3 pictures placed, only image3 passes the check
		// below.
		int index = activity.getImageCount();
		// Every slot is full.
		if (index == activity.maxImages) {
			Toast.makeText(activity, "上传图片已经达到上限", Toast.LENGTH_SHORT).show();
		} else {
			// An id outside image0 to image29 matches no case, and nothing happens.
			switch (v.getId()) {
				// The label click is only a route into LabelClickListener, which repeats the
				// full-slots check and then shows the choice dialog.
				case R.id.image0:	if (index == 0)  activity.findViewById(R.id.picLabel0).performClick();		break;
				case R.id.image1:	if (index == 1)  activity.findViewById(R.id.picLabel1).performClick();		break;
				case R.id.image2:	if (index == 2)  activity.findViewById(R.id.picLabel2).performClick();		break;
				case R.id.image3:	if (index == 3)  activity.findViewById(R.id.picLabel3).performClick();		break;
				case R.id.image4:	if (index == 4)  activity.findViewById(R.id.picLabel4).performClick();		break;
				case R.id.image5:	if (index == 5)  activity.findViewById(R.id.picLabel5).performClick();		break;
				// From image6 on, the click goes to picLabel5. All labels share one
				// LabelClickListener, which reads the view only for its window token, so the same
				// choice dialog appears.
				case R.id.image6:	if (index == 6)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image7:	if (index == 7)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image8:	if (index == 8)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image9:	if (index == 9)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image10:	if (index == 10)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image11:	if (index == 11)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image12:	if (index == 12)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image13:	if (index == 13)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image14:	if (index == 14)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image15:	if (index == 15)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image16:	if (index == 16)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image17:	if (index == 17)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image18:	if (index == 18)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image19:	if (index == 19)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image20:	if (index == 20)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image21:	if (index == 21)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image22:	if (index == 22)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image23:	if (index == 23)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image24:	if (index == 24)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image25:	if (index == 25)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image26:	if (index == 26)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image27:	if (index == 27)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image28:	if (index == 28)  activity.findViewById(R.id.picLabel5).performClick();		break;
				case R.id.image29:	if (index == 29)  activity.findViewById(R.id.picLabel5).performClick();		break;
			}
		}
		
	}
}
