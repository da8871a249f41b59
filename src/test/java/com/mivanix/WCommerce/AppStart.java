/*
 * A manual run that asserts nothing. It lets Act_Main start against a live ShopServer, waits a
 * fixed time, then lays the window out and walks the view tree to print every visible text.
 */
package com.mivanix.WCommerce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valreria.setting.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/**
 * Starts the app: the shop server stand-in and base_url pointing at it, then the main screen, which
 * fetches the shop's settings from the server, with its right menu open, and prints the texts that
 * it shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("base_url", server.url());
        ActivityController<Act_Main> controller = Robolectric.buildActivity(Act_Main.class).setup();
        // A fixed 200 rounds, about two seconds of sleep, give the settings fetch and the screen's
        // recreation time to finish; no condition is checked.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        // the server's settings recreated the screen
        Act_Main main = controller.get();
        View screen = main.getWindow().getDecorView();
        // Opened without animation, so the menu is in place at once.
        main.drawerLayout.openDrawer(main.rightMenuLayout, false);
        // A fixed 1080 by 5000 pixel size lays out the whole screen, drawer included, before the
        // walk.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 5000);
        System.out.println("Main screen of " + server.url() + ":");
        print(screen);
    }

    // the shown texts, skipping the icon-font glyphs
    static void print(View v) {
        // A hidden or gone view skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints a text only if some character lies outside U+F000 to U+F8FF. A text made only of
        // glyphs, or an empty one, is left out, while a glyph followed by words still prints.
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(".*[^\\uf000-\\uf8ff].*")) {
            System.out.println("  " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
