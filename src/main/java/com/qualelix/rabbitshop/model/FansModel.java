/*
 * Sends a follow request and records the outcome for its listeners. The callback fills
 * responseStatus and, on success, fansCount, and then always notifies. Listeners must therefore
 * check responseStatus.succeed themselves.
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
 * Following a user. The status of the reply is kept in responseStatus, and on success fansCount
 * holds the user's new number of fans.
 */
public class FansModel extends BaseModel {
	public STATUS responseStatus;
	public int fansCount;

	public FansModel(Context context) {
		super(context);
	}

	public void toBeFan(int userId, int fanId) {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				FansModel.this.callback(url, json, status);
				// With no reply body, listeners are not told, and responseStatus keeps its value
				// from the previous call.
				if (json == null) {
					return;
				}
				try {
					responseStatus = new STATUS();
					responseStatus.fromJson(json.optJSONObject("status"));
					if (responseStatus.succeed == 1) {
						// optInt gives 0 when "fans_count" is missing from data.
						fansCount = json.optJSONObject("data").optInt("fans_count");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs on failure too, and after a JSONException, unlike the config and
				// censor-word models.
				OnMessageResponse(url, json, status);
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		// The body is built as {"user_id": userId, "fan_id": fanId} and sent as the form parameter
		// "json".
		JSONObject request = new JSONObject();
		try {
			request.put("user_id", userId);
			request.put("fan_id", fanId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", request.toString());
		callback.url("/sns/tobefan").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
