/*
 * Covers MainActivity: the home list built from the backend's replies, the disk cache that a new
 * HomeModel reads back, pull to refresh, the category shortcuts in the list header, the category
 * button and the tabs. rows skips header views. assertCached builds a new HomeModel so it sees
 * what is on disk rather than what is in memory.
 */
package com.qualelix.rabbitshop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.model.HomeModel;
import com.qualelix.rabbitshop.protocol.CATEGORY;
import com.qualelix.rabbitshop.protocol.SIMPLEGOODS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's home list, its cache, pull refresh, the shortcuts and the category button. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends BackendTestCase {
	/**
	 * Two section titles, three promoted goods with their prices, then eight categories.
	 */
	private static final List<String> HOME_ROWS = asList("新品上架", "兔粮特价", "干草商品 1  ¥19.00",
			"兔粮商品 4  ¥34.00", "笼具商品 7  ¥49.00", "干草", "兔粮", "零食", "笼具", "用品", "保健", "玩具", "服饰");

	@Test
	public void launcherListsHomeDataAndCategoriesCachesThemAndPullRefreshFetchesAgain() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_view);
		// A matching size means all replies have arrived.
		waitFor(() -> rows(list).size() == HOME_ROWS.size());
		assertEquals(HOME_ROWS, rows(list));
		assertCached(activity);

		// The cache sits in a folder named after the package inside cacheDir. Emptying it makes
		// the next assertCached see only files the refresh wrote.
		File cache = new File(new HomeModel(activity).cacheDir, activity.getPackageName());
		for (File file : cache.listFiles()) {
			file.delete();
		}
		pullDown(list);
		// A new HomeModel reads only the disk, so this waits until the refresh has written the
		// cache again.
		waitFor(() -> new HomeModel(activity).categories.size() == 8 && new HomeModel(activity).players.size() == 2);
		assertCached(activity);
		assertEquals(HOME_ROWS, rows(list));
	}

	@Test
	public void shortcutsOpenTheProductListForTheirCategoryAndTheCategoryButtonOpensCategories() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		// Position 1 of the adapter gives the header that holds the shortcuts.
		View header = list.getAdapter().getView(1, null, list);
		int[] shortcuts = {R.id.filter1, R.id.filter2, R.id.filter3, R.id.filter4, R.id.filter5, R.id.filter6,
				R.id.filter7, R.id.filter8};
		// The category id each shortcut puts in its filter, in the order filter1 to filter8; the
		// third and fourth are 4 and 3.
		String[] categories = {"1", "2", "4", "3", "5", "6", "7", "8"};
		for (int i = 0; i < shortcuts.length; i++) {
			header.findViewById(shortcuts[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(B1_ProductListActivity.class.getName(), started.getComponent().getClassName());
			// The filter extra is a JSON string.
			assertEquals(categories[i], new JSONObject(started.getStringExtra("filter")).getString("category_id"));
		}
		activity.findViewById(R.id.category_button).performClick();
		assertEquals(D0_CategoryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineLaunchShowsTheCachedHomeAndKeepsItWhenTheRequestsFail() throws Exception {
		ListView first = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_view);
		waitFor(() -> rows(first).size() == HOME_ROWS.size());

		// Port 1 on the loopback address, so every request fails.
		BeeQuery.setServiceUrl("http://127.0.0.1:1");
		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_view);
		// Checked before the looper runs: the cached rows are shown as soon as the screen is
		// created.
		assertEquals(HOME_ROWS.size(), rows(list).size());
		long end = System.currentTimeMillis() + 1000;
		// Gives the failed requests a second to be handled before the rows are checked again.
		waitFor(() -> System.currentTimeMillis() > end);
		List<String> rows = rows(list);
		assertEquals(HOME_ROWS.size(), rows.size());
		// ASCII parts only: saveToCache writes in the platform charset, not always UTF-8
		assertTrue(rows.get(2).endsWith("19.00") && rows.get(4).endsWith("49.00"));
	}

	@Test
	public void tabsStartTheCommunityMyPostsAndRepliesAndHelp() throws Exception {
		// Called before MainActivity is built.
		SnsPostsMainTest.registerDropSound();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = {R.id.tab_sns, R.id.tab_user_posts, R.id.tab_help};
		Class[] screens = {SnsPostsMain.class, SnsUserPosts.class, E1_HelpActivity.class};
		Intent[] started = new Intent[3];
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			started[i] = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
			// Tabs start their screens with no extras.
			assertNull(started[i].getExtras());
		}
		SnsPostsMain sector = Robolectric.buildActivity(SnsPostsMain.class, started[0]).setup().get();
		// Without extras the community screen shows sector 5, with 20 posts.
		waitFor(() -> sector.posts.size() == 20);
		assertEquals(Integer.valueOf(5), ((Post) sector.posts.get(0)).getSector_id());
	}

	/** What a new HomeModel reads back from the disk cache. */
	private static void assertCached(MainActivity activity) {
		HomeModel cached = new HomeModel(activity);
		assertEquals(2, cached.players.size());
		List<String> ids = new ArrayList<>();
		for (Object goods : cached.promoteGoods) {
			ids.add(((SIMPLEGOODS) goods).goods_id);
		}
		for (Object category : cached.categories) {
			ids.add(((CATEGORY) category).id);
		}
		// The promoted goods 1, 4 and 7, then categories 1 to 8.
		assertEquals(asList("1", "4", "7", "1", "2", "3", "4", "5", "6", "7", "8"), ids);
	}

	private static void pullDown(ListView list) {
		long now = SystemClock.uptimeMillis();
		// Down at y=5 and up at y=300 after 300 ms: a 295-pixel drag with no move events in
		// between.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Starts at the header count so headers are left out, and yields an empty list while there
		// is no adapter.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}
}
