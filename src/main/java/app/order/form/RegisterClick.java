/*
 * Validates the order info form when its submit view is tapped, then either asks to save a changed
 * form or goes straight to proceed. proceed turns the fields into shipping meta JSON in app
 * preferences, stores or clears the account login, and calls the owner's callback. The save
 * dialog's Yes and No listeners also call proceed, so the same writing happens on every path.
 */
package app.order.form;

import android.view.View;
import android.widget.EditText;

import com.member.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the form (required fields, the rules checkbox when the rules are enabled), offers to save
 * a changed form, then writes the shipping meta and moves on to the payment step.
 */
class RegisterClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    RegisterClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    /**
     * Shared by the form listeners; trimming means a field holding only spaces counts as empty.
     */
    static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // The list order is the check order: only the first empty field gets the error and the
        // focus, so an empty name and phone flag only the name.
        List<EditText> required = new ArrayList<>(Arrays.asList(owner.nameEdit, owner.familyEdit, owner.telEdit,
                owner.cityEdit, owner.addressEdit, owner.postcodeEdit));
        // E-mail is required only while its field is visible, and the password only while
        // create-account is ticked.
        if (owner.emailEdit.getVisibility() == View.VISIBLE)
            required.add(owner.emailEdit);
        if (owner.createAccountCheck.isChecked())
            required.add(owner.passwordEdit);
        for (EditText edit : required) {
            if (text(edit).isEmpty()) {
                edit.setError(owner.getString(R.string.checkout_required));
                edit.requestFocus();
                return;
            }
        }
        // The rules check runs only after every required field is filled, and only when the rules
        // are enabled.
        if (owner.regulationEnabled && !owner.regulationCheck.isChecked()) {
            owner.regulationText.setError(owner.getString(R.string.checkout_rules_first));
            return;
        }
        // With auto-save on and a changed form, the dialog's buttons call proceed instead of this
        // click.
        if (OrderInfoFragment.autoSaveEnabled && owner.isFormChanged())
            owner.confirmSave(owner.getActivity());
        else
            proceed(owner);
    }

    /** Writes pref_shipingmeta (the form that CartData reads) and shows the payment step. */
    static void proceed(OrderInfoFragment owner) {
        String email = text(owner.emailEdit);
        // A hidden or empty e-mail field falls back to the e-mail from loginInfo.
        if (email.isEmpty())
            email = owner.loginInfo.get("email");
        JSONObject meta;
        try {
            // The country is always IR, and the state comes from selectedState rather than from an
            // EditText.
            meta = new JSONObject().put("first_name", text(owner.nameEdit)).put("last_name", text(owner.familyEdit))
                    .put("email", email).put("phone", text(owner.telEdit)).put("country", "IR")
                    .put("state", owner.selectedState())
                    .put("city", text(owner.cityEdit)).put("address_1", text(owner.addressEdit))
                    .put("postcode", text(owner.postcodeEdit)).put("customer_note", text(owner.descriptionEdit));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owner.appPrefs.putString("pref_shipingmeta", meta.toString());
        // A new account is created with the order: its login goes with the order (OrderJson username/password).
        if (owner.createAccountCheck.isChecked()) {
            owner.appPrefs.putString("pref_userlogin", email);
            owner.appPrefs.putString("pref_passlogin", text(owner.passwordEdit));
        } else {
            // No account with this order: an earlier order's login must not go with it.
            owner.appPrefs.putString("pref_userlogin", "");
            owner.appPrefs.putString("pref_passlogin", "");
        }
        // Called only after the meta and login preferences are written, so both are in place
        // before the next step starts.
        owner.callback.startPayment(2, null, null);
    }
}
