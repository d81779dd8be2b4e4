/*
 * Converts a JSON array of comment objects into a Comment array, keeping index order and reusing
 * one CommentBuilder.
 */
package com.qualelix.rabbitshop.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentFunctions {

	/**
	 * An exception from any element aborts the loop, so no partial array is returned.
	 */
	public static Comment[] getComments(JSONArray comments_json_array) throws JSONException{
		int length = comments_json_array.length();
		Comment[] comments = new Comment[length];
		CommentBuilder commentBuilder= new CommentBuilder();
		for(int i=0;i<length;i++){
			Comment comment = commentBuilder.build(comments_json_array.getJSONObject(i));
			comments[i] = comment;
		}
		return comments;
	}
}
