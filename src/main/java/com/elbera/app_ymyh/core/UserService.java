/*
 * Declares the sign-in and profile calls as a Retrofit 1 interface, created through
 * BootstrapService.getUserService. As with the album calls, {api_base} is inserted without
 * encoding and each argument becomes a query value through @Path. format=pb answers decode to
 * DataQueryResponse and format=json ones to JsonReturn, or to JsonDataReturn when the answer
 * carries data. updateUser sends the user as a "meta_data" part and uploadUserIcon sends an
 * "image" file part.
 */
package com.elbera.app_ymyh.core;

import com.elbera.network.game.protocol.message.GameMessageProtos;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * Within BootstrapService, getUser's answer is checked for a non-zero code, and updateUser's code
 * is handed back as it is.
 */
public interface UserService {

	/**
	 * 手机号登录
	 */
	@GET("/{api_base}&reqs=ulogin&phone={phone}&pwd={pwd}&format=pb")
	public GameMessageProtos.DataQueryResponse authenticate(@Path(value = "api_base", encode = false) String apiBase, @Path("phone") String phone,
			@Path("pwd") String pwd);

	/**
	 * 微信登录并绑定
	 */
	@GET("/{api_base}&reqs=ubindwx&unionid={unionid}&nn={nickname}&pwd={pwd}&format=pb")
	public GameMessageProtos.DataQueryResponse userBindWX(@Path(value = "api_base", encode = false) String apiBase, @Path("unionid") String unionId,
			@Path("nickname") String nickname, @Path("pwd") String pwd);

	/**
	 * 用户信息
	 */
	@GET("/{api_base}&reqs=guinfo&uid={uid}&tid={tid}&format=pb")
	public GameMessageProtos.DataQueryResponse getUser(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("tid") String tid);

	/**
	 * 更新用户信息
	 */
	@Multipart
	@POST("/{api_base}&reqs=uuinfo&uid={uid}&format=json")
	public JsonReturn updateUser(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Part("meta_data") TypedByteArray user);

	/**
	 * 上传头像
	 */
	@Multipart
	@POST("/{api_base}&reqs=uuavatar&uid={uid}&format=json")
	public JsonDataReturn uploadUserIcon(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Part("image") TypedFile image);

	/**
	 * 意见反馈
	 */
	@GET("/{api_base}&reqs=ufeedbk&uid={uid}&cont={content}&phone={phone}&tp={tp}&format=json")
	public JsonReturn feedBack(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("content") String content, @Path("phone") String phone, @Path("tp") int tp);
}
