/*
 * Lays its children side by side and scrolls horizontally so that the child at currentScreen fills
 * the view. onLayout places the children and scrolls again after every layout. scrollToScreen
 * changes currentScreen, scrolls and calls the listener.
 */
package com.qualelix.rabbitshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of child screens, each as wide as this view, of which one is shown at a time.
 */
public class ScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		void onViewChange(int currentItem);
	}

	private int currentScreen;
	private OnViewChangeListener onViewChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets this view's own measure specs, which is what makes it as wide as the
			// parent.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width. With a width of 480, child 2 covers 960 to
			// 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Scrolling here keeps the same screen in view after a size change.
		scrollTo(currentScreen * width, 0);
	}

	/**
	 * Shows child screen which and tells the listener.
	 */
	public void scrollToScreen(int which) {
		// Out-of-range indices go to the nearest screen. With no children, min gives -1 and max
		// brings it back to 0.
		currentScreen = Math.max(0, Math.min(which, getChildCount() - 1));
		// Before the first layout getWidth is 0, so this scrolls to 0; onLayout later moves to the
		// right place from currentScreen.
		scrollTo(currentScreen * getWidth(), 0);
		if (onViewChangeListener != null) {
			onViewChangeListener.onViewChange(currentScreen);
		}
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		onViewChangeListener = listener;
	}
}
