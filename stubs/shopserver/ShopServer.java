// Stand-in for the shop's server: an HTTP+JSON server on 127.0.0.1 that answers the app's requests
// (the paths in handle) computed from the data file stubs/shop-data.json.
// Usage: ShopServer [port (0 = any free port)] [data file]
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopServer implements HttpHandler {
    static final String DATA = "stubs/shop-data.json";
    // Product field that each orderby value sorts on
    static final Map<String, String> SORT_KEYS = new HashMap<>();
    static {
        SORT_KEYS.put("date", "date_created");
        SORT_KEYS.put("popularity", "rating_count");
        SORT_KEYS.put("selling", "total_sales");
        SORT_KEYS.put("price", "price");
    }
    // A user's fields that the login JSON carries and that an edit may change (not the id)
    static final String[] PROFILE = {"id", "first_name", "last_name", "email", "phone", "address", "city", "state", "postcode"};

    final HttpServer server;
    final JSONObject data;
    final Map<String, JSONObject> orders = new HashMap<>();
    int lastOrderId;

    public ShopServer(int port, String file) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            // "{base}" in the data (image, file and payment links) becomes this server's url
            this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{base}", url()));
            for (JSONObject o : list("orders")) {
                this.orders.put(o.getString("id"), o);
                this.lastOrderId = Math.max(this.lastOrderId, o.getInt("id"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        this.server.createContext("/", this);
        this.server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, DATA);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATA).url());
    }

    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String[] part = path.split("/");
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = ex.getRequestMethod().equals("POST");
            JSONObject body = post ? new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
            if (path.equals("/products")) {
                out = products(q);
            } else if (path.equals("/products/categories")) {
                out = categories();
            } else if (part.length == 3 && part[1].equals("products")) {
                out = find(this.data.getJSONArray("products"), part[2]);
            } else if (post && path.equals("/orders/review")) {
                out = review(body);
            } else if (post && path.equals("/orders")) {
                out = createOrder(body);
            } else if (part.length == 3 && part[1].equals("orders")) {
                out = this.orders.get(part[2]);
            } else if (path.equals("/settings")) {
                out = this.data.getJSONObject("settings");
            } else if (path.equals("/affiliate")) {
                JSONObject user = find(this.data.getJSONArray("users"), q.get("user_id"));
                out = user == null ? null : user.getJSONObject("affiliate");
            } else if (post && path.equals("/password/reset")) {
                out = resetPassword(body.optString("email").trim());
            } else if (post && path.equals("/login")) {
                out = login(body.optString("email").trim(), body.optString("password"));
            } else if (post && part.length == 3 && part[1].equals("users")) {
                out = editUser(find(this.data.getJSONArray("users"), part[2]), body);
            } else if (post && part.length == 4 && part[1].equals("users") && part[3].equals("password")) {
                out = changePassword(find(this.data.getJSONArray("users"), part[2]), body);
            } else if (part.length == 4 && part[1].equals("products") && part[3].equals("reviews")) {
                out = reviews(part[2]);
            } else if (part.length == 3 && part[1].equals("pay") && this.orders.containsKey(part[2])) {
                JSONObject o = this.orders.get(part[2]);
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>Order " + o.get("id") + "</h1><p>Total: " + o.get("total") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            } else {
                out = null;
            }
        } catch (Exception e) {
            code = 400;
            out = new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage())));
        }
        if (out == null) {
            code = 404;
            out = new JSONObject(Collections.singletonMap("error", "Not found: " + path));
        }
        send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    List<JSONObject> list(String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = this.data.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    // The element of a whose "id" is id (numbers compare as their text), or null
    static JSONObject find(JSONArray a, String id) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optString("id").equals(id)) {
                return a.optJSONObject(i);
            }
        }
        return null;
    }

    // A posted value that may be an object or an array of them: the (first) object, or an empty one
    static JSONObject first(Object o) {
        if (o instanceof JSONArray && ((JSONArray) o).length() > 0) {
            return ((JSONArray) o).optJSONObject(0);
        }
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    static double number(String s, double otherwise) {
        return s == null || s.isEmpty() ? otherwise : Double.parseDouble(s);
    }

    static int integer(String s, int otherwise) {
        return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
    }

    // Whole amounts without ".0"
    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static boolean inCategory(JSONObject product, String idOrName) throws JSONException {
        JSONArray cats = product.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            if (c.getString("id").equals(idOrName) || c.getString("name").equalsIgnoreCase(idOrName)) {
                return true;
            }
        }
        return false;
    }

    JSONArray products(Map<String, String> q) throws JSONException {
        String search = q.containsKey("search") ? q.get("search").toLowerCase() : "";
        String category = q.get("category");
        List<String> ids = q.containsKey("include") ? Arrays.asList(q.get("include").trim().split("\\s*,\\s*")) : null;
        double min = number(q.get("min_price"), Double.NEGATIVE_INFINITY);
        double max = number(q.get("max_price"), Double.POSITIVE_INFINITY);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : list("products")) {
            String text = (p.getString("name") + " " + p.getString("sku") + " " + p.getString("description").replaceAll("<[^>]*>", "")).toLowerCase();
            double price = p.getDouble("price");
            if ((ids == null || ids.contains(p.getString("id"))) && text.contains(search)
                    && (category == null || category.isEmpty() || inCategory(p, category)) && price >= min && price <= max) {
                found.add(p);
            }
        }
        String orderby = q.containsKey("orderby") ? q.get("orderby") : "date";
        final String key = SORT_KEYS.get(orderby);
        if (key == null) {
            throw new IllegalArgumentException("Unknown orderby: " + orderby);
        }
        Comparator<JSONObject> order = key.equals("date_created")
                ? Comparator.comparing((JSONObject p) -> p.optString(key))
                : Comparator.comparingDouble((JSONObject p) -> p.optDouble(key));
        order = order.thenComparingInt(p -> p.optInt("id"));
        found.sort("ASC".equalsIgnoreCase(q.get("order")) ? order : order.reversed());
        int perPage = integer(q.get("per_page"), 10);
        int page = integer(q.get("page"), 1);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(found.size(), page * perPage); i++) {
            out.put(found.get(i));
        }
        return out;
    }

    JSONArray categories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("categories")) {
            int count = 0;
            for (JSONObject p : list("products")) {
                count += inCategory(p, c.getString("id")) ? 1 : 0;
            }
            out.put(new JSONObject(c.toString()).put("count", count));
        }
        return out;
    }

    // Totals of a posted order: line items priced from the data (a variation's own price when
    // variation_id names one), the post method whose city/state/zone ids match shipping_lines,
    // the coupon (the data's amount for a known code, else the posted amount), tax on
    // subtotal - discount (rounded), the customer's wallet balance.
    JSONObject review(JSONObject order) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray lines = order.getJSONArray("line_items");
        double subtotal = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = find(this.data.getJSONArray("products"), line.getString("product_id"));
            if (product == null) {
                throw new IllegalArgumentException("Unknown product: " + line.get("product_id"));
            }
            JSONObject variation = find(product.optJSONArray("variations"), line.optString("variation_id"));
            double price = (variation == null ? product : variation).getDouble("price");
            int quantity = line.getInt("quantity");
            subtotal += price * quantity;
            items.put(new JSONObject().put("product_id", product.getInt("id")).put("variation_id", line.optInt("variation_id"))
                    .put("name", product.getString("name")).put("quantity", quantity).put("price", money(price)).put("total", money(price * quantity)));
        }
        String state = first(order.opt("billing")).optString("state");
        JSONObject chosen = first(order.opt("shipping_lines"));
        JSONArray posts = new JSONArray();
        double shipping = 0;
        String method = "";
        for (JSONObject m : list("post_methods")) {
            // A method with "states" serves only billing addresses in those states
            if (m.has("states") && !m.getJSONArray("states").toString().contains(JSONObject.quote(state))) {
                continue;
            }
            JSONObject shown = new JSONObject(m.toString());
            shown.remove("states");
            posts.put(shown);
            if (m.getString("city_id").equals(chosen.optString("city_id")) && m.getString("state_id").equals(chosen.optString("state_id"))
                    && m.getString("zone_id").equals(chosen.optString("zone_id"))) {
                shipping = m.getDouble("price");
                method = m.getString("title");
            }
        }
        JSONObject coupon = first(order.opt("coupon"));
        double discount = coupon.optDouble("amount", 0);
        for (JSONObject c : list("coupons")) {
            if (c.getString("code").equalsIgnoreCase(coupon.optString("code"))) {
                discount = c.getDouble("amount");
            }
        }
        discount = Math.min(discount, subtotal);
        double tax = Math.round((subtotal - discount) * this.data.getDouble("tax_rate") / 100);
        JSONObject user = find(this.data.getJSONArray("users"), order.optString("customer_id"));
        return new JSONObject().put("gateways", this.data.getJSONArray("gateways")).put("post_methods", posts)
                .put("line_items", items).put("shipping_method", method).put("subtotal", money(subtotal))
                .put("shipping", money(shipping)).put("tax", money(tax)).put("discount", money(discount))
                .put("wallet", user == null ? "0" : user.getString("wallet")).put("total", money(subtotal + shipping + tax - discount));
    }

    JSONObject createOrder(JSONObject posted) throws JSONException {
        JSONObject totals = review(posted);
        JSONObject gateway = find(this.data.getJSONArray("gateways"), posted.optString("payment_method"));
        if (gateway == null) {
            throw new IllegalArgumentException("Unknown payment method: " + posted.optString("payment_method"));
        }
        JSONArray downloads = new JSONArray();
        JSONArray items = totals.getJSONArray("line_items");
        for (int i = 0; i < items.length(); i++) {
            JSONArray files = find(this.data.getJSONArray("products"), items.getJSONObject(i).getString("product_id")).optJSONArray("downloads");
            for (int j = 0; files != null && j < files.length(); j++) {
                downloads.put(files.get(j));
            }
        }
        int id = ++this.lastOrderId;
        JSONObject o = new JSONObject().put("id", id).put("order_key", "wc_order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 13))
                .put("status", "pending").put("date_created", System.currentTimeMillis() / 1000).put("customer_id", posted.optInt("customer_id"))
                .put("customer_note", posted.optString("customer_note")).put("billing", first(posted.opt("billing")))
                .put("line_items", items).put("shipping_method", totals.get("shipping_method")).put("shipping_total", totals.get("shipping"))
                .put("total_tax", totals.get("tax")).put("discount_total", totals.get("discount")).put("factor_price", totals.get("subtotal"))
                .put("total", totals.get("total")).put("payment", new JSONObject().put("method_id", gateway.get("id")).put("method_title", gateway.get("title")))
                .put("downloadable", downloads.length() > 0).put("downloads", downloads).put("payment_url", url() + "/pay/" + id);
        this.orders.put(String.valueOf(id), o);
        return o;
    }

    JSONObject resetPassword(String email) throws JSONException {
        for (JSONObject u : list("users")) {
            if (!email.isEmpty() && u.getString("email").equalsIgnoreCase(email)) {
                return new JSONObject().put("success", true).put("message", "A password reset link was sent to " + email);
            }
        }
        return new JSONObject().put("success", false).put("message", "No account uses the e-mail " + email);
    }

    // The login JSON: the user's profile (never the password), with the e-mail as info
    static JSONObject loginJson(JSONObject u) throws JSONException {
        JSONObject out = new JSONObject().put("info", u.getString("email")).put("avatar", u.optString("avatar"));
        for (String key : PROFILE) {
            out.put(key, u.opt(key));
        }
        return out;
    }

    JSONObject login(String email, String password) throws JSONException {
        for (JSONObject u : list("users")) {
            if (u.getString("email").equalsIgnoreCase(email) && u.getString("password").equals(password)) {
                return loginJson(u);
            }
        }
        return new JSONObject().put("success", false).put("message", "Wrong e-mail or password");
    }

    // Stores the posted profile fields (those sent; the id stays) and answers the new login JSON
    static JSONObject editUser(JSONObject u, JSONObject posted) throws JSONException {
        if (u == null) {
            return null;
        }
        for (String key : PROFILE) {
            if (!key.equals("id") && posted.has(key)) {
                u.put(key, posted.getString(key));
            }
        }
        return loginJson(u);
    }

    static JSONObject changePassword(JSONObject u, JSONObject posted) throws JSONException {
        if (u == null) {
            return null;
        }
        if (!u.getString("password").equals(posted.optString("old"))) {
            return new JSONObject().put("success", false).put("message", "The current password is wrong");
        }
        u.put("password", posted.getString("new"));
        return new JSONObject().put("success", true).put("message", "Your password was changed");
    }

    // The product's reviews, in the data's order
    JSONArray reviews(String productId) throws JSONException {
        if (find(this.data.getJSONArray("products"), productId) == null) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : list("reviews")) {
            if (r.getString("product_id").equals(productId)) {
                out.put(r);
            }
        }
        return out;
    }
}
