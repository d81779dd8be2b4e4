/*
 * Robolectric tests that drive the QuestionDetail screen against the backend that BackendTestCase
 * provides. open() starts the screen for post 1 and waits for its title and three comments, and
 * row() renders one adapter row so a test can read a field from it. The tests cover replying, with
 * the draft kept in the app property temp_comment_1, the author filter, a single vote, the
 * signed-out paths that lead to sign-in, opening the author's user center, refresh, and a screen
 * whose first load failed. Counts such as 3 comments and 12 up-votes are those of the seeded data.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Comment;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest extends BackendTestCase {
	/**
	 * Cast to EcmobileApp so tests can read the draft properties with getProperty.
	 */
	final EcmobileApp app = (EcmobileApp) RuntimeEnvironment.getApplication();

	QuestionDetail open() throws Exception {
		Intent intent = new Intent(app, QuestionDetail.class).putExtra("post_id", 1);
		QuestionDetail d = Robolectric.buildActivity(QuestionDetail.class, intent).setup().get();
		// Waits for both the comment count and the title, so later assertions never see a
		// half-drawn screen.
		waitFor(() -> d.comments.size() == 3 && "兔子喂养问题 1".equals(d.postTitle.getText().toString()));
		return d;
	}

	/** The text of view id in comment row pos (row 0 is the post header). */
	static String row(QuestionDetail d, int pos, int id) {
		// A null convertView makes the adapter inflate a fresh row, so the text comes from its
		// current data and not from a recycled view.
		View row = d.commentListView.getAdapter().getView(pos, null, d.commentListView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void postCommentsAuthorFilterReplyAndVote() throws Exception {
		// Signed in as user 1 so that the reply and the vote reach the backend.
		signInAs(1);
		QuestionDetail d = open();
		assertEquals("兔兔妈", d.authorName.getText().toString());
		assertEquals("多喂干草。", row(d, 1, R.id.comment_content));
		assertEquals("胡萝卜", row(d, 1, R.id.comment_user_name));
		assertEquals(View.GONE, d.findViewById(R.id.sns_share_button).getVisibility());

		// Typing alone must already save the draft under temp_comment_ plus post id 1, before any
		// send.
		d.commentInput.setText("同意楼上");
		assertEquals("同意楼上", app.getProperty("temp_comment_1"));
		d.findViewById(R.id.rabbit_send_te).performClick();
		// The reply becomes the fourth comment, at row 4 because row 0 is the header; once sent,
		// the draft property is cleared.
		waitFor(() -> d.comments.size() == 4);
		assertEquals("同意楼上", row(d, 4, R.id.comment_content));
		assertNull(app.getProperty("temp_comment_1"));
		// Reads the comments straight from the backend, where index 3 is the fourth, so the reply
		// is known to be stored and not only shown.
		Comment[] stored = new RabbitGetApiImpl().getSnsPostComments(1, 0, 0);
		assertEquals("同意楼上", stored[3].getContent());

		// The author filter leaves one comment, written by the post's author.
		d.authorFilterButton.performClick();
		waitFor(() -> d.comments.size() == 1);
		assertEquals("兔兔妈", row(d, 1, R.id.comment_user_name));

		// The post starts with 12 up-votes, and the first tap makes 13.
		assertEquals("12", d.upCountText.getText().toString());
		d.findViewById(R.id.sns_q_up_layout).performClick();
		waitFor(() -> "13".equals(d.upCountText.getText().toString()));
		d.findViewById(R.id.sns_q_up_layout).performClick();
		// A second vote is refused; give any answer time to arrive.
		long end = System.currentTimeMillis() + 1000;
		// waitFor cannot wait for something that must not happen, so the main looper is idled
		// every 10 ms for a whole second; a late answer to the second vote would be delivered in
		// that time.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("13", d.upCountText.getText().toString());
	}

	@Test
	public void signedOutReplyAndVoteOpenSignInAndKeepTheDraft() throws Exception {
		QuestionDetail d = open();
		// An empty input is refused with a toast before any sign-in check, and no activity starts.
		d.findViewById(R.id.rabbit_send_te).performClick();
		assertEquals("请输入回帖内容", latestToast());
		assertNull(shadowOf(d).getNextStartedActivity());

		d.commentInput.setText("先存着");
		// With text, a signed-out send opens A0_SigninActivity with the not-logged-in toast and
		// keeps the draft for after sign-in.
		d.findViewById(R.id.rabbit_send_te).performClick();
		assertEquals(A0_SigninActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertEquals(d.getString(R.string.error_user_not_login), latestToast());
		assertEquals("先存着", app.getProperty("temp_comment_1"));

		d.findViewById(R.id.sns_q_up_layout).performClick();
		assertEquals(A0_SigninActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> true);
		// Neither the refused reply nor the refused vote reached the backend: 3 comments and 12
		// votes remain.
		assertEquals(3, new RabbitGetApiImpl().getSnsPostComments(1, 0, 0).length);
		assertEquals("12", d.upCountText.getText().toString());
	}

	@Test
	public void tappingTheAuthorOpensTheirUserCenterWithTheirPosts() throws Exception {
		// The user center opened below needs the drop sound registered, as in SnsPostsMainTest.
		SnsPostsMainTest.registerDropSound();
		QuestionDetail d = open();
		d.authorName.performClick();
		assertEquals(SnsUserCenter.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// The name and the face both open SnsUserCenter; only the face's intent is launched, to
		// check the posts it shows.
		d.authorFace.performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		SnsUserCenter c = Robolectric.buildActivity(SnsUserCenter.class, intent).setup().get();
		// User 1 has 9 posts, and each one must carry user_id 1.
		waitFor(() -> c.posts.size() == 9);
		assertEquals("兔兔妈", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
		for (Object post : c.posts) {
			assertEquals(Integer.valueOf(1), ((Post) post).getUser_id());
		}
	}

	@Test
	public void refreshShowsAfterTheLoadAndBringsInAnotherUsersReply() throws Exception {
		QuestionDetail d = open();
		View refresh = d.findViewById(R.id.sns_refresh_button);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		// User 3 replies through the API, as if from another phone. The refresh must bring that
		// reply in as comment 4 with its author's name.
		new RabbitGetApiImpl().replySnsPost(1, 3, "我也想知道");
		refresh.performClick();
		waitFor(() -> d.comments.size() == 4);
		assertEquals("我也想知道", row(d, 4, R.id.comment_content));
		assertEquals("小白兔", row(d, 4, R.id.comment_user_name));
		assertEquals(View.VISIBLE, refresh.getVisibility());
	}

	@Test
	public void aPostThatFailedToLoadTakesVotesFilterAndAReply() throws Exception {
		signInAs(1);
		// Nothing listens on port 1 of the loopback address, so the first load fails. The visible
		// refresh button marks the failure as handled, and only then is the real backend restored.
		BeeQuery.setServiceUrl("http://127.0.0.1:1");
		Intent intent = new Intent(app, QuestionDetail.class).putExtra("post_id", 1);
		QuestionDetail d = Robolectric.buildActivity(QuestionDetail.class, intent).setup().get();
		waitFor(() -> d.findViewById(R.id.sns_refresh_button).getVisibility() == View.VISIBLE);
		BeeQuery.setServiceUrl(backend.url());

		// Even with no post loaded, the vote, the filter and the reply still work: the list ends
		// with one comment and the backend holds a fourth.
		d.findViewById(R.id.sns_q_up_layout).performClick();
		d.authorFilterButton.performClick();
		d.commentInput.setText("沙发");
		d.findViewById(R.id.rabbit_send_te).performClick();
		waitFor(() -> d.comments.size() == 1);
		assertEquals("回帖成功", latestToast());
		assertEquals(4, new RabbitGetApiImpl().getSnsPostComments(1, 0, 0).length);
	}
}
