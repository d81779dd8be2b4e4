/*
 * Read-only access to the keys of outside services, each taken from a string resource. Every
 * getter goes through setting, so all of them treat an empty resource the same way.
 */
package com.qualelix.rabbitshop;

import android.content.Context;

/**
 * Reads the keys of the outside services from the settings file (res/values/config.xml). An empty
 * key reads as null, which keeps that service off.
 */
public class EcmobileManager {

	/**
	 * Marks a screen that registers the app with outside services.
	 */
	public interface RegisterApp {
	}

	public static String getUmengKey(Context context) {
		return setting(context, R.string.umeng_key);
	}

	public static String getShareAppKey(Context context) {
		return setting(context, R.string.share_app_key);
	}

	public static String getShareAppSecret(Context context) {
		return setting(context, R.string.share_app_secret);
	}

	/**
	 * getString looks the resource up on each call; no value is cached.
	 */
	private static String setting(Context context, int id) {
		String value = context.getString(id);
		return value.length() == 0 ? null : value;
	}
}
