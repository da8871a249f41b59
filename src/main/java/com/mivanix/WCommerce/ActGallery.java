/*
 * Shows a product's images full screen, one per page. It builds a GalleryImageFragment for each
 * image URL in EXTRA_IMAGES, adds them to a SliderAdapter and opens the pager at EXTRA_POSITION.
 * Each fragment also gets the title and the full image list.
 */
package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.member.app.R;

import java.util.ArrayList;

import app.order.form.GalleryImageFragment;
import shop.core.adapter.SliderAdapter;

// Full-screen pager of a product's images
public class ActGallery extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "ext_images";
    public static final String EXTRA_POSITION = "ext_position";
    public static final String EXTRA_TITLE = "ext_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_gallery);
        // The extra must be present; a missing list makes the loop below throw
        // NullPointerException.
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        SliderAdapter adapter = new SliderAdapter(getSupportFragmentManager());
        for (String image : images) {
            adapter.addFragment(GalleryImageFragment.newInstance(getIntent().getStringExtra(EXTRA_TITLE),
                    image, 0, "", images, R.layout.fragment_main));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(adapter);
        // Defaults to the first image; ViewPager clamps a position beyond the last page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
