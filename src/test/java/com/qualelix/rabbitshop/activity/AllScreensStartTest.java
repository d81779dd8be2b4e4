/*
 * Starts each listed activity through create, start and resume. One intent carries every extra
 * these screens read: a post id, a sector id and a User. The test passes if no screen throws while
 * starting or while the main looper runs its queued work.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.api.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllScreensStartTest extends BackendTestCase {

	@Test
	public void everyScreenInTheManifestStarts() throws Exception {
		User user = new User();
		user.setUser_id(2);
		user.setUser_type(1);
		user.setAuthor("胡萝卜");
		Class[] screens = {MainActivity.class, A0_SigninActivity.class, A1_SignupActivity.class,
				A2_ModifyPasswordActivity.class, B1_ProductListActivity.class, D0_CategoryActivity.class,
				E1_HelpActivity.class, E2_HelpContentActivity.class, SnsPostsMain.class,
				QuestionDetail.class, QuestionPub.class, SnsUserCenter.class, SnsUserPosts.class,
				ShareActivity.class};
		for (Class screen : screens) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
			intent.putExtra("post_id", 1);
			intent.putExtra("sector_id", 5);
			// The User goes under "_user_center", next to the post and sector ids.
			intent.putExtra("_user_center", user);
			Activity activity = (Activity) Robolectric.buildActivity(screen, intent).setup().get();
			assertNotNull(activity);
			// The always-true condition runs the main looper once, so this screen's queued
			// callbacks run before the next screen starts.
			waitFor(() -> true);
		}
	}
}
