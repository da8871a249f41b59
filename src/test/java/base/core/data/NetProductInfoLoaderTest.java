package base.core.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetProductInfoLoaderTest {
    String uri;
    List<Product> products;

    @Test
    public void loadPageAsksForThatPageOfTheRequestAndParsesTheProducts() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            uri = x.getRequestURI().toString();
            byte[] b = "[{\"id\":3,\"name\":\"Shoe\"}]".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences(context).putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        ProductIdRequest request = new ProductIdRequest("{\"category\":\"Shoes\",\"search\":\"red\",\"sort\":\"orderby=price&order=ASC\",\"filter\":\"min_price=10\"}");
        request.perPage = 30;
        new ProductInfoLoader(context, request, p -> products = p).loadPage(2);
        for (int i = 0; i < 300 && products == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals("/products?page=2&per_page=30&orderby=price&order=ASC&min_price=10&category=Shoes&search=red", uri);
        assertEquals(3, products.get(0).getId());
    }
}
