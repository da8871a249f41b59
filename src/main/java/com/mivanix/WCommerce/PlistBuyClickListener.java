/*
 * Opens the cart screen from the product list, which stays below it on the back stack.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;

class PlistBuyClickListener implements View.OnClickListener {
    private final Act_Plist act;

    PlistBuyClickListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, ActCart.class));
    }
}
