/*
 * Serializable handler for a request's start, an error status code or a text message.
 */
package com.fentenix.interfaces.callback;

import java.io.Serializable;

public interface ResponseHandler extends Serializable{

	public void onStart();

	public void onErrorCode(int statusCode);

	public void onMessage(String message);
}
