/*
 * Robolectric tests of the product screen Act_Pview against a local ShopServer. start() launches a
 * fresh server on a free port, stores its url as base_url and resets the shop settings JSON, and
 * stop() shuts the server down, so no server state crosses tests. The open helpers build the
 * screen from an intent and pump the main looper until a product is loaded. Tests then click views
 * and check the texts, the pref_json* entries the screen writes into the shared preferences, the
 * dialogs it shows and the intents it starts, which next() reads one at a time.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shop.core.adapter.SliderAdapter;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActPviewTest {
    /**
     * Settings every test keeps on. settings() puts them inside braces followed by its argument,
     * so extra fields must begin with a comma: the argument ,"related_product":1 stores
     * {"add_cart":1,"image":1,"related_product":1}.
     */
    static final String ON = "\"add_cart\":1,\"image\":1";
    ShopServer server;
    /**
     * The same application preferences the screen uses: tests write base_url and the settings
     * here, and read back the pref_jsonfav, pref_jsonbuy and pref_jsonviewed entries the screen
     * saves.
     */
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so the address is known only from url() after
        // the server starts, and it is stored before any screen is built.
        server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
        // Resets the settings to ON alone, since some tests widen them before opening a screen.
        settings("");
    }

    @After
    public void stop() {
        server.stop();
    }

    void settings(String more) {
        prefs.putString("pref_jsonsetting", "{" + ON + more + "}");
    }

    /**
     * The short sleep gives work on other threads, such as the server's answers, time to post back
     * before the main looper runs everything queued on it.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The call extra chooses how the screen gets its product: these tests pair 1 and 3 with
     * EXTRA_ID, which the screen loads from the server, and 4 with EXTRA_PRODUCT JSON, which is
     * shown without waiting.
     */
    static Intent intent(int call) {
        return new Intent(RuntimeEnvironment.getApplication(), Act_Pview.class).putExtra(Act_Pview.EXTRA_CALL, call);
    }

    /**
     * Controller of the screen last built by open(Intent). Each open replaces it, and
     * fetchesAndShowsProduct uses it to destroy its screen.
     */
    static ActivityController<Act_Pview> controller;

    /**
     * Waits up to 300 rounds, about three seconds of sleep, for the product to arrive. If it never
     * does, the screen is still returned and the test's own assertions fail.
     */
    static Act_Pview open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(Act_Pview.class, intent).setup();
        Act_Pview act = controller.get();
        for (int i = 0; i < 300 && act.product == null; i++) {
            idle();
        }
        // One more round runs the UI work queued after the product was set.
        idle();
        return act;
    }

    static Act_Pview open(String id) throws InterruptedException {
        return open(intent(1).putExtra(Act_Pview.EXTRA_ID, id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Takes the oldest started-activity intent not yet read, so calls must follow the order in
     * which the screen started activities; gives null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fetchesAndShowsProduct() throws Exception {
        Act_Pview act = open(intent(3).putExtra(Act_Pview.EXTRA_ID, "1"));
        assertEquals("Running Shoes", text(act.findViewById(R.id.product_txt_title)));
        // Two prices joined by two spaces, each followed by the currency word.
        assertEquals("120 Toman  90 Toman", text(act.findViewById(R.id.product_txt_price)));
        assertEquals("4.5", text(act.findViewById(R.id.vendor_txt_ratingBar)));
        assertEquals("SH-1 Corner Shop", text(act.findViewById(R.id.txt_sku)) + " " + text(act.findViewById(R.id.txt_store)));
        // The SKU text is filled even though its row stays hidden.
        assertEquals(View.GONE, act.skuLayout.getVisibility());
        assertTrue(text(act.findViewById(R.id.txt_list_cat)).endsWith("[Shoes]"));
        String page = shadowOf(act.contentWeb).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>Breathable mesh upper and a soft sole.</p>") && page.contains("font/iransans.ttf"));
        assertTrue(shadowOf(act.shortContentWeb).getLastLoadDataWithBaseURL().data.contains("Light shoes"));
        assertEquals(2, act.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.pagerIndicator.getVisibility());
        assertEquals(16, act.pagerIndicator.getLayoutParams().height);
        // With two images, the screen has started the auto-slide timer.
        assertTrue(act.sliderTimer != null);
        // right to left (the default language) the auto-slide wraps from the first image to the last
        act.sliderTimer.cancel();
        act.pager.setCurrentItem(0);
        act.new AutoSlideTask().run();
        idle();
        // With two pages, the first run from page 0 lands on page 1, and the second wraps back to
        // page 0.
        assertEquals(1, act.pager.getCurrentItem());
        act.new AutoSlideTask().run();
        idle();
        assertEquals(0, act.pager.getCurrentItem());
        // the auto-slide timer ends with the screen
        act.startAutoSlide(5);
        controller.destroy();
        assertThrows(IllegalStateException.class, () -> act.sliderTimer.schedule(act.new AutoSlideTask(), 0));
    }

    @Test
    public void showsGivenProductAndRecordsIt() throws Exception {
        String json = "{\"id\":77,\"name\":\"Desk Lamp\",\"price\":\"20\"}";
        // Built without idling: the given JSON is shown during setup with no fetch to wait for,
        // and the product is already in the viewed list.
        Act_Pview act = Robolectric.buildActivity(Act_Pview.class, intent(4).putExtra(Act_Pview.EXTRA_PRODUCT, json)).setup().get();
        assertEquals("Desk Lamp", text(act.findViewById(R.id.product_txt_title)));
        assertTrue(prefs.getString("pref_jsonviewed", "").contains("\"id\":77"));
    }

    /**
     * A plain VIEW intent for a url, with no call extra; the screen is returned without idling.
     */
    static Act_Pview link(String url) {
        return Robolectric.buildActivity(Act_Pview.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    @Test
    public void opensLinks() throws Exception {
        // A url on the shop's host whose p parameter is 5 opens product 5, which open() waits for.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/?p=5")).putExtra("from", "browser");
        assertEquals("Leather Handbag", open(link).product.getTitle());
        // A shop url without p finishes the screen and passes the url on to Act_Webview.
        assertTrue(link(server.url() + "/about").isFinishing());
        assertEquals(server.url() + "/about", next().getStringExtra(Act_Webview.EXTRA_URL));
        // A url on another host is passed on unchanged, as the data of the next started intent.
        link("http://other.test/a");
        assertEquals("http://other.test/a", next().getDataString());
    }

    @Test
    public void favouriteSurvivesReopening() throws Exception {
        // Favourites live in pref_jsonfav, so the second screen of product 3 starts selected. A
        // second click removes the only entry and leaves an empty array.
        open("3").favIcon.performClick();
        assertTrue(prefs.getString("pref_jsonfav", "").contains("Canvas Sneakers"));
        Act_Pview act = open("3");
        assertEquals(act.getResources().getColor(R.color.fav_selected), act.favIcon.getCurrentTextColor());
        act.favIcon.performClick();
        assertEquals("[]", prefs.getString("pref_jsonfav", ""));
        assertEquals(act.getResources().getColor(R.color.fav_unselected), act.favIcon.getCurrentTextColor());
    }

    @Test
    public void sharesTitleAndUrl() throws Exception {
        // The shared text is the same url form that opensLinks turns back into a product.
        open("3").shareIcon.performClick();
        Intent share = next();
        assertEquals("Canvas Sneakers", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(server.url() + "/?p=3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void attributesSheet() throws Exception {
        open("1").detailsIcon.performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_attribute_ln);
        // One row per attribute: product 1 has only Size, with its values joined by a comma and a
        // space.
        assertEquals(1, rows.getChildCount());
        assertEquals("Size", text(rows.findViewById(R.id.cell_spici_child_txt)));
        assertEquals("41, 42, 43", text(rows.findViewById(R.id.cell_spici_child_txtval)));
        // Product 3, opened fresh, hides the attributes icon.
        assertEquals(View.GONE, open("3").detailsIcon.getVisibility());
    }

    @Test
    public void addsToBasketAndShowsPriceStates() throws Exception {
        Act_Pview act = open("2");
        act.addBuyLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.dlg_basket_variation)).setSelection(1);
        // Picking the second variation (id 22) and pressing plus once gives quantity 2. The
        // positive button then saves the line with the variation's name and price.
        dialog.findViewById(R.id.dlg_basket_plus).performClick();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[{\"product_id\":2,\"quantity\":2,\"variation_id\":22,\"name\":\"Leather Boots (Black)\",\"price\":\"160\"}]",
                prefs.getString("pref_jsonbuy", ""));
        // The first broadcast sent announces the basket change.
        assertEquals("basket-was-changed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The badge reads 1 while the line's quantity is 2.
        assertEquals("1", text(act.basketCountBadge));
        assertEquals("Added to your basket", text(act.findViewById(R.id.snackbar_text)));
        assertEquals(View.VISIBLE, act.basketCountBadge.getVisibility());
        // Product 6 is out of stock: the price area says so and the add button is hidden.
        act = open("6");
        assertEquals("Out of stock", text(act.findViewById(R.id.product_txt_price4)));
        assertEquals(View.GONE, act.addBuyLayout.getVisibility());
        // Changed before product 8 is opened, so its screen sees them. With calltoprice_price set
        // to 120, that product shows Call for price but keeps the add button.
        settings(",\"calltoprice_price\":\"120\"");
        act = open("8");
        assertEquals("Call for price", text(act.findViewById(R.id.product_txt_price3)));
        assertEquals(View.VISIBLE, act.addBuyLayout.getVisibility());
    }

    @Test
    public void loadsRelatedProducts() throws Exception {
        // Turns related products on before the screen opens.
        settings(",\"related_product\":1");
        Act_Pview act = open("2");
        // The similar section is the last child of the main layout; the loop waits up to 300
        // rounds for it to become visible.
        ViewGroup similar = (ViewGroup) act.mainLayout.getChildAt(act.mainLayout.getChildCount() - 1);
        for (int i = 0; i < 300 && similar.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals("Similar products", text(similar.getChildAt(0)));
        assertEquals(2, ((RecyclerView) similar.getChildAt(1)).getAdapter().getItemCount());
    }

    @Test
    public void imageTapOpensGallery() throws Exception {
        Act_Pview act = open("1");
        ((SliderAdapter) act.pager.getAdapter()).getItem(1).getView().findViewById(R.id.iv_icon).performClick();
        // The tap on the second page's image starts ActGallery with both image urls.
        Intent gallery = next();
        assertEquals(2, gallery.getStringArrayListExtra(ActGallery.EXTRA_IMAGES).size());
        ActGallery screen = Robolectric.buildActivity(ActGallery.class, gallery).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.gallery_pager);
        // The gallery opens at the tapped page, index 1, and a tap on its image closes it.
        assertEquals(1, pager.getCurrentItem());
        ((SliderAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.iv_icon).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksAndScreens() throws Exception {
        Act_Pview act = open("1");
        // Calling the page's WebViewClient directly, as a tapped link would, sends a foreign url
        // out as the next started intent.
        shadowOf(act.contentWeb).getWebViewClient().shouldOverrideUrlLoading(act.contentWeb, "http://other.test/b");
        assertEquals("http://other.test/b", next().getDataString());
        // taps and screens are parallel arrays: each click must start the activity at the same
        // index, read in order through next().
        View[] taps = {act.commentsIcon, act.catLayout, act.searchLayout, act.barBuyLayoutAlt};
        Class<?>[] screens = {Act_Comments.class, Act_Plist.class, Act_Psearch.class, ActCart.class};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            Intent screen = next();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            // Index 1 is the category row, which passes a filter JSON naming the product's
            // category.
            if (i == 1) {
                assertEquals("{\"category\":\"Shoes\"}", screen.getStringExtra(Act_Plist.extraFilterKey));
            }
        }
    }
}
