/*
 * Handles the order review answer for PaymentFragment. It hides the loading view, parses gateways,
 * post methods and amounts into the owner's lists and fields, and shows the formatted prices. It
 * then refreshes both adapters and enables pay. Any parse failure toasts an error and returns
 * before the adapters are refreshed or pay is enabled.
 */
package app.order.form;

import android.view.View;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.OrderItem;
import com.valreria.setting.data.PaymentOption;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.model.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order review (null on failure): gateways, post methods and price rows; then pay is enabled
 * and a lone gateway or post method is chosen.
 */
class PaymentRequestCallback implements RequestTask.Listener {
    final PaymentFragment owner;

    PaymentRequestCallback(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        // The loader is stopped first, so it goes away even when parsing fails.
        owner.loadingLayout.setVisibility(View.GONE);
        owner.progressView.stop();
        try {
            // A failure (null) does not parse either.
            JSONObject review = new JSONObject(String.valueOf(result));
            // Both arrays are read before either list is cleared, so a missing array leaves the
            // old options in place.
            JSONArray gateways = review.getJSONArray("gateways");
            JSONArray posts = review.getJSONArray("post_methods");
            // An element that fails to parse stops the loop after the clear, leaving a partly
            // filled list with no adapter refresh.
            owner.gatewayOptions.clear();
            for (int i = 0; i < gateways.length(); i++)
                owner.gatewayOptions.add(new OrderItem(gateways.getJSONObject(i)));
            owner.postOptions.clear();
            for (int i = 0; i < posts.length(); i++)
                owner.postOptions.add(new PaymentOption(posts.getJSONObject(i)));
            // These amounts stay on the owner for later use; getDouble also accepts numeric
            // strings such as "15000".
            owner.postAmount = review.getDouble("shipping");
            owner.discountAmount = review.getDouble("discount");
            owner.taxAmount = review.getDouble("tax");
            owner.totalAmount = review.getDouble("total");
            owner.priceValueText.setText(Product.formatPrice(review.getDouble("subtotal"), owner.context));
            owner.postValueText.setText(Product.formatPrice(owner.postAmount, owner.context));
            owner.discountValueText.setText(Product.formatPrice(owner.discountAmount, owner.context));
            owner.taxValueText.setText(Product.formatPrice(owner.taxAmount, owner.context));
            owner.totalValueText.setText(Product.formatPrice(owner.totalAmount, owner.context));
            // "wallet" is the customer's balance; guests (id -1) have none.
            owner.stockWalletText.setText(Product.formatPrice(review.getDouble("wallet"), owner.context));
            // Only a logged-in id above zero shows the wallet row; the balance text is set for
            // guests as well.
            owner.walletLayout.setVisibility(owner.loginInfo.getId() > 0 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            Toast.makeText(owner.context, R.string.internet_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Each label is hidden when its list came back empty.
        owner.paymentLabelText.setVisibility(owner.gatewayOptions.isEmpty() ? View.GONE : View.VISIBLE);
        owner.shippingLineText.setVisibility(owner.postOptions.isEmpty() ? View.GONE : View.VISIBLE);
        owner.gatewayAdapter.notifyDataSetChanged();
        owner.postAdapter.notifyDataSetChanged();
        // Pay stays disabled until a review parses, since every failure returns above.
        owner.payButton.setEnabled(true);
        // Runs after both adapters have been told about the new lists.
        owner.applyPendingSelections();
    }
}
