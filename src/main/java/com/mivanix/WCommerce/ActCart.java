/*
 * Runs checkout in one fragment container. OrderInfoFragment comes first, then PaymentFragment
 * through startPayment(2), and any other step posts the order. The order body is the shared
 * wsRequester.lastOrder with payment and shipping fields added, so it must already be set before
 * that call. As the task's listener, onResult clears the stored cart, broadcasts the change and
 * replaces this screen with the order page.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.order.form.OrderInfoFragment;
import app.order.form.PaymentFragment;

import com.member.app.R;
import com.valreria.setting.api.wsRequester;
import com.valreria.setting.config.AppConfig;
import com.valreria.setting.data.OrderItem;
import com.valreria.setting.data.PaymentOption;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart's checkout: the buyer's details (OrderInfoFragment), then the payment step
 * (PaymentFragment), then the order is created and its page opened.
 */
public class ActCart extends AppCompatActivity implements AppConfig, RequestTask.Listener {
    AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cart);
        prefs = new AppPreferences(this);
        // Only on first creation; after recreation the fragment manager restores the current step,
        // and replacing here would reset it to the form.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.act_cart_container, new OrderInfoFragment(this)).commit();
    }

    /**
     * Step 2 (the form is done): shows the payment step, back returns to the form. Step 3 (pay):
     * creates the order with the chosen gateway and post method.
     */
    @Override
    public void startPayment(int step, OrderItem gateway, PaymentOption post) {
        // Any step value other than 2 sends the order.
        if (step == 2) {
            // The back stack entry lets back return from payment to the form.
            getFragmentManager().beginTransaction().replace(R.id.act_cart_container, new PaymentFragment(this))
                    .addToBackStack(null).commit();
            return;
        }
        // the order as last sent for review (PaymentFragment.submitOrder), with the chosen gateway and post method
        RequestTask task = new RequestTask(this, UrlBuilder.getOrdersUrl(this));
        try {
            // put changes lastOrder itself, so these fields stay on it for any later send.
            task.body = wsRequester.lastOrder.put("payment_method", gateway.getId())
                    .put("payment_method_title", gateway.getTitle()).put("shipping_method", post.getTitle()).toString();
        } catch (JSONException e) {
            // put with a String key and String values is not expected to throw, so this is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        task.listener = this;
        task.start();
    }

    /** The created order (null on failure): the cart is emptied and the order's page replaces this screen. */
    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            String id = new JSONObject(String.valueOf(result)).getString("id");
            // Emptying the stored cart makes cart readers such as the product cells show zero.
            prefs.putString("pref_jsonbuy", "[]");
            sendBroadcast(new Intent("basket-was-changed"));
            startActivity(new Intent(this, Act_Orderdetail.class).putExtra(Act_Orderdetail.orderExtraKey, id));
            // Finishing keeps back from returning to a checkout that has already been ordered.
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, R.string.checkout_order_failed, Toast.LENGTH_LONG).show();
        }
    }
}
