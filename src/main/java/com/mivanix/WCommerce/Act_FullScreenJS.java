/*
 * Sets a single text view holding the QR title string as the whole content; it reads no extras.
 */
package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.member.app.R;

// The product's QR code screen: shows its title
public class Act_FullScreenJS extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.pview_qr_title);
        setContentView(title);
    }
}
