/*
 * Runs HomeModel and HomeTopicUpdownModel under Robolectric against the server the base class
 * provides, checking which field each request fills and which path it reports. Each model gets the
 * shared listener, which records every reported path in told. Replies arrive asynchronously, so
 * each step waits on the size of told, or on a field, before asserting, and the steps must keep
 * this order. Cached-reply parsing is driven directly with built JSON strings and must never reach
 * the listener.
 */
package com.qualelix.rabbitshop.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.insthub.BeeFramework.model.BusinessResponse;
import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.protocol.CATEGORY;
import com.qualelix.rabbitshop.protocol.HomeTopic;
import com.qualelix.rabbitshop.protocol.PLAYER;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HomeModel's calls for callers, HomeTopicUpdownModel, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelTest extends BackendTestCase {
	/**
	 * The waits count this list to know a reply has come, so a call that tells twice or not at all
	 * breaks every later wait.
	 */
	private final List<String> told = new ArrayList<>();
	private final BusinessResponse listener = (url, json, status) -> told.add(url.replaceAll("^http://[^/]*", ""));

	private HomeModel model() {
		HomeModel model = new HomeModel(RuntimeEnvironment.getApplication());
		model.addResponseListener(listener);
		return model;
	}

	@Test
	public void eachCallFillsItsFieldAndTellsTheListeners() throws Exception {
		HomeModel model = model();
		model.requestTopics();
		waitFor(() -> told.size() == 1);
		assertEquals(25, model.topics.size());
		model.requestSnsHomeData();
		waitFor(() -> told.size() == 2);
		assertEquals("晒兔大赛", ((PLAYER) model.snsPlayers.get(1)).description);
		model.loadArticle(2);
		waitFor(() -> told.size() == 3);
		assertEquals("<h3>购物须知</h3><p>七天无理由退货。</p>", model.article);
		model.loadHomeTopicData(3, 1);
		waitFor(() -> told.size() == 4);
		assertEquals("头条 3", model.homeTopic.title);
		// One path per call, in call order, which also shows each call told exactly once.
		assertEquals(asList("/home/topic", "/sns/homedata", "/article", "/home/hometopicdata"), told);

		// failed replies: an unknown article still replaces the article and tells; an unknown topic changes nothing
		model.loadHomeTopicData(99, 1);
		model.loadArticle(99);
		// A fifth notice alone could come as soon as the article reply lands; holding on at least
		// one more second gives the unknown-topic reply time to arrive, so a stray notice or a
		// changed title would show below.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> told.size() == 5 && System.currentTimeMillis() > end);
		assertEquals("", model.article);
		assertEquals("头条 3", model.homeTopic.title);
		assertEquals("/article", told.get(4));
	}

	@Test
	public void moreHomeTopicsAskForThePageAfterTheListAndAppend() throws Exception {
		HomeModel model = model();
		model.requestHomeTopics();
		waitFor(() -> told.size() == 1);
		assertEquals(20, model.topicList.size());
		// The list holds 20, so the next page is 2, which holds the last 5 of the 25 topics.
		model.requestMoreHomeTopics();
		waitFor(() -> told.size() == 2);
		model.requestMoreHomeTopics(); // page 3 is empty: the list stays, listeners are still told
		waitFor(() -> told.size() == 3);
		List<String> ids = new ArrayList<>();
		for (Object topic : model.topicList) {
			ids.add(((HomeTopic) topic).home_topic_id);
		}
		// The ids run from 1 to 25, so the page was appended in order with nothing repeated.
		assertEquals(25, ids.size());
		assertEquals("1", ids.get(0));
		assertEquals("25", ids.get(24));
		model.requestHomeTopics(); // the first page replaces the list
		waitFor(() -> told.size() == 4);
		assertEquals(20, model.topicList.size());
	}

	@Test
	public void aTopicVoteShowsProgressCountsOnceAndASecondIsRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HomeTopicUpdownModel updown = new HomeTopicUpdownModel(activity);
		updown.addResponseListener(listener);
		updown.requestHomeTopicUpdown(1, 1, "1");
		// The progress dialog must already be showing right after the call, before the reply
		// comes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		waitFor(() -> updown.status != null);
		assertEquals(1, updown.status.succeed);
		assertEquals(asList("/home/hometopicupdown"), told);
		assertTrue(!dialog.isShowing());

		// Voting again with the same ids, even the other way, is refused; waiting on succeed
		// turning 0 works because status is replaced by the new reply.
		updown.requestHomeTopicUpdown(1, 1, "2");
		waitFor(() -> updown.status.succeed == 0);
		assertEquals(20, updown.status.error_code);
		HomeModel model = model();
		// Loading the topic afterwards shows only the first vote kept: flag "1", one up, no down.
		model.loadHomeTopicData(1, 1);
		waitFor(() -> model.homeTopic != null);
		assertEquals("1", model.homeTopic.updown_flag);
		assertEquals("1", model.homeTopic.up_amount);
		assertEquals("0", model.homeTopic.down_amount);
		// Only the first vote and this load are counted, so the refused vote is expected not to
		// tell the listener.
		assertEquals(2, told.size());
	}

	@Test
	public void cachedRepliesReplaceListsOnlyWhenSucceededWithItems() {
		HomeModel model = model();
		// A list is replaced only by a succeeded reply that has items, so the failed, empty and
		// unreadable replies that follow must all leave these first results.
		model.parseHomeData(home(1, "新品上架", "1"));
		model.parseCategories(categories(1, "{\"id\":\"2\",\"name\":\"兔粮\"}"));
		model.parseHomeData(home(0, "x", "9"));
		model.parseHomeData("{\"status\":{\"succeed\":1},\"data\":{\"player\":[],\"promote_goods\":[]}}");
		model.parseHomeData("not json");
		model.parseCategories(categories(0, "{\"id\":\"9\"}"));
		model.parseCategories(categories(1, ""));
		assertEquals("新品上架", ((PLAYER) model.players.get(0)).description);
		assertEquals(1, model.promoteGoods.size());
		assertEquals(1, model.categories.size());
		assertEquals("2", ((CATEGORY) model.categories.get(0)).id);
		assertEquals(0, told.size());
	}

	/**
	 * Builds a home reply with one player and one promoted goods item; succeed picks success (1)
	 * or failure (0).
	 */
	private static String home(int succeed, String player, String goodsId) {
		return "{\"status\":{\"succeed\":" + succeed + "},\"data\":{\"player\":[{\"description\":\"" + player
				+ "\"}],\"promote_goods\":[{\"goods_id\":\"" + goodsId + "\"}]}}";
	}

	/**
	 * items is raw JSON object text placed inside the data array; an empty string gives an empty
	 * array.
	 */
	private static String categories(int succeed, String items) {
		return "{\"status\":{\"succeed\":" + succeed + "},\"data\":[" + items + "]}";
	}
}
