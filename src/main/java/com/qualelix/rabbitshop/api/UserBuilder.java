/*
 * Maps one JSON object to a new User, reading each field under the inherited root prefix. Every
 * key read is required, so any missing one throws JSONException; user_type is never read.
 */
package com.qualelix.rabbitshop.api;

import com.qualelix.rabbitshop.api.impl.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBuilder extends JSONBuilder {

	@Override
	public User build(JSONObject json) throws JSONException {
		User u = new User();
		u.setAuthor(json.getString(root+"author"));
		u.setUser_id(json.getInt(root + "user_id"));
		u.setFace(json.getString(root+"face"));
		u.setSex(json.getString(root+"sex"));
		u.setBirthday(json.getString(root+"birthday"));
		u.setReg_time(json.getString(root+"reg_time"));
		u.setLast_login(json.getString(root+"last_login"));
		u.setFans_count(json.getInt(root+"fans_count"));
		u.setDesc(json.getString(root+"desc"));
		u.setFace_org(json.getString(root+"face_org"));
		return u;
	}
}
