/*
 * Stand-in for the app's backend server, which can't be had. A small working HTTP server on the
 * JDK's com.sun.net.httpserver that answers the paths the app calls, with the records and replies
 * the app reads (see README). Data live in memory only, seeded at start from
 * stubs/backend/seed.json (relative to the working directory), where "{base}" stands for url().
 * Binds 127.0.0.1 only. Run: java -cp <android-all jar>:<classes> backend.Backend [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
	private static final String SEED = "stubs/backend/seed.json";
	private static final int PAGE_SIZE = 20;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Every /log request's form fields, in arrival order. */
	public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
	/** Every /user/signup request's json, in arrival order. */
	public final List<JSONObject> signups = Collections.synchronizedList(new ArrayList<>());
	/** Every uploaded file by stored name, served at /files/<name>. */
	public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());

	private final Object lock = new Object();
	private final HttpServer server;
	private final JSONObject seed;
	private final List<JSONObject> users, posts, comments, topics, goods;
	/** The seed's placeholder images, served at /files/<name> too. */
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Integer> codeAsks = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final Set<String> fans = new HashSet<>();
	/** "post:<post_id>:<user_id>" or "topic:<home_topic_id>:<user_id>" -> "1" up or "2" down. */
	private final Map<String, String> votes = new HashMap<>();
	private int nextFile = 1;

	/** A multipart file part. */
	private record Upload(String filename, byte[] bytes) {
	}

	private Backend(int port) throws IOException, JSONException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		seed = new JSONObject(Files.readString(Path.of(SEED)).replace("{base}", url()));
		users = list("users");
		posts = list("posts");
		comments = list("comments");
		topics = list("home_topics");
		goods = list("goods");
		for (JSONObject p : posts) {
			fillPost(p);
			p.put("reply_amount", select(comments, c -> c.optInt("id_value") == p.optInt("post_id"), null).size());
		}
		for (JSONObject c : comments) {
			c.put("comment_type", "0").put("status", "1").put("parent_id", 0);
		}
		JSONObject seedFiles = seed.getJSONObject("files");
		for (String name : seedFiles.keySet()) {
			images.put(name, Base64.getDecoder().decode(seedFiles.getString(name)));
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public static Backend start(int port) throws IOException {
		try {
			return new Backend(port);
		} catch (JSONException e) {
			throw new IOException("bad seed " + SEED, e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println(backend.url());
	}

	// ---- paths

	/** The reply for one request, or null for an unknown path. */
	private JSONObject route(String path, Map<String, String> f, Map<String, Upload> uploads) throws JSONException {
		JSONObject q = new JSONObject(f.getOrDefault("json", "{}"));
		switch (path) {
		// Caller style: form fields in, {"data":[...]} out.
		case "/sns/posts": {
			int sector = num(f, "sector_id");
			Comparator<JSONObject> order = NEWEST;
			if (num(f, "see_flag") == 2) {
				order = Comparator.<JSONObject>comparingInt(p -> -(p.optInt("reply_amount") + p.optInt("up_amount")))
						.thenComparing(NEWEST);
			}
			return ok(renderPosts(page(select(posts, p -> p.optInt("sector_id") == sector, order), f), 0));
		}
		case "/sns/postdetail": {
			JSONObject post = find(posts, "post_id", f.get("post_id"));
			if (post == null) {
				return fail(17, "帖子不存在");
			}
			post.put("real_browse_amount", post.getInt("real_browse_amount") + 1);
			// Opening a post from a reply to it marks that reply read for the post's author.
			JSONObject read = find(comments, "comment_id", f.get("comment_id"));
			if (read != null && read.getInt("id_value") == post.getInt("post_id")
					&& post.getInt("user_id") == num(f, "user_id")) {
				read.put("readed", 1);
			}
			return ok(new JSONArray().put(renderPost(post, num(f, "user_id"))));
		}
		case "/sns/postcomments": {
			int postId = num(f, "post_id");
			int author = num(f, "author_user_id");
			return ok(renderComments(page(select(comments, c -> c.optInt("id_value") == postId
					&& (author == 0 || c.optInt("user_id") == author), OLDEST), f)));
		}
		case "/sns/pubcomment": {
			JSONObject post = find(posts, "post_id", f.get("post_id"));
			JSONObject user = find(users, "user_id", f.get("user_id"));
			if (post == null || user == null) {
				return fail(17, "帖子或用户不存在");
			}
			JSONObject c = new JSONObject().put("comment_id", nextId(comments, "comment_id"))
					.put("id_value", post.getInt("post_id")).put("user_id", user.getInt("user_id"))
					.put("content", f.getOrDefault("content", "")).put("add_time", now())
					.put("readed", post.getInt("user_id") == user.getInt("user_id") ? 1 : 0)
					.put("comment_type", "0").put("status", "1").put("parent_id", 0);
			comments.add(c);
			post.put("reply_amount", post.getInt("reply_amount") + 1);
			return ok(renderComments(List.of(c)));
		}
		case "/sns/pubpost": {
			JSONObject user = find(users, "user_id", f.get("user_id"));
			if (user == null) {
				return fail(17, "用户不存在");
			}
			JSONObject p = new JSONObject().put("post_id", nextId(posts, "post_id")).put("sector_id", num(f, "cat_id"))
					.put("title", f.getOrDefault("title", "")).put("content", f.getOrDefault("content", ""))
					.put("user_id", user.getInt("user_id")).put("create_date", now())
					.put("anonymous", f.getOrDefault("anonymous", "0"));
			for (int i = 1; i <= 30; i++) {
				Upload u = uploads.get("image_file_" + i);
				if (u != null) {
					String link = keep(u);
					p.put("post_img_" + i, link).put("post_img_thumb_" + i, link);
				}
			}
			posts.add(fillPost(p));
			return ok(new JSONArray().put(renderPost(p, 0)));
		}
		case "/sns/userposts":
		case "/sns/userposts_all":
		case "/sns/masterposts": {
			int user = num(f, "user_id");
			return ok(renderPosts(page(select(posts, p -> p.optInt("user_id") == user, NEWEST), f), 0));
		}
		case "/sns/userreplies": {
			int user = num(f, "user_id");
			return ok(renderComments(page(select(comments, c -> c.optInt("user_id") == user, OLDEST.reversed()), f)));
		}
		case "/sns/userreplies_unreaded": {
			int user = num(f, "user_id");
			return ok(renderComments(select(comments, c -> c.optInt("readed") == 0 && c.optInt("user_id") != user
					&& postOf(c).optInt("user_id") == user, OLDEST.reversed())));
		}
		case "/sns/masters": {
			JSONArray out = new JSONArray();
			for (JSONObject u : page(select(users, u -> u.optInt("user_type") == 1, null), f)) {
				out.put(new JSONObject(u, new String[] { "user_id", "face", "sex", "birthday", "reg_time",
						"last_login", "fans_count", "desc", "face_org" }).put("author", u.getString("name")));
			}
			return ok(out);
		}
		case "/sns/goodsposts": {
			String goodsId = f.getOrDefault("goods_id", "");
			return ok(renderPosts(select(posts, p -> p.optString("goods_id").equals(goodsId), NEWEST), 0));
		}
		case "/sns/banner":
			return ok(seed.getJSONArray("banners"));
		case "/log":
			logs.add(Map.copyOf(f));
			return ok(new JSONArray());
		case "/user/pubface": {
			JSONObject user = find(users, "user_id", f.get("user_id"));
			Upload u = uploads.get("face_file");
			if (user == null || u == null) {
				return fail(15, "没有头像文件或用户不存在");
			}
			String link = keep(u);
			user.put("face", link).put("face_org", link);
			return ok(new JSONArray());
		}
		// Model style: one "json" field in, {"status":...,"data":...} out.
		case "/user/signin": {
			JSONObject user = find(users, "mobile_phone", q.optString("mobile_phone"));
			if (user == null || !user.getString("password").equals(q.optString("password"))) {
				return fail(6, "用户名或密码错误");
			}
			return ok(signedIn(user));
		}
		case "/user/signupFields":
			return ok(seed.getJSONArray("signup_fields"));
		case "/user/verify_code_count": {
			String phone = q.optString("mobile_phone");
			int asked = codeAsks.getOrDefault(phone, 0);
			codeAsks.put(phone, asked + 1);
			return ok(new JSONObject().put("receive_count", asked));
		}
		case "/user/up_verify_code":
			verified.add(q.optString("mobile_phone"));
			return ok(new JSONObject());
		case "/user/signup":
			signups.add(q);
			return signup(q);
		case "/user/reset_password": {
			JSONObject user = find(users, "mobile_phone", q.optString("mobile_phone"));
			if (user == null) {
				return fail(14, "手机号未注册");
			}
			user.put("password", q.optString("password"));
			return ok(new JSONObject());
		}
		case "/config":
			return ok(seed.getJSONObject("config"));
		case "/sns/updown":
			return vote(find(posts, "post_id", q.optString("post_id")), q.optString("flag"), false,
					"post:" + q.optString("post_id") + ":" + q.optString("user_id"));
		case "/sns/censor_words": {
			JSONArray out = new JSONArray();
			JSONArray words = seed.getJSONArray("censor_words");
			for (int i = 0; i < words.length(); i++) {
				out.put(new JSONObject().put("censor_word", words.getString(i)));
			}
			return ok(out);
		}
		case "/sns/tobefan": {
			JSONObject user = find(users, "user_id", q.optString("user_id"));
			if (user == null || !fans.add(q.optString("user_id") + ":" + q.optString("fan_id"))) {
				return fail(21, "已经关注或用户不存在");
			}
			user.put("fans_count", user.getInt("fans_count") + 1);
			return ok(new JSONObject().put("fans_count", user.getInt("fans_count")));
		}
		case "/sns/homedata":
			return ok(new JSONObject().put("player", seed.getJSONArray("sns_players")));
		case "/home/data": {
			JSONArray ids = seed.getJSONArray("promote_goods");
			JSONArray out = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				out.put(find(goods, "goods_id", ids.getString(i)));
			}
			return ok(new JSONObject().put("player", seed.getJSONArray("players")).put("promote_goods", out));
		}
		case "/home/category":
			return ok(seed.getJSONArray("categories"));
		case "/home/topic":
			return ok(new JSONArray(select(topics, t -> "1".equals(t.optString("is_open")), null)));
		case "/home/hometopics":
			return paged(select(topics, t -> "1".equals(t.optString("is_open")), null), q);
		case "/home/hometopicdata": {
			JSONObject topic = find(topics, "home_topic_id", q.optString("home_topic_id"));
			if (topic == null) {
				return fail(18, "头条不存在");
			}
			String flag = votes.getOrDefault("topic:" + q.optString("home_topic_id") + ":" + q.optString("user_id"), "0");
			return ok(new JSONObject(topic.toString()).put("updown_flag", flag));
		}
		case "/home/hometopicupdown":
			return vote(find(topics, "home_topic_id", q.optString("home_topic_id")), q.optString("type"), true,
					"topic:" + q.optString("home_topic_id") + ":" + q.optString("user_id"));
		case "/article": {
			JSONObject article = find(list("articles"), "article_id", q.optString("article_id"));
			return article == null ? fail(19, "文章不存在") : ok(article.getString("content"));
		}
		case "/search": {
			JSONObject filter = q.optJSONObject("filter");
			String category = filter == null ? "" : filter.optString("category_id");
			return paged(select(goods, g -> category.isEmpty() || category.equals("0")
					|| category.equals(g.optString("category_id")), null), q);
		}
		default:
			return null;
		}
	}

	private JSONObject signup(JSONObject q) throws JSONException {
		String phone = q.optString("mobile_phone");
		String name = q.optString("name");
		if (find(users, "mobile_phone", phone) != null || find(users, "name", name) != null) {
			return fail(11, "用户名或手机号已被注册");
		}
		if (!verified.contains(phone)) {
			return fail(12, "手机号未验证");
		}
		JSONArray required = seed.getJSONArray("signup_fields");
		JSONArray given = q.optJSONArray("field") == null ? new JSONArray() : q.optJSONArray("field");
		for (int i = 0; i < required.length(); i++) {
			JSONObject field = required.getJSONObject(i);
			if ("1".equals(field.optString("need"))
					&& find(list(given), "id", field.optString("id"), "value") == null) {
				return fail(13, field.optString("name") + " 必填");
			}
		}
		JSONObject user = new JSONObject().put("user_id", nextId(users, "user_id")).put("name", name)
				.put("mobile_phone", phone).put("password", q.optString("password")).put("email", "")
				.put("user_type", 0).put("face", "").put("sex", "").put("birthday", "").put("reg_time", now())
				.put("last_login", now()).put("fans_count", 0).put("desc", "").put("face_org", "")
				.put("field", given);
		users.add(user);
		return ok(signedIn(user));
	}

	private static JSONObject signedIn(JSONObject user) throws JSONException {
		JSONObject session = new JSONObject().put("uid", user.optString("user_id"))
				.put("sid", UUID.randomUUID().toString().replace("-", ""));
		JSONObject info = new JSONObject().put("id", user.optString("user_id")).put("name", user.getString("name"))
				.put("mobile_phone", user.getString("mobile_phone"));
		return new JSONObject().put("session", session).put("user", info);
	}

	/** One vote per user per post or topic: "1" up, "2" down. Topic counts are strings. */
	private JSONObject vote(JSONObject target, String flag, boolean topic, String key) throws JSONException {
		if (target == null || !(flag.equals("1") || flag.equals("2"))) {
			return fail(17, "对象不存在或参数错误");
		}
		if (votes.containsKey(key)) {
			return fail(20, "已经投过票了");
		}
		votes.put(key, flag);
		String amount = flag.equals("1") ? "up_amount" : "down_amount";
		if (topic) {
			target.put(amount, String.valueOf(target.optInt(amount) + 1));
			target.put("fake_" + amount, String.valueOf(target.optInt("fake_" + amount) + 1));
		} else {
			target.put(amount, target.optInt(amount) + 1);
		}
		return ok(new JSONObject());
	}

	// ---- records

	private static final Comparator<JSONObject> NEWEST = Comparator
			.<JSONObject, String>comparing(p -> p.optString("create_date"))
			.thenComparingInt(p -> p.optInt("post_id")).reversed();
	private static final Comparator<JSONObject> OLDEST = Comparator.comparingInt(c -> c.optInt("comment_id"));

	/** Gives a stored post every key a post record needs that the seed or request left out. */
	private static JSONObject fillPost(JSONObject p) throws JSONException {
		for (String key : new String[] { "reply_amount", "up_amount", "down_amount", "fake_up_amount",
				"fake_down_amount", "real_browse_amount", "fake_browse_amount" }) {
			p.put(key, p.optInt(key));
		}
		p.put("article_type", "0").put("post_state", "1");
		for (int i = 1; i <= 6; i++) {
			p.put("post_img_" + i, p.optString("post_img_" + i)).put("post_img_thumb_" + i, p.optString("post_img_thumb_" + i));
		}
		return p;
	}

	/** A post record: the stored post plus its author's profile; updown_flag when user_id is given. */
	private JSONObject renderPost(JSONObject p, int userId) throws JSONException {
		JSONObject r = new JSONObject(p.toString());
		r.remove("goods_id");
		r.remove("anonymous");
		JSONObject u = find(users, "user_id", p.optString("user_id"));
		u = u == null ? new JSONObject() : u;
		r.put("author", "1".equals(p.optString("anonymous")) ? "匿名" : u.optString("name"))
				.put("author_email", u.optString("email")).put("user_type", u.optInt("user_type"))
				.put("face", u.optString("face")).put("sex", u.optString("sex")).put("birthday", u.optString("birthday"))
				.put("reg_time", u.optString("reg_time")).put("last_login", u.optString("last_login"));
		if (userId != 0) {
			r.put("updown_flag", votes.getOrDefault("post:" + p.optString("post_id") + ":" + userId, "0"));
		}
		return r;
	}

	private JSONArray renderPosts(List<JSONObject> list, int userId) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : list) {
			out.put(renderPost(p, userId));
		}
		return out;
	}

	/** Comment records: the stored comment plus its writer's profile and the post's title. */
	private JSONArray renderComments(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list) {
			JSONObject u = find(users, "user_id", c.optString("user_id"));
			u = u == null ? new JSONObject() : u;
			out.put(new JSONObject(c.toString()).put("email", u.optString("email")).put("user_name", u.optString("name"))
					.put("face", u.optString("face")).put("sex", u.optString("sex"))
					.put("post_title", postOf(c).optString("title")));
		}
		return out;
	}

	private JSONObject postOf(JSONObject comment) {
		JSONObject p = find(posts, "post_id", comment.optString("id_value"));
		return p == null ? new JSONObject() : p;
	}

	/** Stores an upload under a new name and gives the URL it is served at. */
	private String keep(Upload u) {
		String name = (nextFile++) + "_" + u.filename().replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(name, u.bytes());
		return url() + "/files/" + name;
	}

	// ---- helpers

	private List<JSONObject> list(String key) throws JSONException {
		return list(seed.getJSONArray(key));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		return find(list, key, value, null);
	}

	/** The first record whose key has value (as text); when nonEmpty is set, that key must be non-empty too. */
	private static JSONObject find(List<JSONObject> list, String key, String value, String nonEmpty) {
		for (JSONObject o : list) {
			if (o.has(key) && o.optString(key).equals(value) && (nonEmpty == null || !o.optString(nonEmpty).isEmpty())) {
				return o;
			}
		}
		return null;
	}

	/** The matching records, sorted when order is given (else in stored order). */
	private static List<JSONObject> select(List<JSONObject> list, Predicate<JSONObject> test, Comparator<JSONObject> order) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : list) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		if (order != null) {
			out.sort(order);
		}
		return out;
	}

	private static int nextId(List<JSONObject> list, String key) {
		int max = 0;
		for (JSONObject o : list) {
			max = Math.max(max, o.optInt(key));
		}
		return max + 1;
	}

	/** Caller style paging: page_index from 0, page_size (20 when missing). */
	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> f) {
		int size = num(f, "page_size") > 0 ? num(f, "page_size") : PAGE_SIZE;
		int from = Math.min(list.size(), Math.max(0, num(f, "page_index")) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** Model style paging: pagination page from 1 and count; the reply carries "paginated". */
	private static JSONObject paged(List<JSONObject> list, JSONObject q) throws JSONException {
		JSONObject pagination = q.optJSONObject("pagination") == null ? new JSONObject() : q.optJSONObject("pagination");
		int size = pagination.optInt("count") > 0 ? pagination.optInt("count") : PAGE_SIZE;
		int from = Math.min(list.size(), (Math.max(1, pagination.optInt("page", 1)) - 1) * size);
		List<JSONObject> part = list.subList(from, Math.min(list.size(), from + size));
		JSONObject paginated = new JSONObject().put("total", list.size()).put("count", part.size())
				.put("more", from + part.size() < list.size() ? 1 : 0);
		return ok(new JSONArray(part)).put("paginated", paginated);
	}

	private static int num(Map<String, String> f, String key) {
		try {
			return Integer.parseInt(f.getOrDefault(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static JSONObject ok(Object data) throws JSONException {
		return status(1, 0, "").put("data", data);
	}

	private static JSONObject fail(int code, String desc) {
		try {
			return status(0, code, desc);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject status(int succeed, int code, String desc) throws JSONException {
		return new JSONObject().put("status",
				new JSONObject().put("succeed", succeed).put("error_code", code).put("error_desc", desc));
	}

	// ---- HTTP plumbing

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.startsWith("/files/")) {
			String name = path.substring("/files/".length());
			byte[] bytes = files.containsKey(name) ? files.get(name) : images.get(name);
			String type = bytes == null ? null : URLConnection.guessContentTypeFromName(path);
			send(ex, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type,
					bytes == null ? new byte[0] : bytes);
			return;
		}
		JSONObject reply;
		try {
			Map<String, String> form = new HashMap<>();
			Map<String, Upload> uploads = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), form);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, type, form, uploads);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), form);
			}
			synchronized (lock) {
				reply = route(path, form, uploads);
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			reply = fail(1, String.valueOf(e.getMessage()));
		}
		byte[] out = (reply == null ? fail(404, "no such path " + path) : reply).toString()
				.getBytes(StandardCharsets.UTF_8);
		send(ex, reply == null ? 404 : 200, "application/json; charset=UTF-8", out);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static void parseForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body at its boundary; text parts go to form, file parts to uploads. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, Upload> uploads) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!m.find()) {
			return;
		}
		byte[] first = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) {
			return;
		}
		pos += first.length;
		// After each delimiter comes either "--" (the end) or CRLF, the part's headers, an empty
		// line and its content up to the next delimiter.
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
			if (next < 0) {
				return;
			}
			String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			String name = header(headers, "(?:^|;)\\s*name=\"([^\"]*)\"");
			String filename = header(headers, "filename=\"([^\"]*)\"");
			String charset = header(headers, "charset=([^;\\s]+)");
			if (name != null && filename != null) {
				uploads.put(name, new Upload(filename, content));
			} else if (name != null) {
				form.put(name, new String(content, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)));
			}
			pos = next + delimiter.length;
		}
	}

	private static String header(String headers, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] target, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
			for (int j = 0; j < target.length; j++) {
				if (data[i + j] != target[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
