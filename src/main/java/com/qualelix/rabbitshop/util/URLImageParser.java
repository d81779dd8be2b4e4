/*
 * Serves pictures to Html.fromHtml by their source. getDrawable returns an empty placeholder at
 * once and starts a QuestionDetail.ImageGetterAsyncTask for that source. When a drawable comes
 * back, the placeholder copies its bounds and draws through it. Setting the TextView's text again
 * makes the view lay out and draw with the new size.
 */
package com.qualelix.rabbitshop.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.qualelix.rabbitshop.activity.QuestionDetail;

/**
 * Loads the pictures of an HTML text in the background. Each picture starts empty and is drawn
 * once it has arrived, when the TextView lays its text out again.
 */
public class URLImageParser implements Html.ImageGetter {
	private final TextView container;
	private final Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable(context);
		new QuestionDetail.ImageGetterAsyncTask() {
			@Override
			protected void onPostExecute(Drawable result) {
				// A null result leaves the placeholder empty, with the zero-size bounds a new
				// drawable has.
				if (result != null) {
					urlDrawable.setBounds(result.getBounds());
					urlDrawable.drawable = result;
					// Setting the same text again forces a new layout, so the bounds copied above
					// are used.
					container.setText(container.getText());
				}
			}
		}.execute(source);
		return urlDrawable;
	}

	private static class URLDrawable extends BitmapDrawable {
		/**
		 * Set only from onPostExecute. Until then draw paints nothing.
		 */
		Drawable drawable;

		URLDrawable(Context context) {
			super(context.getResources());
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
