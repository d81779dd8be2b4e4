/*
 * One Robolectric test for SnsUserCenter, opened for user 2, whose User goes in as an extra. It
 * waits for the user's 13 posts and checks the title bar and the follow button, which is not
 * visible. It then publishes a post for user 2 through the API, refreshes, and expects one new
 * post at the top. Finally it opens a post from the list.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnsUserCenterTest extends BackendTestCase {

	@Test
	public void userPostsRefreshAndOpen() throws Exception {
		// The refresh below shows a NewDataToast, which loads this sound.
		SnsPostsMainTest.registerDropSound();
		User user = new User();
		user.setUser_id(2);
		user.setUser_type(1);
		user.setAuthor("胡萝卜");
		// The user is passed under the key _user_center, with only its id, type and name set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsUserCenter.class).putExtra("_user_center", user);
		SnsUserCenter c = Robolectric.buildActivity(SnsUserCenter.class, intent).setup().get();
		waitFor(() -> c.posts.size() == 13);
		assertEquals("闲聊话题 1", SnsPostsMainTest.title(c.listView, 2));
		assertEquals("胡萝卜", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
		// assertNotEquals accepts either GONE or INVISIBLE.
		assertNotEquals(View.VISIBLE, c.headerView.findViewById(R.id.followButton).getVisibility());

		SnsPostsMainTest.addPost(6, 2);
		c.listView.onRefreshListener.onRefresh();
		waitFor(() -> c.getString(R.string.new_data_toast_message, 1).equals(SnsPostsMainTest.newDataToast()));
		// The new post sits at row 2, right after the headers.
		assertEquals("新帖", SnsPostsMainTest.title(c.listView, 2));

		// Row 3 is now the post after the new one, id 38.
		c.listView.performItemClick(c.listView.getAdapter().getView(3, null, c.listView), 3, 0);
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(QuestionDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(38, detail.getIntExtra("post_id", 0));
	}
}
