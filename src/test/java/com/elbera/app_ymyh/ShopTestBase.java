package com.elbera.app_ymyh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.stubs.PayStandInActivity;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.MyDiscountActivity;
import com.elbera.app_ymyh.ui.ShoppingCarFragment;
import com.elbera.app_ymyh.ui.UserActivity;
import com.elbera.app_ymyh.util.YmyhUtils;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.RestAdapter;
import retrofit.converter.ProtoConverter;
import retrofit.mime.TypedFile;

/** What the shop tests share: cart items and addresses put there by the app's calls, screens, rows. */
public abstract class ShopTestBase extends AppTestBase {

    /** The one MainActivity a test starts; the user comes back to it. */
    protected MainActivity main;

    @After
    public void unpaid() {
        PayStandInActivity.answerPaid = false;
    }

    private static BootstrapService service() {
        return new BootstrapService(new RestAdapter.Builder().setEndpoint(Constants.Http.URL_BASE)
                .setConverter(new ProtoConverter()).build());
    }

    /** Puts a print of this pattern in the user's cart through the call the print screen makes. */
    protected static void addToCart(String userId, String itemNumber, String message) throws Exception {
        File photo = File.createTempFile("print", ".jpg");
        service().getAlbumService().createBuyItem(YmyhUtils.getAPIBase(), userId, itemNumber, message,
                new TypedFile("image/jpg", photo));
    }

    /** Adds an address through the call the address screen makes. */
    protected static void addAddress(String userId, String name, String province) {
        service().getOrderService().createAddress(YmyhUtils.getAPIBase(), userId, "中国", province, "City",
                "Zone", "1 Road", name, "13900000000", "100000");
    }

    /** MainActivity's cart tab once it lists these prints, put in the user's cart first. */
    protected ShoppingCarFragment openCart(String userId, String... itemNumbers) throws Exception {
        for (String number : itemNumbers) {
            addToCart(userId, number, "hi " + number);
        }
        main = startMain();
        main.findViewById(R.id.btn_tab_cart).performClick();
        settle();
        ShoppingCarFragment cart = ShoppingCarFragment.getInstance();
        listOf(cart, itemNumbers.length);
        return cart;
    }

    /** Checks out all these prints from the cart: the order screen it opens. */
    protected ConfirmOrderActivity checkOut(String userId, String... itemNumbers) throws Exception {
        View footer = openCart(userId, itemNumbers).getView().findViewById(R.id.ll_list_fixed_footer);
        click(footer, R.id.ib_selectedAll);
        click(footer, R.id.btn_pay);
        ConfirmOrderActivity confirm = started(main, ConfirmOrderActivity.class);
        settle();
        return confirm;
    }

    /** Picks the coupon in this row of the list the order screen opens. */
    protected static void pickCoupon(ConfirmOrderActivity confirm, int position) throws Exception {
        confirm.findViewById(R.id.rl_dis).performClick();
        MyDiscountActivity coupons = started(confirm, MyDiscountActivity.class);
        tap(listOf(coupons.getSupportFragmentManager().findFragmentById(R.id.discount_list_fragment), 2), position);
        answer(confirm, coupons);
    }

    /** Pays on the order screen; the payment stand-in's answer reaches it only if asked. */
    protected void pay(ConfirmOrderActivity confirm, String userId, boolean answered) throws Exception {
        confirm.findViewById(R.id.btn_pay).performClick();
        PayStandInActivity payment = started(confirm, PayStandInActivity.class);
        if (answered) {
            answer(confirm, payment);
            waitFor(() -> confirm.isFinishing() && server.orders(userId).get(0).getOrderStatus() != 0);
        }
    }

    /** The user centre, opened from MainActivity's tab. */
    protected UserActivity userCentre() throws Exception {
        if (main == null) {
            main = startMain();
        }
        main.findViewById(R.id.btn_tab_user).performClick();
        return started(main, UserActivity.class);
    }

    /** The list fragment's list once it holds this many rows. */
    protected static ListView listOf(Fragment fragment, int rows) throws Exception {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** The row the list shows at this position, once laid out. */
    protected static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the dialog shown last. */
    protected static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the view shows: its text, nothing when it is not visible. */
    protected static String text(View view, int id) {
        TextView text = (TextView) view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The screen started last (it must be of this type), run up to resumed. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!intent[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Gives the activity the answer of the screen it started for a result. */
    protected static void answer(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
