package com.zc.auth;

import com.zc.api.APIRequest;

/**
 * Adds the credentials of the request's project to an API request before it is sent.
 */
public interface ZCAuthHandler {

	/**
	 * APIRequest.execute calls this before it builds the URL and copies the headers.
	 */
	void authenticateRequest(APIRequest request) throws Exception;
}
