package com.valreria.setting.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valreria.setting.model.BuyItem;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreJsonParserTest {
    @Test
    public void parsesCartAndRejectsNoCart() throws JSONException {
        List<BuyItem> items = JsonParser.parseBuyItems("[{\"product_id\":12,\"quantity\":2}]");
        assertEquals(12, items.get(0).getProductId());
        assertEquals(2, items.get(0).getQuantity());
        for (String bad : new String[]{"null", "", "{}"}) {
            try {
                JsonParser.parseBuyItems(bad);
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }
}
