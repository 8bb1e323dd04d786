package com.product.listeners;

import com.product.model.ResponseStatus;

/**
 * Receives the result of a server call (APIAsyncTask, DataResetTask). taskId is the request code
 * the caller passed when it started the call.
 */
public interface TaskListeners {

	public void completedTask(ResponseStatus status, int taskId);

	/**
	 * Not every screen reacts to errors, so implementing it is optional.
	 */
	public default void onError(String message) {
	}
}
