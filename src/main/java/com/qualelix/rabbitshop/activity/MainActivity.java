/*
 * Launch screen; all of its content comes from the main layout, and this class adds no behaviour
 * of its own.
 */
package com.qualelix.rabbitshop.activity;

import android.os.Bundle;

import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.R;

/**
 * The launcher: the home screen, B0_CategoryFragment, from its layout.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
