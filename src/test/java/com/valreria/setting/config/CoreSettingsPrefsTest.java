/*
 * SettingsPrefs.isEnabled treats true, 1 and the string 1 as on, while false, 0, the string yes
 * and a missing key are off.
 */
package com.valreria.setting.config;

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
}
