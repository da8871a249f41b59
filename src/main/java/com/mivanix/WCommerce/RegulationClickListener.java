/*
 * Opens the payment rules address in the in-app web view when the rules text is tapped.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;

/**
 * The payment rules text: opens the rules link of the settings (none when the settings give no
 * button text).
 */
class RegulationClickListener implements View.OnClickListener {
    final Act_Orderdetail owner;

    RegulationClickListener(Act_Orderdetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null link and an empty link both end the tap without opening any screen.
        if (owner.paymentRulesLink == null || owner.paymentRulesLink.equals("")) {
            return;
        }
        Intent intent = new Intent(owner, Act_Webview.class);
        intent.putExtra(Act_Webview.EXTRA_URL, owner.paymentRulesLink);
        owner.startActivity(intent);
    }
}
