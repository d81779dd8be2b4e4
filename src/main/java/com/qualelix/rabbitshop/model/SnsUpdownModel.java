/*
 * Posts one vote to "/sns/updown", with post_id, user_id and flag sent as the "json" parameter,
 * and records the reply status. The callback runs the base model's callback first. For a JSON
 * reply it then replaces responseStatus and notifies listeners through OnMessageResponse. A reply
 * without JSON stops after the base callback.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A vote on a post: flag "1" up, "2" down. The status of the reply is kept in responseStatus.
 */
public class SnsUpdownModel extends BaseModel {
	/**
	 * Null until the first JSON reply; each later JSON reply replaces it.
	 */
	public STATUS responseStatus;

	public SnsUpdownModel(Context context) {
		super(context);
	}

	public void sendUpdown(int postId, int userId, String flag) {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				SnsUpdownModel.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					responseStatus = new STATUS();
					responseStatus.fromJson(json.optJSONObject("status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OnMessageResponse(url, json, status);
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		JSONObject request = new JSONObject();
		try {
			request.put("post_id", postId);
			request.put("user_id", userId);
			// flag is sent exactly as given, without any check on its value.
			request.put("flag", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", request.toString());
		callback.url("/sns/updown").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
