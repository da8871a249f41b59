/*
 * Receives each page from the product loader for the list screen. It ends the loading indicators,
 * then either appends the page or takes back the page count.
 */
package com.mivanix.WCommerce;

import android.support.design.widget.Snackbar;
import android.view.View;

import base.core.data.ProductInfoLoader;
import com.member.app.R;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * Appends a loaded page to the list. A failed page is asked for again on the next scroll to the
 * end.
 */
class PlistLoadListener implements ProductInfoLoader.LoadListener {
    private final Act_Plist act;

    PlistLoadListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onLoaded(List<Product> products) {
        // Both loading indicators go away first, whether the page arrived or failed.
        act.loadingBar.dismiss();
        act.productList.hideShimmerAdapter();
        if (products == null) {
            // Taking back the page number makes the scroll check see the list as full again.
            // Example: with perPage 10, pageNumber 3 and 20 products, the decrement gives 20 >= 2
            // * 10, so the next scroll to the end asks again.
            act.pageNumber--;
            Snackbar.make(act.productList, R.string.internet_error, Snackbar.LENGTH_LONG).show();
            return;
        }
        act.products.addAll(products);
        act.notifyAdapter();
        // The alarm text looks at the whole list, so it shows only while no page has added any
        // product.
        act.alarmText.setVisibility(act.products.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
