/*
 * Array adapter that shows each HelpData's title in a simple list row.
 */
package com.qualelix.rabbitshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualelix.rabbitshop.model.HelpData;

import java.util.ArrayList;

/**
 * Help rows: each entry's question.
 */
public class E1_HelpAdapter extends ArrayAdapter {

	public E1_HelpAdapter(Context context, ArrayList helpItems) {
		super(context, android.R.layout.simple_list_item_1, helpItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row; the title then replaces the toString text the
		// base class would set.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(((HelpData) getItem(position)).title);
		return row;
	}
}
