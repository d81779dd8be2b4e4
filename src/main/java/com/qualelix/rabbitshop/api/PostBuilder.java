/*
 * Maps one JSON object describing a post, including its author's profile and image links, onto a
 * new Post. Each key is the inherited root prefix joined to a fixed field name. Keys read without
 * a has() check are required: if any is missing, getInt or getString throws JSONException and no
 * Post is returned. Keys read after a has() check are optional, and when one is absent its setter
 * is simply not called.
 */
package com.qualelix.rabbitshop.api;

import com.qualelix.rabbitshop.api.impl.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond what JSONBuilder supplies, so one instance can convert many objects in
 * turn, as PostFunctions.getPosts does.
 */
public class PostBuilder extends JSONBuilder {
	/**
	 * Builds a fresh Post on every call; the first missing or unconvertible required key stops the
	 * method, so the fields after it are never read.
	 */
	@Override
	public Post build(JSONObject json) throws JSONException {
		Post p = new Post();
		// Ids and counters go through getInt, which also accepts a numeric string, so "42" and 42
		// both yield 42; a non-numeric value such as "abc" throws JSONException.
		p.setPost_id(json.getInt(root + "post_id"));
		p.setSector_id(json.getInt(root + "sector_id"));
		p.setTitle(json.getString(root + "title"));
		p.setContent(json.getString(root + "content"));
		p.setAuthor(json.getString(root + "author"));
		p.setAuthor_email(json.getString(root + "author_email"));
		p.setArticle_type(json.getString(root + "article_type"));
		// Dates are kept as the raw strings from the payload; nothing here parses or checks their
		// format.
		p.setCreate_date(json.getString(root + "create_date"));
		p.setReply_amount(json.getInt(root + "reply_amount"));
		p.setUp_amount(json.getInt(root + "up_amount"));
		p.setDown_amount(json.getInt(root + "down_amount"));
		// The fake up, down and browse counts are stored as separate fields next to the real ones;
		// this method does not add them together.
		p.setFake_up_amount(json.getInt(root + "fake_up_amount"));
		p.setFake_down_amount(json.getInt(root + "fake_down_amount"));
		p.setReal_browse_amount(json.getInt(root + "real_browse_amount"));
		p.setFake_browse_amount(json.getInt(root + "fake_browse_amount"));
		p.setPost_state(json.getString(root + "post_state"));
		// user_type is the only optional key among the author fields: without this check a payload
		// lacking it would throw, as one lacking user_id does below.
		if (json.has(root + "user_type")) {
			p.setUser_type(json.getInt(root + "user_type"));
		}
		p.setUser_id(json.getInt(root + "user_id"));
		p.setFace(json.getString(root + "face"));
		p.setSex(json.getString(root + "sex"));
		p.setBirthday(json.getString(root + "birthday"));
		p.setReg_time(json.getString(root + "reg_time"));
		p.setLast_login(json.getString(root + "last_login"));
		// Every one of the first six images and their six thumbnails must be present, so a payload
		// lacking even post_img_6 or post_img_thumb_6 throws JSONException.
		p.setPost_img_1(json.getString(root + "post_img_1"));
		p.setPost_img_2(json.getString(root + "post_img_2"));
		p.setPost_img_3(json.getString(root + "post_img_3"));
		p.setPost_img_4(json.getString(root + "post_img_4"));
		p.setPost_img_5(json.getString(root + "post_img_5"));
		p.setPost_img_6(json.getString(root + "post_img_6"));
		p.setPost_img_thumb_1(json.getString(root + "post_img_thumb_1"));
		p.setPost_img_thumb_2(json.getString(root + "post_img_thumb_2"));
		p.setPost_img_thumb_3(json.getString(root + "post_img_thumb_3"));
		p.setPost_img_thumb_4(json.getString(root + "post_img_thumb_4"));
		p.setPost_img_thumb_5(json.getString(root + "post_img_thumb_5"));
		p.setPost_img_thumb_6(json.getString(root + "post_img_thumb_6"));

		// Slots 7 to 30 are optional and each key is tested on its own, so gaps are allowed: with
		// post_img_9 present and post_img_8 absent, only setPost_img_9 runs. An image and its
		// thumbnail are also checked separately, so one can be set without the other.
		if (json.has(root + "post_img_7")) {
			p.setPost_img_7(json.getString(root + "post_img_7"));
		}
		if (json.has(root + "post_img_thumb_7")) {
			p.setPost_img_thumb_7(json.getString(root + "post_img_thumb_7"));
		}
		if (json.has(root + "post_img_8")) {
			p.setPost_img_8(json.getString(root + "post_img_8"));
		}
		if (json.has(root + "post_img_thumb_8")) {
			p.setPost_img_thumb_8(json.getString(root + "post_img_thumb_8"));
		}
		if (json.has(root + "post_img_9")) {
			p.setPost_img_9(json.getString(root + "post_img_9"));
		}
		if (json.has(root + "post_img_thumb_9")) {
			p.setPost_img_thumb_9(json.getString(root + "post_img_thumb_9"));
		}
		if (json.has(root + "post_img_10")) {
			p.setPost_img_10(json.getString(root + "post_img_10"));
		}
		if (json.has(root + "post_img_thumb_10")) {
			p.setPost_img_thumb_10(json.getString(root + "post_img_thumb_10"));
		}
		if (json.has(root + "post_img_11")) {
			p.setPost_img_11(json.getString(root + "post_img_11"));
		}
		if (json.has(root + "post_img_thumb_11")) {
			p.setPost_img_thumb_11(json.getString(root + "post_img_thumb_11"));
		}
		if (json.has(root + "post_img_12")) {
			p.setPost_img_12(json.getString(root + "post_img_12"));
		}
		if (json.has(root + "post_img_thumb_12")) {
			p.setPost_img_thumb_12(json.getString(root + "post_img_thumb_12"));
		}
		if (json.has(root + "post_img_13")) {
			p.setPost_img_13(json.getString(root + "post_img_13"));
		}
		if (json.has(root + "post_img_thumb_13")) {
			p.setPost_img_thumb_13(json.getString(root + "post_img_thumb_13"));
		}
		if (json.has(root + "post_img_14")) {
			p.setPost_img_14(json.getString(root + "post_img_14"));
		}
		if (json.has(root + "post_img_thumb_14")) {
			p.setPost_img_thumb_14(json.getString(root + "post_img_thumb_14"));
		}
		if (json.has(root + "post_img_15")) {
			p.setPost_img_15(json.getString(root + "post_img_15"));
		}
		if (json.has(root + "post_img_thumb_15")) {
			p.setPost_img_thumb_15(json.getString(root + "post_img_thumb_15"));
		}
		if (json.has(root + "post_img_16")) {
			p.setPost_img_16(json.getString(root + "post_img_16"));
		}
		if (json.has(root + "post_img_thumb_16")) {
			p.setPost_img_thumb_16(json.getString(root + "post_img_thumb_16"));
		}
		if (json.has(root + "post_img_17")) {
			p.setPost_img_17(json.getString(root + "post_img_17"));
		}
		if (json.has(root + "post_img_thumb_17")) {
			p.setPost_img_thumb_17(json.getString(root + "post_img_thumb_17"));
		}
		if (json.has(root + "post_img_18")) {
			p.setPost_img_18(json.getString(root + "post_img_18"));
		}
		if (json.has(root + "post_img_thumb_18")) {
			p.setPost_img_thumb_18(json.getString(root + "post_img_thumb_18"));
		}
		if (json.has(root + "post_img_19")) {
			p.setPost_img_19(json.getString(root + "post_img_19"));
		}
		if (json.has(root + "post_img_thumb_19")) {
			p.setPost_img_thumb_19(json.getString(root + "post_img_thumb_19"));
		}
		if (json.has(root + "post_img_20")) {
			p.setPost_img_20(json.getString(root + "post_img_20"));
		}
		if (json.has(root + "post_img_thumb_20")) {
			p.setPost_img_thumb_20(json.getString(root + "post_img_thumb_20"));
		}

		// The same per-key check continues up to slot 30; a key such as post_img_31 is never read,
		// so any image beyond 30 is dropped.
		if (json.has(root + "post_img_21")) {
			p.setPost_img_21(json.getString(root + "post_img_21"));
		}
		if (json.has(root + "post_img_thumb_21")) {
			p.setPost_img_thumb_21(json.getString(root + "post_img_thumb_21"));
		}
		if (json.has(root + "post_img_22")) {
			p.setPost_img_22(json.getString(root + "post_img_22"));
		}
		if (json.has(root + "post_img_thumb_22")) {
			p.setPost_img_thumb_22(json.getString(root + "post_img_thumb_22"));
		}
		if (json.has(root + "post_img_23")) {
			p.setPost_img_23(json.getString(root + "post_img_23"));
		}
		if (json.has(root + "post_img_thumb_23")) {
			p.setPost_img_thumb_23(json.getString(root + "post_img_thumb_23"));
		}
		if (json.has(root + "post_img_24")) {
			p.setPost_img_24(json.getString(root + "post_img_24"));
		}
		if (json.has(root + "post_img_thumb_24")) {
			p.setPost_img_thumb_24(json.getString(root + "post_img_thumb_24"));
		}
		if (json.has(root + "post_img_25")) {
			p.setPost_img_25(json.getString(root + "post_img_25"));
		}
		if (json.has(root + "post_img_thumb_25")) {
			p.setPost_img_thumb_25(json.getString(root + "post_img_thumb_25"));
		}
		if (json.has(root + "post_img_26")) {
			p.setPost_img_26(json.getString(root + "post_img_26"));
		}
		if (json.has(root + "post_img_thumb_26")) {
			p.setPost_img_thumb_26(json.getString(root + "post_img_thumb_26"));
		}
		if (json.has(root + "post_img_27")) {
			p.setPost_img_27(json.getString(root + "post_img_27"));
		}
		if (json.has(root + "post_img_thumb_27")) {
			p.setPost_img_thumb_27(json.getString(root + "post_img_thumb_27"));
		}
		if (json.has(root + "post_img_28")) {
			p.setPost_img_28(json.getString(root + "post_img_28"));
		}
		if (json.has(root + "post_img_thumb_28")) {
			p.setPost_img_thumb_28(json.getString(root + "post_img_thumb_28"));
		}
		if (json.has(root + "post_img_29")) {
			p.setPost_img_29(json.getString(root + "post_img_29"));
		}
		if (json.has(root + "post_img_thumb_29")) {
			p.setPost_img_thumb_29(json.getString(root + "post_img_thumb_29"));
		}
		if (json.has(root + "post_img_30")) {
			p.setPost_img_30(json.getString(root + "post_img_30"));
		}
		if (json.has(root + "post_img_thumb_30")) {
			p.setPost_img_thumb_30(json.getString(root + "post_img_thumb_30"));
		}

		// The trailing flags are optional too and, like the images, are left untouched on the Post
		// when their key is absent.
		if (json.has(root + "updown_flag")) {
			p.setUpdown_flag(json.getString(root + "updown_flag"));
		}
		if (json.has(root + "district")) {
			p.setDistrict(json.getString(root + "district"));
		}
		if (json.has(root + "is_best")) {
			p.setIs_best(json.getString(root + "is_best"));
		}
		// Reached only when every required key was read successfully.
		return p;
	}
}
