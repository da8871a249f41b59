/*
 * Binds each OrderItem to a row inflated from the layout given to the constructor, filling name,
 * quantity and formatted price; each Holder looks up its three text views once and sets the app
 * typeface on them.
 */
package shop.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.OrderItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.List;

/**
 * The line items of an order, one row each: name, count and unit price.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.Holder> {
    final Context context;
    final int layout;
    final List<OrderItem> items;
    final Typeface font;

    public OrderItemAdapter(Context context, int layout, List<OrderItem> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        // Fetched once per adapter and shared by every Holder, which reads it through the
        // enclosing instance.
        this.font = AppPreferences.getTypeface(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.getName());
        // String.valueOf matters: setText with a bare int would be taken as a string resource id.
        holder.count.setText(String.valueOf(item.getQuantity()));
        // The price arrives as a string and is parsed first, so "90" becomes 90.0 before
        // formatting; a non-numeric price makes parseDouble throw while the row binds.
        holder.price.setText(Product.formatPrice(Double.parseDouble(item.getPrice()), context));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView name, count, price;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.cell_item_detail_name);
            count = (TextView) view.findViewById(R.id.cell_item_detail_count);
            price = (TextView) view.findViewById(R.id.cell_item_detail_price);
            name.setTypeface(font);
            count.setTypeface(font);
            price.setTypeface(font);
        }
    }
}
