/*
 * Drives the cart fragment that MainActivity hosts, against the test server. Each test signs in
 * and fills the server cart through open, then taps row and footer controls and checks the
 * footer's total and count line after each step. Selection, counts and totals are checked on
 * screen only, while deletes and messages are checked both on screen and in the server cart. open
 * sets the list and footer fields, so it must run before any other step of a test.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.ShoppingCarFragment;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/** J10: the shopping cart that MainActivity hosts (P401 19.9, P101 24.9, P201 22.9). */
public class CartTest extends ShopTestBase {

    private ListView list;
    private View footer;

    private void open(String userId, String... itemNumbers) throws Exception {
        ShoppingCarFragment cart = openCart(userId, itemNumbers);
        list = cart.getListView();
        footer = cart.getView().findViewById(R.id.ll_list_fixed_footer);
    }

    /**
     * Nothing selected shows as ".0", so callers pass ".0" rather than "0". The count is the sum
     * of the selected quantities, not of the rows: for example one row at 2 plus two rows at 1
     * gives 4.
     */
    private void assertTotal(String total, int count) {
        assertEquals("合计: " + total + "不计运费", text(footer, R.id.tv_allPrice));
        assertEquals(main.getString(R.string.lable_jiesuan, count), text(footer, R.id.btn_pay));
    }

    @Test
    public void selectEditDeleteAndCheckOut() throws Exception {
        String userId = signIn();
        open(userId, "P401", "P101", "P201");
        assertEquals("经典方形", text(row(list, 0), R.id.tv_name));
        assertTrue(footer.isShown());
        assertTotal(".0", 0);

        // Adding on an unselected row also selects it, so 2 × 19.9 = 39.8 over 2 pieces.
        click(row(list, 0), R.id.ib_add);
        assertEquals("2", text(row(list, 0), R.id.et_number));
        assertTotal("39.8", 2);
        // Select all adds P101 and P201 at one piece each: 39.8 + 24.9 + 22.9 = 87.6 over 4
        // pieces.
        click(footer, R.id.tv_selectedAll);
        assertTotal("87.6", 4);
        // Deselecting the first row leaves 24.9 + 22.9 = 47.8 over 2 pieces.
        click(row(list, 0), R.id.ib_selectedItem);
        assertTotal("47.8", 2);

        // the saved message is the one the cart item holds, and the edit box shows, from then on
        click(row(list, 1), R.id.tv_msg);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("for mum");
        ok();
        waitFor(() -> server.cart(userId).get(1).getBackText().equals("for mum")
                && ((ShoppingBuyItem) list.getItemAtPosition(1)).getBackText().equals("for mum"));

        // deleting the selection takes it off the server and the list reloads without it, nothing selected
        shadowOf(main).clickMenuItem(R.id.del_shopping_item);
        waitFor(() -> server.cart(userId).size() == 1 && list.getAdapter().getCount() == 1);
        assertEquals("经典方形", text(row(list, 0), R.id.tv_name));
        assertTotal(".0", 0);

        // After the reload the remaining row counts one piece, so select all gives 19.9 for 1.
        click(footer, R.id.tv_selectedAll);
        assertTotal("19.9", 1);
        click(footer, R.id.btn_pay);
        // Checkout hands ConfirmOrderActivity the user, the selected total and the selected items
        // as a serializable list whose buy item ids match the server's.
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(userId, checkout.getStringExtra("userId"));
        assertEquals(19.9, checkout.getDoubleExtra("allPrice", 0), 0.001);
        List<ShoppingBuyItem> bought = (List<ShoppingBuyItem>) checkout.getSerializableExtra("buyArray");
        assertEquals(server.cart(userId).get(0).getBuyItemId(), bought.get(0).getBuyItem().getBuyItemId());
    }

    @Test
    public void totalsFollowCountsAndSelectAll() throws Exception {
        open(signIn(), "P401", "P101");
        click(row(list, 0), R.id.ib_remove); // at 1 the count stays
        assertEquals("1", text(row(list, 0), R.id.et_number));
        // Removing at 1 also leaves the row unselected.
        assertTotal(".0", 0);
        // ib_selectedAll toggles the same way as tv_selectedAll: 19.9 + 24.9 = 44.8 over 2 pieces.
        click(footer, R.id.ib_selectedAll);
        assertTotal("44.8", 2);
        // Two adds take P101 to 3: 19.9 + 3 × 24.9 = 94.6 over 4 pieces.
        click(row(list, 1), R.id.ib_add);
        click(row(list, 1), R.id.ib_add);
        assertTotal("94.6", 4);
        // One remove takes P101 back to 2: 19.9 + 2 × 24.9 = 69.7 over 3 pieces.
        click(row(list, 1), R.id.ib_remove);
        assertEquals("2", text(row(list, 1), R.id.et_number));
        assertTotal("69.7", 3);
        // Only P101 stays selected: 2 × 24.9 = 49.8.
        click(row(list, 0), R.id.ib_selectedItem);
        assertTotal("49.8", 2);
        click(footer, R.id.ib_selectedAll); // the second tap selects none
        assertTotal(".0", 0);
    }

    @Test
    public void deleteAndCheckOutNeedASelection() throws Exception {
        String userId = signIn();
        open(userId, "P401");
        // With nothing selected, neither the delete nor the checkout reaches the server or starts
        // a screen. settle gives any call that did go out time to land before the cart is counted.
        shadowOf(main).clickMenuItem(R.id.del_shopping_item);
        assertEquals(main.getString(R.string.msg_del_shoppingcar_none), ShadowToast.getTextOfLatestToast());
        click(footer, R.id.btn_pay);
        assertEquals(main.getString(R.string.selectItems), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, server.cart(userId).size());
        assertNull(shadowOf(main).getNextStartedActivity());

        // a message for an item taken out of the cart elsewhere is refused, and the user is told
        new BootstrapService(new RestAdapter.Builder().setEndpoint(Constants.Http.URL_BASE)
                .setConverter(new GsonConverter(new Gson())).build()).getOrderService()
                .deleteBuyItem(YmyhUtils.getAPIBase(), userId, server.cart(userId).get(0).getBuyItemId());
        click(row(list, 0), R.id.tv_msg);
        ok();
        // The failed save shows only as a toast, so the test waits for it rather than asserting at
        // once.
        waitFor(() -> main.getString(R.string.error_later_try).equals(ShadowToast.getTextOfLatestToast()));
    }
}
