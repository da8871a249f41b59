/*
 * Turns the order request's answer into an Order on the detail screen, then has the screen fill
 * its views from it.
 */
package com.mivanix.WCommerce;

import android.view.View;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the order request: hides the progress and shows the order. With no order (an
 * unknown id, no server or a bad answer) it leaves the screen with a message.
 */
class OrderResponseListener implements RequestTask.Listener {
    final Act_Orderdetail owner;

    OrderResponseListener(Act_Orderdetail owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        // The progress is hidden before parsing, so it goes away on both the success path and the
        // failure path.
        owner.progressContainer.setVisibility(View.GONE);
        try {
            // A null answer becomes an empty string, which org.json rejects, so both no answer and
            // malformed text end in the catch below.
            owner.order = new Order(new JSONObject(result == null ? "" : result));
        } catch (JSONException e) {
            Toast.makeText(owner.context, R.string.orderdetail_load_error, Toast.LENGTH_LONG).show();
            owner.finish();
            return;
        }
        // This runs only after order is set, since populating reads owner.order.
        owner.populateOrder();
    }
}
