/*
 * Adds three fixed headers to every request on its adapter: a protobuf Content-Type, a REST API
 * key header and an application id header, each with a constant value.
 */
package com.elbera.app_ymyh.core;

import retrofit.RequestInterceptor;

public class RestAdapterRequestInterceptor implements RequestInterceptor {

	private UserAgentProvider userAgentProvider;

	public RestAdapterRequestInterceptor(UserAgentProvider userAgent) {
		this.userAgentProvider = userAgent;
	}

	@Override
	public void intercept(RequestFacade request) {
		 
		 request.addHeader("Content-Type", "application/x-protobuf");
		 request.addHeader("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
		 request.addHeader("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");

	}

}
