/*
 * Saves the chosen catalog's list position, as text, in the application's temp_post_catalog
 * property on each selection. When nothing is selected, the property is left as it was.
 */
package com.qualelix.rabbitshop.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qualelix.rabbitshop.EcmobileApp;

class CatalogSelectedListener implements AdapterView.OnItemSelectedListener {
	  final QuestionPub activity;

	  CatalogSelectedListener (QuestionPub activity) {
		  this.activity = activity;
	  }

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	    ((EcmobileApp)activity.getApplication()).setProperty("temp_post_catalog", String.valueOf(position));
	  }

	@Override
	public void onNothingSelected(AdapterView parent) {}
}
