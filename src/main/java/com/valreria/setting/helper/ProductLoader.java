/*
 * Wraps one RequestTask: the constructor registers itself as the task's listener, load starts the
 * task, and onResult parses the answer and passes the list, or null, to the LoadListener on the
 * main thread. A thread can start only once, so load works once per instance, and setListener must
 * be called before the answer arrives.
 */
package com.valreria.setting.helper;

import android.content.Context;

import base.core.data.ProductInfoLoader;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.model.Product;

import org.json.JSONException;

import java.util.List;

/**
 * Fetches a JSON array of products from url and hands it over as Product objects; null when the
 * request or the parse fails.
 */
public class ProductLoader implements RequestTask.Listener {
    final RequestTask task;
    ProductInfoLoader.LoadListener listener;

    public ProductLoader(Context context, String url) {
        task = new RequestTask(context, url);
        task.listener = this;
    }

    public void setListener(ProductInfoLoader.LoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        task.start();
    }

    @Override
    public void onResult(String result) {
        List<Product> products = null;
        try {
            products = Product.parseList(result == null ? "" : result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onLoaded(products);
    }
}
