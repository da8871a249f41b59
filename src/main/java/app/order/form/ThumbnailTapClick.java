/*
 * Opens the target of a slide from the product image fragment's arguments. Type 1 starts Act_Pview
 * with sl_value as the product id, and type 2 starts Act_Webview with sl_value as the address. Any
 * other type, including a missing one (getInt gives 0), does nothing.
 */
package app.order.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivanix.WCommerce.Act_Pview;
import com.mivanix.WCommerce.Act_Webview;

// Opens what the main slider's slide links to: type 1 the product whose id is the value, type 2 the web page at the value
class ThumbnailTapClick implements View.OnClickListener {
    private final ProductImageFragment fragment;

    ThumbnailTapClick(ProductImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = fragment.getArguments();
        Intent intent;
        if (args.getInt("sl_type") == 1) {
            intent = new Intent(v.getContext(), Act_Pview.class);
            intent.putExtra(Act_Pview.EXTRA_ID, args.getString("sl_value"));
            // EXTRA_CALL is 1 here, the same value that CellAdapter.openProduct passes.
            intent.putExtra(Act_Pview.EXTRA_CALL, 1);
        } else if (args.getInt("sl_type") == 2) {
            intent = new Intent(v.getContext(), Act_Webview.class);
            intent.putExtra(Act_Webview.EXTRA_URL, args.getString("sl_value"));
        } else {
            return;
        }
        v.getContext().startActivity(intent);
    }
}
