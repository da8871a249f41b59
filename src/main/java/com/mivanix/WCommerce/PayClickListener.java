/*
 * Checks the rules condition on the pay button, then opens the order's payment address in the
 * in-app web view screen.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.member.app.R;

/**
 * The pay button of the order detail screen. While the rules row is shown, the rules must be
 * accepted first; then the order's payment page opens.
 */
class PayClickListener implements View.OnClickListener {
    final Act_Orderdetail owner;

    PayClickListener(Act_Orderdetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // While the rules row is hidden, rulesChecked is ignored and the payment page opens
        // straight away.
        if (owner.regulationLayout.getVisibility() == View.VISIBLE && !owner.rulesChecked) {
            Toast.makeText(owner.context, R.string.orderdetail_rules_first, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(owner, Act_Webview.class);
        intent.putExtra(Act_Webview.EXTRA_URL, owner.order.getPaymentUrl());
        owner.startActivity(intent);
    }
}
