package com.insthub.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

/**
 * Stand-in for the app framework's list: the pull-to-refresh XListView.
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
