/*
 * Builds a single image page. newInstance stores the item fields and a layout id in the arguments,
 * and onCreateView inflates that layout, loads the sl_pic image with Glide into iv_icon and hands
 * taps to ImageTapClick.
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
import com.valreria.setting.model.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GalleryImageFragment extends Fragment {
    public static GalleryImageFragment newInstance(String id, String icon, int type, String ext, List<String> image, int res) {
        GalleryImageFragment f = new GalleryImageFragment();
        Bundle args = new Bundle();
        args.putString("sl_title", id);
        args.putString("sl_pic", icon);
        args.putInt("sl_type", type);
        args.putString("sl_value", ext);
        // The cast requires the caller's list to be an ArrayList at runtime; any other List type
        // throws ClassCastException.
        args.putStringArrayList("imgs", (ArrayList) image);
        args.putInt("res", res);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(this.getArguments().getInt("res"), container, false);
        ImageView image = (ImageView) v.findViewById(R.id.iv_icon);
        // Failures while building the URL or starting the load are swallowed, which leaves the
        // view empty.
        try {
            Glide.with(v.getContext()).load(Product.toImageUrl(this.getArguments().getString("sl_pic"))).into(image);
        } catch (Exception e) {
        }

        image.setOnClickListener(new ImageTapClick(this));
        return v;
    }
}
