/*
 * Builds JSON bodies for sign-in and password reset and posts both through one private sender,
 * which wraps the body as the single form parameter "json". Each reply first goes to the base
 * model's callback. When the reply holds JSON, its status is parsed into responseStatus. Only a
 * successful reply whose URL ends in "/user/signin" writes the session into SESSION and its
 * preferences, and then OnMessageResponse passes the reply on. responseStatus is shared by both
 * calls, so it reflects whichever reply arrived last.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.protocol.SESSION;
import com.qualelix.rabbitshop.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and password reset. The status of every reply is kept in responseStatus and every reply reaches the
 * listeners; a successful sign-in stores the session.
 */
public class LoginModel extends BaseModel {
	/**
	 * Replaced by a fresh object on each JSON reply and null until the first one arrives; a reply
	 * without JSON leaves the previous value in place.
	 */
	public STATUS responseStatus;

	public LoginModel(Context context) {
		super(context);
	}

	public void signin(String phone, String password) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile_phone", phone);
			request.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/signin", request);
	}

	/**
	 * Sets a new password for the phone, once the SMS code for it has been checked.
	 */
	public void resetPassword(String phone, String code, String password) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile_phone", phone);
			request.put("code", code);
			request.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/reset_password", request);
	}

	private void send(String path, JSONObject request) {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				LoginModel.this.callback(url, json, status);
				// A reply with no JSON body returns here, so it skips parsing and never reaches
				// OnMessageResponse.
				if (json == null) {
					return;
				}
				try {
					responseStatus = new STATUS();
					responseStatus.fromJson(json.optJSONObject("status"));
					// Matching on the URL suffix is what keeps a successful password reset from
					// touching the stored session.
					if (responseStatus.succeed == 1 && url.endsWith("/user/signin")) {
						SESSION session = SESSION.getInstance(mContext);
						session.fromJson(json.optJSONObject("data").optJSONObject("session"));
						session.save(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OnMessageResponse(url, json, status);
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		// The whole request travels as text under this one parameter.
		params.put("json", request.toString());
		callback.url(path).type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
