/*
 * Shows one help entry on its own screen by copying the "title" and "desc" extras into two text
 * views; the top bar returns to the previous screen.
 */
package com.qualelix.rabbitshop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.util.UIHelper;

/**
 * One help entry in full: the "title" and "desc" extras from E1_HelpActivity.
 */
public class E2_HelpContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e2_help_content);
		findViewById(R.id.topbar_back_btn_container).setOnClickListener(UIHelper.getBackListener(this));
		((TextView) findViewById(R.id.help_content_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.help_content_desc)).setText(getIntent().getStringExtra("desc"));
	}
}
