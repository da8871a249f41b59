/*
 * Starts ActGallery with the slider fragment's image list, tapped position and title, all taken
 * from its arguments.
 */
package app.order.form;

import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.ActGallery;

// Opens the slider's images full screen at the tapped one
class SliderTapClick implements View.OnClickListener {
    private final SliderImageFragment fragment;

    SliderTapClick(SliderImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ActGallery.class);
        // Reads the imgs, pos and sl_title argument keys; a missing pos gives 0, and a missing
        // list or title gives null.
        intent.putStringArrayListExtra(ActGallery.EXTRA_IMAGES, fragment.getArguments().getStringArrayList("imgs"));
        intent.putExtra(ActGallery.EXTRA_POSITION, fragment.getArguments().getInt("pos"));
        intent.putExtra(ActGallery.EXTRA_TITLE, fragment.getArguments().getString("sl_title"));
        v.getContext().startActivity(intent);
    }
}
