/*
 * Declares the album calls as a Retrofit 1 interface, whose implementation BootstrapService builds
 * with restAdapter.create. Each path starts with {api_base}, inserted without URL encoding so
 * characters such as '/', '?' and '=' in it are kept. After it come the request name in reqs and
 * each argument as a query value, all filled through @Path and encoded by default. format=pb
 * answers decode to DataQueryResponse and format=json answers to JsonReturn. The multipart calls
 * send the photo as the "image" file part, and uploadOpus also sends a serialized opus as
 * "meta_data".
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
 * These methods return the server's answers as they come; within BootstrapService, only uploadOpus
 * passes its answer through the result-code check.
 */
public interface AlbumService {

	/**
	 * 相册列表
	 */
	@GET("/{api_base}&reqs=gopsfu&uid={uid}&pgo={start}&pgt={num}&format=pb")
	public GameMessageProtos.DataQueryResponse getAlbums(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("start") int start, @Path("num") int num);

	/**
	 * 上传相册(第一张照片)
	 */
	@Multipart
	@POST("/{api_base}&reqs=cops&uid={uid}&tp={tp}&text={text}&open={open}&format=pb")
	public GameMessageProtos.DataQueryResponse uploadOpus(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("tp") int type, @Path("text") String text, @Path("open") int open,
			@Part("meta_data") TypedByteArray opus, @Part("image") TypedFile image);

	/**
	 * 上传照片到相册
	 */
	@Multipart
	@POST("/{api_base}&reqs=cfeed&uid={uid}&tp={tp}&opid={opusId}&text={text}&format=pb")
	public GameMessageProtos.DataQueryResponse uploadPhoto(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("tp") String type, @Path("opusId") String opusId, @Path("text") String text, @Part("image") TypedFile image);

	/**
	 * 删除相册
	 */
	@GET("/{api_base}&reqs=dops&uid={uid}&opid={opusId}&format=json")
	public JsonReturn removeAlbum(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("opusId") String opusId);

	/**
	 * 删除照片
	 */
	@GET("/{api_base}&reqs=dfeed&uid={uid}&fid={feedId}&opid={opusId}&format=json")
	public JsonReturn removePhoto(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("feedId") String feedId, @Path("opusId") String opusId);

	/**
	 * 照片印花加入购物车
	 */
	@Multipart
	@POST("/{api_base}&reqs=cbitem&uid={uid}&itnum={itemCode}&backtext={backtext}&format=pb")
	public GameMessageProtos.DataQueryResponse createBuyItem(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Path("itemCode") String itemCode, @Path("backtext") String backtext, @Part("image") TypedFile image);
}
