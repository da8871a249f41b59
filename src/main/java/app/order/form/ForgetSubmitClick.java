/*
 * Posts the entered e-mail to the password reset URL with RequestTask and is also that task's
 * listener. onResult toasts the server's message, or an internet error when the answer is not
 * usable.
 */
package app.order.form;

import android.view.View;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the e-mail to the server's password reset and shows its answer; an empty e-mail is not sent.
 * The dialog closes when the reset succeeded.
 */
class ForgetSubmitClick implements View.OnClickListener, RequestTask.Listener {
    final ForgetPasswordDialog owner;

    ForgetSubmitClick(ForgetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String email = owner.emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(owner.context, R.string.checkout_email_empty, Toast.LENGTH_LONG).show();
            return;
        }
        RequestTask task = new RequestTask(owner.context, UrlBuilder.getPasswordResetUrl(owner.context));
        // quote adds the surrounding quotes and escapes the text, so a"b becomes "a\"b" and the
        // body stays valid JSON.
        task.body = "{\"email\":" + JSONObject.quote(email) + "}";
        task.listener = this;
        // The listener is set before start so that the answer reaches onResult.
        task.start();
    }

    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            JSONObject answer = new JSONObject(String.valueOf(result));
            // An answer without a message throws JSONException and shows the internet error
            // instead.
            Toast.makeText(owner.context, answer.getString("message"), Toast.LENGTH_LONG).show();
            // A missing or non-boolean success counts as false, so the dialog stays open.
            if (answer.optBoolean("success"))
                owner.dismiss();
        } catch (JSONException e) {
            Toast.makeText(owner.context, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }
}
