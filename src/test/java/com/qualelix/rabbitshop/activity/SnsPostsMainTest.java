/*
 * Robolectric tests for SnsPostsMain, the feed of one sector. Before each test it is opened on
 * sector 5 and held until its first twenty posts arrive. The helpers render a row's title, read
 * the text of the latest custom toast, scroll to the footer to load more, and give the first
 * post's id; registerDropSound and addPost are also used by other test classes. The tests cover
 * sorting, pull-to-refresh, opening a post and the editor, loading more after a failure without
 * repeats, and a pull while refreshing is off.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SnsPostsMainTest extends BackendTestCase {
	SnsPostsMain a;

	/** The sound NewDataToast loads, which Robolectric must know of. */
	static void registerDropSound() {
		// Registers a 100 ms clip with no preparation delay for the raw drop resource's URI, so
		// Robolectric's media player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.qualelix.rabbitshop/" + R.raw.drop),
				new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Publishes a post straight through the API, as another user's phone would. */
	static void addPost(int sector, int user) throws Exception {
		Post post = new Post();
		post.setSector_id(sector);
		post.setUser_id(user);
		post.setTitle("新帖");
		post.setContent("正文");
		post.setAnonymous("0");
		// An empty list publishes the post with no pictures.
		new RabbitGetApiImpl().pubPost(post, new ArrayList());
	}

	@Before
	public void openSector5() throws Exception {
		registerDropSound();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsPostsMain.class).putExtra("sector_id", 5);
		a = Robolectric.buildActivity(SnsPostsMain.class, intent).setup().get();
		waitFor(() -> a.posts.size() == 20);
	}

	/** The title in row pos as the list's adapter draws it (headers count as rows). */
	static String title(ListView list, int pos) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.question_list_item_title))
				.getText().toString();
	}

	static String newDataToast() {
		// NewDataToast uses a custom view, so its text is read from R.id.message; the result is
		// null when there is no toast or no custom view.
		View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		return view == null ? null : ((TextView) view.findViewById(R.id.message)).getText().toString();
	}

	/** Scrolls the footer into view and ends the scroll, as a user reaching the bottom does. */
	void scrollToEnd() throws Exception {
		// Selects the last row, the footer, and waits until it is the last visible one. An idle
		// scroll state then goes to the list's own listener, as happens when a real scroll ends.
		a.postList.setSelection(a.postList.getCount() - 1);
		waitFor(() -> a.postList.getPositionForView(a.footerView) == a.postList.getLastVisiblePosition());
		shadowOf(a.postList).getOnScrollListener().onScrollStateChanged(a.postList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static int firstId(SnsPostsMain a) {
		return ((Post) a.posts.get(0)).getPost_id();
	}

	@Test
	public void sectorFeedSortsRefreshesAndOpens() throws Exception {
		// Rows 0 and 1 are headers. The latest sort runs from post 25 at row 2 down to post 6 at
		// row 21, twenty posts in all.
		assertEquals("兔子喂养问题 25", title(a.postList, 2));
		assertEquals("兔子喂养问题 6", title(a.postList, 21));

		// The hot sort puts post 5 first and post 1 at row 3; switching back to latest brings post
		// 25 to the top again.
		a.findViewById(R.id.hot_radio).performClick();
		waitFor(() -> firstId(a) == 5);
		assertEquals("兔子喂养问题 1", title(a.postList, 3));
		a.findViewById(R.id.latest_radio).performClick();
		waitFor(() -> firstId(a) == 25);

		// The refresh listener is called directly; with nothing new, the toast says so.
		a.postList.onRefreshListener.onRefresh();
		waitFor(() -> a.getString(R.string.new_data_toast_none_new).equals(newDataToast()));

		// Row 3 is the second post, 24, so that is the id the detail intent carries.
		a.postList.performItemClick(a.postList.getAdapter().getView(3, null, a.postList), 3, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(24, detail.getIntExtra("post_id", 0));

		// Signed out, the post button leads to sign-in. Signed in, it opens QuestionPub with
		// catalog_id set to sector 5.
		a.findViewById(R.id.post_button).performClick();
		assertEquals(A0_SigninActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(a.getString(R.string.error_user_not_login), latestToast());
		signInAs(1);
		a.findViewById(R.id.post_button).performClick();
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionPub.class.getName(), editor.getComponent().getClassName());
		assertEquals(5, editor.getIntExtra("catalog_id", 0));
	}

	@Test
	public void loadMoreRetriesAfterFailureSkipsRepeatsAndRefreshCountsNewPosts() throws Exception {
		// A new post shifts the server's pages by one, so page 1 now starts with post 6, already shown.
		addPost(5, 1);

		// Kept so that the real backend can be restored after the failed load.
		String url = BeeQuery.serviceUrl();
		BeeQuery.setServiceUrl("http://127.0.0.1:1");
		// The first load-more fails with a toast, and the list keeps its 20 posts.
		scrollToEnd();
		waitFor(() -> a.getString(R.string.error_tip_load_failed).equals(latestToast()));
		assertEquals(20, a.posts.size());

		BeeQuery.setServiceUrl(url);
		scrollToEnd();
		// The list showed 25 to 6, and the server's next page is now 6 to 1. The repeated 6 is
		// dropped, 5 to 1 are added, and the list holds 25 distinct posts, with post 1 at row 26
		// and the footer reading load_over.
		waitFor(() -> a.posts.size() == 25);
		Set<Integer> ids = new HashSet<Integer>();
		for (Object p : a.posts) {
			ids.add(((Post) p).getPost_id());
		}
		assertEquals(25, ids.size());
		assertEquals("兔子喂养问题 1", title(a.postList, 26));
		assertEquals(a.getString(R.string.load_over), a.footerText.getText().toString());

		a.postList.onRefreshListener.onRefresh();
		// The refresh counts the one new post, whose id is 40, and the list goes back to a first
		// page of 20.
		waitFor(() -> a.getString(R.string.new_data_toast_message, 1).equals(newDataToast()));
		assertEquals(40, firstId(a));
		assertEquals(20, a.posts.size());
	}

	@Test
	public void aPullIsIgnoredWhileRefreshingIsOff() throws Exception {
		// An array so that the lambda can change the count.
		int[] refreshes = {0};
		a.postList.setOnRefreshListener(() -> refreshes[0]++);
		a.postList.setRefreshable(false);
		View header = a.postList.getAdapter().getView(0, null, a.postList);
		// Row 0 is the pull header, and its top padding while hidden is the baseline.
		int hidden = header.getPaddingTop();
		a.postList.onScrollStateChanged(a.postList, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
			// Touch down at y 0, then a move and the release at y 500, a long pull. The padding
			// must never change, and the listener is never called.
			a.postList.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
			assertEquals(hidden, header.getPaddingTop());
		}
		assertEquals(0, refreshes[0]);
	}
}
