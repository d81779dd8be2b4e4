/*
 * Binds Comment objects to rows of a layout the caller chooses; that layout must contain the face,
 * name, date and content views looked up here. Faces load through the shared ImageLoader with
 * EcmobileApp's display options.
 */
package com.qualelix.rabbitshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Comment;
import com.qualelix.rabbitshop.util.StringUtils;

import java.util.List;

/**
 * Comment rows: the writer's face, tagged with its Comment for the list's click handler, name,
 * date and text.
 */
public class ListViewCommentAdapter extends ArrayAdapter {
	private final int layout;

	public ListViewCommentAdapter(Context context, List comments, int layout) {
		// The layout goes to the base class as well, but getView inflates it itself, so the base
		// class never draws a row.
		super(context, layout, comments);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old text and tag until each one is overwritten below.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Comment comment = (Comment) getItem(position);
		ImageView face = (ImageView) row.findViewById(R.id.doc_icon);
		// With the shared options, a loading or failed picture shows default_image and an empty
		// address shows sns_default_face.
		ImageLoader.getInstance().displayImage(comment.getFace(), face, EcmobileApp.displayOptions);
		face.setTag(comment);
		((TextView) row.findViewById(R.id.comment_user_name)).setText(comment.getUser_name());
		((TextView) row.findViewById(R.id.comment_date)).setText(StringUtils.formatDate(comment.getAdd_time()));
		((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
		return row;
	}
}
