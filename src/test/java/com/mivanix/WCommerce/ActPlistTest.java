/*
 * Exercises the product list screen against ShopServer: paging, sorting, filtering, switching
 * layouts, cart buttons and the error shown without a connection. Each test starts a fresh server
 * on a free port and points base_url at it. stop() shuts it down and restores the static
 * Act_Plist.pageSize, so a smaller page set by one test does not reach the others. open() passes
 * the request JSON as an intent extra and waits until products arrive or the error snackbar
 * appears; ActPsearchTest reuses the static helpers.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import base.core.adapter.CellAdapterWithPrice;
import com.member.app.R;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActPlistTest {
    ShopServer server;
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
    }

    @After
    public void stop() {
        server.stop();
        Act_Plist.pageSize = 30;
    }

    /**
     * Checks the condition every 10 ms while idling the main looper, up to 300 times or about 3 s.
     * On timeout it returns silently and leaves the failure to the assertion that follows.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String titles(Iterable<Product> products) {
        StringBuilder s = new StringBuilder();
        for (Product p : products) {
            // Each title is followed by ';', so three products give "A;B;C;" with a trailing
            // separator, and an empty list gives "".
            s.append(p.getTitle()).append(';');
        }
        return s.toString();
    }

    // A finger tap on the list's first cell, then the product id that the started Act_Pview got.
    static String tapFirstCell(Activity act, RecyclerView list) {
        View cell = list.getChildAt(0);
        // A point 5 px inside the first cell's top-left, pressed and released 50 ms apart, so the
        // list sees a tap on that cell.
        float x = cell.getX() + 5, y = cell.getY() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Pview.class.getName(), started.getComponent().getClassName());
        // A list tap must start Act_Pview with EXTRA_CALL 1; the returned id lets callers check
        // which product was opened.
        assertEquals(1, started.getIntExtra(Act_Pview.EXTRA_CALL, 0));
        return started.getStringExtra(Act_Pview.EXTRA_ID);
    }

    ActivityController<Act_Plist> controller;

    Act_Plist open(String request) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Plist.class).putExtra(Act_Plist.extraFilterKey, request);
        controller = Robolectric.buildActivity(Act_Plist.class, intent).setup();
        Act_Plist act = controller.get();
        // Either condition ends the wait: products for a first page that loaded, or the snackbar
        // for one that failed.
        waitFor(() -> act.products.size() > 0 || act.findViewById(R.id.snackbar_text) != null);
        return act;
    }

    @Test
    public void loadsPageByPageAndOpensProductSearchCartAndBack() throws Exception {
        prefs.putString("pref_jsonbuy", "[{\"product_id\":1,\"quantity\":2},{\"product_id\":3,\"quantity\":1}]");
        // A page size of 6 makes the first answer six products, which keeps a second page one
        // scroll away.
        Act_Plist.pageSize = 6;
        Act_Plist act = open("{}");
        assertEquals("Smart Watch;Steel Watch;Design Patterns;Leather Handbag;Android Recipes;Canvas Sneakers;", titles(act.products));
        assertEquals(View.VISIBLE, act.cartCountBadge.getVisibility());
        // Two cart lines show "2" on the badge.
        assertEquals("2", act.cartCountBadge.getText().toString());
        assertEquals("9", tapFirstCell(act, act.productList));
        assertEquals(1f, act.productList.getAlpha(), 0f);

        // Scrolling to the last loaded product, position 5, asks for the next page; a total of
        // twelve products means page two was appended rather than swapped in.
        act.productList.scrollToPosition(5);
        waitFor(() -> act.products.size() == 12);
        assertEquals("Java Handbook", act.products.get(11).getTitle());

        act.searchLayout.performClick();
        assertEquals(Act_Psearch.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.buyLayout.performClick();
        assertEquals(ActCart.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.backLayout.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void sortsFiltersAndCyclesTheCells() throws Exception {
        Act_Plist act = open("{\"category\":\"Watches\"}");
        // With an empty cart the badge is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, act.cartCountBadge.getVisibility());

        act.sortContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort dialog is the only fragment, so it sits at index 0; picking the
        // price-descending option and confirming reloads the three watches from highest to lowest
        // price.
        View dialog = ((DialogFragment) act.getSupportFragmentManager().getFragments().get(0)).getView();
        dialog.findViewById(R.id.frg_choice_sort_rd_upprice).performClick();
        dialog.findViewById(R.id.frg_choice_sort_txt_select).performClick();
        waitFor(() -> act.products.size() == 3);
        assertEquals("Steel Watch;Smart Watch;Sport Watch;", titles(act.products));
        assertEquals("Price: high to low", act.sortValueView.getText().toString());

        act.filterContainer.performClick();
        // The filter screen is started for a result. It is built from that same intent and applied
        // with a 450 maximum price, and its result is handed back, leaving the two watches within
        // that price.
        Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
        Activity filter = Robolectric.buildActivity(ActFilter.class, asked).setup().get();
        ((EditText) filter.findViewById(R.id.filter_max_price)).setText("450");
        filter.findViewById(R.id.filter_apply).performClick();
        shadowOf(act).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> act.products.size() == 2);
        assertEquals("Smart Watch;Sport Watch;", titles(act.products));
        assertEquals(View.VISIBLE, act.filterImageView.getVisibility());

        act.displayLayout.performClick();
        // One click leaves the grid layout and two more bring a grid back, so the cells cycle
        // through three layouts.
        assertFalse(act.productList.getLayoutManager() instanceof GridLayoutManager);
        act.displayLayout.performClick();
        act.displayLayout.performClick();
        assertTrue(act.productList.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aRecreatedSortDialogKeepsItsChoiceAndSortsTheNewScreen() throws Exception {
        open("{\"category\":\"Watches\"}").sortContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().getSupportFragmentManager().findFragmentByTag("sort").getView().findViewById(R.id.frg_choice_sort_rd_upprice).performClick();
        // recreate() rebuilds the activity; the sort dialog, found again by its "sort" tag, keeps
        // its checked option, and confirming it sorts the new screen's list.
        Act_Plist act = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = act.getSupportFragmentManager().findFragmentByTag("sort").getView();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.frg_choice_sort_rd_upprice)).isChecked());
        dialog.findViewById(R.id.frg_choice_sort_txt_select).performClick();
        waitFor(() -> titles(act.products).equals("Steel Watch;Smart Watch;Sport Watch;"));
        assertEquals("Steel Watch;Smart Watch;Sport Watch;", titles(act.products));
        assertEquals("Price: high to low", act.sortValueView.getText().toString());
    }

    @Test
    public void priceCellsPutProductsInTheCart() throws Exception {
        // Cell type 2 gives price cells with a buy control, and the ascending price sort puts
        // Sport Watch first.
        prefs.putString("pref_jsonsetting", "{\"DEFAULT_PRODUCT_CELL\":2}");
        Act_Plist act = open("{\"category\":\"Watches\",\"sort\":\"orderby=price&order=ASC\"}");
        waitFor(() -> act.productList.getChildCount() == 3);
        assertTrue(act.productList.getAdapter() instanceof CellAdapterWithPrice);
        View sport = act.productList.getChildAt(0);
        sport.findViewById(R.id.cell_buy).performClick();
        sport.findViewById(R.id.cell_buy).performClick();
        // Two clicks on the same product make one cart line of quantity 2, so the badge shows "1",
        // and a basket-was-changed broadcast goes out.
        assertEquals("[{\"product_id\":8,\"quantity\":2,\"variation_id\":0,\"name\":\"Sport Watch\",\"price\":\"120\"}]", prefs.getString("pref_jsonbuy", ""));
        assertEquals("1", act.cartCountBadge.getText().toString());
        assertEquals("basket-was-changed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // A variable product needs a variation: its control opens the product screen instead.
        String cart = prefs.getString("pref_jsonbuy", "");
        act.productList.getChildAt(1).findViewById(R.id.cell_buy).performClick();
        assertEquals("9", shadowOf(act).getNextStartedActivity().getStringExtra(Act_Pview.EXTRA_ID));
        assertEquals(cart, prefs.getString("pref_jsonbuy", ""));
    }

    @Test
    public void aFailedPageShowsTheInternetErrorAndIsAskedForAgainLater() throws Exception {
        server.stop();
        Act_Plist act = open("{}");
        TextView message = act.findViewById(R.id.snackbar_text);
        assertEquals("No connection to the shop", message.getText().toString());
        // pageNumber stays 0 after the failure, so the first page is the one requested again.
        assertEquals(0, act.pageNumber);
    }
}
