/*
 * Flattens HomeModel's three lists into one scrolling list of text rows. getCount adds the sizes,
 * getItem maps a position into the right list, and getView picks the text by the item's type. It
 * reads the model's live lists, so it follows whatever they hold after notifyDataSetChanged.
 */
package com.qualelix.rabbitshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelix.rabbitshop.model.HomeModel;
import com.qualelix.rabbitshop.protocol.CATEGORY;
import com.qualelix.rabbitshop.protocol.PLAYER;
import com.qualelix.rabbitshop.protocol.SIMPLEGOODS;

/**
 * Home rows: what HomeModel holds, in order the players, the promoted goods and the categories.
 */
public class B0_IndexAdapter extends BaseAdapter {
	private final Context context;
	private final HomeModel homeModel;

	public B0_IndexAdapter(Context context, HomeModel homeModel) {
		this.context = context;
		this.homeModel = homeModel;
	}

	@Override
	public int getCount() {
		return homeModel.players.size() + homeModel.promoteGoods.size() + homeModel.categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Example with 2 players, 3 promoted goods and 4 categories: position 1 is players[1];
		// position 4 becomes 2 and gives promoteGoods[2]; position 6 becomes 4, then 4 - 3 = 1,
		// giving categories[1].
		if (position < homeModel.players.size()) {
			return homeModel.players.get(position);
		}
		position -= homeModel.players.size();
		if (position < homeModel.promoteGoods.size()) {
			return homeModel.promoteGoods.get(position);
		}
		return homeModel.categories.get(position - homeModel.promoteGoods.size());
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids change whenever a list before that row grows or shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the same single-TextView layout, so any recycled view can be reused for
		// any item type.
		TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		Object item = getItem(position);
		if (item instanceof PLAYER) {
			row.setText(((PLAYER) item).description);
		} else if (item instanceof SIMPLEGOODS) {
			row.setText(((SIMPLEGOODS) item).name + "  ¥" + ((SIMPLEGOODS) item).shop_price);
		} else {
			// Anything that is not a player or a goods item is taken to be a CATEGORY, which
			// matches the third list.
			row.setText(((CATEGORY) item).name);
		}
		return row;
	}
}
