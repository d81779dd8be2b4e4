/*
 * Checks the help list and the help content screen. The entries need no backend, so this class
 * does not extend BackendTestCase. Tapping a row starts the content screen for that entry, and
 * each screen's back button finishes it.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.rabbitshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	private static String rowText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void helpListsItsEntriesAndATapShowsThatEntry() {
		E1_HelpActivity help = Robolectric.buildActivity(E1_HelpActivity.class).setup().get();
		ListView list = help.findViewById(R.id.help_listview);
		// One header row, then the 17 entries in their order.
		assertEquals(18, list.getCount());
		assertEquals("示例商城的宝贝是正品吗？", rowText(list, 1));
		assertEquals("你们为什么没有满多少包邮啊！？", rowText(list, 17));

		// The last row opens the last entry (the header shifts positions by one).
		list.performItemClick(list.getAdapter().getView(17, null, list), 17, list.getItemIdAtPosition(17));
		Intent started = shadowOf(help).getNextStartedActivity();
		assertEquals(E2_HelpContentActivity.class.getName(), started.getComponent().getClassName());

		// Built from the started intent, so the content screen gets the extras the list put there.
		E2_HelpContentActivity content = Robolectric.buildActivity(E2_HelpContentActivity.class, started).setup().get();
		assertEquals("你们为什么没有满多少包邮啊！？",
				((TextView) content.findViewById(R.id.help_content_title)).getText().toString());
		assertEquals("亲，这个在第二个更新版本中会有体现，敬请期待。",
				((TextView) content.findViewById(R.id.help_content_desc)).getText().toString());

		// The back button container finishes each screen.
		content.findViewById(R.id.topbar_back_btn_container).performClick();
		assertTrue(content.isFinishing());
		help.findViewById(R.id.topbar_back_btn_container).performClick();
		assertTrue(help.isFinishing());
	}
}
