/*
 * Handles the reply to HomeModel.fetchCategoryData: on a success status it caches the raw JSON as
 * "goodsData", which HomeModel reloads when constructed, and replaces the category list, notifying
 * only when the new list is non-empty; a failure status empties the list silently.
 */
package com.qualelix.rabbitshop.model;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.protocol.homecategoryResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class HomeCategoriesCallback extends BeeCallback
{
	/**
	 * Must be set before the request is sent; fetchCategoryData assigns it right after
	 * construction.
	 */
	HomeModel model;

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status)
	{
		model.onResponse(url, json, status);
		try
		{
			homecategoryResponse response = new homecategoryResponse();
			response.fromJson(json);
			if (json != null)
			{
				if (response.status.succeed == 1)
				{
					model.saveToCache(json.toString(), "goodsData");

					ArrayList temp = response.data;
					if (temp != null && temp.size() > 0)
					{
						model.categories.clear();
						model.categories.addAll(temp);
						model.OnMessageResponse(url, json, status);
					}
				} else
				{
					model.categories.clear();
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
