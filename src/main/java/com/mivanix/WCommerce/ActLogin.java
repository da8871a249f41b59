package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.member.app.R;

import app.order.form.ForgetPasswordDialog;

// The login screen: its title and the forgot-password link, which opens ForgetPasswordDialog
public class ActLogin extends AppCompatActivity {
    TextView forgotLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.menu_login);
        forgotLink = new TextView(this);
        forgotLink.setText(R.string.main_forgot_password);
        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ForgetPasswordDialog(ActLogin.this).show();
            }
        });
        layout.addView(title);
        layout.addView(forgotLink);
        setContentView(layout);
    }
}
