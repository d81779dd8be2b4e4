/*
 * Posts a home topic id, a user id and a type string to /home/hometopicupdown as a single "json"
 * parameter, shows a loading dialog while the request runs, and keeps the reply's status for
 * callers to read.
 */
package com.qualelix.rabbitshop.model;

import android.content.Context;

import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BaseModel;
import com.insthub.BeeFramework.model.BeeCallback;
import com.insthub.BeeFramework.view.MyProgressDialog;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.protocol.STATUS;
import com.qualelix.rabbitshop.protocol.updownHomeTopicRequest;
import com.qualelix.rabbitshop.protocol.updownResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTopicUpdownModel extends BaseModel 
{
	/**
	 * Holds the status of the most recent reply, whether it succeeded or failed.
	 */
	public STATUS status;
	
	public HomeTopicUpdownModel(Context context) 
	{
		super(context);
	}
	
	public void requestHomeTopicUpdown(int home_topic_id, int user_id, String type)
	{
		updownHomeTopicRequest request = new updownHomeTopicRequest();
		
		BeeCallback callback = new BeeCallback()
        {
        	@Override
            public void callback(String url, JSONObject json, AjaxStatus status)
    		{
        		HomeTopicUpdownModel.this.callback(url, json, status);
        		try 
        		{
        			updownResponse response = new updownResponse();
            		response.fromJson(json);
            		if(json != null)
            		{
            			// The status is stored before the success check, so a failed request still
            			// leaves its status here even though no notification is sent.
            			HomeTopicUpdownModel.this.status = response.status;
            			if(response.status.succeed == 1)
            			{
            					OnMessageResponse(url, json, status);
            			}
            		}
        		}
        		catch(JSONException e)
        		{
        			e.printStackTrace();
        		}
    		}
        };
        
        request.home_topic_id = home_topic_id;
        request.user_id = user_id;
        // The type string is sent exactly as given; it is not checked here.
        request.type = type;
        
        Map<String, String> params = new HashMap<String, String>();
		try
		{
			params.put("json", request.toJson().toString());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		callback.url("/home/hometopicupdown").type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
		// aq.progress ties the dialog to this request, so the ajax call is made on the returned
		// AQuery rather than on aq directly.
		AQuery aQuery = aq.progress(dialog.mDialog);
		
		aQuery.ajax(callback);
	}
}
