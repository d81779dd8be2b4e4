/*
 * Converts a JSON array of user objects into a User array of equal length and order with one
 * shared UserBuilder; one element that fails to build aborts the whole call.
 */
package com.qualelix.rabbitshop.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFunctions {
	public static User[] getMasters(JSONArray ar_masters) throws JSONException {
		int count = ar_masters.length();
		User[] us = new User[count];
		UserBuilder ub = new UserBuilder();
		for (int i = 0; i < count; i++) {
			JSONObject json = ar_masters.getJSONObject(i);
			User u = ub.build(json);
			us[i] = u;
		}

		return us;
	}

}
