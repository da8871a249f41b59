/*
 * Receives the cart's products from ProductInfoLoader and passes them to the owner's
 * updateBenefit. A null list is ignored, so the benefit row keeps what it showed before.
 */
package app.order.form;

import base.core.data.ProductInfoLoader;

import com.valreria.setting.model.Product;

import java.util.List;

/** The cart's products (null on failure) give the benefit row. */
class ProductInfoCallback implements ProductInfoLoader.LoadListener {
    final PaymentFragment owner;

    ProductInfoCallback(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<Product> products) {
        if (products != null)
            owner.updateBenefit(products);
    }
}
