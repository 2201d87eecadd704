/*
 * Turns each Retrofit failure into one bus event before the error reaches the caller. Connection
 * failures become NetworkErrorEvent, and HTTP 200 replies whose protobuf body carries a non-zero
 * result code become UnAuthorizedErrorEvent. Everything else becomes RestAdapterErrorEvent.
 */
package com.elbera.app_ymyh.core;

import com.elbera.app_ymyh.events.NetworkErrorEvent;
import com.elbera.app_ymyh.events.RestAdapterErrorEvent;
import com.elbera.app_ymyh.events.UnAuthorizedErrorEvent;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.squareup.otto.Bus;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RestErrorHandler implements ErrorHandler {

	private Bus bus;

	public RestErrorHandler(Bus bus) {
		this.bus = bus;
		
	}

	@Override
	public Throwable handleError(RetrofitError cause) {
	
		   if (cause != null) {
	            if (cause.isNetworkError()) {
	            	
	            	bus.post(new NetworkErrorEvent(cause));
	            }else {
	         
	            	boolean unAuth = false;
	            	// Only a 200 reply is parsed as a DataQueryResponse. Status 500, or status 200
	            	// with result code 0 or a null body, ends in RestAdapterErrorEvent, while
	            	// status 200 with code 3 ends in UnAuthorizedErrorEvent.
	            	if(cause.getResponse() != null && cause.getResponse().getStatus() == 200){
	            		GameMessageProtos.DataQueryResponse body = (GameMessageProtos.DataQueryResponse) cause.getBodyAs(GameMessageProtos.DataQueryResponse.class); 
	            		if(body != null){
	            			int code = body.getResultCode();
	            			// a non-zero result code means the request was rejected
	            			unAuth = (body != null && code != 0);
	            		}
	            	}
	            	
	            	//unauthorized
	            	if(unAuth){	
	                   //user unauthorized
	            		bus.post(new UnAuthorizedErrorEvent(cause));
	           
	            	}else{
	            		bus.post(new RestAdapterErrorEvent(cause));
	           
	            	}
	            		
	            }
	        }
		
		// Returning the same error makes Retrofit throw it to the caller; a null cause posts
		// nothing and returns null.
		return cause;
	}

}
