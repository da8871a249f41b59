/*
 * Shows products in a RecyclerView with the given cell layout. Each holder finds its image, title,
 * price and buy views and applies the app's typeface. Binding fills the title, the price and a
 * Glide-loaded image. openProduct is a static helper that starts the product screen for a single
 * product.
 */
package base.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.member.app.R;
import com.mivanix.WCommerce.Act_Pview;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.List;

/**
 * Product cells (image, title, price) in the given cell layout.
 */
public class CellAdapter extends RecyclerView.Adapter<CellAdapter.Holder> {
    public static final int VIEW_GRID = 0;
    public static final int VIEW_LINEAR = 1;
    public static final int VIEW_LINEAR_ALT = 2;

    final Context context;
    final int layoutRes;
    final List<Product> products;
    /**
     * Read once in the constructor and shared by every holder, so rows don't look it up on each
     * bind.
     */
    final Typeface typeface;

    public CellAdapter(Context context, int layoutRes, List<Product> products) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.products = products;
        this.typeface = AppPreferences.getTypeface(context);
    }

    /** Opens the product screen for product. */
    public static void openProduct(Context context, Product product) {
        Intent intent = new Intent(context, Act_Pview.class);
        // The id is passed as a string, as ThumbnailTapClick does with sl_value.
        intent.putExtra(Act_Pview.EXTRA_ID, String.valueOf(product.getId()));
        intent.putExtra(Act_Pview.EXTRA_CALL, 1);
        context.startActivity(intent);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // adding it; RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Product product = products.get(position);
        holder.title.setText(product.getTitle());
        // The product sets the price view itself, so the price formatting lives in
        // Product.showPrice.
        product.showPrice(context, holder.price);
        // Glide cancels the earlier load on a recycled image view, so fast scrolling doesn't show
        // another product's image.
        Glide.with(context).load(Product.toImageUrl(product.image)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Not static, so it can read the adapter's typeface; the layout must contain the cell_title
     * and cell_price ids, or the typeface calls throw.
     */
    public class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView buy;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.cell_img);
            title = view.findViewById(R.id.cell_title);
            price = view.findViewById(R.id.cell_price);
            buy = view.findViewById(R.id.cell_buy);
            title.setTypeface(typeface);
            price.setTypeface(typeface);
        }
    }
}
