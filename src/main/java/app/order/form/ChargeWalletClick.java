/*
 * Opens Act_Webview on the shop's wallet add page, whose address is UrlBuilder.base followed by a
 * fixed path.
 */
package app.order.form;

import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.Act_Webview;
import com.valreria.setting.data.UrlBuilder;

/** Opens the shop's wallet top-up page (WooCommerce wallet) in the web screen. */
class ChargeWalletClick implements View.OnClickListener {
    final PaymentFragment owner;

    ChargeWalletClick(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), Act_Webview.class);
        // The path starts with a slash, so the base is joined as is and is expected to have no
        // trailing slash.
        intent.putExtra(Act_Webview.EXTRA_URL, UrlBuilder.base(owner.getActivity()) + "/my-account/woo-wallet/add/");
        owner.startActivity(intent);
    }
}
