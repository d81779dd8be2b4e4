/*
 * Converts a JSON array of posts into a Post array of equal length and order with one shared
 * PostBuilder; any element that fails to build aborts the whole call.
 */
package com.qualelix.rabbitshop.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFunctions {
	public static Post[] getPosts(JSONArray ar_posts) throws JSONException {
		int count = ar_posts.length();
		Post[] posts = new Post[count];
		PostBuilder pb = new PostBuilder();
		for (int i = 0; i < count; i++) {
			JSONObject json = ar_posts.getJSONObject(i);
			Post p = pb.build(json);
			posts[i] = p;
		}

		return posts;
	}
}
