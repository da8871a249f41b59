/*
 * A vertical layout of a title over a RecyclerView that stays hidden until ProductInfoLoader
 * reports a non-empty first page. Those products become both the adapter data and the list that
 * tap positions index into. load applies the display options and skips requests without ids, while
 * show sets the title and starts the load.
 */
package shop.core.widget.product;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.List;

import base.core.adapter.CellAdapter;
import base.core.data.ProductIdRequest;
import base.core.data.ProductInfoLoader;
import base.core.listener.ItemTouchListener;

// A title over a horizontal list of product cells (hidden until products come back); a tap opens
// the product. Act_Pview shows related products in it, ModuleBuilder the home modules.
public class SimilarProductsView extends LinearLayout {
    TextView titleText;
    RecyclerView list;

    public SimilarProductsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Hidden from the start, so an empty or failed load leaves no bare title on screen.
        setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTypeface(AppPreferences.getTypeface(context));
        titleText.setPadding(16, 16, 16, 8);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(titleText);
        addView(list);
    }

    // showTitle: show the title above the list; vertical: a vertical list instead of a horizontal one.
    // A request by ids that names none (a product with no related ones) shows nothing.
    public void load(ProductIdRequest request, String title, boolean showTitle, boolean vertical) {
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        // Only ever switches to vertical; false leaves the current orientation as it is.
        if (vertical) {
            ((LinearLayoutManager) list.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        }
        // With no ids the view stays GONE and its title text is never set.
        if (!request.ids.isEmpty()) {
            show(request, title);
        }
    }

    // Loads the first page of the products request names and shows them under title
    public void show(ProductIdRequest request, String title) {
        titleText.setText(title);
        new ProductInfoLoader(getContext(), request, new ProductInfoLoader.LoadListener() {
            @Override
            public void onLoaded(final List<Product> products) {
                // Null or empty results return early: the view stays as it was, hidden on a first
                // load.
                if (products == null || products.isEmpty()) {
                    return;
                }
                list.setAdapter(new CellAdapter(getContext(), R.layout.cell_similar, products));
                // The tap position indexes this load's products, the same list the adapter was
                // given, so row and product match.
                list.addOnItemTouchListener(new ItemTouchListener(getContext(),
                        (view, position) -> CellAdapter.openProduct(getContext(), products.get(position))));
                setVisibility(VISIBLE);
            }
        }).loadPage(1);
    }
}
