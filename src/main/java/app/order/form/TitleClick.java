/*
 * Switches the owner's childLayout between visible and gone on each tap; an invisible layout
 * counts as not visible, so a tap makes it visible.
 */
package app.order.form;

import android.view.View;

/**
 * The form's title folds the form fields away (to look at the saved addresses) and back.
 */
class TitleClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    TitleClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.childLayout.setVisibility(owner.childLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
