package shop.core.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import base.core.adapter.CellAdapter;
import base.core.data.ProductIdRequest;
import base.core.data.ProductInfoLoader;
import base.core.listener.ItemTouchListener;
import shop.core.screen.base.BaseActivity;

/**
 * The home modules that the settings JSON lists under "modules", in their order, as one block.
 * {"type":"products","title":"New","filter":{product request JSON}} is the title over a
 * horizontal list of the products the filter names (hidden when none come back); other types are
 * skipped.
 */
public class ModuleBuilder {
    public BaseActivity.Module build(BaseActivity activity) {
        final LinearLayout block = new LinearLayout(activity);
        block.setOrientation(LinearLayout.VERTICAL);
        try {
            JSONArray modules = new JSONArray(new SettingsPrefs(activity).get("modules"));
            for (int i = 0; i < modules.length(); i++) {
                if (modules.getJSONObject(i).optString("type").equals("products")) {
                    block.addView(productList(activity, modules.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // no module list, or a bad entry: the modules before it stay
        }
        return new BaseActivity.Module() {
            @Override
            public View createView(BaseActivity a) {
                return block;
            }
        };
    }

    View productList(final BaseActivity activity, JSONObject module) throws JSONException {
        ProductIdRequest request = new ProductIdRequest(module.optString("filter", "{}"));
        final LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setVisibility(View.GONE);
        TextView title = new TextView(activity);
        title.setText(module.optString("title"));
        title.setTypeface(AppPreferences.getTypeface(activity));
        title.setPadding(24, 24, 24, 8);
        final RecyclerView products = new RecyclerView(activity);
        products.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        view.addView(title);
        view.addView(products);
        new ProductInfoLoader(activity, request, new ProductInfoLoader.LoadListener() {
            @Override
            public void onLoaded(final List<Product> loaded) {
                if (loaded == null || loaded.isEmpty()) {
                    return;
                }
                products.setAdapter(new CellAdapter(activity, R.layout.cell_list_pthem1_2_holder2, loaded) {
                    @Override
                    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // the cell is made for a full-width list: here two and a half show at once
                        Holder holder = super.onCreateViewHolder(parent, viewType);
                        holder.itemView.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 5;
                        return holder;
                    }
                });
                products.addOnItemTouchListener(new ItemTouchListener(activity, new ItemTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        CellAdapter.openProduct(activity, loaded.get(position));
                    }
                }));
                view.setVisibility(View.VISIBLE);
            }
        }).loadPage(1);
        return view;
    }
}
