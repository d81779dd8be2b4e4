/*
 * Fills a new Banner from the keys id, post_id and image, each with the inherited root prefix; a
 * missing or mistyped key throws JSONException.
 */
package com.qualelix.rabbitshop.api.impl;

import com.qualelix.rabbitshop.api.Banner;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerBuilder extends JSONBuilder {

	@Override
	public Banner build(JSONObject json) throws JSONException {
		Banner banner=new Banner();
		banner.setId(json.getInt(root+"id"));
		banner.setPost_id(json.getInt(root+"post_id"));
		banner.setImage(json.getString(root+"image"));
		return banner;
	}

}
