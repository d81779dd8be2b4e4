/*
 * Builds a Comment from one JSON object, reading every key as the inherited root prefix followed
 * by the field name. Most fields are required, and three are filled only when their key is
 * present.
 */
package com.qualelix.rabbitshop.api;

import com.qualelix.rabbitshop.api.impl.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBuilder extends JSONBuilder{

	/**
	 * The covariant return type lets callers receive a Comment without casting.
	 */
	@Override
	public Comment build(JSONObject json_comment) throws JSONException {
		Comment comment = new Comment();
		// getInt and getString throw JSONException when a required key is missing or has the wrong
		// type, so one bad field fails the whole comment.
		comment.setComment_id(json_comment.getInt(root+"comment_id"));
		comment.setComment_type(json_comment.getString(root+"comment_type"));
		comment.setId_value(json_comment.getInt(root+"id_value"));
		comment.setEmail(json_comment.getString(root+"email"));
		comment.setUser_name(json_comment.getString(root+"user_name"));
		comment.setContent(json_comment.getString(root+"content"));
		comment.setAdd_time(json_comment.getString(root+"add_time"));
		comment.setStatus(json_comment.getString(root+"status"));
		comment.setParent_id(json_comment.getInt(root+"parent_id"));
		comment.setUser_id(json_comment.getInt(root+"user_id"));
		comment.setFace(json_comment.getString(root+"face"));
		// sex, post_title and readed are optional. When a key is absent its setter is skipped and
		// the Comment keeps whatever value it was constructed with.
		if(json_comment.has(root+"sex"))
			comment.setSex(json_comment.getString(root+"sex"));
		if(json_comment.has(root+"post_title"))
			comment.setPost_title(json_comment.getString(root+"post_title"));
		if(json_comment.has(root+"readed"))
			comment.setReaded(json_comment.getInt(root+"readed"));
		return comment;
	}

}
