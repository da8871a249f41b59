/*
 * Reads the slides of the settings JSON's "slider" array into SliderItem objects. A caller uses
 * getLink to decide whether getTarget is a product id or a url.
 */
package com.valreria.setting.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A home slide of the settings JSON ("slider"): {"id":"5","image":"url","link":1,"target":"12"};
 * link 1 = product whose id is target, 2 = web url in target.
 */
public class SliderItem {
    String id, image, target;
    int link;

    public SliderItem(JSONObject json) {
        this.id = json.optString("id");
        this.image = json.optString("image");
        // A missing link gives 0, which is neither the product case nor the url case.
        this.link = json.optInt("link");
        this.target = json.optString("target");
    }

    // The "slider" of the settings JSON; bad JSON or no slider gives an empty list.
    public static List<SliderItem> parseList(Context context, String settingsJson) {
        List<SliderItem> list = new ArrayList<>();
        try {
            // getJSONArray throws when "slider" is absent, and the catch below turns that into an
            // empty list. Slides read before a bad entry are kept.
            JSONArray slides = new JSONObject(settingsJson).getJSONArray("slider");
            for (int i = 0; i < slides.length(); i++) {
                list.add(new SliderItem(slides.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }
}
