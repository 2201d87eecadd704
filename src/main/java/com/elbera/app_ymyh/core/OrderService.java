/*
 * Declares the blocking Retrofit calls behind addresses, the shopping cart, orders, payment and
 * discounts. Each call fills its URL template from its @Path arguments, which Retrofit matches by
 * name rather than by position, so createAddress can list detail before name while the URL puts na
 * first. The declared return type follows the format flag: format=pb methods return a
 * DataQueryResponse, format=json methods return a JsonReturn, and the payment-charge call returns
 * a JsonDataReturn. Every method uses GET except createOrder, a multipart POST whose meta_data
 * part carries the file's contents while uid stays in the query.
 */
package com.elbera.app_ymyh.core;

import com.elbera.network.game.protocol.message.GameMessageProtos;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * apiBase is inserted without URL encoding, and each further pair follows an ampersand, so it has
 * to hold the path and the opening of the query; every other value is URL-encoded. List calls
 * place start and num into pgo and pgt unchanged. Numbers are turned into text through their
 * string form, so an amount of 100 is sent as 100.0, while the int statuses of updateOrderStatus
 * and updatePayOrderStatus go out as plain digits. Each call blocks the calling thread until its
 * reply is parsed or a RetrofitError is thrown.
 */
public interface OrderService {
	
	/**
	 * 获取地址列表
	 */
	@GET("/{api_base}&reqs=gposfu&uid={uid}&pgo={start}&pgt={num}&format=pb")
	public GameMessageProtos.DataQueryResponse addressList(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("start") int start, @Path("num") int num);
	
	/**
	 * 创建地址
	 */
	@GET("/{api_base}&reqs=cpos&uid={uid}&country={country}&pro={province}&ci={city}&zone={zone}&phone={phone}&na={name}&zc={zipCode}&dt={detail}&format=pb")
	public GameMessageProtos.DataQueryResponse createAddress(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("country") String country, @Path("province") String province, @Path("city") String city,
			@Path("zone") String zone, @Path("detail") String detail, @Path("name") String name, @Path("phone") String phone, @Path("zipCode") String zipCode);
	
	/**
	 * 更新地址
	 */
	@GET("/{api_base}&reqs=upos&noid={postId}&uid={uid}&country={country}&pro={province}&ci={city}&zone={zone}&phone={phone}&na={name}&zc={zipCode}&dt={detail}&format=pb")
	public GameMessageProtos.DataQueryResponse updateAddress(@Path(value = "api_base", encode = false) String apiBase, @Path("postId") String postId, @Path("uid") String uid, 
			@Path("country") String country, @Path("province") String province, @Path("city") String city,
			@Path("zone") String zone, @Path("detail") String detail, @Path("name") String name, @Path("phone") String phone, @Path("zipCode") String zipCode);

	/**
	 * 删除地址
	 */
	@GET("/{api_base}&reqs=dpos&noid={postId}&uid={uid}&format=json")
	public JsonReturn deleteAddress(@Path(value = "api_base", encode = false) String apiBase, @Path("postId") String postId, @Path("uid") String uid);
	
	/**
	 * 设置默认地址
	 */
	@GET("/{api_base}&reqs=sdpos&noid={postId}&uid={uid}&format=pb")
	public GameMessageProtos.DataQueryResponse setDefaultAddress(@Path(value = "api_base", encode = false) String apiBase, @Path("postId") String postId, @Path("uid") String uid);
	
	/**
	 * 购物车列表
	 */
	@GET("/{api_base}&reqs=gblfu&uid={uid}&pgo={start}&pgt={num}&format=pb")
	public GameMessageProtos.DataQueryResponse shoppingCarList(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("start") int start, @Path("num") int num);
	
	/**
	 * 订单列表
	 */
	@GET("/{api_base}&reqs=gwolfu&uid={uid}&pgo={start}&pgt={num}&format=pb")
	public GameMessageProtos.DataQueryResponse orderList(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("start") int start, @Path("num") int num);
	
	/**
	 * 删除购买项
	 */
	@GET("/{api_base}&reqs=dbitem&uid={uid}&buyid={buyId}&format=json")
	public JsonReturn deleteBuyItem(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("buyId") String buyId);
	
	/**
	 * 删除订单
	 */
	@GET("/{api_base}&reqs=dwrbid&uid={uid}&wdodid={orderid}&format=json")
	public JsonReturn deleteOrder(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("orderid") String orderId);
	
	/**
	 * 设置备注
	 */
	@GET("/{api_base}&reqs=gbicont&uid={uid}&buyid={buyId}&backtext={backtext}&format=pb")
	public GameMessageProtos.DataQueryResponse updateBuyItemBackText(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("buyId") String buyId, @Path("backtext") String backtext);
	
	/**
	 * 创建订单
	 */
	@Multipart
	@POST("/{api_base}&reqs=corder&uid={uid}&format=pb")
	public GameMessageProtos.DataQueryResponse createOrder(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid,
			@Part("meta_data") TypedFile file);
	
	
	/**
	 * 退款订单
	 */
	@GET("/{api_base}&reqs=mrefbno&uid={uid}&wdodid={orderid}&order_no={ordernum}&format=json")
	public JsonReturn makeRefundOrder(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("ordernum") String orderNumber,@Path("orderid") String orderId);
	
	/**
	 * 更新订单状态
	 */
	@GET("/{api_base}&reqs=uwosta&uid={uid}&order_no={ordernum}&ordersta={ordersta}&format=json")
	public JsonReturn updateOrderStatus(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("ordernum") String orderNumber,@Path("ordersta") int orderStatus);
	
	/**
	 * 付款
	 */
	@GET("/{api_base}&reqs=pwobid&uid={uid}&order_no={ordernum}&wdodid={orderid}&tbpnum={tbpnum}&discode={code}&promcode={promcode}&amount={amount}&format=json")
	public JsonDataReturn getPayOrderCharge(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("ordernum") String orderNumber, @Path("orderid") String orderId,@Path("tbpnum") String tbpnum,
			@Path("code") String code,@Path("promcode") String promcode,@Path("amount") double amount);
	
	/**
	 * 更新支付状态
	 */
	@GET("/{api_base}&reqs=pfibid&uid={uid}&order_no={ordernum}&s={status}&format=json")
	public JsonReturn updatePayOrderStatus(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("ordernum") String orderNumber,@Path("status") int status);
	
	/**
	 * 优惠券列表
	 */
	@GET("/{api_base}&reqs=gdislfu&uid={uid}&pgo={start}&pgt={num}&format=pb")
	public GameMessageProtos.DataQueryResponse discountList(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("start") int start, @Path("num") int num);
	
	/**
	 * 查询优惠券
	 */
	@GET("/{api_base}&reqs=gdisbc&uid={uid}&discode={code}&format=pb")
	public GameMessageProtos.DataQueryResponse getDiscount(@Path(value = "api_base", encode = false) String apiBase, @Path("uid") String uid, 
			@Path("code") String code);
	
}
