/*
 * Reads the "modules" JSON array from settings once, when build runs, stacks a product list for
 * each "products" entry in one vertical layout, and wraps that layout in a Module that returns it.
 */
package shop.core.screen;

import android.view.View;
import android.widget.LinearLayout;

import com.valreria.setting.config.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.core.data.ProductIdRequest;
import shop.core.screen.base.BaseActivity;
import shop.core.widget.product.SimilarProductsView;

/**
 * The home modules that the settings JSON lists under "modules", in their order, as one block.
 * {"type":"products","title":"New","filter":{product request JSON}} is the title over a
 * horizontal list of the products the filter names (SimilarProductsView, hidden when none come
 * back); other types are skipped.
 */
public class ModuleBuilder {
    public BaseActivity.Module build(BaseActivity activity) {
        final LinearLayout block = new LinearLayout(activity);
        block.setOrientation(LinearLayout.VERTICAL);
        try {
            JSONArray modules = new JSONArray(new SettingsPrefs(activity).get("modules"));
            for (int i = 0; i < modules.length(); i++) {
                // optString gives "" for a missing type, so such entries are skipped;
                // getJSONObject throws when an entry isn't an object, which ends the loop.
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
                // Returns the block built earlier with build's activity; the activity passed here
                // is ignored, and every call hands back the same view.
                return block;
            }
        };
    }

    View productList(BaseActivity activity, JSONObject module) throws JSONException {
        SimilarProductsView view = new SimilarProductsView(activity);
        // A missing filter becomes "{}" and a missing title "".
        view.show(new ProductIdRequest(module.optString("filter", "{}")), module.optString("title"));
        return view;
    }
}
