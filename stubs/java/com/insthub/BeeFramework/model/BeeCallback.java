package com.insthub.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Stand-in for the app framework's request callback: an android-query callback whose url is a path
 * under BeeQuery.serviceUrl(), and whose reply reaches callback(url, json, status).
 */
public class BeeCallback extends AjaxCallback<JSONObject> {

	@Override
	public AjaxCallback<JSONObject> url(String url) {
		return super.url(BeeQuery.serviceUrl() + url);
	}

	@Override
	public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
		callback(url, json, new AjaxStatus(status));
	}

	/**
	 * Called on the main thread with the parsed reply, or null when the request or parsing failed.
	 */
	public void callback(String url, JSONObject json, AjaxStatus status) {
	}
}
