/*
 * Shows a product's title in the bar colours and requests its reviews, acting as the request's
 * listener itself. Each review becomes a padded text view appended to the list, and an empty
 * answer reveals the no-comments text.
 */
package com.mivanix.WCommerce;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The product's comments screen: the product's title, then its reviews from the server
// (reviewer, rating, text), or the no-comments text when it has none
public class Act_Comments extends AppCompatActivity implements RequestTask.Listener {
    /**
     * Intent keys; the product id is read as an int under EXTRA_PRODUCT.
     */
    public static String EXTRA_PRODUCT = "ext_product";
    public static String EXTRA_TITLE = "ext_title";
    LinearLayout commentsList;
    TextView noneText;
    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comments);
        AppPreferences prefs = new AppPreferences(this);
        font = AppPreferences.getTypeface(this);
        TextView title = (TextView) findViewById(R.id.comments_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        title.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title.setTypeface(font);
        noneText = (TextView) findViewById(R.id.comments_none);
        noneText.setTypeface(font);
        commentsList = (LinearLayout) findViewById(R.id.comments_list);
        // Act_Pview puts the product id as an int.
        RequestTask task = new RequestTask(this, UrlBuilder.getCommentsUrl(this, getIntent().getIntExtra(EXTRA_PRODUCT, 0)));
        task.listener = this;
        task.start();
    }

    @Override
    public void onResult(String result) {
        try {
            // A failure (null) does not parse either.
            JSONArray reviews = new JSONArray(String.valueOf(result));
            // Each review needs "reviewer", "rating" and "review". A missing key throws: rows
            // added so far stay, and the error toast shows.
            for (int i = 0; i < reviews.length(); i++) {
                JSONObject review = reviews.getJSONObject(i);
                TextView item = new TextView(this);
                // Padding is in pixels, not dp.
                item.setPadding(32, 16, 32, 16);
                item.setTypeface(font);
                // The format string receives reviewer, rating and text in that order.
                item.setText(getString(R.string.comments_review, review.getString("reviewer"), review.getString("rating"), review.getString("review")));
                commentsList.addView(item);
            }
            // Only a parsed empty array shows the no-comments text; a failure shows the toast
            // instead.
            if (reviews.length() == 0)
                noneText.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }
}
