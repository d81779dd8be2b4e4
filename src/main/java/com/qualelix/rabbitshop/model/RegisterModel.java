/*
 * Sends the four sign-up calls through one private sender and interprets each reply by its URL
 * suffix. Fetching the fields sends no parameters; the other calls wrap their JSON as the single
 * "json" parameter. On each JSON reply the status goes into responseStatus. A successful
 * "/user/signupFields" reply replaces signupFields, and a successful "/user/signup" reply stores
 * the session in SESSION and its preferences. Replies reach the base callback first and
 * OnMessageResponse last, so listeners see the list and session already updated.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.protocol.FIELD;
import com.qualelix.rabbitshop.protocol.SESSION;
import com.qualelix.rabbitshop.protocol.SIGNUPFILEDS;
import com.qualelix.rabbitshop.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up: the extra fields, the verify-code count, the verified code and the sign-up itself. The
 * status of every reply is kept in responseStatus and every reply reaches the listeners; a successful sign-up
 * stores the session.
 */
public class RegisterModel extends BaseModel {
	/**
	 * The extra sign-up fields (SIGNUPFILEDS) from /user/signupFields.
	 */
	public ArrayList<SIGNUPFILEDS> signupFields = new ArrayList<SIGNUPFILEDS>();
	/**
	 * Null until the first JSON reply; each later JSON reply replaces it, whichever call it
	 * answers.
	 */
	public STATUS responseStatus;

	public RegisterModel(Context context) {
		super(context);
	}

	public void fetchSignupFields() {
		// A null request makes the sender attach no params at all.
		send("/user/signupFields", null);
	}

	/**
	 * Asks how many codes this phone has been sent.
	 */
	public void fetchVerifyCodeCount(String phone) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile_phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/verify_code_count", request);
	}

	/**
	 * Tells the server the code sent to this phone was checked.
	 */
	public void submitVerifyCode(String phone, String code) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile_phone", phone);
			request.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/up_verify_code", request);
	}

	/**
	 * fields is walked by the loop, so it must not be null; an empty list sends an empty "field"
	 * array, and each FIELD becomes an {id, value} object through toJson.
	 */
	public void signup(String name, String password, String phone, String code, ArrayList<FIELD> fields) {
		JSONObject request = new JSONObject();
		try {
			request.put("name", name);
			request.put("password", password);
			request.put("mobile_phone", phone);
			request.put("code", code);
			JSONArray fieldArray = new JSONArray();
			for (FIELD field : fields) {
				fieldArray.put(field.toJson());
			}
			request.put("field", fieldArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/signup", request);
	}

	private void send(String path, JSONObject request) {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				RegisterModel.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					responseStatus = new STATUS();
					responseStatus.fromJson(json.optJSONObject("status"));
					// Both branches use endsWith, and neither path is a suffix of the other, so at
					// most one branch acts on any URL.
					if (responseStatus.succeed == 1 && url.endsWith("/user/signupFields")) {
						// Clearing first makes a repeat fetch replace the list rather than append
						// to it; a missing or non-array "data" leaves the list empty.
						signupFields.clear();
						JSONArray array = json.optJSONArray("data");
						// The null test sits in the loop condition, so a missing array simply ends
						// the loop without a separate check.
						for (int i = 0; array != null && i < array.length(); i++) {
							SIGNUPFILEDS field = new SIGNUPFILEDS();
							field.fromJson(array.getJSONObject(i));
							signupFields.add(field);
						}
					} else if (responseStatus.succeed == 1 && url.endsWith("/user/signup")) {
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
		// Without params the request carries only the URL and the expected result type.
		callback.url(path).type(JSONObject.class);
		if (request != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("json", request.toString());
			callback.params(params);
		}
		aq.ajax(callback);
	}
}
