/*
 * Click handler for ActChangePass. It checks the three fields, then posts the current and new
 * passwords as JSON to the change-password URL for the stored user's id. As its own request
 * listener it shows the server's "message", or a network error.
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
 * Sends the current and the new password of the stored user and shows the server's answer; an
 * empty field or a repeat that differs is not sent.
 */
class ChangePassClick implements View.OnClickListener, RequestTask.Listener {
    final ActChangePass owner;

    ChangePassClick(ActChangePass owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String current = owner.currentEdit.getText().toString();
        String next = owner.newEdit.getText().toString();
        String repeat = owner.repeatEdit.getText().toString();
        // Fields are not trimmed, so spaces count as filled.
        if (current.isEmpty() || next.isEmpty() || repeat.isEmpty()) {
            Toast.makeText(owner, R.string.account_fill_all, Toast.LENGTH_LONG).show();
            return;
        }
        if (!next.equals(repeat)) {
            Toast.makeText(owner, R.string.pass_repeat_differs, Toast.LENGTH_LONG).show();
            return;
        }
        RequestTask task = new RequestTask(owner, UrlBuilder.getChangePasswordUrl(owner, owner.loginInfo.getId()));
        // JSONObject.quote escapes quotes and backslashes, e.g. a"b is sent as "a\"b".
        task.body = "{\"old\":" + JSONObject.quote(current) + ",\"new\":" + JSONObject.quote(next) + "}";
        task.listener = this;
        task.start();
    }

    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            Toast.makeText(owner, new JSONObject(String.valueOf(result)).getString("message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            Toast.makeText(owner, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }
}
