/*
 * Builds a text share from the extras and opens Android's share chooser. The subject is the title;
 * the body is the content, the goods link and, when present, the photo link, one per line. The
 * screen finishes at once and never shows a layout.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Intent;
import android.os.Bundle;

import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.R;

/**
 * Hands a post (extras title, content, goods_url and the optional photoUrl) to Android's share
 * chooser, then closes.
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent extras = getIntent();
		StringBuilder text = new StringBuilder(extras.getStringExtra("content") + "\n"
				+ extras.getStringExtra("goods_url"));
		// The photo line is added only when the extra exists, so posts without a photo carry two
		// lines.
		if (extras.getStringExtra("photoUrl") != null) {
			text.append("\n").append(extras.getStringExtra("photoUrl"));
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, extras.getStringExtra("title"));
		share.putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(Intent.createChooser(share, getString(R.string.share_title)));
		// Finishing right after startActivity leaves only the chooser on top of the caller.
		finish();
	}
}
