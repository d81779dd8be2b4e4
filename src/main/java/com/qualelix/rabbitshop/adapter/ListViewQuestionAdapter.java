/*
 * Binds Post objects to rows of a caller-chosen layout that must hold the title and info views;
 * the info line combines the author, the formatted creation date and the reply count.
 */
package com.qualelix.rabbitshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.util.StringUtils;

import java.util.List;

/**
 * Post rows: the title, tagged with its Post for the list's click handler, and the author, date
 * and reply count.
 */
public class ListViewQuestionAdapter extends ArrayAdapter {
	private final int layout;

	public ListViewQuestionAdapter(Context context, List posts, int layout) {
		super(context, layout, posts);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, because every field and the tag are set again
		// below.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Post post = (Post) getItem(position);
		TextView title = (TextView) row.findViewById(R.id.question_list_item_title);
		title.setText(post.getTitle());
		title.setTag(post);
		((TextView) row.findViewById(R.id.question_list_item_info)).setText(post.getAuthor() + "  "
				+ StringUtils.formatDate(post.getCreate_date()) + "  " + post.getReply_amount() + "回");
		return row;
	}
}
