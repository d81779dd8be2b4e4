/*
 * Performs the app's HTTP requests and parses each reply body as a JSONObject. doGet and doPost
 * each use a fresh DefaultHttpClient and shut down its connection manager afterwards; they print
 * I/O and parse failures and return null. doMultipartPost uses a commons-httpclient PostMethod
 * instead and throws WSError on every failure. Only doGet consults the static requestCache, which
 * is null until setRequestCache installs one, so caching is off by default and shared by all
 * callers once set.
 */
package com.qualelix.rabbitshop.api.util;

import android.util.Log;

import com.qualelix.rabbitshop.api.WSError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Caller {
	/**
	 * A static field, so one cache serves every doGet call; a null value turns caching off.
	 */
	private static RequestCache requestCache;

	static {
		requestCache = null;
	}

	/**
	 * Reads line by line with the platform default charset and appends a newline after each line,
	 * so "a\r\nb" becomes "a\nb\n". A read error is printed and the partial text is returned, and
	 * the stream is closed in every case.
	 */
	private static String convertStreamToString(InputStream input) {
		BufferedReader reader;
		String line;
		StringBuilder sb;

		reader = new BufferedReader(new InputStreamReader(input));
		sb = new StringBuilder();

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Puts a plus after every id, trailing one included, so {3, 7} gives "3+7+"; null or empty
	 * input gives an empty string.
	 */
	public static String createStringFromIds(int[] ids) {
		if (ids != null && ids.length > 0) {
			String str = "";
			for (int id : ids) {
				str = str + id + "+";
			}
			return str;
		}

		return "";
	}

	public static JSONObject doGet(String url) {
		HttpGet httpGet;
		DefaultHttpClient httpClient;
		HttpResponse httpResponse;
		HttpEntity httpEntity;
		InputStream input = null;
		JSONObject json = null;

		// 判断缓存中是否存在
		if (requestCache != null) {
			// On a hit the network is skipped, and every caller of that URL gets the same stored
			// JSONObject instance.
			json = requestCache.get(url);
			if (json != null) {
				Log.d("RabbitEC", "Caller.doGet [cached] " + url);
				return json;
			}
		}

		try {
			// A URL that fails URI parsing is retried with spaces replaced by plus signs, for
			// example "/a b" becomes "/a+b".
			URI uri = new URI(url);
			httpGet = new HttpGet(uri);
		} catch (URISyntaxException exception) {
			String newUrl = url.replace(' ', '+');
			httpGet = new HttpGet(newUrl);
			exception.printStackTrace();
		}

		// Each request gets a new client, and the finally block shuts down its connection manager.
		httpClient = new DefaultHttpClient();

		try {
			try {
				httpResponse = httpClient.execute(httpGet);
			} catch (UnknownHostException hostException) {
				// Unreachable hosts and socket errors are rewrapped as WSError with a readable
				// message.
				throw new WSError("Unable to access "
						+ hostException.getLocalizedMessage());
			} catch (SocketException socketException) {
				throw new WSError(socketException.getLocalizedMessage());
			}

			httpEntity = httpResponse.getEntity();
			// A reply without a body leaves json null. Only a parsed object is cached, so a failed
			// URL is fetched again on the next call.
			if (httpEntity != null) {
				input = httpEntity.getContent();
				// Body text that is not a JSON object throws JSONException, which is caught below
				// and leaves json null.
				json = new JSONObject(Caller.convertStreamToString(input));

				// 将结果保存到缓存
				if (requestCache != null) {
					requestCache.put(url, json);
				}
			}

		} catch (ClientProtocolException protocolException) {
			protocolException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// The URL is logged after the attempt, even when json is null.
		Log.d("RabbitEC", "Caller.doGet " + url);
		return json;
	}

	public static JSONObject doMultipartPost(String url,
			Map<String, Object> joParams, Map<String, File> mfParams)
			throws WSError {
		// The array is sized for every text field plus every file, so the two loops fill it
		// exactly; for example, two fields and one file give three parts.
		Part[] params = new Part[((joParams == null) ? 0 : joParams.size())
				+ ((mfParams == null) ? 0 : mfParams.size())];

		int i = 0;
		if (joParams != null) {
			Iterator<String> paramKeys = joParams.keySet().iterator();
			while (paramKeys.hasNext()) {
				String key = paramKeys.next();
				// Values become text through String.valueOf, so a null value is sent as the string
				// "null", whereas doPost drops null values.
				params[i++] = new StringPart(key, String.valueOf(joParams
						.get(key)), "UTF-8");
			}
		}

		if (mfParams != null) {
			Iterator<String> fileKeys = mfParams.keySet().iterator();
			while (fileKeys.hasNext()) {
				String key = fileKeys.next();
				try {
					// A missing or unreadable file fails here as WSError, before any request is
					// sent.
					params[i++] = new FilePart(key, mfParams.get(key));
				} catch (FileNotFoundException e) {
					throw new WSError(e.getMessage());
				}
			}
		}

		PostMethod postMethod = null;
		JSONObject json;

		try {
			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			postMethod = new PostMethod(url);
			postMethod.setRequestEntity(new MultipartRequestEntity(params,
					postMethod.getParams()));
			// Only status 200 is accepted; any other code, for example 404, becomes WSError "error
			// : 404" without the body being read.
			int statusCode = client.executeMethod(postMethod);

			if (statusCode == HttpStatus.SC_OK) {
				String content = postMethod.getResponseBodyAsString();

				// A body that is not a JSON object becomes WSError below, so this method never
				// returns null.
				json = new JSONObject(content);
			} else {
				throw new WSError("error : " + statusCode);
			}

		} catch (HttpException httpException) {
			throw new WSError(httpException.getMessage());
		} catch (IOException ioException) {
			throw new WSError(ioException.getMessage());
		} catch (JSONException e) {
			throw new WSError(e.getMessage());
		} finally {
			if (postMethod != null) {
				// The connection is released after success and after failure alike, but only once
				// the PostMethod exists.
				postMethod.releaseConnection();
			}
		}

		Log.d("RabbitEC", "Caller.doMultipartPost " + url);
		return json;
	}

	/**
	 * Unlike doGet, this neither reads nor fills the request cache, and a malformed URL returns
	 * null at once instead of being patched.
	 */
	public static JSONObject doPost(String url, Map<String, Object> parameters) {
		JSONObject json = null;
		HttpPost httpPost;
		HttpClient httpClient;
		HttpResponse httpResponse;
		HttpEntity responseEntity;
		InputStream input;

		try {
			URI uri = new URI(url);
			httpPost = new HttpPost(uri);
		} catch (URISyntaxException exception) {
			exception.printStackTrace();
			return null;
		}

		httpClient = new DefaultHttpClient();
		try {
			// The header names UTF-8, the same encoding getHttpEntity uses for the form body.
			httpPost.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// parameters must not be null, since getHttpEntity iterates its entries directly.
			httpPost.setEntity(getHttpEntity(parameters));

			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (UnknownHostException hostException) {
				throw new WSError("Unable to access "
						+ hostException.getLocalizedMessage());
			} catch (SocketException socketException) {
				throw new WSError(socketException.getLocalizedMessage());
			}

			responseEntity = httpResponse.getEntity();
			// As in doGet, a missing body or unparsable text leaves json null, which the caller
			// sees as a failure.
			if (responseEntity != null) {
				input = responseEntity.getContent();
				json = new JSONObject(Caller.convertStreamToString(input));
			}

		} catch (ClientProtocolException protocolException) {
			protocolException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		Log.d("RabbitEC", "Caller.doPost " + url);

		return json;
	}

	private static HttpEntity getHttpEntity(Map<String, Object> paramsMap)
			throws UnsupportedEncodingException {
		// Entries with null values are left out, so {a=1, b=null} encodes as "a=1"; other values
		// are sent through toString and percent-encoded as UTF-8.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Iterator<Entry<String, Object>> paramsIter = paramsMap.entrySet()
				.iterator();
		while (paramsIter.hasNext()) {
			Entry<String, Object> element = paramsIter.next();
			Object elementValue = element.getValue();
			if (elementValue != null) {
				NameValuePair pair = new BasicNameValuePair(element.getKey(),
						elementValue.toString());
				params.add(pair);
			}
		}

		return new UrlEncodedFormEntity(params, "UTF-8");
	}

	/**
	 * Installs the shared cache for doGet, or removes it when given null; the change affects every
	 * later call in the process.
	 */
	public static void setRequestCache(RequestCache requestCache) {
		Caller.requestCache = requestCache;
	}
}
