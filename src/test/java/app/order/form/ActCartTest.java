/*
 * Robolectric checks of the cart checkout through its two fragments in the cart container: the
 * order info form, whose prefill and visible parts follow the settings JSON and login state, and
 * the payment step, which loads methods and totals from a local ShopServer. Each test points
 * base_url at a fresh server and seeds a basket. info stores settings and starts ActCart, shown
 * idles the main looper and returns the current fragment, and waitUntil polls for server answers.
 * Preferences written by one screen are read by the next within a test, so steps build on earlier
 * state.
 */
package app.order.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.order.database.model.AddressStore;

import com.member.app.R;
import com.mivanix.WCommerce.ActCart;
import com.mivanix.WCommerce.Act_Orderdetail;
import com.valreria.setting.coustom.DialogHelper;
import com.valreria.setting.location.AddressDbHelper;
import com.valreria.setting.util.AppPreferences;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActCartTest {
    ShopServer server;
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    ActCart cart;

    @Before
    public void setUp() throws Exception {
        // The app reads base_url, so every request it makes goes to this server.
        server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
        // 2 x product 1 (90, benefit 10) + 1 x product 3 (60, benefit 5)
        prefs.putString("pref_jsonbuy", "[{\"product_id\":1,\"quantity\":2},{\"product_id\":3,\"quantity\":1}]");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    OrderInfoFragment info(String settings) {
        // Settings go in before ActCart starts because the form reads them while it is built;
        // every call launches a new activity and replaces cart.
        prefs.putString("pref_jsonsetting", settings);
        cart = Robolectric.setupActivity(ActCart.class);
        return (OrderInfoFragment) shown();
    }

    Fragment shown() {
        // Fragment commits and posted work wait on the paused main looper; idling first lets
        // findFragmentById see the latest fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return cart.getFragmentManager().findFragmentById(R.id.act_cart_container);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s; on timeout it returns quietly and the next
        // assertion is what fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void fill(OrderInfoFragment f) {
        // The arrays line up by index; the state spinner is left at its default, which register
        // later sends as Tehran.
        EditText[] edits = {f.nameEdit, f.familyEdit, f.emailEdit, f.telEdit, f.cityEdit, f.addressEdit, f.postcodeEdit};
        String[] values = {"Ali", "Rad", "ali@x.test", "0917", "Shiraz", "7 Zand St", "7100"};
        for (int i = 0; i < edits.length; i++)
            edits[i].setText(values[i]);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        // A full measure and layout at 1080 x 5000 px makes the RecyclerView create its rows;
        // without it getChildAt returns null. The position is a child index, which matches the
        // adapter position only while the list is unscrolled.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    // A tap (down and up) on the list's row, as ItemTouchListener sees it.
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Down and up share one timestamp and a point 5 px inside the row, so the listener sees a
        // tap, not a drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
    }

    PaymentFragment pay(String state) throws Exception {
        // Stores a completed form with the given state, since the shipping offer depends on it,
        // then starts the cart and jumps to payment.
        prefs.putString("pref_shipingmeta", new JSONObject().put("first_name", "Ali").put("last_name", "Rad")
                .put("email", "ali@x.test").put("state", state).put("city", "C").put("address_1", "A").toString());
        info("{}");
        cart.startPayment(2, null, null);
        PaymentFragment p = (PaymentFragment) shown();
        // Filled benefit text is the sign that the server's review answer arrived and was shown.
        waitUntil(() -> p.loadingLayout.getVisibility() == View.GONE && p.benefitText.length() > 0);
        return p;
    }

    @Test
    public void infoFormFillsAsSaveOrderFormSays() {
        prefs.putBoolean("pref_islogin2", true);
        prefs.putString("pref_infologin2", "{\"id\":8,\"first_name\":\"Reza\",\"last_name\":\"Ahmadi\",\"state\":\"Isfahan\"}");
        // Mode "1" with a logged-in user fills the form from pref_infologin2, selects the user's
        // state and hides e-mail, account and create-account; disabled rules hide the rules row.
        OrderInfoFragment f = info("{\"save_order_form\":\"1\",\"order_rules\":{\"enable\":false}}");
        assertEquals("Reza", text(f.nameEdit));
        assertEquals(31, f.stateSpinner.getAdapter().getCount());
        assertEquals("Isfahan", f.stateSpinner.getSelectedItem());
        for (View hidden : new View[]{f.emailInput, f.accountText, f.createAccountCheck, f.regulationLayout})
            assertEquals(View.GONE, hidden.getVisibility());

        // Mode "3" takes the first name from the saved address but the family from the login; with
        // no order_rules the rules row shows.
        new AddressStore(cart).setName("Ali");
        f = info("{\"save_order_form\":\"3\"}");
        assertEquals("Ali Ahmadi", text(f.nameEdit) + " " + text(f.familyEdit));
        assertEquals(View.VISIBLE, f.regulationLayout.getVisibility());

        // Logged out, mode "2" prefills nothing, asks for e-mail, labels the rules with btn_text,
        // and shows the password row only once create-account is checked.
        prefs.putBoolean("pref_islogin2", false);
        f = info("{\"save_order_form\":\"2\",\"order_rules\":{\"enable\":true,\"btn_text\":\"Shop rules\"}}");
        assertEquals("", text(f.nameEdit));
        assertEquals(View.VISIBLE, f.emailInput.getVisibility());
        assertEquals("Shop rules", text(f.regulationText));
        assertEquals(View.GONE, f.passLayout.getVisibility());
        f.createAccountCheck.setChecked(true);
        assertEquals(View.VISIBLE, f.passLayout.getVisibility());
    }

    @Test
    public void savedAddressIsStoredShownAndFillsTheForm() {
        OrderInfoFragment f = info("{}");
        // Adding an empty form is refused: the list stays hidden and the address field carries an
        // error.
        f.addButton.performClick();
        assertEquals(View.GONE, f.addressList.getVisibility());
        assertNotNull(f.addressEdit.getError());
        fill(f);
        // Index 3 is the state the saved row later restores as Fars.
        f.stateSpinner.setSelection(3);
        f.addButton.performClick();
        assertEquals(View.VISIBLE, f.addressList.getVisibility());
        // Once an address is saved, the list shows and the top info block hides.
        assertEquals(View.GONE, f.topInfoLayout.getVisibility());

        f.stateSpinner.setSelection(0);
        f.cityEdit.setText("");
        f.postcodeEdit.setText("");
        f.nameEdit.setText("Sam");
        // Clicking the saved row restores state, city and postcode but keeps the name typed since:
        // "Sam".
        row(f.addressList, 0).performClick();
        assertEquals("Fars", f.stateSpinner.getSelectedItem());
        assertEquals("Shiraz 7100 Sam", text(f.cityEdit) + " " + text(f.postcodeEdit) + " " + text(f.nameEdit));
    }

    @Test
    public void registerChecksTheFormAsksToSaveAndShowsThePaymentStep() throws Exception {
        // an earlier order created an account
        prefs.putString("pref_userlogin", "sara@shop.test");
        prefs.putString("pref_passlogin", "sara123");
        OrderInfoFragment f = info("{}");
        // First click fails on the empty name; after fill, the next fails on the unchecked rules
        // and the form stays shown.
        f.registerButton.performClick();
        assertNotNull(f.nameEdit.getError());
        fill(f);
        f.registerButton.performClick();
        assertNotNull(f.regulationText.getError());
        assertSame(f, shown());
        f.regulationCheck.setChecked(true);
        assertNull(f.regulationText.getError());
        // Register asks whether to save the address; the negative button declines, so AddressStore
        // stays empty while the shipping meta is still written.
        f.registerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown() instanceof PaymentFragment);
        assertEquals("", new AddressStore(cart).getName());
        JSONObject meta = new JSONObject(prefs.getString("pref_shipingmeta", ""));
        assertEquals("Ali Tehran 7 Zand St", meta.getString("first_name") + " " + meta.getString("state") + " " + meta.getString("address_1"));
        // create-account is unchecked: no login goes with this order
        assertEquals("", prefs.getString("pref_userlogin", "x") + prefs.getString("pref_passlogin", "x"));

        // Same steps answered with the positive button: now the address is saved.
        f = info("{}");
        fill(f);
        f.regulationCheck.setChecked(true);
        f.registerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown() instanceof PaymentFragment);
        assertEquals("Ali", new AddressStore(cart).getName());
    }

    @Test
    public void withNoStatesRegisterStillSavesTheFormAndShowsThePaymentStep() throws Exception {
        // Emptying the states table leaves the spinner without items; register must still go on,
        // keeping city, address and postcode and sending an empty state.
        new AddressDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("states", null, null);
        OrderInfoFragment f = info("{}");
        fill(f);
        f.regulationCheck.setChecked(true);
        f.registerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown() instanceof PaymentFragment);
        AddressStore store = new AddressStore(cart);
        assertEquals("Shiraz 7 Zand St 7100", store.getCity() + " " + store.getAddress() + " " + store.getPostcode());
        assertEquals("", new JSONObject(prefs.getString("pref_shipingmeta", "")).getString("state"));
    }

    @Test
    public void checkoutStepsOutliveARecreatedScreen() throws Exception {
        prefs.putString("pref_jsonsetting", "{}");
        // Built through a controller so recreate can destroy and rebuild the screen, once before
        // the form step and once after the payment step.
        ActivityController<ActCart> controller = Robolectric.buildActivity(ActCart.class).setup();
        cart = controller.recreate().get();
        OrderInfoFragment f = (OrderInfoFragment) shown();
        fill(f);
        f.regulationCheck.setChecked(true);
        f.registerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown() instanceof PaymentFragment);
        cart = controller.recreate().get();
        PaymentFragment p = (PaymentFragment) shown();
        waitUntil(() -> p.payButton.isEnabled());
        // 240 is the basket subtotal: 2 x 90 + 1 x 60.
        assertEquals("240 Toman", text(p.priceValueText));
    }

    @Test
    public void paymentWithoutTheCheckoutFormSendsNoOrder() throws Exception {
        prefs.putString("pref_shipingmeta", "");
        info("{}");
        cart.startPayment(2, null, null);
        PaymentFragment p = (PaymentFragment) shown();
        // An empty shipping meta means no completed form: payment never starts loading and keeps
        // pay disabled.
        assertEquals(View.GONE, p.loadingLayout.getVisibility());
        assertFalse(p.payButton.isEnabled());
    }

    @Test
    public void paymentChoosesALonePostMethodByItself() throws Exception {
        // Isfahan gets a single post method, chosen without a tap; no gateway is chosen yet, which
        // the adapter holds as "-1".
        PaymentFragment p = pay("Isfahan");
        assertEquals("post", p.postAdapter.selectedId);
        assertEquals("10 Toman", text(p.postValueText));
        assertEquals("-1", p.gatewayAdapter.selectedValue);
    }

    @Test
    public void paymentShowsTheReviewChecksTheChoicesAndCreatesTheOrder() throws Exception {
        PaymentFragment p = pay("Tehran");
        assertEquals(3, p.gatewayAdapter.getItemCount());
        assertEquals(2, p.postAdapter.getItemCount());
        assertEquals("240 Toman", text(p.priceValueText));
        assertEquals("262 Toman", text(p.totalValueText));
        // Benefit 25 is 2 x 10 + 1 x 5 from the seeded basket.
        assertEquals("25 Toman", text(p.benefitText));
        // Pay with nothing chosen alerts for the gateway first, then, once a gateway is tapped,
        // for the post method.
        p.payButton.performClick();
        assertEquals(cart.getString(R.string.frg_pay_alert_noselected_pay), text((TextView) DialogHelper.dialog.findViewById(android.R.id.message)));
        tap(p.paymentList, 0);
        assertEquals("zarinpal", p.gatewayAdapter.selectedValue);
        p.payButton.performClick();
        assertEquals(cart.getString(R.string.frg_pay_alert_noselected_post), text((TextView) DialogHelper.dialog.findViewById(android.R.id.message)));

        // Choosing express reloads the review, so loading shows again before the post cost becomes
        // 25.
        tap(p.shippingList, 1);
        assertEquals("express", p.postAdapter.selectedId);
        waitUntil(() -> p.loadingLayout.getVisibility() == View.GONE);
        assertEquals("25 Toman", text(p.postValueText));
        p.payButton.performClick();
        // Paying creates the order, finishes the cart, empties the basket, broadcasts the change
        // and opens the order detail with the new order's id.
        waitUntil(() -> cart.isFinishing());
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(Act_Orderdetail.class.getName(), next.getComponent().getClassName());
        assertEquals("[]", prefs.getString("pref_jsonbuy", ""));
        assertEquals("basket-was-changed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The \\A delimiter makes Scanner's next() return the whole response as one string.
        JSONObject order = new JSONObject(new Scanner(new URL(server.url() + "/orders/" + next.getStringExtra(Act_Orderdetail.orderExtraKey)).openStream()).useDelimiter("\\A").next());
        assertEquals("287 zarinpal", order.getString("total") + " " + order.getJSONObject("payment").getString("method_id"));
    }
}
