/*
 * Holds the home screen's lists and a single article and home topic, filled from network replies
 * and from a file cache. The constructor reads the cached home and category replies so the lists
 * can have content before any request returns. Request methods later overwrite the lists and write
 * the raw JSON back through saveToCache, using the same cacheDir/packageName/key.dat layout the
 * loaders read. Each request hands a BeeCallback to aq.ajax, and that callback calls
 * OnMessageResponse only after it has applied a usable reply.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.protocol.HOME_DATA;
import com.qualelix.rabbitshop.protocol.HomeTopic;
import com.qualelix.rabbitshop.protocol.PAGINATION;
import com.qualelix.rabbitshop.protocol.SESSION;
import com.qualelix.rabbitshop.protocol.SNS_HOME_DATA;
import com.qualelix.rabbitshop.protocol.articleRequest;
import com.qualelix.rabbitshop.protocol.articleResponse;
import com.qualelix.rabbitshop.protocol.homeTopicsResponse;
import com.qualelix.rabbitshop.protocol.homecategoryResponse;
import com.qualelix.rabbitshop.protocol.homedataResponse;
import com.qualelix.rabbitshop.protocol.hometopicIndexRequest;
import com.qualelix.rabbitshop.protocol.hometopicIndexResponse;
import com.qualelix.rabbitshop.protocol.hometopicResponse;
import com.qualelix.rabbitshop.protocol.searchRequest;
import com.qualelix.rabbitshop.protocol.snsHomedataResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel extends BaseModel
{
	private Context context;
	public ArrayList promoteGoods = new ArrayList();
	public ArrayList categories = new ArrayList();
	public ArrayList topics = new ArrayList();
	public ArrayList players = new ArrayList();
	public ArrayList snsPlayers = new ArrayList();
	public String cacheDir;
	String packageName;

	public ArrayList topicList = new ArrayList();
	public String article;
	public HomeTopic homeTopic;

	private PrintStream printStream = null;

	public HomeModel(Context context)
	{
		super(context);
		this.context = context;
		packageName = mContext.getPackageName();
		// Root of the file cache; the cache methods add the package name and "<key>.dat" below it.
		cacheDir = context.getCacheDir() + "/" + "chunni" + "/cache";
		// Loading here means the players, promoted goods and categories show the last saved reply
		// until fresh data arrives.
		loadCachedHomeData();
		loadCachedGoodsData();
	}

	// Hook run before a response is parsed; does nothing here.
	protected void onResponse(String url, JSONObject json, AjaxStatus status)
	{
	}

	public void loadCachedHomeData()
	{
		// For example, key "homeData" resolves to cacheDir + "/" + packageName + "/homeData.dat",
		// the file that requestHomeData writes.
		String cachedDataPath = cacheDir + "/" + packageName + "/" + "homeData" + ".dat";
		File cachedDataFile = new File(cachedDataPath);
		if (cachedDataFile.exists())
		{
			FileInputStream fileStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			try
			{
				fileStream = new FileInputStream(cachedDataFile);
				inputStreamReader = new InputStreamReader(fileStream, "UTF-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				// One readLine is enough because saveToCache stores JSONObject.toString(), which
				// puts the whole object on a single line and escapes any newlines inside strings.
				String jsonStr = bufferedReader.readLine();

				parseHomeData(jsonStr);
				bufferedReader.close();
				inputStreamReader.close();
				fileStream.close();

			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null string, such as the result of reading an empty file, changes nothing. Any parse or
	 * field error is caught and printed, leaving the lists untouched.
	 */
	public void parseHomeData(String jsonStr)
	{
		if(jsonStr != null)
		{
			try 
			{
				JSONObject jsonData = new JSONObject(jsonStr);
				homedataResponse response = new homedataResponse();
				response.fromJson(jsonData);
				if (response.status.succeed == 1) 
				{
					HOME_DATA data = response.data;

					if (data != null)
					{

						ArrayList temp = data.player;
						// A list is replaced only when the cached one is non-empty, so an empty or
						// missing list keeps whatever the model already holds.
						if (temp != null && temp.size() > 0) 
						{
							players.clear();
							players.addAll(temp);
						}

						temp = data.promote_goods;
						if (temp != null && temp.size() > 0) 
						{
							promoteGoods.clear();
							promoteGoods.addAll(temp);
						} 
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the raw first line of the cached home reply without parsing it, or null when the
	 * file is absent or reading fails.
	 */
	public String readCachedHomeData()
	{
		String result = null;

		String cachedDataPath = cacheDir + "/" + packageName + "/" + "homeData" + ".dat";
		File cachedDataFile = new File(cachedDataPath);
		if (cachedDataFile.exists())
		{
			FileInputStream fileStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			try
			{
				fileStream = new FileInputStream(cachedDataFile);
				inputStreamReader = new InputStreamReader(fileStream, "UTF-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				result = bufferedReader.readLine();
				bufferedReader.close();
				inputStreamReader.close();
				fileStream.close();

			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The key becomes the file name, so each reply type keeps exactly one cached copy, and each
	 * new save replaces the last one.
	 */
	public void saveToCache(String data, String key)
	{
		String dirPathStr = cacheDir + "/" + packageName;

		File dirPath = new File(dirPathStr);

		if(!dirPath.exists())
		{
			// mkdirs also creates any missing parent folders under the app's cache directory.
			dirPath.mkdirs();
		}

		File cacheFile = new File(dirPath + "/" + key + ".dat");

		FileOutputStream fileStream;
		try
		{
			// Opening without append mode truncates any existing file, so the file holds only the
			// latest data.
			fileStream = new FileOutputStream(cacheFile);

			printStream = new PrintStream(fileStream);
			printStream.print(data);
			printStream.close();

			fileStream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "goodsData" file that HomeCategoriesCallback writes and feeds it to
	 * parseCategories.
	 */
	public void loadCachedGoodsData()
	{
		String cachedDataPath = cacheDir + "/" + packageName + "/" + "goodsData" + ".dat";
		File cachedDataFile = new File(cachedDataPath);
		if (cachedDataFile.exists())
		{
			FileInputStream fileStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			try
			{
				fileStream = new FileInputStream(cachedDataFile);
				inputStreamReader = new InputStreamReader(fileStream, "UTF-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				String jsonStr = bufferedReader.readLine();

				parseCategories(jsonStr);

				bufferedReader.close();
				inputStreamReader.close();
				fileStream.close();

			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Follows the same rules as parseHomeData: null input does nothing, and a success reply with
	 * an empty list keeps the current categories.
	 */
	public void parseCategories(String jsonStr)
	{
		if(jsonStr != null)
		{
			try 
			{
				JSONObject jsonData = new JSONObject(jsonStr);
				homecategoryResponse response = new homecategoryResponse();
				response.fromJson(jsonData);
				if (response.status.succeed == 1) 
				{
					ArrayList temp = response.data;
					if (temp != null && temp.size() > 0) 
					{
						categories.clear();
						categories.addAll(temp);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void requestTopics()
	{
		BeeCallback callback = new BeeCallback()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				// Runs the onResponse hook before parsing, as HomeCategoriesCallback does.
				onResponse(url, json, status);
				try
				{
					hometopicResponse response = new hometopicResponse();
					response.fromJson(json);
					if (json != null)
					{

						if (response.status.succeed == 1)
						{

							saveToCache(json.toString(), "topicsData");
							
							ArrayList temp = response.data;
							// A success reply with no topics keeps the old list and sends no
							// notification.
							if(temp != null && temp.size() > 0)
							{	
								topics.clear();
								topics.addAll(temp);
								OnMessageResponse(url, json, status);
							}
						}
						else
						{
							// A failure status empties the topics without notifying listeners.
							topics.clear();
						}
					}
				} 
				catch (JSONException e)
				{
				}
			}
		};
		callback.url("/home/topic").type(JSONObject.class);
		
		aq.ajax(callback);
	}
	
	public void requestHomeData()
	{
		BeeCallback callback = new BeeCallback()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				// Unlike requestTopics, this callback does not call the onResponse hook first.
				try
				{
					homedataResponse response = new homedataResponse();
					response.fromJson(json);
					if (response.status.succeed == 1)
					{
						saveToCache(json.toString(), "homeData");
						
						HOME_DATA data = response.data;

						if (data != null)
						{
							
							ArrayList temp = data.player;
							if(temp != null && temp.size() > 0)
							{	
								players.clear();
								players.addAll(temp);
							}
	
							temp = data.promote_goods;
							if(temp != null && temp.size() > 0)
							{	
								promoteGoods.clear();
								promoteGoods.addAll(temp);
							}
							else
							{
								promoteGoods.clear();
							}
							// Listeners are notified whenever a data block is present, even if
							// both lists were empty.
							OnMessageResponse(url, json, status);
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
		};
		callback.url("/home/data").type(JSONObject.class);

		aq.ajax(callback);
	}
	
	
	public void fetchCategoryData()
	{
		HomeCategoriesCallback callback = new HomeCategoriesCallback();
		// The callback reads and writes the lists through this reference, so it must be set before
		// aq.ajax runs.
		callback.model = this;
		callback.url("/home/category").type(JSONObject.class);

		aq.ajax(callback);
	}

	public void requestSnsHomeData()
	{
		BeeCallback callback = new BeeCallback()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				try
				{
					snsHomedataResponse response = new snsHomedataResponse();
					response.fromJson(json);
					// The cached "snsHomeData" copy is written before the data block is checked,
					// so even a reply without data replaces the file.
					if (response.status.succeed == 1)
					{
						saveToCache(json.toString(), "snsHomeData");
						
						SNS_HOME_DATA data = response.data;

						if (data != null)
						{

							ArrayList temp = data.player;
							if(temp != null && temp.size() > 0)
							{	
								snsPlayers.clear();
								snsPlayers.addAll(temp);
							}
	
							// As in requestHomeData, the notification does not depend on whether
							// the player list was empty.
							OnMessageResponse(url, json, status);
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
		};
		callback.url("/sns/homedata").type(JSONObject.class);

		aq.ajax(callback);
	}
	
	public void requestHomeTopics()
	{	
		searchRequest request = new searchRequest();

		BeeCallback callback = new BeeCallback()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				// Calls the model's own callback method first, which is not the onResponse hook
				// used by requestTopics.
				HomeModel.this.callback(url, json, status);
				try
				{
					homeTopicsResponse response = new homeTopicsResponse();
					response.fromJson(json);
					if (json != null)
					{
						if (response.status.succeed == 1)
						{

							ArrayList temp = response.data;

							// Unlike the other lists, topicList is cleared even when the first
							// page comes back empty, and listeners are still notified.
							topicList.clear();
							if (temp != null && temp.size() > 0)
							{
								topicList.clear();
								topicList.addAll(temp);
							}
							OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e)
				{
				}
			}
		};
		
		// Always asks for page 1 with EcmobileApp.PAGE_SIZE items; requestMoreHomeTopics continues
		// from here.
		PAGINATION pagination = new PAGINATION();
		pagination.page = 1;
		pagination.count = EcmobileApp.PAGE_SIZE;

		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try
		{
			params.put("json", request.toJson().toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		callback.url("/home/hometopics").type(JSONObject.class).params(params);

		aq.ajax(callback);
	}

	public void requestMoreHomeTopics()
	{

		searchRequest request = new searchRequest();

		BeeCallback callback = new BeeCallback()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				HomeModel.this.callback(url, json, status);
				try
				{
					homeTopicsResponse response = new homeTopicsResponse();
					response.fromJson(json);
					if (json != null)
					{
						if (response.status.succeed == 1)
						{
							ArrayList temp = response.data;
							if (temp != null && temp.size() > 0)
							{
								// Results are appended, so topicList grows page by page and its
								// size drives the next page number.
								topicList.addAll(temp);
							}
							OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e)
				{
				}
			}
		};
		
		// With PAGE_SIZE 10 and 20 topics loaded, ceil(20 / 10.0) + 1 gives page 3. With an empty
		// list it gives page 1.
		PAGINATION pagination = new PAGINATION();
		// the page after those already loaded
		pagination.page = (int) Math.ceil(topicList.size() / (double) EcmobileApp.PAGE_SIZE) + 1;
		pagination.count = EcmobileApp.PAGE_SIZE;

		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try
		{
			params.put("json", request.toJson().toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		callback.url("/home/hometopics").type(JSONObject.class).params(params);

		aq.ajax(callback);
	}

	 public void loadArticle(int article_id)
	    {
		 
	    	articleRequest request = new articleRequest();
	    	
	    	BeeCallback callback = new BeeCallback()
	    	{
	    		@Override
	    		public void callback(String url, JSONObject json, AjaxStatus status)
	    		{
	    			HomeModel.this.callback(url, json, status);
	    			try
					{
						articleResponse response = new articleResponse();
						response.fromJson(json);
						if (json != null)
						{
							// The article is stored whenever any JSON arrives, without a status
							// check, so a failure reply can set it to whatever the response holds
							// in data.
							HomeModel.this.article = response.data;
							OnMessageResponse(url, json, status);
						}							
					}
	                catch (JSONException e)
					{
						e.printStackTrace();
					}
	    		}
	    	};
	    	// The request carries the current session along with the article id.
	    	request.session = SESSION.getInstance(context);
	    	request.article_id = article_id;
	    	Map<String, String> params = new HashMap<String, String>();
			try
			{
				params.put("json", request.toJson().toString());
			}
			catch (JSONException e)
			{}
			callback.url("/article").type(JSONObject.class).params(params);
			aq.ajax(callback);
	    }
	 
	 public void loadHomeTopicData(int home_topic_id, int user_id)
	    {
		 
	    	hometopicIndexRequest request = new hometopicIndexRequest();
	    	
	    	BeeCallback callback = new BeeCallback()
	    	{
	    		@Override
	    		public void callback(String url, JSONObject json, AjaxStatus status)
	    		{
	    			try
					{
						hometopicIndexResponse response = new hometopicIndexResponse();
						response.fromJson(json);
						if (response.status.succeed == 1)
						{							
							// homeTopic is overwritten even when the reply's data is null, but
							// listeners are notified only for a non-null topic.
							homeTopic = response.data;
							if(homeTopic != null)
							{
								OnMessageResponse(url, json, status);
							}
						}							
					}
	    			catch (JSONException e)
					{}
	    		}
	    	};
	    	request.home_topic_id = home_topic_id;
	    	request.user_id = user_id;
	    	Map<String, String> params = new HashMap<String, String>();
			try
			{
				params.put("json", request.toJson().toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			callback.url("/home/hometopicdata").type(JSONObject.class).params(params);
			aq.ajax(callback);
	    }
}
