/*
 * Starts ActLogin from the owner fragment; no result is requested, so the fragment gets no
 * callback from this click.
 */
package app.order.form;

import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.ActLogin;

/** "Already have an account?" opens the login screen; the form refills from the login on return. */
class AccountClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    AccountClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startActivity(new Intent(owner.getActivity(), ActLogin.class));
    }
}
