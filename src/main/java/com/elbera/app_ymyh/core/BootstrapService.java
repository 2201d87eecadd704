package com.elbera.app_ymyh.core;

import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.elbera.network.game.protocol.model.OpusProtos;

import java.io.File;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * The server's services on one RestAdapter, and the calls several screens share. A pb answer
 * with a non-zero result code is thrown as a ConversionException whose message is the code.
 */
public class BootstrapService {

    private RestAdapter restAdapter;

    public BootstrapService(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }

    public UserService getUserService() {
        return restAdapter.create(UserService.class);
    }

    public AlbumService getAlbumService() {
        return restAdapter.create(AlbumService.class);
    }

    public OrderService getOrderService() {
        return restAdapter.create(OrderService.class);
    }

    public MiscService getMiscService() {
        return restAdapter.create(MiscService.class);
    }

    /**
     * The user tid as seen by the user uid.
     */
    public GameBasicProtos.PBGameUser getUser(String uid, String tid) throws ConversionException {
        return check(getUserService().getUser(YmyhUtils.getAPIBase(), uid, tid)).getUser();
    }

    /**
     * Stores the user sent as a serialized PBGameUser; returns the server's code, 0 on success.
     */
    public int updateUser(String uid, TypedByteArray user) {
        return getUserService().updateUser(YmyhUtils.getAPIBase(), uid, user).getReturn();
    }

    /**
     * The user's addresses, the default one first.
     */
    public List<GameBasicProtos.PBPost> getPostList(String uid) throws ConversionException {
        return check(getOrderService().addressList(YmyhUtils.getAPIBase(), uid, 0, 20)).getPostListList();
    }

    /**
     * The coupon with this code, or null when the server knows none.
     */
    public GameBasicProtos.PBDiscount getDiscount(String uid, String code) throws ConversionException {
        List<GameBasicProtos.PBDiscount> discounts = check(getOrderService().getDiscount(YmyhUtils.getAPIBase(), uid, code))
                .getDiscountListList();
        return discounts.isEmpty() ? null : discounts.get(0);
    }

    /**
     * Sends a payment's result for the order: 0 paid, 1 cancelled, 2 failed.
     */
    public JsonReturn updatePayStatus(String uid, String orderNumber, int status) {
        return getOrderService().updatePayOrderStatus(YmyhUtils.getAPIBase(), uid, orderNumber, status);
    }

    /**
     * Creates the album opus with its first photo; returns the opus as the server stored it.
     */
    public OpusProtos.PBOpus uploadOpus(String uid, int type, String text, int open, OpusProtos.PBOpus opus, File image)
            throws ConversionException {
        return check(getAlbumService().uploadOpus(YmyhUtils.getAPIBase(), uid, type, text, open,
                new TypedByteArray("application/x-protobuf", opus.toByteArray()), new TypedFile("image/jpg", image))).getOpus();
    }

    private static GameMessageProtos.DataQueryResponse check(GameMessageProtos.DataQueryResponse response)
            throws ConversionException {
        if (response.getResultCode() != 0) {
            throw new ConversionException(String.valueOf(response.getResultCode()));
        }
        return response;
    }
}
