package com.insthub.BeeFramework.model;

import android.content.Context;

import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app framework's model base: holds the context and the request queue, and hands
 * each reply on to the registered listeners.
 */
public class BaseModel {
	protected Context mContext;
	protected AQuery aq;
	private final ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		listeners.remove(listener);
	}

	/**
	 * Hook every reply passes through before the model parses it; nothing to do by default.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
			try {
				listener.OnMessageResponse(url, jo, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
