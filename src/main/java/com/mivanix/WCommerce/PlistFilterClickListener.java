/*
 * Opens the filter screen for a result; filterResultCode is the request code the list screen
 * receives back with the filter screen's result.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;

class PlistFilterClickListener implements View.OnClickListener {
    private final Act_Plist act;

    PlistFilterClickListener(Act_Plist act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivityForResult(new Intent(act, ActFilter.class), Act_Plist.filterResultCode);
    }
}
