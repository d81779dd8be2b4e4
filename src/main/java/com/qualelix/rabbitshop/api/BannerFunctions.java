/*
 * Turns a JSON array of banner objects into a Banner array of the same length and order, building
 * each element with one shared BannerBuilder.
 */
package com.qualelix.rabbitshop.api;

import com.qualelix.rabbitshop.api.impl.BannerBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class BannerFunctions {

	/**
	 * An empty array yields an empty result, and any element that is not a JSON object throws
	 * JSONException.
	 */
	public static Banner[] getBanners(JSONArray banners_json_array) throws JSONException{
		int length = banners_json_array.length();
		Banner[] banners = new Banner[length];
		BannerBuilder builder = new BannerBuilder();
		for(int i = 0;i<length;i++){
			Banner banner = builder.build(banners_json_array.getJSONObject(i));
			banners[i] = banner;
		}
		return banners;
	}
}
