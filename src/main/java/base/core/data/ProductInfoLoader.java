/*
 * Turns the held request plus a page number into a products URL through UrlBuilder and hands that
 * URL to a new ProductLoader. That loader reports to the listener given at construction. The
 * request is kept by reference, so changes to it between loadPage calls affect later pages.
 */
package base.core.data;

import android.content.Context;

import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.helper.ProductLoader;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * Loads one page of the products a ProductIdRequest names.
 */
public class ProductInfoLoader {

    /** products is null when the server could not be reached or answered with an error. */
    public interface LoadListener {
        void onLoaded(List<Product> products);
    }

    final Context context;
    final ProductIdRequest request;
    final LoadListener listener;

    public ProductInfoLoader(Context context, ProductIdRequest request, LoadListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    public void loadPage(int page) {
        // A fresh loader is built for each page; nothing here stops an earlier one that is still
        // running.
        ProductLoader loader = new ProductLoader(context, UrlBuilder.getProductsUrl(context, request, page));
        loader.setListener(listener);
        loader.load();
    }
}
