/*
 * Keeps at most ten URL-to-JSON replies. history records write order, and an eleventh distinct URL
 * evicts the oldest written one.
 */
package com.qualelix.rabbitshop.api.util;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 请求缓存
 */
public class RequestCache {

	private LinkedList<String> history;

	private Hashtable<String, JSONObject> cache;

	private static int CACHE_LIMIT = 10;

	public RequestCache() {
		 history=new LinkedList<String>();
	
		cache=new Hashtable<String, JSONObject>();
	}

	public JSONObject get(String url) {
		return cache.get(url);
	}

	public void put(String url, JSONObject json) {
		// 记录写入顺序
		history.remove(url);
		history.add(url);

		// 超过缓存大小限制时,清除一个数据
		if (history.size() > CACHE_LIMIT) {
			String oldUrl = history.poll();
			
			cache.remove(oldUrl);
		}
		
		cache.put(url, json);
	}

}
