/*
 * Opens the order detail screen against ShopServer and checks what it shows for a given order id.
 * setUp points base_url at a fresh server, stores display settings under pref_jsonsetting and sets
 * the default time zone to UTC, so dates and times render the same on every machine. tearDown
 * stops the server and restores the zone. open() passes the id as an intent extra and waits for
 * the answer by polling the progress container, which is hidden once the answer is handled.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.Order;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimeZone;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActOrderdetailTest {
    // every show_items key but order_tax; the address from city, street and postcode
    static final String SHOW = "\"order_code\":true,\"order_id\":1,\"order_status\":\"1\",\"order_payment_method\":true,"
            + "\"shipping_method\":true,\"order_family_name\":true,\"order_date\":true,\"order_time\":true,"
            + "\"order_address\":true,\"description\":true,\"order_product_list\":true,\"order_price_all\":true,"
            + "\"order_shipping_price\":true,\"order_discount\":true,\"order_final_price\":true,"
            + "\"order_city\":true,\"order_post_code\":true";
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    /**
     * The machine's own zone, kept so tearDown can restore it after setUp changes the process-wide
     * default.
     */
    TimeZone zone = TimeZone.getDefault();
    ShopServer server;
    Act_Orderdetail act;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
        // Tests that need more settings overwrite this key before calling open().
        prefs.putString("pref_jsonsetting", "{" + SHOW + "}");
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    void open(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Orderdetail.class).putExtra(Act_Orderdetail.orderExtraKey, id);
        act = Robolectric.buildActivity(Act_Orderdetail.class, intent).setup().get();
        await();
    }

    // idles the main looper until the order's answer arrived, at most 3 s
    void await() throws InterruptedException {
        // 300 turns of 10 ms give about 3 s; if the progress never hides, the loop just ends and
        // the caller sees it still visible.
        for (int i = 0; i < 300 && act.progressContainer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    int shown(int id) {
        return act.findViewById(id).getVisibility();
    }

    Intent started() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void fillsEveryRowFromTheServer() throws Exception {
        open("5");
        assertEquals(View.GONE, act.progressContainer.getVisibility());
        assertEquals("Order number: 5", text(R.id.act_orderdetail_txt_numberorder));
        assertEquals("Order code: a1b2c3d4e5", text(R.id.act_orderdetail_txt_keep));
        assertTrue(text(R.id.act_orderdetail_txt_status).endsWith("Awaiting payment"));
        assertTrue(text(R.id.act_orderdetail_txt_createdate).endsWith(" 1402/08/23"));
        assertTrue(text(R.id.act_orderdetail_txt_createtime).endsWith(" 22:13"));
        assertTrue(text(R.id.act_orderdetail_txt_pay_method).endsWith(" Online"));
        assertTrue(text(R.id.act_orderdetail_txt_way_transport).endsWith(" Post"));
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder).endsWith(" Sara  Karimi"));
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder_phone).endsWith(" 09121234567"));
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder_address).endsWith(" Tehran 12 Azadi St Postcode: 1234567890"));
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder_more_details).endsWith(" Please call first"));
        RecyclerView list = (RecyclerView) act.findViewById(R.id.act_orderdetail_rec_itemorder);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Java Handbook", ((TextView) list.getChildAt(0).findViewById(R.id.cell_item_detail_name)).getText().toString());
        // The price rows: a 160 subtotal plus 10 shipping plus 14 tax gives the 184 total; the
        // absent discount shows "---" while its row stays visible.
        assertEquals("160 Toman", text(R.id.act_orderdetail_pfactor));
        assertEquals("10 Toman", text(R.id.act_orderdetail_shiping_line_price));
        assertEquals("14 Toman", text(R.id.act_orderdetail_ptax));
        assertEquals("---", text(R.id.act_orderdetail_ptakhfif));
        assertEquals("184 Toman", text(R.id.act_orderdetail_pricekol));
        assertEquals(View.VISIBLE, shown(R.id.ln_off));
        // The tax row stays hidden because SHOW has no order_tax key, even though the tax price
        // text is filled.
        assertEquals(View.GONE, shown(R.id.ln_tax));
    }

    @Test
    public void unreadableLineItemsStillShowTheAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Orderdetail.class).putExtra(Act_Orderdetail.orderExtraKey, "5");
        act = Robolectric.buildActivity(Act_Orderdetail.class, intent).setup().get();
        // The looper is not idled after setup, so the server's answer is not applied. This
        // hand-built order is what populateOrder() draws, and its line_items holds a plain string
        // instead of an object.
        act.order = new Order(new JSONObject("{\"id\":9,\"status\":\"completed\",\"line_items\":[\"Java Handbook\"],"
                + "\"billing\":{\"first_name\":\"Sara\",\"last_name\":\"Karimi\",\"city\":\"Tehran\",\"address_1\":\"12 Azadi St\"}}"));
        act.populateOrder();
        // With no postcode, the address ends after the street with a trailing space.
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder_address).endsWith(" Tehran 12 Azadi St "));
        assertTrue(text(R.id.act_orderdetail_txt_reciverorder).endsWith(" Sara  Karimi"));
    }

    @Test
    public void payableOrderAsksForTheRulesThenOpensItsPaymentPage() throws Exception {
        // Rewrites the settings with payment_rules enabled before the screen is built.
        prefs.putString("pref_jsonsetting", "{" + SHOW + ",\"payment_rules\":{\"enable\":true,\"btn_text\":\"Rules\",\"link\":\"http://127.0.0.1/rules\"}}");
        open("5");
        assertEquals(View.VISIBLE, shown(R.id.act_orderdetail_btn_pay));
        assertEquals(View.VISIBLE, shown(R.id.ln_check_regular));
        assertEquals("Rules", text(R.id.txt_regulation));
        act.findViewById(R.id.act_orderdetail_btn_pay).performClick();
        // Paying before ticking the rules box shows a toast and starts nothing; once the box is
        // ticked, paying opens the server's pay page for this order in the web view.
        assertEquals("Please accept the payment rules first", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        act.regulationCheck.setChecked(true);
        act.findViewById(R.id.act_orderdetail_btn_pay).performClick();
        assertEquals(server.url() + "/pay/5", started().getStringExtra(Act_Webview.EXTRA_URL));
        act.findViewById(R.id.txt_regulation).performClick();
        // The rules text opens the link given in payment_rules.
        assertEquals("http://127.0.0.1/rules", started().getStringExtra(Act_Webview.EXTRA_URL));

        open("6"); // pending, but paid by bank transfer
        assertEquals(View.GONE, shown(R.id.act_orderdetail_btn_pay));
        assertEquals(View.GONE, shown(R.id.ln_check_regular));
    }

    @Test
    public void downloadableOrderListsItsFiles() throws Exception {
        open("5");
        // Order 5 has downloadable files, and order 6 has none, so only the first shows the file
        // button.
        assertEquals(View.VISIBLE, shown(R.id.act_orderdetail_btn_lstfile));
        act.findViewById(R.id.act_orderdetail_btn_lstfile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sample chapter", dialog.getListView().getAdapter().getItem(0));
        // Choosing the first file opens its server URL with ACTION_VIEW.
        dialog.getListView().performItemClick(null, 0, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.url() + "/files/java.pdf", intent.getDataString());
        open("6");
        assertEquals(View.GONE, shown(R.id.act_orderdetail_btn_lstfile));
    }

    @Test
    public void unknownOrderOrNoServerLeavesWithAMessage() throws Exception {
        open("99");
        // An id the server does not know makes the screen show a toast and finish.
        assertEquals("The order could not be loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // a server that takes the call but never answers: the progress shows until it goes away
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        prefs.putString("base_url", "http://127.0.0.1:" + silent.getLocalPort());
        // Here open() waits its full 3 s and returns with the progress still showing.
        open("5");
        assertEquals(View.VISIBLE, act.progressContainer.getVisibility());
        assertFalse(act.isFinishing());
        // Closing the socket ends the pending call with a failure, after which await() sees the
        // screen finish.
        silent.close();
        await();
        assertTrue(act.isFinishing());
    }
}
