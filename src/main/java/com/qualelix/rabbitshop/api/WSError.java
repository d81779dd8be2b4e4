/*
 * Unchecked exception for community-service failures; it carries only a message.
 */
package com.qualelix.rabbitshop.api;

/**
 * A failed call to the community service. Unchecked, so it can leave methods that do not declare
 * it.
 */
public class WSError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WSError(String message) {
		super(message);
	}
}
