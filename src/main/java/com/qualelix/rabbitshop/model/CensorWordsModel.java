/*
 * Asks the server for the censored words. Listeners hear only about successful replies and read
 * the words from the raw reply themselves. BaseModel's callback runs first on every reply,
 * whatever the outcome.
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
 * Fetches the words a post may not contain; listeners read them from the reply's "data".
 */
public class CensorWordsModel extends BaseModel {

	public CensorWordsModel(Context context) {
		super(context);
	}

	public void fetchCensorWords() {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CensorWordsModel.this.callback(url, json, status);
				try {
					STATUS result = new STATUS();
					// With no reply body, null is passed in place of the status object.
					result.fromJson(json == null ? null : json.optJSONObject("status"));
					// A failed status, or a JSONException while parsing, reaches no listener, so
					// callers get no signal on failure.
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		callback.url("/sns/censor_words").type(JSONObject.class);
		aq.ajax(callback);
	}
}
