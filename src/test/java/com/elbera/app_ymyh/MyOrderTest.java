/*
 * Follows an order from the user centre's order list into its detail screen and drives the
 * detail's two buttons, whose labels and actions depend on the order status. Orders are first
 * placed through the confirm screen, and ship moves the server's order along where a test needs a
 * shipped order. After each action, backToList waits for the server status, closes the detail and
 * checks that the reloaded list shows the new status. The status array and the server's numbers
 * must therefore agree.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elbera.app_ymyh.stubs.PayStandInActivity;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.MyOrderActivity;
import com.elbera.app_ymyh.ui.OrderDetailActivity;
import com.elbera.app_ymyh.ui.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J14: my orders from the user centre, and what the order detail offers by status. */
public class MyOrderTest extends ShopTestBase {

    /**
     * Both are set by openMyOrders, which each test calls after placing its order.
     */
    private MyOrderActivity orders;
    private ListView list;

    private void openMyOrders() throws Exception {
        UserActivity user = userCentre();
        user.findViewById(R.id.tv_my_order).performClick();
        orders = started(user, MyOrderActivity.class);
        // The order list should reach one row.
        list = listOf(orders.getSupportFragmentManager().findFragmentById(R.id.my_order_list_fragment), 1);
    }

    /**
     * Opens the first row's detail and settles so that its order lookup has answered before any
     * view is read.
     */
    private OrderDetailActivity openDetail() throws Exception {
        tap(list, 0);
        OrderDetailActivity detail = started(orders, OrderDetailActivity.class);
        settle();
        return detail;
    }

    /** The order status this number stands for, as the screens show it. */
    private String status(int status) {
        // Indexes the order_status array directly, so each status used, up to 9, must be a
        // position in it.
        return orders.getResources().getStringArray(R.array.order_status)[status];
    }

    /** Once the server holds the order in this status (-1: gone), back to the list, which reloads. */
    private void backToList(OrderDetailActivity detail, String userId, int status) throws Exception {
        // An empty order list satisfies the wait only for -1, and a present order only for the
        // exact status, so a deletion never passes as a status change.
        waitFor(() -> server.orders(userId).isEmpty() ? status < 0 : server.orders(userId).get(0).getOrderStatus() == status);
        settle();
        // Finishing the detail and handing its result to the list is what makes the list reload.
        detail.finish();
        answer(orders, detail);
        waitFor(() -> status < 0 ? list.getAdapter().getCount() == 0 : text(row(list, 0), R.id.tv_orderStatus)
                .equals(status(status)));
    }

    @Test
    public void listDetailPayAndAskRefund() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        // pay with true gets an answer, but answerPaid is not set here. The order comes back as
        // status 3, with no tracking number and with both cancel and pay offered.
        pay(checkOut(userId, "P401"), userId, true);
        openMyOrders();
        String number = server.orders(userId).get(0).getOrderNumber();
        assertEquals(number, text(row(list, 0), R.id.tv_orderNum));
        assertEquals(status(3), text(row(list, 0), R.id.tv_orderStatus));
        assertEquals("19.9元", text(row(list, 0), R.id.tv_orderPrice));

        OrderDetailActivity detail = openDetail();
        int[] ids = { R.id.tv_userName, R.id.tv_orderNum, R.id.tv_orderStatus, R.id.tv_orderPay, R.id.tv_orderKuaidi,
                R.id.btn_cancle, R.id.btn_pay };
        String[] shown = { "Li Lei", number, status(3), "19.9元", orders.getString(R.string.msg_no),
                orders.getString(R.string.label_order_cancle), orders.getString(R.string.label_order_pay) };
        // Each id is checked against the text at the same index of shown.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(detail, ids[i]));
        }

        // Paying again from the detail, now answered as paid, turns pay into refund and clears
        // cancel.
        PayStandInActivity.answerPaid = true;
        detail.findViewById(R.id.btn_pay).performClick();
        answer(detail, started(detail, PayStandInActivity.class));
        waitFor(() -> text(detail, R.id.btn_pay).equals(detail.getString(R.string.label_order_refund)));
        assertEquals("", text(detail, R.id.btn_cancle)); // a paid order is not deleted
        assertEquals(2, server.orders(userId).get(0).getOrderStatus());
        assertEquals(detail.getString(R.string.lable_status_finish), text(detail, R.id.tv_orderStatus));

        // Asking for a refund first changes the button to the handling label, then the server
        // records status 4.
        detail.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> text(detail, R.id.btn_pay).equals(detail.getString(R.string.label_order_handleing)));
        backToList(detail, userId, 4); // refund requested

        OrderDetailActivity again = openDetail();
        assertEquals("", text(again, R.id.btn_cancle));
        assertEquals(again.getString(R.string.label_order_handleing), text(again, R.id.btn_pay));
    }

    @Test
    public void unpaidOrderShowsFeeAndCouponAndCancelDeletesIt() throws Exception {
        String userId = signIn();
        addAddress(userId, "Han Meimei", "甘肃省");
        ConfirmOrderActivity confirm = checkOut(userId, "P401");
        pickCoupon(confirm, 1); // WELCOME5
        pay(confirm, userId, false); // left without an answer: awaiting payment
        openMyOrders();
        tap(list, 0);
        // The detail started by this tap is built and destroyed while the server is held. settle
        // then lets what it asked for finish before a fresh detail is opened from the same row.
        synchronized (server) { // the coupon lookup answers only once the detail is left
            Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().destroy();
        }
        settle();

        OrderDetailActivity detail = openDetail();
        assertEquals(status(0), text(detail, R.id.tv_orderStatus));
        // 19.9 + 10 shipping for 甘肃省 − 5 coupon = 24.9.
        assertEquals("实付:24.9元(运费10.0 优惠5.0)", text(detail, R.id.tv_orderPay));
        // Cancelling an unpaid order deletes it and closes the detail with the delete toast.
        detail.findViewById(R.id.btn_cancle).performClick();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.msg_delete_suc), ShadowToast.getTextOfLatestToast());
        backToList(detail, userId, -1);
    }

    @Test
    public void shippedOrderIsConfirmedThenDeleted() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        PayStandInActivity.answerPaid = true;
        ConfirmOrderActivity confirm = checkOut(userId, "P401");
        pickCoupon(confirm, 1); // WELCOME5, used once paid
        pay(confirm, userId, true);
        // Marks the order shipped with this tracking number, which the detail then shows.
        server.ship(server.orders(userId).get(0).getOrderNumber(), "SF1001");
        openMyOrders();

        OrderDetailActivity detail = openDetail();
        // 19.9 − 5 coupon, with no fee part for 广东省.
        assertEquals("实付:14.9元(优惠5.0)", text(detail, R.id.tv_orderPay));
        assertEquals("SF1001", text(detail, R.id.tv_orderKuaidi));
        assertEquals("", text(detail, R.id.btn_cancle));
        assertEquals(detail.getString(R.string.label_order_handleOver), text(detail, R.id.btn_pay));
        // Confirming receipt moves the order to status 9, after which the detail offers delete.
        detail.findViewById(R.id.btn_pay).performClick();
        backToList(detail, userId, 9); // completed

        detail = openDetail();
        assertEquals(detail.getString(R.string.lable_status_over), text(detail, R.id.btn_pay));
        assertEquals(detail.getString(R.string.label_order_delete), text(detail, R.id.btn_cancle));
        detail.findViewById(R.id.btn_cancle).performClick();
        backToList(detail, userId, -1);
    }
}
