/*
 * Robolectric checks of login, profile edit, password change and product comments against a local
 * ShopServer set as base_url. Helpers start screens and idle the main looper until a server answer
 * shows, taking a new toast or a finishing activity as the signal. ShadowToast counts toasts for
 * the whole test, so waits compare against the count seen before each action.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.util.AppPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start(0);
        prefs.putString("base_url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // idles the main looper until done, at most rounds x 10 ms
    static void waitUntil(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitForToast(int count) throws InterruptedException {
        // Waits for the running total to reach count, not for count new toasts.
        waitUntil(300, () -> ShadowToast.shownToastCount() >= count);
    }

    ActLogin login(String email, String password) throws InterruptedException {
        ActLogin login = Robolectric.setupActivity(ActLogin.class);
        login.emailEdit.setText(email);
        login.passwordEdit.setText(password);
        // Counted before the click so the wait ends on a new toast or on success, whichever comes
        // first.
        int toasts = ShadowToast.shownToastCount();
        login.loginButton.performClick();
        waitUntil(300, () -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    static Act_Comments comments(int product) {
        Intent intent = new Intent().putExtra(Act_Comments.EXTRA_PRODUCT, product).putExtra(Act_Comments.EXTRA_TITLE, "Running Shoes");
        return Robolectric.buildActivity(Act_Comments.class, intent).setup().get();
    }

    @Test
    public void loginChecksThePairStoresTheUserAndMainShowsTheName() throws Exception {
        // An empty password is refused on the device: one toast, and 30 rounds (about 300 ms)
        // bring no second one from the server.
        ActLogin login = login("sara@shop.test", "");
        assertEquals(login.getString(R.string.account_fill_all), ShadowToast.getTextOfLatestToast());
        waitUntil(30, () -> ShadowToast.shownToastCount() > 1);
        assertEquals(1, ShadowToast.shownToastCount());

        login = login("sara@shop.test", "wrong");
        // The server's own error text becomes the toast and the screen stays open.
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // A leftover Google flag is cleared by a password login, and the stored user info leaves
        // out the password.
        prefs.putBoolean("pref_is_logingoogle", true);
        assertTrue(login("sara@shop.test", "sara123").isFinishing());
        assertTrue(prefs.getBoolean("pref_islogin2", false));
        assertFalse(prefs.getBoolean("pref_is_logingoogle", true));
        assertFalse(prefs.getString("pref_infologin2", "").contains("password"));

        Act_Main main = Robolectric.setupActivity(Act_Main.class);
        // The main screen's menu builds the full name from the stored login.
        assertEquals("Sara Karimi", ((TextView) main.findViewById(R.id.right_menu_txt_user_name)).getText().toString());
    }

    @Test
    public void editUserSendsTheProfileAndStoresTheAnswer() throws Exception {
        prefs.putBoolean("pref_islogin2", true);
        prefs.putString("pref_infologin2", "{\"id\":7,\"first_name\":\"Sara\",\"last_name\":\"Karimi\",\"email\":\"sara@shop.test\",\"city\":\"Tehran\"}");
        // "no" marks a password account, whose e-mail is shown and sent.
        ActEditUser edit = Robolectric.buildActivity(ActEditUser.class, new Intent().putExtra("data-isgoogle", "no")).setup().get();
        assertEquals("Tehran", edit.cityEdit.getText().toString());
        edit.firstNameEdit.setText("");
        // An empty first name is refused with a toast before anything is sent.
        edit.saveButton.performClick();
        assertEquals(edit.getString(R.string.account_first_name_empty), ShadowToast.getTextOfLatestToast());

        edit.firstNameEdit.setText("Sarah");
        edit.emailEdit.setText("sarah@shop.test");
        edit.saveButton.performClick();
        waitUntil(300, edit::isFinishing);
        // The stored profile is replaced by the answer, which keeps the unchanged city Tehran
        // beside the new name and e-mail.
        LoginInfo user = LoginInfo.fromJson(prefs.getString("pref_infologin2", ""));
        assertEquals("Sarah Karimi sarah@shop.test Tehran", user.getName() + " " + user.email + " " + user.city);

        // a Google login keeps its e-mail
        ActEditUser google = Robolectric.buildActivity(ActEditUser.class, new Intent().putExtra("data-isgoogle", "yes")).setup().get();
        // A Google account hides the e-mail; text put into it anyway is not sent, so the stored
        // e-mail stays.
        assertEquals(View.GONE, google.emailEdit.getVisibility());
        google.emailEdit.setText("other@shop.test");
        google.saveButton.performClick();
        waitUntil(300, google::isFinishing);
        assertEquals("sarah@shop.test", LoginInfo.fromJson(prefs.getString("pref_infologin2", "")).email);
    }

    @Test
    public void changePassChecksTheRepeatAndTheCurrentPasswordThenChangesIt() throws Exception {
        prefs.putString("pref_infologin2", "{\"id\":8,\"first_name\":\"Reza\"}");
        ActChangePass change = Robolectric.setupActivity(ActChangePass.class);
        change.currentEdit.setText("wrong");
        change.newEdit.setText("new456");
        change.repeatEdit.setText("new457");
        // New and repeat differ, so the check stops on the device: a single toast after 300 ms.
        change.saveButton.performClick();
        waitUntil(30, () -> ShadowToast.shownToastCount() > 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(change.getString(R.string.pass_repeat_differs), ShadowToast.getTextOfLatestToast());

        change.repeatEdit.setText("new456");
        change.saveButton.performClick();
        // Matching passwords but a wrong current one reach the server, whose message is shown.
        waitForToast(2);
        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());

        change.currentEdit.setText("reza123");
        change.saveButton.performClick();
        waitForToast(3);
        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server changed it.
        assertTrue(login("reza@shop.test", "new456").isFinishing());
    }

    @Test
    public void commentsShowTheReviewsOrNoneOrTheInternetError() throws Exception {
        Act_Comments comments = comments(1);
        assertEquals("Running Shoes", ((TextView) comments.findViewById(R.id.comments_title)).getText().toString());
        LinearLayout list = comments.findViewById(R.id.comments_list);
        // Product 1 has two reviews, each row reading "name (rating/5)" then the text on a new
        // line.
        waitUntil(300, () -> list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        assertEquals("Sara (5/5)\nLight and comfortable.", ((TextView) list.getChildAt(0)).getText().toString());

        Act_Comments none = comments(3);
        // Product 3 has none, so the none text shows.
        waitUntil(300, () -> none.noneText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.noneText.getVisibility());

        // With the server stopped the load fails and the internet error toast appears.
        server.stop();
        comments(1);
        waitForToast(1);
        assertEquals(comments.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
    }
}
