/*
 * Checks the two login fields and posts them as a JSON body to the login address. On the answer it
 * either stores the user and closes the login screen, or shows a message. One object serves as
 * both the button listener and the request listener, so each click that sends a request leads to
 * one onResult call.
 */
package com.mivanix.WCommerce;

import android.view.View;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the e-mail and password to the server's login; an empty field is not sent. The login JSON
 * answered is stored as the logged-in user and the screen closes; an error answer is shown.
 */
class LoginClick implements View.OnClickListener, RequestTask.Listener {
    final ActLogin owner;

    LoginClick(ActLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only the e-mail is trimmed; any spaces in the password are sent as typed.
        String email = owner.emailEdit.getText().toString().trim();
        String password = owner.passwordEdit.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(owner, R.string.account_fill_all, Toast.LENGTH_LONG).show();
            return;
        }
        RequestTask task = new RequestTask(owner, UrlBuilder.getLoginUrl(owner));
        // JSONObject.quote adds the surrounding quotes and escapes the content, so a password
        // holding a quote or a backslash still gives a valid body.
        task.body = "{\"email\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password) + "}";
        task.listener = this;
        task.start();
    }

    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            JSONObject answer = new JSONObject(String.valueOf(result));
            // An answer without id is a refusal. If it also lacks message, getString throws, and
            // the catch shows the internet error instead.
            if (!answer.has("id")) {
                Toast.makeText(owner, answer.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            // The raw answer text is stored rather than the parsed object. The flags are written
            // before finish.
            owner.prefs.putString("pref_infologin2", result);
            owner.prefs.putBoolean("pref_islogin2", true);
            owner.prefs.putBoolean("pref_is_logingoogle", false);
            owner.finish();
        } catch (JSONException e) {
            Toast.makeText(owner, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }
}
