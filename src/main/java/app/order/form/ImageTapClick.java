/*
 * Finishes the activity that hosts the gallery image fragment when the image is tapped.
 */
package app.order.form;

import android.view.View;

// A tap on a full-screen image closes the gallery
class ImageTapClick implements View.OnClickListener {
    private final GalleryImageFragment fragment;

    ImageTapClick(GalleryImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
