package com.external.androidquery;

import android.content.Context;

import com.androidquery.AbstractAQuery;

/**
 * Stand-in for the bundled copy of android-query: hands on to the served android-query library.
 */
public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Context context) {
		super(context);
	}
}
