/*
 * Checks order confirmation on ConfirmOrderActivity. Each test signs in, optionally stores
 * addresses and checks out the cart selection. It then checks the shown total as the address,
 * coupon and payment choices change, pays, and reads the order back from the test server. The
 * total is the item prices less the coupon, plus a shipping fee that depends on the province of
 * the chosen address. PayStandInActivity.answerPaid decides whether paying succeeds.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.elbera.app_ymyh.stubs.PayStandInActivity;
import com.elbera.app_ymyh.ui.AddressListActivity;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.ShoppingCarFragment;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBWdOrderItem;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: confirming the cart's selection as an order and paying it. */
public class ConfirmOrderTest extends ShopTestBase {

    /** Pays: the order the server holds once the payment stand-in has answered. */
    private PBWdOrderItem paid(ConfirmOrderActivity confirm, String userId) throws Exception {
        // Only the first order is read, so each test places a single order.
        pay(confirm, userId, true);
        return server.orders(userId).get(0);
    }

    @Test
    public void confirmWithCouponAndPromotionThenPay() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        // 19.9 + 24.9 = 44.8, with no fee for this province.
        ConfirmOrderActivity confirm = checkOut(userId, "P401", "P101");
        assertEquals("Li Lei", text(confirm, R.id.tv_userName));
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_add_address).getVisibility());
        assertEquals("合计: 44.8", text(confirm, R.id.tv_allPrice));

        // Choosing the wx row shows its mark and hides the zfb mark, and the order later carries
        // pay type 4 for this choice.
        confirm.findViewById(R.id.rl_wx).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ib_selected_wx).getVisibility());
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.ib_selected_zfb).getVisibility());

        pickCoupon(confirm, 1); // WELCOME5
        assertEquals("优惠5.0元", text(confirm, R.id.tv_dis_code));
        // 44.8 less the 5.0 coupon gives 39.8.
        assertEquals("合计: 39.8", text(confirm, R.id.tv_allPrice));

        confirm.findViewById(R.id.rl_promotion).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_promotion)).setText("SPRING3");
        ok();
        assertEquals("SPRING3", text(confirm, R.id.tv_promotion_name));

        PBWdOrderItem order = paid(confirm, userId);
        assertEquals(3, order.getOrderStatus()); // the stand-in answers unpaid: payment failed
        assertEquals(confirm.getString(R.string.lable_status_failed), ShadowToast.getTextOfLatestToast());
        // Both selected items become buy records, and the server cart is emptied once the order is
        // placed.
        assertEquals(2, order.getBuyRecorderItemsCount());
        assertEquals(4, order.getPayType());
        assertEquals("WELCOME5", order.getDiscountCode());
        // the order's file (name, address, phone) is kept from shared storage and gone once sent
        assertFalse(new File(Environment.getExternalStorageDirectory(), "createOrderTemp.txt").exists());
        assertFalse(new File(confirm.getCacheDir(), "createOrderTemp.txt").exists());
        assertTrue(server.cart(userId).isEmpty());
        answer(main, confirm); // the cart loads again, without what was ordered
        // As in the other listOf calls, the number is the row count the list should reach, here
        // none.
        listOf(ShoppingCarFragment.getInstance(), 0);
    }

    @Test
    public void payingNeedsAnAddress() throws Exception {
        String userId = signIn();
        ConfirmOrderActivity confirm = checkOut(userId, "P401");
        // With no stored address, the add-address prompt shows and paying stops at a toast. settle
        // lets any call that did go out land before the server is checked.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_add_address).getVisibility());
        confirm.findViewById(R.id.btn_pay).performClick();
        assertEquals(confirm.getString(R.string.error_seleted_address), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.orders(userId).isEmpty());
    }

    @Test
    public void remoteProvinceChosenForTheOrderAddsTen() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        // The second address lies in a province that carries a fee, but the order starts on the
        // first address, so the total is 19.9.
        addAddress(userId, "Han Meimei", "甘肃省");
        ConfirmOrderActivity confirm = checkOut(userId, "P401");
        assertEquals("合计: 19.9", text(confirm, R.id.tv_allPrice));

        confirm.findViewById(R.id.rl_address).performClick();
        AddressListActivity addresses = started(confirm, AddressListActivity.class);
        assertTrue(addresses.getIntent().getBooleanExtra("fromOrder", false));
        // The address list holds two rows, and row 1 is the Han Meimei address.
        tap(listOf(addresses.getSupportFragmentManager().findFragmentById(R.id.address_list_fragment), 2), 1);
        answer(confirm, addresses);
        assertEquals("Han Meimei", text(confirm, R.id.tv_userName));
        // 19.9 + 10 shipping = 29.9, and the fee is stored on the order.
        assertEquals("合计: 29.9", text(confirm, R.id.tv_allPrice));
        assertEquals(10, paid(confirm, userId).getExpressPrice(), 0.001);
    }

    @Test
    public void paidAnswerMarksTheOrderPaid() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        // Set before paying so that the payment answer reports paid, giving status 2 and the
        // success toast.
        PayStandInActivity.answerPaid = true;
        assertEquals(2, paid(checkOut(userId, "P401"), userId).getOrderStatus()); // paid
        assertEquals(main.getString(R.string.lable_pay_ok), ShadowToast.getTextOfLatestToast());
    }
}
