package com.insthub.BeeFramework.model;

/**
 * Stand-in for the app framework's service address holder. The app sets the address from its
 * settings file when it starts; every request path is appended to it.
 */
public class BeeQuery {
	private static String serviceUrl = "";

	public static String serviceUrl() {
		return serviceUrl;
	}

	public static void setServiceUrl(String url) {
		serviceUrl = url;
	}
}
