/*
 * Adds an application/octet-stream Content-Type header to every request on the adapter it is
 * installed on, marking request bodies as raw bytes.
 */
package com.elbera.app_ymyh.core;

import retrofit.RequestInterceptor;

public class RestAdapterPBRequestInterceptor implements RequestInterceptor {

	private UserAgentProvider userAgentProvider;

	public RestAdapterPBRequestInterceptor(UserAgentProvider userAgent) {
		this.userAgentProvider = userAgent;
	}

	@Override
	public void intercept(RequestFacade request) {
		 
		 request.addHeader("Content-Type", "application/octet-stream");

	}

}
