/*
 * Opens the gallery-or-camera choice when a slot label is tapped, unless all 30 slots are filled;
 * in that case it shows a limit toast instead.
 */
package com.qualelix.rabbitshop.activity;

import android.view.View;
import android.widget.Toast;

import com.qualelix.rabbitshop.R;

/* 点击图片按钮回调事件 */
class LabelClickListener implements View.OnClickListener {
	final QuestionPub activity;

	LabelClickListener(QuestionPub activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		if (activity.getImageCount() == activity.maxImages) {
			Toast.makeText(activity, "上传图片已经达到上限", Toast.LENGTH_SHORT).show();
		} else {
			// Order matters, because showChoiceDialog reads position 0 as gallery and position 1
			// as camera.
			CharSequence[] items = {
					activity.getString(R.string.activity_question_pub_choice_gallery),
					activity.getString(R.string.activity_question_pub_choice_camera)
			};
			
			activity.showChoiceDialog(items);
		}
	}
}
