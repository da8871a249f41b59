package shopserver;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShopServerTest {
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String call(String path, String body, int expectedCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(expectedCode, c.getResponseCode());
        InputStream in = expectedCode < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    String ids(String path) throws Exception {
        JSONArray a = new JSONArray(call(path, null, 200));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            s.append(a.getJSONObject(i).getInt("id")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void pagesSortsAndFiltersProducts() throws Exception {
        assertEquals("12 3 1", ids("/products?orderby=price&order=ASC&per_page=3&page=2"));
        assertEquals("6 10", ids("/products?page=2"));
        assertEquals("8 9 7", ids("/products?category=Watches&orderby=selling"));
        assertEquals("7 8 9", ids("/products?category=3&orderby=popularity&order=ASC"));
        assertEquals("5", ids("/products?search=LEATHER&min_price=200"));
        assertEquals("4", ids("/products?search=waterproof"));
        assertEquals("1 3", ids("/products?include=3,1&orderby=price&max_price=90"));
        call("/products/99", null, 404);
        call("/products?orderby=colour", null, 400);
    }

    @Test
    public void reviewsAndCreatesOrders() throws Exception {
        String order = "{'customer_id':'7','line_items':[{'product_id':2,'quantity':2,'variation_id':22},"
                + "{'product_id':1,'quantity':1}],'billing':{'state':'Isfahan'},"
                + "'shipping_lines':[{'city_id':'1','state_id':'2','zone_id':'4'}],'coupon':{'code':'off20','amount':5}}";
        // Express (zone 4) serves Tehran only: not offered, not charged
        JSONObject r = new JSONObject(call("/orders/review", order, 200));
        assertEquals(1, r.getJSONArray("post_methods").length());
        assertEquals("410 0 35 20 50 425", r.getString("subtotal") + " " + r.getString("shipping") + " " + r.getString("tax")
                + " " + r.getString("discount") + " " + r.getString("wallet") + " " + r.getString("total"));
        r = new JSONObject(call("/orders/review", order.replace("Isfahan", "Tehran"), 200));
        assertEquals("25 450", r.getString("shipping") + " " + r.getString("total"));

        JSONObject o = new JSONObject(call("/orders", order.replace("'billing'", "'payment_method':'bacs','billing'"), 200));
        JSONObject stored = new JSONObject(call("/orders/" + o.getInt("id"), null, 200));
        assertEquals("8 pending 425 bacs " + server.url() + "/pay/8", stored.getInt("id") + " " + stored.getString("status") + " "
                + stored.getString("total") + " " + stored.getJSONObject("payment").getString("method_id") + " " + stored.getString("payment_url"));
        call("/orders", order.replace("'billing'", "'payment_method':'gold','billing'"), 400);
        call("/orders/42", null, 404);
    }
}
