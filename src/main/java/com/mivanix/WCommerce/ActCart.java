package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.order.form.OrderInfoFragment;
import app.order.form.PaymentFragment;

import com.member.app.R;
import com.valreria.setting.api.OrderJson;
import com.valreria.setting.config.AppConfig;
import com.valreria.setting.data.CartData;
import com.valreria.setting.data.OrderItem;
import com.valreria.setting.data.PaymentOption;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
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
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.act_cart_container, new OrderInfoFragment(this)).commit();
    }

    /**
     * Step 2 (the form is done): shows the payment step, back returns to the form. Step 3 (pay):
     * creates the order with the chosen gateway and post method.
     */
    @Override
    public void startPayment(int step, OrderItem gateway, PaymentOption post) {
        if (step == 2) {
            getFragmentManager().beginTransaction().replace(R.id.act_cart_container, new PaymentFragment(this))
                    .addToBackStack(null).commit();
            return;
        }
        CartData meta = new CartData(OrderJson.toJsonObject(prefs.getString("pref_shipingmeta", "")));
        JSONObject address = OrderJson.toJsonObject(meta.getShippingJson());
        String customerId = prefs.getBoolean("pref_islogin2", false)
                ? String.valueOf(LoginInfo.fromJson(prefs.getString("pref_infologin2", "")).getId()) : "-1";
        JSONArray cart;
        try {
            cart = new JSONArray(prefs.getString("pref_jsonbuy", "[]"));
        } catch (JSONException e) {
            cart = new JSONArray();
        }
        RequestTask task = new RequestTask(this, UrlBuilder.getOrdersUrl(this));
        task.body = OrderJson.buildOrder(this, customerId, cart, address, address,
                OrderJson.shippingLines(post.cityId, post.stateId, post.zoneId), meta.getCustomerNote(), gateway.getId(),
                gateway.getTitle(), post.getTitle(), OrderJson.parseJson(prefs.getString("pref_jsoncoupon", "")),
                OrderJson.parseJson(meta.getShippingJson()), prefs.getString("pref_userlogin", ""),
                prefs.getString("pref_passlogin", "")).toString();
        task.listener = this;
        task.start();
    }

    /** The created order (null on failure): the cart is emptied and the order's page replaces this screen. */
    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            String id = new JSONObject(String.valueOf(result)).getString("id");
            prefs.putString("pref_jsonbuy", "[]");
            sendBroadcast(new Intent("basket-was-changed"));
            startActivity(new Intent(this, Act_Orderdetail.class).putExtra(Act_Orderdetail.orderExtraKey, id));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, R.string.checkout_order_failed, Toast.LENGTH_LONG).show();
        }
    }
}
