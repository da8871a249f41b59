package shop.core.widget.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.member.app.R;
import com.mivanix.WCommerce.Act_Pview;
import com.valreria.setting.model.Product;

import java.util.List;

import base.core.data.ProductIdRequest;
import base.core.data.ProductInfoLoader;

// A title over a list of the products a request names by id; a tap opens the product
public class SimilarProductsView extends LinearLayout {
    TextView titleText;
    RecyclerView list;

    public SimilarProductsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setPadding(16, 16, 16, 8);
        list = new RecyclerView(context);
        addView(titleText);
        addView(list);
    }

    // showTitle: show the title above the list; vertical: a vertical list instead of a horizontal one.
    // The view stays hidden when there is no id or no product came back.
    public void load(ProductIdRequest request, String title, boolean showTitle, boolean vertical) {
        titleText.setText(title);
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext(), vertical ? VERTICAL : HORIZONTAL, false));
        setVisibility(GONE);
        if (request.ids.isEmpty()) {
            return;
        }
        new ProductInfoLoader(getContext(), request, new ProductInfoLoader.LoadListener() {
            @Override
            public void onLoaded(List<Product> products) {
                if (products != null && !products.isEmpty()) {
                    list.setAdapter(new Adapter(products));
                    setVisibility(VISIBLE);
                }
            }
        }).loadPage(1);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Product> products;

        Adapter(List<Product> products) {
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.cell_similar, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Product product = products.get(position);
            View cell = holder.itemView;
            ((TextView) cell.findViewById(R.id.cell_similar_title)).setText(product.getTitle());
            product.showPrice(getContext(), (TextView) cell.findViewById(R.id.cell_similar_price));
            Glide.with(getContext()).load(product.image).into((ImageView) cell.findViewById(R.id.cell_similar_img));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Act_Pview.class);
                    intent.putExtra(Act_Pview.EXTRA_CALL, 1);
                    intent.putExtra(Act_Pview.EXTRA_ID, String.valueOf(product.getId()));
                    getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
