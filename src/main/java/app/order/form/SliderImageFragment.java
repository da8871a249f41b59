/*
 * Builds one slider page like the other image fragments, with an extra pos argument. When the
 * first load throws, it falls back to the default product image from the stored settings JSON.
 * Taps go to SliderTapClick in every case.
 */
package app.order.form;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SliderImageFragment extends Fragment {
    public static SliderImageFragment newInstance(String id, String icon, int type, String ext, List<String> image,
                                                  int res, int pos) {
        SliderImageFragment f = new SliderImageFragment();
        Bundle args = new Bundle();
        args.putString("sl_title", id);
        args.putString("sl_pic", icon);
        args.putInt("sl_type", type);
        args.putString("sl_value", ext);
        args.putStringArrayList("imgs", (ArrayList)image);
        args.putInt("res", res);
        // pos is stored with the other arguments and is not read in this class.
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(this.getArguments().getInt("res"), container, false);
        ImageView image = (ImageView)v.findViewById(R.id.iv_icon);
        AppPreferences settings = new AppPreferences(v.getContext());
        // Read up front so the fallback branch can use it.
        SettingsPrefs settingsJson = new SettingsPrefs(settings.getString("pref_jsonsetting", ""));
        try {
            Glide.with(v.getContext()).load(Product.toImageUrl(this.getArguments().getString("sl_pic"))).into(image);
        } catch (Exception ex) {
            // Fall back to the default product image from the settings
            try {
                // Only reached when the sl_pic load throws. The default image URL is taken
                // straight from the settings key, without toImageUrl.
                Glide.with(v.getContext()).load(settingsJson.getString("default_product_images", "")).override(300, 0).into(image);
            } catch (Exception ee) {
                // INVISIBLE keeps the page's space in the layout, and the click listener is still
                // attached below.
                image.setVisibility(View.INVISIBLE);
            }
        }
        image.setOnClickListener(new SliderTapClick(this));
        return v;
    }
}
