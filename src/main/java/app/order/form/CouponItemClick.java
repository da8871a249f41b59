/*
 * Handles a tap in the post method list. It records the position, ticks that option in
 * postAdapter, copies its city, state and zone ids into the owner, and sends the order again so
 * the review reflects the choice.
 */
package app.order.form;

import android.view.View;

import base.core.listener.ItemTouchListener;

import com.valreria.setting.data.PaymentOption;

/** Chooses the tapped post method and sends the review again with its city/state/zone ids. */
class CouponItemClick implements ItemTouchListener.OnItemClickListener {
    final PaymentFragment owner;

    CouponItemClick(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        PaymentOption post = owner.postOptions.get(position);
        owner.postIndex = position;
        // Stored trimmed because PaymentMethodAdapter compares it with a trimmed id.
        owner.postAdapter.selectedId = post.getId().trim();
        owner.postAdapter.notifyDataSetChanged();
        owner.cityId = post.cityId;
        owner.stateId = post.stateId;
        owner.zoneId = post.zoneId;
        // Runs after the ids are set, so the request carries the new post method's ids.
        owner.submitOrder();
    }
}
