package com.external.androidquery.callback;

/**
 * Stand-in for the bundled copy of android-query's request status: carries the served library's
 * status code and message.
 */
public class AjaxStatus extends com.androidquery.callback.AjaxStatus {

	/**
	 * Only the code and message carry over.
	 */
	public AjaxStatus(com.androidquery.callback.AjaxStatus status) {
		super(status.getCode(), status.getMessage());
	}
}
