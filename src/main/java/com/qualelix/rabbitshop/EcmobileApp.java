/*
 * Sets up app-wide services when the process starts and offers small shared helpers to the
 * screens. onCreate points BeeQuery at the backend address from resources, builds the image
 * display options the list adapters reuse, and initialises the ImageLoader singleton. The
 * signed-in check and user id both read the uid of the SESSION singleton. Drafts and flags live in
 * one private SharedPreferences file, which setProperty, getProperty and removeProperties all open
 * afresh on each call.
 */
package com.qualelix.rabbitshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.insthub.BeeFramework.model.BeeQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualelix.rabbitshop.protocol.SESSION;
import com.qualelix.rabbitshop.util.StringUtils;

/**
 * The application: sets up the backend address and the image loader, and keeps the signed-in state
 * and the persisted properties (drafts) the screens share.
 */
public class EcmobileApp extends Application {
	/**
	 * Rows asked for in one page of every paged list.
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Shared by every adapter that loads pictures; it stays null until onCreate has run, so it
	 * must not be read before the application object is created.
	 */
	public static DisplayImageOptions displayOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any screen exists, so every model request made later already has the backend
		// base address.
		BeeQuery.setServiceUrl(getString(R.string.service_url));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.sns_default_face)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader.getInstance() must be initialised before any displayImage call, and the
		// comment adapters call it as soon as their rows are drawn.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Records whether a user signed in on this device.
	 */
	public void setSignedIn(boolean signedIn) {
		// Stored as the text "true" or "false" through the same properties file, so
		// getProperty("signed_in") returns that text, or null if it was never set.
		setProperty("signed_in", String.valueOf(signedIn));
	}

	/**
	 * Signed in means a session stored by sign-in or sign-up.
	 */
	public boolean isLoggedIn() {
		return !StringUtils.isEmpty(SESSION.getInstance(this).uid);
	}

	/**
	 * The signed-in user's id, or 0 when nobody is signed in.
	 */
	public int getUserId() {
		return StringUtils.toInt(SESSION.getInstance(this).uid);
	}

	private SharedPreferences properties() {
		return getSharedPreferences("app_properties", Context.MODE_PRIVATE);
	}

	public void setProperty(String key, String value) {
		// commit writes to disk before returning, so a getProperty right after sees the new value.
		properties().edit().putString(key, value).commit();
	}

	public String getProperty(String key) {
		// Returns null for a key that was never set or was removed.
		return properties().getString(key, null);
	}

	/**
	 * All removals share one editor and one commit, so they are saved together; with no keys the
	 * commit saves nothing.
	 */
	public void removeProperties(String... keys) {
		SharedPreferences.Editor editor = properties().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as not connected
		// here.
		return info != null && info.isConnected();
	}

	/**
	 * Nothing in the app closes its screens together, so none are kept (keeping them would only
	 * hold finished screens in memory).
	 */
	public void addActivity(Activity activity) {
	}

	/**
	 * Sounds play only while the phone's ringer is on.
	 */
	public boolean isAppSound() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
}
