package com.qualelix.rabbitshop.api.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for turning a JSONObject into a bean; keys are read with the
 * configured root prefix.
 */
public abstract  class JSONBuilder {
	
	protected String root="";
	/**
	 * Builds a bean from the given JSON object.
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public abstract Object build(JSONObject json)throws JSONException;
	
	/**
	 * Set before build(); a root of "banner." makes BannerBuilder read "banner.id",
	 * "banner.post_id" and "banner.image".
	 */
	public  void setRoot(String r){
		root=r;
	}
}
