/*
 * Shows one page of goods as plain text rows. onCreate wires the list to the model's goods list,
 * rebuilds the FILTER from its JSON extra and starts the fetch. When the reply arrives,
 * OnMessageResponse redraws the list from the same list the model has refilled.
 */
package com.qualelix.rabbitshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.model.GoodsListModel;
import com.qualelix.rabbitshop.protocol.FILTER;
import com.qualelix.rabbitshop.protocol.SIMPLEGOODS;
import com.qualelix.rabbitshop.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods matching the FILTER in the "filter" extra (all goods without one).
 */
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse {
	private GoodsListModel goodsListModel;
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1_product_list);
		findViewById(R.id.topbar_back_btn_container).setOnClickListener(UIHelper.getBackListener(this));

		goodsListModel = new GoodsListModel(this);
		goodsListModel.addResponseListener(this);
		// The adapter wraps goodsListModel.goods itself, not a copy, so rows appear once the model
		// refills that list and notifyDataSetChanged runs.
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, goodsListModel.goods) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				SIMPLEGOODS goods = (SIMPLEGOODS) getItem(position);
				// A row reads as the name, two spaces, then ¥ and the price, e.g. name "Carrot"
				// with price "12.00" gives "Carrot  ¥12.00".
				row.setText(goods.name + "  ¥" + goods.shop_price);
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.product_list);
		// The empty view shows while the list has no rows, which includes the time before the
		// first reply.
		listView.setEmptyView(findViewById(R.id.product_list_empty));
		listView.setAdapter(adapter);

		FILTER filter = null;
		String filterJson = getIntent().getStringExtra("filter");
		if (filterJson != null) {
			// JSON that cannot be parsed drops the filter, so the screen falls back to listing all
			// goods rather than failing.
			try {
				filter = new FILTER();
				filter.fromJson(new JSONObject(filterJson));
			} catch (JSONException e) {
				filter = null;
			}
		}
		goodsListModel.fetchGoods(filter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Called only after the model has replaced its goods, so redrawing is all that is left to
		// do.
		adapter.notifyDataSetChanged();
	}
}
