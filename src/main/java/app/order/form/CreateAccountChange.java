/*
 * Shows the password field while create-account is ticked and removes it from the layout
 * otherwise; RegisterClick requires the password only while the box is ticked.
 */
package app.order.form;

import android.view.View;
import android.widget.CompoundButton;

/** Create-account shows the password field. */
class CreateAccountChange implements CompoundButton.OnCheckedChangeListener {
    final OrderInfoFragment owner;

    CreateAccountChange(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.passLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
