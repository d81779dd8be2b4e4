/*
 * Lists the categories and opens a goods list for the one tapped. The adapter and the click
 * handler both read homeModel.categories, so a row position means the same entry in both. Each
 * model reply redraws the list, and the listener is removed when the screen is destroyed.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.model.HomeModel;
import com.qualelix.rabbitshop.protocol.CATEGORY;
import com.qualelix.rabbitshop.protocol.FILTER;
import com.qualelix.rabbitshop.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories, from HomeModel's cache and then from the server; a tap lists that category's
 * goods in B1_ProductListActivity.
 */
public class D0_CategoryActivity extends BaseActivity implements BusinessResponse {
	private HomeModel homeModel;
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_category);
		findViewById(R.id.topbar_back_btn_container).setOnClickListener(UIHelper.getBackListener(this));

		homeModel = new HomeModel(this);
		homeModel.addResponseListener(this);
		// Wraps the model's own list, so a refill by the model shows after notifyDataSetChanged.
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, homeModel.categories) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(((CATEGORY) getItem(position)).name);
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.category_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				FILTER filter = new FILTER();
				// Reads from the same list the adapter shows, so position 0 is the first category
				// drawn on screen.
				filter.category_id = ((CATEGORY) homeModel.categories.get(position)).id;
				Intent intent = new Intent(D0_CategoryActivity.this, B1_ProductListActivity.class);
				// The FILTER travels as a JSON string that B1_ProductListActivity parses back. If
				// serialising fails, the extra is left out and that screen lists all goods.
				try {
					intent.putExtra("filter", filter.toJson().toString());
				} catch (JSONException e) {
				}
				startActivity(intent);
			}
		});
		homeModel.fetchCategoryData();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Each reply, from the cache or from the server, redraws the list.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, later model replies would still call this screen after it has closed.
		homeModel.removeResponseListener(this);
	}
}
