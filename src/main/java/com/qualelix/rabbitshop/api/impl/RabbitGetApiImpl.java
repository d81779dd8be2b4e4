/*
 * Implements the RabbitGetApi calls. Each call builds a parameter map and sends it through Caller
 * to a path appended to BeeQuery.serviceUrl(), then turns the reply's "data" array into beans with
 * PostFunctions, CommentFunctions, BannerFunctions or UserFunctions. Most calls return null when
 * Caller yields no JSON, so callers must treat null as a failed request. A NullPointerException
 * raised while reading a reply is rethrown as JSONException, and the single-result calls also map
 * an empty array to JSONException. Multipart uploads go through doMultipartPost, whose failures
 * arrive as WSError rather than null, and no state is kept between calls.
 */
package com.qualelix.rabbitshop.api.impl;

import com.insthub.BeeFramework.model.BeeQuery;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.api.Banner;
import com.qualelix.rabbitshop.api.BannerFunctions;
import com.qualelix.rabbitshop.api.Comment;
import com.qualelix.rabbitshop.api.CommentFunctions;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.PostFunctions;
import com.qualelix.rabbitshop.api.RabbitGetApi;
import com.qualelix.rabbitshop.api.User;
import com.qualelix.rabbitshop.api.UserFunctions;
import com.qualelix.rabbitshop.api.WSError;
import com.qualelix.rabbitshop.api.util.Caller;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RabbitGetApiImpl implements RabbitGetApi {

	/**
	 * Caller.doGet may answer from its request cache; otherwise it returns null when the request
	 * hits an I/O error or the body is not a JSON object.
	 */
	private JSONObject doGet(String url) {
		return Caller.doGet(BeeQuery.serviceUrl() + url);
	}

	/**
	 * Unlike doGet and doPost, a failure here is thrown as WSError rather than returned as null.
	 */
	private JSONObject doMultipartPost(String url, Map<String, Object> joParams,
			Map<String, File> mfParams) throws WSError {
		return Caller.doMultipartPost(BeeQuery.serviceUrl() + url, joParams,
				mfParams);
	}

	/**
	 * Caller.doPost never uses the cache, and it returns null for a malformed URL, an I/O failure
	 * or a body that is not a JSON object.
	 */
	private JSONObject doPost(String url, Map<String, Object> params) {
		return Caller.doPost(BeeQuery.serviceUrl() + url, params);
	}

	@Override
	public Post[] getGoodsPosts(int goods_id) throws JSONException {
		// Caller turns each map value into text with toString, so the int goes out as its decimal
		// form.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		JSONObject json = this.doPost("/sns/goodsposts", params);
		if (json == null) {
			return null;
		} else {
			try {
				// optJSONArray yields null rather than throwing when "data" is missing or not an
				// array, and that null is handed on to PostFunctions.getPosts unchanged.
				JSONArray array = json.optJSONArray("data");
				return PostFunctions.getPosts(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				// The NullPointerException is printed and rethrown as JSONException, so callers
				// see one checked failure type for a reply they cannot read.
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Banner[] getSnsBanners() throws JSONException {
		// The banner list is the only call sent as GET, so it alone can be answered from Caller's
		// request cache when one is installed.
		JSONObject json = this.doGet("/sns/banner");
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return BannerFunctions.getBanners(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Post[] getSnsMasterPosts(int master_userid, int page_index)
			throws JSONException {

		Map<String, Object> params = new HashMap<String, Object>();
		// The master's id goes out under the key user_id, and page_index picks which page of
		// results the server returns.
		params.put("user_id", master_userid);
		params.put("page_index", page_index);
		// Every paged call takes its page size from EcmobileApp.PAGE_SIZE.
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/masterposts", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return PostFunctions.getPosts(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public User[] getSnsMasters(int page_index) throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_index", page_index);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/masters", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				// The items in this reply are parsed as users through UserFunctions.getMasters,
				// not as posts.
				return UserFunctions.getMasters(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Comment[] getSnsPostComments(int post_id, int page_index,
			int author_userid) throws JSONException {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("post_id", post_id);
		params.put("page_index", page_index);
		// The author's id is sent under the key author_user_id, alongside the post whose comments
		// are being paged.
		params.put("author_user_id", author_userid);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/postcomments", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return CommentFunctions.getComments(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Post getSnsPostDetail(int post_id, int user_id, int comment_id)
			throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("post_id", post_id);
		params.put("user_id", user_id);
		params.put("comment_id", comment_id);
		// All three ids travel as form fields, and the reply is still read as a post list.
		JSONObject json = this.doPost("/sns/postdetail", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				// The reply's array is expected to hold the single requested post, and the first
				// entry is returned; an empty array leaves as JSONException too.
				return PostFunctions.getPosts(array)[0];
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Post[] getSnsPosts(int cat_id, int page_index, int see_flag)
			throws JSONException {

		Map<String, Object> params = new HashMap<String, Object>();
		// The category argument goes out under the key sector_id, and see_flag is passed through
		// as given.
		params.put("sector_id", cat_id);
		params.put("page_index", page_index);
		params.put("see_flag", see_flag);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/posts", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return PostFunctions.getPosts(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Comment[] getSnsReply(int user_id, int page_index)
			throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("page_index", page_index);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/userreplies", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				// Replies addressed to the user come back as comment items and are parsed with
				// CommentFunctions.
				return CommentFunctions.getComments(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Comment[] getSnsReplyUnreaded(int user_id) throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Unread replies are not paged: only user_id is sent, with no page_index or page_size.
		params.put("user_id", user_id);
		JSONObject json = this.doPost("/sns/userreplies_unreaded", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return CommentFunctions.getComments(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Post[] getSnsUserPosts(int user_id, int page_index)
			throws JSONException {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("page_index", page_index);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		// This overload posts to /sns/userposts with no user_type; the three-argument form below
		// uses /sns/userposts_all instead.
		JSONObject json = this.doPost("/sns/userposts", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return PostFunctions.getPosts(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public Post[] getSnsUserPosts(int user_type, int user_id, int page_index)
			throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		// user_type is the one field the two-argument overload lacks.
		params.put("user_type", user_type);
		params.put("page_index", page_index);
		params.put("page_size", EcmobileApp.PAGE_SIZE);
		JSONObject json = this.doPost("/sns/userposts_all", params);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				return PostFunctions.getPosts(array);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void pubException(String exception, String url) {
		// The stack trace text is sent under stacktrace and the url argument under type; the reply
		// is ignored, even when it is null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stacktrace", exception);
		params.put("type", url);
		this.doPost("/log", params);
	}

	@Override
	public Post pubPost(Post post, List<File> file_array) throws WSError,
			JSONException {

		Map<String, Object> params = new HashMap<String, Object>();
		// The post's sector id is sent under cat_id, whereas getSnsPosts sends its category under
		// sector_id.
		params.put("cat_id", post.getSector_id());
		params.put("title", post.getTitle());
		params.put("content", post.getContent());
		params.put("user_id", post.getUser_id());
		params.put("anonymous", post.getAnonymous());
		Map<String, File> files = new HashMap<String, File>();
		// Numbering starts at 1 and also advances past null entries. For example, the list [a,
		// null, b] uploads image_file_1 and image_file_3, so each file keeps its slot index;
		// file_array itself must not be null.
		int i = 1;
		for (File f : file_array) {
			if (f != null) {
				files.put("image_file_" + i, f);
			}
			i++;
		}
		// A WSError from the upload propagates to the caller unchanged.
		JSONObject json = this.doMultipartPost("/sns/pubpost", params, files);
		if (json == null) {
			return null;
		} else {
			try {
				JSONArray array = json.optJSONArray("data");
				// The created post is taken as the first entry of "data"; an empty array becomes
				// JSONException.
				return PostFunctions.getPosts(array)[0];
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void pubUserFace(String user_id, File face_file) throws WSError {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		Map<String, File> files = new HashMap<String, File>();
		// Without a face file the multipart request still goes out, carrying only user_id.
		if (face_file != null) {
			files.put("face_file", face_file);
		}
		// The server's reply is discarded, so only a WSError reports failure.
		this.doMultipartPost("/user/pubface", params, files);
	}

	@Override
	public Comment replySnsPost(int post_id, int user_id, String content)
			throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("post_id", post_id);
		params.put("user_id", user_id);
		params.put("content", content);
		// There is no null check here: a null reply makes optJSONArray throw NullPointerException,
		// which the catch below turns into JSONException.
		JSONObject json = this.doPost("/sns/pubcomment", params);
		try {
			JSONArray array = json.optJSONArray("data");
			// The new comment is taken as the first entry of "data"; an empty array becomes
			// JSONException.
			return CommentFunctions.getComments(array)[0];
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new JSONException(e.getLocalizedMessage());
		}
	}

}
