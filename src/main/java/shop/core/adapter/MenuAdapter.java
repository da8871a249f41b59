/*
 * Shows a list of NavItem entries in a RecyclerView, inflating the cell layout chosen by the
 * caller. That layout must contain the cell_item_menu_txt and cell_item_menu_img views. The
 * typeface is set once when a holder is made, and each bind only swaps the title and the icon.
 */
package shop.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.member.app.R;
import com.valreria.setting.model.NavItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.List;

/**
 * The items of a drawer menu: icon and title in the given cell layout.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    Context context;
    int layout;
    List<NavItem> items;

    public MenuAdapter(Context context, int layout, List<NavItem> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        Holder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.cell_item_menu_txt);
            icon = (ImageView) v.findViewById(R.id.cell_item_menu_img);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        // The stored font is applied once per holder rather than on every bind, since recycled
        // holders keep it.
        holder.title.setTypeface(AppPreferences.getTypeface(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        // Glide loads the url that toImageUrl has trimmed and encoded; an empty image gives an
        // empty url.
        Glide.with(context).load(Product.toImageUrl(items.get(position).getImage())).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
