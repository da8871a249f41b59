/*
 * Opens owner.regulationLink in Act_Webview when tapped, or toggles the rules checkbox instead
 * when there is no link.
 */
package app.order.form;

import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.Act_Webview;

/** The rules text opens the configured rules page; without a link it ticks the rules checkbox. */
class RegulationLinkClick implements View.OnClickListener {
    final OrderInfoFragment owner;

    RegulationLinkClick(OrderInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null link and an empty link both count as no link.
        if (owner.regulationLink == null || owner.regulationLink.isEmpty()) {
            owner.regulationCheck.toggle();
            return;
        }
        Intent intent = new Intent(owner.getActivity(), Act_Webview.class);
        intent.putExtra(Act_Webview.EXTRA_URL, owner.regulationLink);
        owner.startActivity(intent);
    }
}
