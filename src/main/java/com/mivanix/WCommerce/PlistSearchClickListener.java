/*
 * Opens the product search screen on top of the product list.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;

class PlistSearchClickListener implements View.OnClickListener {
    private final Act_Plist act;

    PlistSearchClickListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, Act_Psearch.class));
    }
}
