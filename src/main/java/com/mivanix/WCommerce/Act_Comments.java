package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// The product's comments screen: shows the product's title
public class Act_Comments extends AppCompatActivity {
    public static String EXTRA_PRDUCT = "ext_product";
    public static String EXTRA_TITLE = "ext_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(title);
    }
}
