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

import shopserver.ShopServer;

/**
 * Starts the app: the shop server stand-in, base_url pointing at it, a sample shop setting, then
 * the main screen with its right menu open, and prints the texts that it shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("base_url", server.url());
        prefs.putString("pref_jsonsetting", "{\"menus\":[{\"position\":1,\"header\":true,\"items\":["
                + "{\"id\":\"1\",\"title\":\"Running Shoes\"},{\"id\":\"4\",\"title\":\"Travel Backpack\"}]}],"
                + "\"modules\":[{\"type\":\"products\",\"title\":\"Newest\"},"
                + "{\"type\":\"products\",\"title\":\"Watches\",\"filter\":{\"category\":\"Watches\"}}]}");
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        View screen = main.getWindow().getDecorView();
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        main.drawerLayout.openDrawer(main.rightMenuLayout, false);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 5000);
        System.out.println("Main screen of " + server.url() + ":");
        print(screen);
    }

    // the shown texts, skipping the icon-font glyphs
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(".*[^\\uf000-\\uf8ff].*")) {
            System.out.println("  " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
