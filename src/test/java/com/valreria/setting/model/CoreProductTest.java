/*
 * Checks Product's price state codes and price text, LoginInfo's fallback for broken JSON, Order's
 * Persian date text, and the layout direction DisplayHelper picks from the language preference.
 */
package com.valreria.setting.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CoreProductTest {
    /**
     * Builds a Product from the JSON and asks for its price state, given the call-to-price
     * setting.
     */
    static int state(String json, String callToPrice) throws Exception {
        return Product.fromJson(new JSONObject(json)).getPriceState(callToPrice);
    }

    @Test
    public void priceStates() throws Exception {
        // An empty price gives -1. A price equal to the call-to-price value gives 2 even when out
        // of stock, another out-of-stock price gives 1, and in stock gives 0.
        assertEquals(-1, state("{\"price\":\"\"}", ""));
        assertEquals(2, state("{\"price\":\"1\",\"stock_status\":\"outofstock\"}", "1"));
        assertEquals(1, state("{\"price\":\"90\",\"stock_status\":\"outofstock\"}", "1"));
        assertEquals(0, state("{\"price\":\"90\",\"stock_status\":\"instock\"}", ""));
    }

    @Test
    public void priceTextLoginAndPersianDate() {
        Context context = RuntimeEnvironment.getApplication();
        // 1750.4 loses its fraction and gets a thousands comma and the currency word.
        assertEquals("1,750 Toman", Product.formatPrice(1750.4, context));
        // Broken JSON gives an empty LoginInfo, with id 0 and empty fields, instead of an
        // exception.
        LoginInfo bad = LoginInfo.fromJson("{bad");
        assertEquals(0, bad.getId());
        assertEquals("", bad.get("email"));
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 20, 12, 0);
        // 20 March 2024, the first day of 1403 in the Persian calendar, printed year first.
        assertEquals("1403/01/01", Order.formatRtlDate(c.getTimeInMillis()));
    }

    @Test
    public void directionFollowsLanguagePref() {
        Context context = RuntimeEnvironment.getApplication();
        // With no pref_lang set the layout runs right to left; pref_lang en gives left-to-right
        // text.
        assertEquals(View.LAYOUT_DIRECTION_RTL, new DisplayHelper(context).getLayoutDirection());
        new AppPreferences(context).putString("pref_lang", "en");
        assertEquals(View.TEXT_DIRECTION_LTR, new DisplayHelper(context).getTextDirection());
    }
}
