/*
 * Drives the main screen through Robolectric: each test seeds AppPreferences, calls start(), and
 * then checks views, started intents, toasts and dialogs. The helpers share the controller and
 * main fields. start() builds a fresh screen, fetched() swaps main for the screen recreated after
 * a settings fetch, and the view helpers read whatever main holds at that moment. Tests that use
 * ShopServer first write its URL under base_url, then poll the main looper with await() or
 * fetched(), because the answers arrive off the main thread.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.member.app.R;
import com.mivanix.Api.ApiConfig;
import com.mivanix.fab_pro.FloatingActionButton;
import com.valreria.setting.util.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {
    /**
     * Two slides, the first linking to product 12, and menus at positions 1, 2 and 3, the second
     * holding an item with clickable false. The tests show position 1 fills the right drawer list,
     * position 2 the left one and position 3 the floating menu.
     */
    static final String SETTINGS = "{\"slider\":[{\"image\":\"a.png\",\"link\":1,\"target\":\"12\"},{\"image\":\"b.png\"}],"
            + "\"menus\":[{\"position\":1,\"items\":[{\"id\":\"12\",\"title\":\"Shoes\"}]},"
            + "{\"position\":2,\"items\":[{\"id\":\"5\",\"title\":\"Bags\",\"clickable\":false}]},"
            + "{\"position\":3,\"items\":[{\"id\":\"7\",\"title\":\"Watch\"}]}]}";
    /**
     * A logged-in user record stored as JSON under pref_infologin2; its only "7" is the id, which
     * one test replaces to switch to user 8.
     */
    static final String SARA = "{\"id\":7,\"first_name\":\"Sara\",\"last_name\":\"Karimi\",\"info\":\"sara@shop.test\"}";
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    ActivityController<Act_Main> controller;
    Act_Main main;

    /**
     * setup() runs create, start and resume; the extra idle drains the messages those steps
     * posted.
     */
    void start() {
        controller = Robolectric.buildActivity(Act_Main.class).setup();
        main = controller.get();
        idle();
    }

    // the server's settings recreate the screen: idles until the new one is there, at most 3 s
    void fetched() throws InterruptedException {
        for (int i = 0; i < 300 && controller.get() == main; i++) {
            Thread.sleep(10);
            idle();
        }
        // Re-reads the controller so the helpers below act on the recreated screen; if no
        // recreation came within 3 s, main stays the same object.
        main = controller.get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Must run before start(), because the screen reads these keys while it builds its headers and
     * menus.
     */
    void login() {
        prefs.putBoolean("pref_islogin2", true);
        prefs.putString("pref_infologin2", SARA);
    }

    ShopServer server() throws Exception {
        // Port 0 lets the server take any free port; its URL goes under base_url, where the screen
        // reads the shop address.
        ShopServer server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
        return server;
    }

    // idles the main looper until the view shows, at most 3 s
    void await(View v) throws InterruptedException {
        for (int i = 0; i < 300 && v.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    // the drawer slides as the screen is drawn: run its frames
    void settle() {
        // Fifty steps of 20 ms move the looper clock by 1 s, and computeScroll() advances the
        // drawer's slide each step, which idling alone does not.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void click(int id) {
        main.findViewById(id).performClick();
    }

    void opens(Class<?> screen, String extra, Object value) {
        // getNextStartedActivity() removes the intent it returns, so each call checks the next
        // start in order, and a later null proves nothing more was started.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        if (extra != null) assertEquals(value, i.getExtras().get(extra));
    }

    FloatingActionButton fab() {
        // Returns the first FloatingActionButton child of the floating menu, skipping any other
        // child views before it.
        for (int i = 0; ; i++) {
            if (main.fabMenu.getChildAt(i) instanceof FloatingActionButton) return (FloatingActionButton) main.fabMenu.getChildAt(i);
        }
    }

    void tap(int list) {
        RecyclerView rv = main.findViewById(list);
        // A down at (5, 5) and an up 9 ms later form a tap on whatever cell covers the list's
        // top-left corner.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void startsAsGuestWithNoSliderMenusOrCart() {
        start();
        // A guest sees this fixed name on the left header and the login prompt on the right; with
        // no stored settings the pager, both menu buttons and the left drawer stay hidden.
        assertEquals("\u06a9\u0627\u0631\u0628\u0631 \u0645\u0647\u0645\u0627\u0646", text(R.id.left_menu_txt_user_name));
        assertEquals(main.getString(R.string.menu_login), text(R.id.right_menu_txt_user_info));
        assertEquals(View.GONE, shown(R.id.act_main_content_rl_pager));
        assertEquals(View.INVISIBLE, shown(R.id.bar_txt_countbuy));
        assertEquals(View.GONE, shown(R.id.bar_rl_menu_lefti));
        assertEquals(View.GONE, shown(R.id.bar_rl_menu_righti));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(main.leftMenuLayout));
        assertEquals(View.GONE, main.rightInviterRow.getVisibility());
        assertEquals("Shop", text(R.id.bar_txt_name));
        click(R.id.left_menu_rl_bar);
        opens(ActLogin.class, null, null);
    }

    @Test
    public void settingsShowSliderMenusFabTitleAndColours() {
        // Puts NAVIGATION_BUTTON in front of the slider key by rewriting the JSON's opening; under
        // these settings the search, cart and category-list buttons are expected to be gone.
        prefs.putString("pref_jsonsetting", SETTINGS.replace("{\"slider", "{\"NAVIGATION_BUTTON\":1,\"slider"));
        prefs.putString("subdomain_url", "http://shoes.shop.test/");
        prefs.putString("COLOR_GENERAL_ACTIONBAR_BG", "112233");
        prefs.putString("SHOW_BTN_CATLST", "0");
        start();
        assertEquals(2, main.mainPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown(R.id.indicator));
        assertEquals(View.VISIBLE, shown(R.id.bar_rl_menu_lefti));
        assertEquals(View.VISIBLE, shown(R.id.bar_rl_menu_righti));
        assertEquals("Watch", fab().getLabelText());
        assertEquals("shoes", text(R.id.bar_txt_name));
        // The stored "112233" comes back as the fully opaque colour 0xff112233, and the bar title
        // is the first host label of subdomain_url.
        assertEquals(0xff112233, ((ColorDrawable) main.findViewById(R.id.bar).getBackground()).getColor());
        assertEquals(View.GONE, shown(R.id.bar_rl_search));
        assertEquals(View.GONE, shown(R.id.bar_rl_buy));
        assertEquals(View.GONE, shown(R.id.act_main_content_btn_listcat));
        // the auto-slide timer ends with the screen
        controller.destroy();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so this passes only if
        // destroying the screen cancelled slideTimer.
        assertThrows(IllegalStateException.class, () -> main.slideTimer.schedule(main.new AutoSlideTask(), 0));
    }

    @Test
    public void loggedInHeaderOpensAccountPopupAndLogoutClearsLogin() {
        login();
        start();
        assertEquals("Sara Karimi", text(R.id.right_menu_txt_user_name));
        assertEquals("sara@shop.test", text(R.id.left_menu_txt_user_info));
        click(R.id.left_menu_rl_bar);
        assertTrue(main.leftMenuPopup.isShowing());
        View popup = main.leftMenuPopup.getContentView();
        popup.findViewById(R.id.dlg_menu_logout_rl_edituser).performClick();
        // Each popup row starts its own screen; the edit-user row passes "no" under data-isgoogle.
        opens(ActEditUser.class, "data-isgoogle", "no");
        popup.findViewById(R.id.dlg_menu_logout_rl_chengepass).performClick();
        opens(ActChangePass.class, null, null);
        // Logout asks first; the dialog's positive button clears both login keys, which the true
        // default in getBoolean proves were rewritten, and then opens the login screen.
        popup.findViewById(R.id.dlg_menu_logout_rl_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.getBoolean("pref_islogin2", true));
        assertEquals("", prefs.getString("pref_infologin2", null));
        opens(ActLogin.class, null, null);
    }

    @Test
    public void menuItemsAndDrawerButtonsWork() {
        prefs.putString("pref_jsonsetting", SETTINGS);
        start();
        // The same bar button opens and then closes the right drawer; settle() runs the slide so
        // the drawer state is final before each check.
        click(R.id.bar_rl_menu_righti);
        settle();
        assertTrue(main.drawerLayout.isDrawerOpen(main.rightMenuLayout));
        click(R.id.bar_rl_menu_righti);
        settle();
        assertFalse(main.drawerLayout.isDrawerVisible(main.rightMenuLayout));
        tap(R.id.right_menu_recy);
        opens(Act_Pview.class, Act_Pview.EXTRA_ID, "12");
        // After pause and resume, the right list still opens product 12, and exactly once per tap.
        controller.pause().resume();
        settle();
        tap(R.id.right_menu_recy);
        opens(Act_Pview.class, Act_Pview.EXTRA_ID, "12");
        assertNull(shadowOf(main).getNextStartedActivity());
        // The left menu's only item has clickable false, so tapping it starts nothing; the
        // floating menu holds the position 3 item, product 7.
        tap(R.id.left_menu_recy);
        assertNull(shadowOf(main).getNextStartedActivity());
        fab().performClick();
        opens(Act_Pview.class, Act_Pview.EXTRA_ID, "7");
    }

    @Test
    public void slideTapOpensItsProduct() {
        prefs.putString("pref_jsonsetting", SETTINGS);
        start();
        main.mainPager.setCurrentItem(0);
        idle();
        main.mainPager.findViewById(R.id.iv_icon).performClick();
        // The first slide's link value 1 travels to the product screen as EXTRA_CALL.
        opens(Act_Pview.class, Act_Pview.EXTRA_CALL, 1);
    }

    @Test
    public void cartBadgeFollowsTheBasketAndBarButtonsOpenScreens() {
        prefs.putString("pref_jsonbuy", "[{\"product_id\":1,\"quantity\":2}]");
        start();
        // The badge counts basket lines, not quantities: one line of quantity 2 shows "1", and two
        // lines show "2" once the basket-was-changed broadcast arrives.
        assertEquals("1", text(R.id.bar_txt_countbuy));
        prefs.putString("pref_jsonbuy", "[{\"product_id\":1,\"quantity\":2},{\"product_id\":3,\"quantity\":1}]");
        main.sendBroadcast(new Intent("basket-was-changed"));
        idle();
        assertEquals("2", text(R.id.bar_txt_countbuy));
        click(R.id.bar_rl_buy);
        opens(ActCart.class, null, null);
        click(R.id.bar_rl_search);
        opens(ActSearchInCatList.class, "kind", "search");
        click(R.id.act_main_content_btn_listcat);
        opens(ActSearchInCatList.class, "kind", "getlistcat");
    }

    @Test
    public void backClosesPopupThenAsksThenLeavesOrShowsFeedback() {
        login();
        // The stored visit count starts two below ApiConfig.feedbackVisitCount. The first screen
        // still leaves on its third back press, while the second start, with feedbackLink set,
        // opens the feedback fragment instead of finishing.
        prefs.putInt("pref_visit_app", ApiConfig.feedbackVisitCount - 2);
        start();
        click(R.id.right_menu_rl_bar);
        // The first back press only closes the open popup; the second shows the exit toast, and
        // the third finishes.
        main.onBackPressed();
        assertFalse(main.rightMenuPopup.isShowing());
        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        assertEquals(main.getString(R.string.alert_ret_exite), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        ApiConfig.feedbackLink = "http://127.0.0.1/feedback";
        start();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        // feedbackLink is static, so it is reset before the assertions below, where a failure
        // would otherwise leave it changed for later tests.
        ApiConfig.feedbackLink = ApiConfig.defaultLink;
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FrgFeedback"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void affiliateRowsShowTheServerFigures() throws Exception {
        ShopServer server = server();
        login();
        start();
        // The server's settings recreate the screen first, and the affiliate figures arrive after
        // that, so the inviter row is awaited on the new screen.
        fetched();
        await(main.rightInviterRow);
        server.stop();
        // For user id 7 the server's invite figure is "3 / 5" and the score row stays hidden.
        assertEquals("3 / 5", main.leftInviterText.getText().toString());
        assertEquals(View.GONE, main.rightScoreRow.getVisibility());
        server = server();
        // A new server on another port, together with user id 8; pause and resume make the screen
        // fetch again, now showing a score of 40 and "6 / 5" invites.
        prefs.putString("pref_infologin2", SARA.replace("7", "8"));
        controller.pause().resume();
        await(main.rightScoreRow);
        server.stop();
        assertEquals("40", main.leftScoreText.getText().toString());
        assertEquals("6 / 5", main.rightInviterText.getText().toString());
    }

    @Test
    public void startFetchesTheShopSettingsOrKeepsTheStoredOnes() throws Exception {
        ShopServer server = server();
        start();
        fetched();
        // The last child of mainContentLayout holds the server's product modules; the second one
        // is a title view followed by a list of three products.
        ViewGroup modules = (ViewGroup) main.mainContentLayout.getChildAt(main.mainContentLayout.getChildCount() - 1);
        ViewGroup watches = (ViewGroup) modules.getChildAt(1);
        await(watches);
        server.stop();
        assertEquals(2, main.mainPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown(R.id.bar_rl_menu_lefti));
        assertEquals(View.VISIBLE, shown(R.id.bar_rl_menu_righti));
        assertEquals("Watches", ((TextView) watches.getChildAt(0)).getText());
        assertEquals(3, ((RecyclerView) watches.getChildAt(1)).getAdapter().getItemCount());
        assertEquals(0xff2e7d32, ((ColorDrawable) main.findViewById(R.id.bar).getBackground()).getColor());
        // The fetched settings also set the static feedbackLink from the server's own URL.
        assertEquals(server.url() + "/feedback", ApiConfig.feedbackLink);
        ApiConfig.feedbackLink = ApiConfig.defaultLink;
        // no server: the stored settings stay
        start();
        // The server is stopped, so 300 ms of idling must leave the same screen in place, and the
        // settings stored by the earlier fetch still give two slides.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            idle();
        }
        assertSame(main, controller.get());
        assertEquals(2, main.mainPager.getAdapter().getCount());
    }
}
