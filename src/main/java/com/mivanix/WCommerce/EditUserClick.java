/*
 * Click handler for ActEditUser. It collects the trimmed fields into a JSON object and posts it to
 * the user URL for the stored user's id. As its own listener it stores any non-null answer as the
 * login, then closes the screen.
 */
package com.mivanix.WCommerce;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the edited profile (without the e-mail for a Google login) for the stored user; an empty
 * first name is not sent. The login JSON answered replaces the stored one and the screen closes.
 */
class EditUserClick implements View.OnClickListener, RequestTask.Listener {
    final ActEditUser owner;

    EditUserClick(ActEditUser owner) {
        this.owner = owner;
    }

    /**
     * Trimming makes a name of only spaces count as empty, and it strips spaces from every sent
     * value.
     */
    static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        if (text(owner.firstNameEdit).isEmpty()) {
            Toast.makeText(owner, R.string.account_first_name_empty, Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject user;
        try {
            // put with a String key and String values is not expected to throw, so the exception
            // is rethrown unchecked below.
            user = new JSONObject().put("first_name", text(owner.firstNameEdit)).put("last_name", text(owner.lastNameEdit))
                    .put("phone", text(owner.phoneEdit)).put("address", text(owner.addressEdit))
                    .put("city", text(owner.cityEdit)).put("postcode", text(owner.postcodeEdit));
            if (!owner.isGoogle)
                user.put("email", text(owner.emailEdit));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RequestTask task = new RequestTask(owner, UrlBuilder.getUserUrl(owner, owner.loginInfo.getId()));
        task.body = user.toString();
        task.listener = this;
        task.start();
    }

    @Override
    public void onResult(String result) {
        // The server answers the login JSON, or fails (null).
        if (result == null) {
            Toast.makeText(owner, R.string.internet_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The answer is stored as is, without parsing; the next screen that reads the stored login
        // sees it.
        owner.prefs.putString("pref_infologin2", result);
        // Closing here leaves the edit screen only after a non-null answer; a failure keeps it
        // open with its entered values.
        owner.finish();
    }
}
