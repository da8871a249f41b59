/*
 * Collects an optional minimum and maximum price and returns them to the caller as a query
 * fragment.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.member.app.R;

/**
 * Product filter screen: a price range. Apply returns result code 1 with extra "data" holding
 * the filled bounds as a query fragment, e.g. "min_price=10&max_price=100" ("" when none).
 */
public class ActFilter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter);
        EditText min = findViewById(R.id.filter_min_price);
        EditText max = findViewById(R.id.filter_max_price);
        findViewById(R.id.filter_apply).setOnClickListener(v -> {
            String filter = "";
            // Checks raw length without trimming, so a field holding only spaces is still added.
            if (min.length() > 0) {
                filter = "min_price=" + min.getText();
            }
            if (max.length() > 0) {
                // The "&" is added only when a minimum is present, e.g. only a maximum of 100
                // gives "max_price=100".
                filter += (filter.isEmpty() ? "" : "&") + "max_price=" + max.getText();
            }
            // Leaving with back instead of apply returns RESULT_CANCELED and no data.
            setResult(Act_Plist.filterResultCode, new Intent().putExtra("data", filter));
            finish();
        });
    }
}
