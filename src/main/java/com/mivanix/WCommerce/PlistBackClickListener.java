/*
 * Closes the product list screen when its back control is tapped.
 */
package com.mivanix.WCommerce;

import android.view.View;

class PlistBackClickListener implements View.OnClickListener {
    private final Act_Plist act;

    PlistBackClickListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.finish();
    }
}
