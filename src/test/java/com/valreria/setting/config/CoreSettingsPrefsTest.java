package com.valreria.setting.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreSettingsPrefsTest {
    @Test
    public void enabledOnlyForTrueOneOrStringOne() {
        SettingsPrefs s = new SettingsPrefs("{\"a\":true,\"b\":1,\"c\":\"1\",\"d\":false,\"e\":0,\"f\":\"yes\"}");
        assertTrue(s.isEnabled("a") && s.isEnabled("b") && s.isEnabled("c"));
        assertFalse(s.isEnabled("d") || s.isEnabled("e") || s.isEnabled("f") || s.isEnabled("absent"));
    }

    @Test
    public void sectionsAndBadJsonGiveDefaults() {
        SettingsPrefs s = new SettingsPrefs("{\"order_rules\":{\"enable\":false,\"btn_text\":\"Rules\"},\"N\":\"3\"}");
        assertFalse(s.get("order_rules", "enable", true));
        assertEquals("Rules", s.get("order_rules", "btn_text", ""));
        assertEquals("x", s.get("order_rules", "link", "x"));
        assertTrue(s.get("payment_rules", "enable", true));
        assertEquals(3, s.getInt("N", -1));
        assertEquals("", s.get("save_order_form"));
        SettingsPrefs bad = new SettingsPrefs("not json");
        assertEquals(-1, bad.getInt("NAVIGATION_BUTTON", -1));
        assertTrue(bad.get("order_rules", "enable", true));
    }
}
