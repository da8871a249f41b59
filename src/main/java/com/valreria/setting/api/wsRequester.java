/*
 * Posts an order to the review URL on a RequestTask and stores it in the static lastOrder before
 * the request starts, so it is ready when the listener gets the review. The listener is copied
 * into each task when send runs, so setListener must be called before send; a later setListener
 * does not reach a task already sent.
 */
package com.valreria.setting.api;

import android.content.Context;

import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONObject;

/**
 * Sends an order to the server's review and hands the review JSON (null on failure) to the
 * listener.
 */
public class wsRequester {
    // the order last sent for review: the cart screen creates it with the chosen payment
    public static JSONObject lastOrder;
    final Context context;
    RequestTask.Listener listener;

    public wsRequester(Context context) {
        this.context = context;
    }

    public void setListener(RequestTask.Listener listener) {
        this.listener = listener;
    }

    public void send(JSONObject order) {
        RequestTask task = new RequestTask(context, UrlBuilder.getReviewUrl(context));
        lastOrder = order;
        task.body = order.toString();
        task.listener = listener;
        task.start();
    }
}
