/*
 * Builds the change-password screen. It reads the stored login into loginInfo and colours the
 * title and save button from the stored bar colours. It also applies the app typeface to every
 * text view. ChangePassClick reads the three edits and loginInfo through this activity's
 * package-visible fields.
 */
package com.mivanix.WCommerce;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.util.AppPreferences;

// The change-password screen: current, new and repeated password, and save (ChangePassClick)
public class ActChangePass extends AppCompatActivity {
    /**
     * Package-visible so ChangePassClick can read the entered text.
     */
    EditText currentEdit, newEdit, repeatEdit;
    Button saveButton;
    LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pass);
        AppPreferences prefs = new AppPreferences(this);
        // Read once at creation; ChangePassClick later takes the user id from it.
        loginInfo = LoginInfo.fromJson(prefs.getString("pref_infologin2", ""));
        Typeface font = AppPreferences.getTypeface(this);
        // Stored colours are hex without "#", e.g. "ffffff". A stored value that is not valid hex
        // makes parseColor throw IllegalArgumentException.
        int barColor = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int barText = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        TextView title = (TextView) findViewById(R.id.change_pass_title);
        title.setBackgroundColor(barColor);
        title.setTextColor(barText);
        currentEdit = (EditText) findViewById(R.id.change_pass_current);
        newEdit = (EditText) findViewById(R.id.change_pass_new);
        repeatEdit = (EditText) findViewById(R.id.change_pass_repeat);
        saveButton = (Button) findViewById(R.id.change_pass_save);
        saveButton.setBackgroundColor(barColor);
        saveButton.setTextColor(barText);
        saveButton.setOnClickListener(new ChangePassClick(this));
        // The title, the edits and the button all get the same typeface.
        for (TextView view : new TextView[]{title, currentEdit, newEdit, repeatEdit, saveButton})
            view.setTypeface(font);
    }
}
