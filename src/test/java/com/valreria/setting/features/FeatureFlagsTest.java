/*
 * FeatureFlags.getFlag(group, name, default) gives true for F-woo in the features group, and falls
 * back to the default for an unknown flag or group.
 */
package com.valreria.setting.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {
    @Test
    public void flagOnAndDefaults() {
        assertTrue(FeatureFlags.getFlag("features", "F-woo", false));
        assertFalse(FeatureFlags.getFlag("features", "F-none", false));
        assertTrue(FeatureFlags.getFlag("features", "F-none", true));
        assertTrue(FeatureFlags.getFlag("other", "F-woo", true));
        assertFalse(FeatureFlags.getFlag("other", "F-woo", false));
    }
}
