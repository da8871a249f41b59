/*
 * Lists PaymentOption rows as radio rows with a title and a formatted price, and ticks the row
 * whose trimmed id equals selectedId. Holder inflates the given layout and finds its three views
 * once; onBindViewHolder only sets the texts and the tick. A caller that changes selectedId must
 * call notifyDataSetChanged before the ticks redraw.
 */
package app.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.member.app.R;
import com.rey.material.widget.RadioButton;
import com.valreria.setting.data.PaymentOption;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.List;

/**
 * Post (shipping) methods with their price; the one whose id is selectedId ("-1" = none) is ticked.
 */
public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.Holder> {
    /**
     * With the default value, no row is ticked unless an item's id trims to "-1".
     */
    public String selectedId = "-1";
    final Activity activity;
    final int layout;
    final List<PaymentOption> items;

    public PaymentMethodAdapter(Activity activity, int layout, List<PaymentOption> items) {
        this.activity = activity;
        this.layout = layout;
        this.items = items;
    }

    /** A row of cell_adp_paymethod, also used by ShippingMethodAdapter. */
    static class Holder extends RecyclerView.ViewHolder {
        final RadioButton radio;
        final TextView title, price;

        /**
         * The price view reuses the title's typeface, so both rows of text show the app's font.
         */
        Holder(Activity activity, int layout, ViewGroup parent) {
            super(activity.getLayoutInflater().inflate(layout, parent, false));
            radio = (RadioButton) itemView.findViewById(R.id.cell_adp_paymethod_rb);
            title = (TextView) itemView.findViewById(R.id.cell_adp_paymethod_txt);
            price = (TextView) itemView.findViewById(R.id.cell_adp_paymethod_price);
            title.setTypeface(AppPreferences.getTypeface(activity));
            price.setTypeface(title.getTypeface());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity, layout, parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PaymentOption item = items.get(position);
        holder.title.setText(item.getTitle());
        // The price string goes through Double.parseDouble, so a blank or non-numeric price throws
        // NumberFormatException while binding; for example, "1200" becomes 1200.0 before
        // formatting.
        holder.price.setText(Product.formatPrice(Double.parseDouble(item.getPrice()), activity));
        // Only getId() is trimmed, so selectedId must be stored already trimmed, as
        // CouponItemClick does.
        holder.radio.setChecked(item.getId().trim().equals(selectedId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
