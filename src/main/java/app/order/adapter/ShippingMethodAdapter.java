/*
 * Lists OrderItem rows with PaymentMethodAdapter.Holder, reusing its row layout with the price
 * hidden, and ticks the row whose trimmed id equals selectedValue. As with the other adapter, a
 * change to selectedValue shows only after notifyDataSetChanged.
 */
package app.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valreria.setting.data.OrderItem;

import java.util.List;

/**
 * Payment gateways; the one whose id is selectedValue ("-1" = none) is ticked.
 */
public class ShippingMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.Holder> {
    public String selectedValue = "-1";
    final Activity activity;
    final int layout;
    final List<OrderItem> items;

    public ShippingMethodAdapter(Activity activity, int layout, List<OrderItem> items) {
        this.activity = activity;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public PaymentMethodAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        PaymentMethodAdapter.Holder holder = new PaymentMethodAdapter.Holder(activity, layout, parent);
        // OrderItem rows have no price here, so the price view is removed from the layout once per
        // created holder, and binding never shows it again.
        holder.price.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(PaymentMethodAdapter.Holder holder, int position) {
        OrderItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // selectedValue is compared untrimmed, so ShippingItemClick stores it trimmed.
        holder.radio.setChecked(item.getId().trim().equals(selectedValue));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
