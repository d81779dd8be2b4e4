/*
 * Two constants for code that picks pictures: the folder for temporary image files, ending in a
 * slash, and a default width.
 */
package com.qualelix.rabbitshop.activity;

/**
 * Where picked pictures are kept before upload, and how wide they may be.
 */
public class Configurations {
	/**
	 * The app's own temporary folder (Android points java.io.tmpdir at the app's cache).
	 */
	public static final String TEMP_IMAGE_DIR = System.getProperty("java.io.tmpdir") + "/";
	public static final int DEFAULT_TEMP_IMAGE_WIDTH = 640;
}
