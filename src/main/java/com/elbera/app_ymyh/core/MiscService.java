/*
 * Declares blocking Retrofit calls for message boards, pattern lists, phone registration,
 * verification codes and password setting. Each method fills its URL template from its @Path
 * arguments and returns the parsed body: format=pb templates give a DataQueryResponse, format=json
 * templates give a JsonReturn.
 */
package com.elbera.app_ymyh.core;

import com.elbera.network.game.protocol.message.GameMessageProtos;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * A call blocks the calling thread until its reply is parsed or an error is thrown.
 */
public interface MiscService {
	
		/**
		 * apiBase is inserted without URL encoding, and every later pair follows an ampersand, so
		 * apiBase must already carry the path and the opening of the query. The other values are
		 * URL-encoded, and the page size is fixed at 15.
		 */
		@GET("/{api_base}&reqs=gbslbsh&tp={tp}&uid={uid}&pgt=15&format=pb")
		public GameMessageProtos.DataQueryResponse getMessageBoards(@Path(value = "api_base", encode = false)  String apiBase, @Path("tp") int tp ,@Path("uid") String uid);
		
		/**
		 * Always asks for the first page (pgo=0) of 20 items.
		 */
		@GET("/{api_base}&reqs=gwlbss&uid={uid}&pgo=0&pgt=20&tp={tp}&style={style}&format=pb")
		public GameMessageProtos.DataQueryResponse getPatterns(@Path(value = "api_base", encode = false)  String apiBase, @Path("uid") String uid, @Path("style") String style ,@Path("tp") String tp);
	
		@GET("/{api_base}&reqs=regwph&phone={phone}&format=pb")
		public GameMessageProtos.DataQueryResponse getRegisterUser(@Path(value = "api_base", encode = false) String apiBase, @Path("phone") String phone);
		
		@GET("/{api_base}&reqs=sendmd&phone={phone}&tp=1&format=json")
		public JsonReturn getVerification(@Path(value = "api_base", encode = false) String apiBase, @Path("phone") String phone);
		
		@GET("/{api_base}&reqs=spwmd&uid={uid}&phone={phone}&mdcode={vercode}&pwd={pwd}&format=pb")
		public GameMessageProtos.DataQueryResponse setPassword(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
				@Path("phone") String phone, @Path("vercode") String vercode, @Path("pwd") String pwd);
		
		@GET("/{api_base}&reqs=sendPassword&phone={phone}&mdcode={vercode}&tp=2&format=json")
		public JsonReturn sendPasswrod(@Path(value = "api_base", encode = false) String apiBase, @Path("phone") String phone, @Path("vercode") String vercode);
		
}
