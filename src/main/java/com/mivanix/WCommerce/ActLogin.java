/*
 * Builds the login screen. It colours the title and log-in button from the stored bar colours and
 * applies the app typeface to every text view. The log-in button is wired to LoginClick, which
 * gets this activity and can reach the edits through its package-visible fields. A tap on the
 * forgot-password text opens the dialog.
 */
package com.mivanix.WCommerce;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

import app.order.form.ForgetPasswordDialog;

// The login screen: e-mail, password and the log-in button (LoginClick), and the forgot-password
// link, which opens ForgetPasswordDialog
public class ActLogin extends AppCompatActivity {
    TextView forgotLink;
    EditText emailEdit, passwordEdit;
    Button loginButton;
    /**
     * Kept as a field, while the colours and typeface are only used during creation.
     */
    AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        prefs = new AppPreferences(this);
        Typeface font = AppPreferences.getTypeface(this);
        // Stored colours are hex without "#"; the defaults apply when nothing is stored.
        int barColor = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int barText = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        TextView title = (TextView) findViewById(R.id.login_title);
        title.setBackgroundColor(barColor);
        title.setTextColor(barText);
        emailEdit = (EditText) findViewById(R.id.login_email);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setBackgroundColor(barColor);
        loginButton.setTextColor(barText);
        loginButton.setOnClickListener(new LoginClick(this));
        forgotLink = (TextView) findViewById(R.id.login_forgot);
        for (TextView view : new TextView[]{title, emailEdit, passwordEdit, loginButton, forgotLink})
            view.setTypeface(font);
        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, with this activity as its context.
                new ForgetPasswordDialog(ActLogin.this).show();
            }
        });
    }
}
