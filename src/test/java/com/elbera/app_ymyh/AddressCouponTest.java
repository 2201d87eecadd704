/*
 * Robolectric tests that sign in, open screens by clicking, then check both the rows on screen and
 * what the server stores. The address test adds two addresses through the detail screen, renames
 * one, makes it the default and deletes the other. The coupon tests list coupons from the user
 * centre and type codes on the order confirmation path. That path checks the code returned as the
 * result and the total the order screen then shows.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elbera.app_ymyh.ui.AddressDetailActivity;
import com.elbera.app_ymyh.ui.AddressListActivity;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.MyDiscountActivity;
import com.elbera.app_ymyh.ui.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J12 addresses and J13 coupons, from the user centre and from an order. */
public class AddressCouponTest extends ShopTestBase {

    /**
     * Shared by the test and save(), which opens the detail screen this list started last.
     */
    private AddressListActivity addresses;

    /** Types into the detail screen the list opened (a null keeps the field), saves and goes back. */
    private void save(String name, String province) throws Exception {
        AddressDetailActivity detail = started(addresses, AddressDetailActivity.class);
        // ids and values line up by index; a null value skips its field, so an edit keeps what the
        // detail screen loaded.
        int[] ids = { R.id.et_name, R.id.et_province, R.id.et_phone, R.id.et_city, R.id.et_detail };
        String[] values = { name, province, "13900000000", "Lanzhou", "1 Road" };
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) detail.findViewById(ids[i])).setText(values[i]);
            }
        }
        detail.findViewById(R.id.btn_save).performClick();
        // Saving is not immediate, so the test waits for the screen to finish before handing its
        // result back.
        waitFor(detail::isFinishing);
        answer(addresses, detail);
    }

    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        String userId = signIn();
        UserActivity user = userCentre();
        user.findViewById(R.id.tv_my_address).performClick();
        addresses = started(user, AddressListActivity.class);
        listOf(addresses.getSupportFragmentManager().findFragmentById(R.id.address_list_fragment), 0);

        shadowOf(addresses).clickMenuItem(R.id.address_add);
        // The same menu item opens an empty detail screen for each new address.
        save("Li Lei", "广东省");
        shadowOf(addresses).clickMenuItem(R.id.address_add);
        save("Han Meimei", "甘肃省");
        ListView list = listOf(addresses.getSupportFragmentManager().findFragmentById(R.id.address_list_fragment), 2);
        // The first saved address comes first and shows the default label; the second's address
        // line joins province, city and detail with spaces.
        assertEquals("Li Lei", text(row(list, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals("甘肃省 Lanzhou 1 Road", text(row(list, 1), R.id.tv_address));

        click(row(list, 1), R.id.btn_edit);
        // A null province keeps the loaded one; only the name changes.
        save("Han Mei", null);
        waitFor(() -> text(row(list, 1), R.id.tv_name).equals("Han Mei"));

        click(row(list, 1), R.id.btn_set_default);
        // The new default moves to the top of the list, and the server's first address is the
        // default one.
        waitFor(() -> text(row(list, 0), R.id.tv_name).equals("Han Mei"));
        assertTrue(server.addresses(userId).get(0).getIsDefault());

        // The row now second is the other address; after ok() confirms, only the renamed one is
        // left on screen and on the server.
        click(row(list, 1), R.id.btn_delete);
        ok();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.addresses(userId).size());
        assertEquals("Han Mei", server.addresses(userId).get(0).getName());
    }

    @Test
    public void couponsListedFromTheUserCentre() throws Exception {
        signIn();
        UserActivity user = userCentre();
        user.findViewById(R.id.tv_my_discount).performClick();
        MyDiscountActivity coupons = started(user, MyDiscountActivity.class);
        // Two coupons are listed; opened from the user centre, the screen hides the code entry.
        ListView list = listOf(coupons.getSupportFragmentManager().findFragmentById(R.id.discount_list_fragment), 2);
        assertEquals("WELCOME10", text(row(list, 0), R.id.tv_dis_code));
        assertEquals("￥10", text(row(list, 0), R.id.tv_dis_value));
        assertEquals(coupons.getString(R.string.discount_available), text(row(list, 1), R.id.tv_dis_status));
        assertEquals(View.GONE, coupons.findViewById(R.id.ll_dis_input).getVisibility());
    }

    @Test
    public void typedCodeTheServerKnowsIsTakenForTheOrder() throws Exception {
        String userId = signIn();
        addAddress(userId, "Li Lei", "广东省");
        ConfirmOrderActivity confirm = checkOut(userId, "P101");
        confirm.findViewById(R.id.rl_dis).performClick();
        MyDiscountActivity coupons = started(confirm, MyDiscountActivity.class);
        EditText code = (EditText) coupons.findViewById(R.id.et_dis_code);
        // An unknown code is refused with a toast, and the screen stays open for another try.
        code.setText("NOSUCH");
        coupons.findViewById(R.id.btn_dis_use).performClick();
        waitFor(() -> coupons.getString(R.string.discount_invalid).equals(ShadowToast.getTextOfLatestToast()));

        code.setText("WELCOME10");
        coupons.findViewById(R.id.btn_dis_use).performClick();
        waitFor(coupons::isFinishing);
        // A known code ends the screen with it as DIS_CODE; once that result is passed back, the
        // order screen shows the discounted total.
        assertEquals("WELCOME10", shadowOf(coupons).getResultIntent().getStringExtra("DIS_CODE"));
        answer(confirm, coupons);
        assertEquals("合计: 14.9", text(confirm, R.id.tv_allPrice));
    }
}
