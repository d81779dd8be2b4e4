/*
 * Fetches page one of /search for a filter and keeps the rows in goods. The request is a
 * searchRequest serialised into the "json" form parameter. The reply is parsed into a
 * searchResponse. Only on success are the rows swapped in and listeners notified.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.protocol.FILTER;
import com.qualelix.rabbitshop.protocol.PAGINATION;
import com.qualelix.rabbitshop.protocol.searchRequest;
import com.qualelix.rabbitshop.protocol.searchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first page of goods matching a filter, from /search.
 */
public class GoodsListModel extends BaseModel {
	/**
	 * This list object is never replaced, only cleared and refilled, so adapters that wrap it stay
	 * valid.
	 */
	public ArrayList goods = new ArrayList();

	public GoodsListModel(Context context) {
		super(context);
	}

	public void fetchGoods(FILTER filter) {
		BeeCallback callback = new BeeCallback() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				GoodsListModel.this.callback(url, json, status);
				try {
					searchResponse response = new searchResponse();
					response.fromJson(json);
					if (json != null && response.status.succeed == 1) {
						// Rows are replaced, not appended. A failed reply keeps the old rows and
						// notifies no one.
						goods.clear();
						goods.addAll(response.data);
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		searchRequest request = new searchRequest();
		request.filter = filter;
		request.pagination = new PAGINATION();
		// Always page 1 with PAGE_SIZE rows (20); no later page is ever requested.
		request.pagination.page = 1;
		request.pagination.count = EcmobileApp.PAGE_SIZE;
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If serialising fails, no "json" parameter is added and the request goes out without
			// it.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.url("/search").type(JSONObject.class).params(params);
		aq.ajax(callback);
	}
}
