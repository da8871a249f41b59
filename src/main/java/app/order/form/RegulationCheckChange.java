/*
 * Clears the error on the rules text when the rules checkbox becomes ticked. Unticking leaves the
 * error as it is, and RegisterClick sets it again on the next submit if needed.
 */
package app.order.form;

import android.widget.CompoundButton;

/** Accepting the rules clears the "accept the rules first" error that RegisterClick set. */
class RegulationCheckChange implements CompoundButton.OnCheckedChangeListener {
    final OrderInfoFragment owner;

    RegulationCheckChange(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked)
            owner.regulationText.setError(null);
    }
}
