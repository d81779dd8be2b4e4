/*
 * A Robolectric test for SnsUserPosts, which shows the signed-in user's own posts and replies in
 * two tabs. tap() clicks a row and returns the intent that the click started. As user 1 it expects
 * 9 posts and 1 reply, with each row opening QuestionDetail.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsUserPostsTest extends BackendTestCase {

	static Intent tap(SnsUserPosts s, ListView list, int pos) {
		// The freshly rendered row is passed as the clicked view.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void postsAndRepliesTabsOpenTheirPosts() throws Exception {
		signInAs(1);
		SnsUserPosts s = Robolectric.buildActivity(SnsUserPosts.class).setup().get();
		waitFor(() -> s.posts.size() == 9 && s.replies.size() == 1);
		// Row 0 is a header, so row 1 is the newest post, id 37.
		assertEquals("晒图话题 3", SnsPostsMainTest.title(s.postList, 1));
		Intent post = tap(s, s.postList, 1);
		assertEquals(QuestionDetail.class.getName(), post.getComponent().getClassName());
		assertEquals(37, post.getIntExtra("post_id", 0));

		s.repliesTab.performClick();
		assertTrue(s.repliesTab.isChecked());
		// Switching tabs scrolls the paging layout sideways, so scrollX becomes positive.
		assertTrue(s.scrollLayout.getScrollX() > 0);
		TextView title = (TextView) s.replyList.getAdapter().getView(1, null, s.replyList).findViewById(R.id.reply_title);
		assertEquals("兔子喂养问题 2", title.getText().toString());
		// A reply opens its post, 2, and also carries the reply's comment_id, 4.
		Intent reply = tap(s, s.replyList, 1);
		assertEquals(QuestionDetail.class.getName(), reply.getComponent().getClassName());
		assertEquals(2, reply.getIntExtra("post_id", 0));
		assertEquals(4, reply.getIntExtra("comment_id", 0));
	}
}
