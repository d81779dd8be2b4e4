/*
 * Fetches /config and keeps the reply's "data" object in a static field that getConfig reads. Only
 * successful replies replace it and notify listeners. BaseModel's callback runs first on each
 * reply.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's configuration from /config, kept once fetched.
 */
public class ConfigModel extends BaseModel {
	/**
	 * Static, so every ConfigModel instance and every caller of getConfig sees the same last value
	 * for the life of the process.
	 */
	private static JSONObject config;

	public ConfigModel(Context context) {
		super(context);
	}

	/**
	 * The last configuration fetched, or null before the first one arrives.
	 */
	public static JSONObject getConfig() {
		return config;
	}

	public void fetchConfig() {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ConfigModel.this.callback(url, json, status);
				try {
					STATUS result = new STATUS();
					result.fromJson(json == null ? null : json.optJSONObject("status"));
					if (result.succeed == 1) {
						// A failed fetch leaves the earlier configuration in place.
						config = json.optJSONObject("data");
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		callback.url("/config").type(JSONObject.class);
		aq.ajax(callback);
	}
}
