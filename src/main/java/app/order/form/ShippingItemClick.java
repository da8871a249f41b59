/*
 * Handles a tap in the gateway list. It records the position and stores the gateway's trimmed id
 * in gatewayAdapter so that row is ticked. It then shows the gateway's title as the chosen payment
 * type and refreshes the list. Unlike a post method tap, it sends no new request.
 */
package app.order.form;

import android.view.View;

import base.core.listener.ItemTouchListener;

import com.valreria.setting.data.OrderItem;

/** Chooses the tapped payment gateway. */
class ShippingItemClick implements ItemTouchListener.OnItemClickListener {
    final PaymentFragment owner;

    ShippingItemClick(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        OrderItem gateway = owner.gatewayOptions.get(position);
        owner.gatewayIndex = position;
        owner.gatewayAdapter.selectedValue = gateway.getId().trim();
        owner.paymentTypeText.setVisibility(View.VISIBLE);
        owner.paymentTypeText.setText(gateway.getTitle());
        owner.gatewayAdapter.notifyDataSetChanged();
    }
}
