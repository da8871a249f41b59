/*
 * Either forwards to the search screen or builds a category list in code. For the list it requests
 * the categories, fills the list with their names and opens the product list for a tapped
 * category. The category's id is passed as a small JSON filter.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.member.app.R;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra "kind": "search" opens the search screen in its place; "getlistcat" lists the shop's
 * categories from the server, and a tap opens the product list of that category.
 */
public class ActSearchInCatList extends AppCompatActivity {
    ListView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return comes before any layout is set. Finishing keeps back from the search screen
        // off this empty activity.
        if ("search".equals(getIntent().getStringExtra("kind"))) {
            startActivity(new Intent(this, Act_Psearch.class));
            finish();
            return;
        }
        // The layout is built in code rather than from XML.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.main_categories);
        categoryList = new ListView(this);
        layout.addView(title);
        layout.addView(categoryList);
        setContentView(layout);
        RequestTask task = new RequestTask(this, UrlBuilder.getCategoriesUrl(this));
        task.listener = new RequestTask.Listener() {
            @Override
            public void onResult(String result) {
                try {
                    // A null result becomes "", which JSONArray rejects, so a network failure and
                    // an answer that is not an array both end in the error toast.
                    showCategories(new JSONArray(result == null ? "" : result));
                } catch (JSONException e) {
                    Toast.makeText(ActSearchInCatList.this, R.string.internet_error, Toast.LENGTH_LONG).show();
                }
            }
        };
        task.start();
    }

    /**
     * Names and the tapped item share indices because names are added in the array's order.
     */
    void showCategories(final JSONArray categories) throws JSONException {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < categories.length(); i++) {
            // getString throws on a category without "name", so one such entry leaves the list
            // empty and shows the error toast.
            names.add(categories.getJSONObject(i).getString("name"));
        }
        categoryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActSearchInCatList.this, Act_Plist.class);
                // The filter JSON is built by concatenation, e.g. id 12 gives {"category":"12"}; a
                // category without an id gives "".
                intent.putExtra(Act_Plist.extraFilterKey,
                        "{\"category\":\"" + categories.optJSONObject(position).optString("id") + "\"}");
                startActivity(intent);
            }
        });
    }
}
