/*
 * Builds the edit-profile screen. It reads the stored login into loginInfo, fills each field from
 * it and colours the title and button from the stored bar colours. It reads the intent flag that
 * decides whether the e-mail is editable. EditUserClick reads the edits, isGoogle and prefs
 * through package-visible fields and writes the server's answer back to the stored login.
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
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.util.AppPreferences;

// The edit-profile screen: the stored user's fields, and save (EditUserClick). A Google login
// ("data-isgoogle" "yes") keeps its e-mail, so the e-mail field is hidden.
public class ActEditUser extends AppCompatActivity {
    /**
     * Package-visible so EditUserClick can read them.
     */
    EditText firstNameEdit, lastNameEdit, emailEdit, phoneEdit, addressEdit, cityEdit, postcodeEdit;
    Button saveButton;
    AppPreferences prefs;
    LoginInfo loginInfo;
    /**
     * Decides both whether the e-mail field shows and whether EditUserClick sends an e-mail.
     */
    boolean isGoogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_user);
        prefs = new AppPreferences(this);
        loginInfo = LoginInfo.fromJson(prefs.getString("pref_infologin2", ""));
        // Calling equals on the literal turns a missing extra (null) into false.
        isGoogle = "yes".equals(getIntent().getStringExtra("data-isgoogle"));
        Typeface font = AppPreferences.getTypeface(this);
        int barColor = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int barText = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        TextView title = (TextView) findViewById(R.id.edit_user_title);
        title.setBackgroundColor(barColor);
        title.setTextColor(barText);
        firstNameEdit = (EditText) findViewById(R.id.edit_user_first_name);
        lastNameEdit = (EditText) findViewById(R.id.edit_user_last_name);
        emailEdit = (EditText) findViewById(R.id.edit_user_email);
        phoneEdit = (EditText) findViewById(R.id.edit_user_phone);
        addressEdit = (EditText) findViewById(R.id.edit_user_address);
        cityEdit = (EditText) findViewById(R.id.edit_user_city);
        postcodeEdit = (EditText) findViewById(R.id.edit_user_postcode);
        // Every field is prefilled, so saving without edits sends the stored values again.
        firstNameEdit.setText(loginInfo.firstName);
        lastNameEdit.setText(loginInfo.lastName);
        emailEdit.setText(loginInfo.email);
        phoneEdit.setText(loginInfo.phone);
        addressEdit.setText(loginInfo.address);
        cityEdit.setText(loginInfo.city);
        postcodeEdit.setText(loginInfo.postcode);
        // The field is still filled but hidden, and its value is not sent.
        if (isGoogle)
            emailEdit.setVisibility(View.GONE);
        saveButton = (Button) findViewById(R.id.edit_user_save);
        saveButton.setBackgroundColor(barColor);
        saveButton.setTextColor(barText);
        // EditUserClick gets this activity to read fields from and to finish after a save.
        saveButton.setOnClickListener(new EditUserClick(this));
        for (TextView view : new TextView[]{title, firstNameEdit, lastNameEdit, emailEdit, phoneEdit, addressEdit, cityEdit, postcodeEdit, saveButton})
            view.setTypeface(font);
    }
}
