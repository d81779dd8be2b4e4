/*
 * Robolectric tests for RabbitGetApiImpl and the builders that turn its JSON into objects, run
 * against the test backend. They cover banners served from RequestCache after the backend stops,
 * the community reads, crash logs and face uploads, and failures. Non-JSON gives null, a 404 JSON
 * body with no data gives an error, and an empty data array gives a JSONException. They also cover
 * which keys each builder requires and RequestCache keeping only the ten newest entries. The cache
 * in Caller and the service URL in BeeQuery are static and shared between tests.
 */
package com.qualelix.rabbitshop.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.api.impl.BannerBuilder;
import com.qualelix.rabbitshop.api.impl.JSONBuilder;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.api.util.Caller;
import com.qualelix.rabbitshop.api.util.RequestCache;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RabbitGetApiImplTest extends BackendTestCase {
	private final RabbitGetApi api = new RabbitGetApiImpl();

	@Test
	public void bannersComeFromTheCacheOnceOneIsSet() throws Exception {
		// Installs a cache; the first call fills it from the backend.
		Caller.setRequestCache(new RequestCache());
		try {
			Banner[] banners = api.getSnsBanners();
			assertEquals(3, banners.length);
			assertEquals(26, banners[1].getPost_id());
			assertEquals(backend.url() + "/files/banner.png", banners[1].getImage());
			// With the backend stopped, the same banner, post 26, still comes from the cache.
			backend.stop();
			assertEquals(26, api.getSnsBanners()[1].getPost_id());
		} finally {
			// Cleared in finally so that a failed assertion cannot leave the cache in place for
			// later tests.
			Caller.setRequestCache(null);
		}
		// Without the cache the stopped backend is a failure.
		assertThrows(WSError.class, api::getSnsBanners);
	}

	@Test
	public void communityCallsReadTheBackend() throws Exception {
		// Page 0 has two masters, and the first one has 5 fans.
		User[] masters = api.getSnsMasters(0);
		assertEquals(2, masters.length);
		assertEquals("小白兔", masters[1].getAuthor());
		assertEquals(Integer.valueOf(5), masters[0].getFans_count());
		// All 11 of user 3's posts come newest first on page 0, so page 1 is empty.
		assertArrayEquals(new int[] {39, 36, 33, 30, 27, 23, 19, 15, 11, 7, 3}, ids(api.getSnsMasterPosts(3, 0)));
		assertEquals(0, api.getSnsMasterPosts(3, 1).length);
		assertArrayEquals(new int[] {2, 1}, ids(api.getGoodsPosts(3)));
		// Unread replies to user 1 come newest first: comment 2, then comment 1.
		Comment[] unread = api.getSnsReplyUnreaded(1);
		assertEquals(2, unread.length);
		assertEquals(Integer.valueOf(2), unread[0].getComment_id());
		assertEquals(Integer.valueOf(1), unread[1].getComment_id());
	}

	@Test
	public void exceptionsAndFacesReachTheBackend() throws Exception {
		// The backend logs the crash with exactly the stacktrace and type keys.
		api.pubException("java.lang.IllegalStateException: boom", "crash");
		assertEquals(Map.of("stacktrace", "java.lang.IllegalStateException: boom", "type", "crash"), backend.logs.get(0));

		File face = File.createTempFile("face", ".png");
		face.deleteOnExit();
		Files.write(face.toPath(), new byte[] {1, 2, 3});
		// The backend stores the face under 1_ plus the file name, with the same bytes.
		api.pubUserFace("1", face);
		assertArrayEquals(new byte[] {1, 2, 3}, backend.files.get("1_" + face.getName()));
	}

	@Test
	public void failedRepliesGiveNullOrAnError() throws Exception {
		// Not JSON (an image): null.
		assertNull(Caller.doPost(backend.url() + "/files/banner.png", new HashMap<String, Object>()));
		// Unknown paths answer 404 with a JSON failure that has no "data".
		BeeQuery.setServiceUrl(backend.url() + "/none");
		// The API reads data and fails with a JSONException. The face upload fails with a WSError
		// holding the status, even with a null file, and a file that does not exist also gives a
		// WSError.
		assertThrows(JSONException.class, () -> api.getGoodsPosts(3));
		WSError error = assertThrows(WSError.class, () -> api.pubUserFace("1", null));
		assertEquals("error : 404", error.getMessage());
		assertThrows(WSError.class, () -> api.pubUserFace("1", new File("no-such-face.png")));

		// A server that has no such post answers an empty data array.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path reads the whole request body and then answers 200 with the same empty data
		// array.
		empty.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = "{\"data\":[]}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		try {
			BeeQuery.setServiceUrl("http://127.0.0.1:" + empty.getAddress().getPort());
			// Detail, reply and publish each expect an element in data, so an empty array makes
			// each one throw.
			assertThrows(JSONException.class, () -> api.getSnsPostDetail(1, 0, 0));
			assertThrows(JSONException.class, () -> api.replySnsPost(1, 1, "回复"));
			assertThrows(JSONException.class, () -> api.pubPost(new Post(), new ArrayList()));
		} finally {
			// A delay of 0 stops the server at once.
			empty.stop(0);
		}
	}

	@Test
	public void buildersNeedTheirRequiredKeysOnly() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sector_id", 5);
		// A real post record from sector 5 is fetched and then edited.
		JSONObject post = Caller.doPost(backend.url() + "/sns/posts", params).getJSONArray("data").getJSONObject(0);
		// user_type and updown_flag are optional: without them, the builder gives null.
		post.remove("user_type");
		for (int i = 1; i <= 30; i++) {
			// All 30 picture and thumbnail pairs are filled so that each getter, called through
			// reflection, can be checked against its own key.
			post.put("post_img_" + i, "i" + i).put("post_img_thumb_" + i, "t" + i);
		}
		Post p = new PostBuilder().build(post);
		assertNull(p.getUser_type());
		assertNull(p.getUpdown_flag());
		for (int i = 1; i <= 30; i++) {
			assertEquals("i" + i, Post.class.getMethod("getPost_img_" + i).invoke(p));
			assertEquals("t" + i, Post.class.getMethod("getPost_img_thumb_" + i).invoke(p));
		}
		// Removing one thumbnail key makes the build fail, so the thumbnails are required.
		post.remove("post_img_thumb_6");
		assertMissingKeyFails(new PostBuilder(), post);

		params.put("post_id", 1);
		JSONObject comment = Caller.doPost(backend.url() + "/sns/postcomments", params).getJSONArray("data").getJSONObject(0);
		// sex, post_title and readed are optional, but face is required.
		comment.remove("sex");
		comment.remove("post_title");
		comment.remove("readed");
		assertNull(new CommentBuilder().build(comment).getPost_title());
		comment.remove("face");
		assertMissingKeyFails(new CommentBuilder(), comment);

		JSONObject master = Caller.doPost(backend.url() + "/sns/masters", params).getJSONArray("data").getJSONObject(0);
		master.remove("face_org");
		assertMissingKeyFails(new UserBuilder(), master);

		JSONObject banner = new JSONObject().put("banner.id", 4).put("banner.post_id", 9).put("banner.image", "x.png");
		BannerBuilder banners = new BannerBuilder();
		// With the root "banner.", every key is read with that prefix; for example, banner.post_id
		// 9 gives post id 9. The image key is required.
		banners.setRoot("banner.");
		assertEquals(9, banners.build(banner).getPost_id());
		banner.remove("banner.image");
		assertMissingKeyFails(banners, banner);
	}

	@Test
	public void requestCacheKeepsTheTenNewest() throws Exception {
		RequestCache cache = new RequestCache();
		// Eleven puts into the cache evict the oldest, u0. The other ten come back as the very
		// same objects, as assertSame shows.
		JSONObject[] replies = new JSONObject[11];
		for (int i = 0; i < 11; i++) {
			replies[i] = new JSONObject().put("n", i);
			cache.put("u" + i, replies[i]);
		}
		assertNull(cache.get("u0"));
		for (int i = 1; i < 11; i++) {
			assertSame(replies[i], cache.get("u" + i));
		}
	}

	private static void assertMissingKeyFails(JSONBuilder builder, JSONObject record) {
		assertThrows(JSONException.class, () -> builder.build(record));
	}

	private static int[] ids(Post[] posts) {
		int[] ids = new int[posts.length];
		for (int i = 0; i < posts.length; i++) {
			ids[i] = posts[i].getPost_id();
		}
		return ids;
	}
}
