/*
 * Binds Comment replies to rows of a caller-chosen layout: the title of the post replied to,
 * tagged with the reply, and the reply's own text.
 */
package com.qualelix.rabbitshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Comment;

import java.util.List;

/**
 * Reply rows: the title of the post replied to, tagged with its Comment for the list's click
 * handler, and the reply's text.
 */
public class ListViewReplyAdapter extends ArrayAdapter {
	private final int layout;

	public ListViewReplyAdapter(Context context, List replies, int layout) {
		super(context, layout, replies);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with parent and false lets the layout keep its size settings without attaching
		// the row twice.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Comment reply = (Comment) getItem(position);
		TextView title = (TextView) row.findViewById(R.id.reply_title);
		title.setText(reply.getPost_title());
		// Setting the tag on every bind stops a recycled row from handing the click handler the
		// previous reply.
		title.setTag(reply);
		((TextView) row.findViewById(R.id.reply_content)).setText(reply.getContent());
		return row;
	}
}
