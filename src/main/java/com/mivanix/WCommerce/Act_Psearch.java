/*
 * Product search screen where a SearchView with voice input and history feeds queries into a
 * result grid. A submitted query goes through submitQuery, which records it in SearchHistory;
 * runSearch then replaces the result list and adapter, starts the progress view, and runs a
 * ProductLoader on a search URL from UrlBuilder, with PsearchLoadListener as its listener.
 * onCreate sets the fonts and calls initViews before setupGrid, setupSearchView, setupItemListener
 * and applyThemeColors, since those use the views and fonts prepared first. When the activity is
 * hosted inside a parent activity, back presses go to the parent and the back button is hidden.
 */
package com.mivanix.WCommerce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.core.adapter.CellAdapter;
import base.core.adapter.CellAdapterWithPrice;
import base.core.listener.ItemTouchListener;
import com.mivanix.searchview.SearchAdapter;
import com.mivanix.searchview.SearchHistory;
import com.mivanix.searchview.SearchItem;
import com.mivanix.searchview.SearchView;
import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.coustom.PaddingDecoration;
import com.valreria.setting.helper.ItemSpaceDecoration;
import com.valreria.setting.helper.ProductLoader;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class Act_Psearch extends AppCompatActivity {
    DisplayHelper layoutHelper;
    private Typeface textFont;
    private Typeface iconFont;
    private Typeface regularFont;
    Context appContext;
    AppPreferences appPrefs;
    SettingsPrefs appSetting;
//item search
    List<Product> searchResults;
    private RecyclerView resultList;
    CellAdapter cellAdapter;
    CellAdapterWithPrice cellAdapterWithPrice;
    TextView titleIcon;
    TextView titleText;
    TextView backIcon;
    TextView backText;
    TextView alarmText;
    ProgressView progressView;
    SearchView searchView;
    private SearchHistory searchHistory;

    final void showInternetError() {
        // A short snackbar on the search root, styled with regularFont and with the layout and
        // text direction from DisplayHelper.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.relativeLayout_search), getResources().getString(R.string.internet_error), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(regularFont);
        DisplayHelper helper = new DisplayHelper(appContext);
        textView.setLayoutDirection(helper.getLayoutDirection());
        textView.setTextDirection(helper.getTextDirection());
        snackbar.show();
    }

    private void setupGrid() {

        // Results are always shown in a grid; the column count comes from computeSpanCount. Needs
        // resultList from initViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, computeSpanCount());
        resultList.setLayoutManager(gridLayoutManager);
    }

    private void applyThemeColors() {
        RelativeLayout bar = findViewById(R.id.bar);
        // Stored colors are hex without '#', so each gets the prefix before Color.parseColor.
        bar.setBackgroundColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        RelativeLayout body = findViewById(R.id.relativeLayout_search);
        body.setBackgroundColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        backText.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleText.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    final void setupAdapter() {

        // Builds a new adapter over the current searchResults: CellAdapter for cell type 1,
        // otherwise CellAdapterWithPrice, here without a cart badge.
        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            cellAdapter = new CellAdapter(appContext, R.layout.cell_list_pthem1_2, searchResults);
            resultList.setAdapter(cellAdapter);
        } else {
            cellAdapterWithPrice = new CellAdapterWithPrice(this, R.layout.cell_list_pthem2_2, searchResults,true);
            resultList.setAdapter(cellAdapterWithPrice);
        }
    }

    private void initViews() {

        alarmText = (TextView) findViewById(R.id.searchView_txtalarm);
        alarmText.setTypeface(textFont);
        backText = (TextView) findViewById(R.id.bar_txt_back);
        backText.setTypeface(textFont);
        titleText = (TextView) findViewById(R.id.bar_txt_title);
        titleText.setTypeface(textFont);
        backIcon = (TextView) findViewById(R.id.bar_img_back);
        backIcon.setTypeface(iconFont);
        titleIcon = (TextView) findViewById(R.id.bar_img_title);
        titleIcon.setTypeface(iconFont);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.bar_rl_back);
        backLayout.setOnClickListener((View v) -> {
            onBackPressed();
        });
        // getParent() is non-null when this activity is embedded in another one; there the parent
        // handles back, so the button is hidden.
        if (getParent() != null) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }

        progressView = (ProgressView) findViewById(R.id.searchView_pview);
        resultList = (RecyclerView) findViewById(R.id.recyclerview_search);
        resultList.setHasFixedSize(true);
        resultList.addItemDecoration(new ItemSpaceDecoration(10));
        resultList.addItemDecoration(new PaddingDecoration(4, 4, 4, 4));
        // No adapter exists until the first search, so cellAdapterWithPrice may still be null when
        // onResume runs.
        searchResults = new ArrayList<>();
    }

    private void setupItemListener() {
        // Touches are routed only for cell type 1, matching the CellAdapter choice in
        // setupAdapter.
        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            resultList.addOnItemTouchListener(new ItemTouchListener(appContext, new PsearchItemClickListener(this)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only voice recognition results are handled: the first entry of EXTRA_RESULTS becomes the
        // query, and a missing, empty or blank result is ignored.
        if (requestCode == SearchView.VOICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && results.size() > 0) {
                    String query = results.get(0);
                    if (!TextUtils.isEmpty(query))
                        searchView.setQuery(query);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // When embedded, the back press is forwarded to the parent activity instead of finishing
        // this one.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layoutHelper = new DisplayHelper(getBaseContext());
        appContext = layoutHelper.getContext();
        appPrefs = new AppPreferences(getBaseContext());
        appSetting = new SettingsPrefs(appPrefs.getString("pref_jsonsetting", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_psearch);
        getWindow().getDecorView().setLayoutDirection(new DisplayHelper(getBaseContext()).getLayoutDirection());
        // textFont and regularFont both come from AppPreferences.getTypeface; textFont must be set
        // before initViews and setupSearchView, and regularFont is used by the error snackbar.
        textFont = AppPreferences.getTypeface(getBaseContext());
        iconFont = Typeface.createFromAsset(getAssets(),
                "font/fontawesome-webfont.ttf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        regularFont = AppPreferences.getTypeface(getBaseContext());
        initViews();
        setupGrid();
        setupSearchView();
        setupItemListener();
        applyThemeColors();
    }

    @Override
    protected void onResume() {
        // Only cell type 2 is refreshed here. Before any search cellAdapterWithPrice is null, and
        // the catch absorbs that exception.
        try {
            if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 2) {
                cellAdapterWithPrice.notifyDataSetChanged();
            }

        } catch (Exception ex) {

        }
        super.onResume();
    }

    public int computeSpanCount() {
        // Same rule as the list screen: large screens get 3 columns, every other size 2.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int columnNumber = 2;//default for mobile phones
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                columnNumber = 3;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                columnNumber = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                columnNumber = 2;
                break;
        }
        return columnNumber;
    }

    protected void setupSearchView() {
        searchHistory = new SearchHistory(this);
        searchView = (SearchView) findViewById(R.id.searchView_search);

        // When the layout has no SearchView, all of its setup is skipped.
        if (searchView != null) {
            searchView.setVersion(SearchView.VERSION_TOOLBAR);
            searchView.setVersionMargins(SearchView.VERSION_MARGINS_TOOLBAR_SMALL);
            searchView.setTheme(SearchView.THEME_LIGHT, true);
            searchView.setTypeFace(textFont);
            searchView.setHint(R.string.search_title);
            DisplayHelper helper = new DisplayHelper(appContext);
            searchView.setLayoutDirection(helper.getLayoutDirection());
            searchView.setTextDirection(helper.getTextDirection());
            searchView.setTextSize(16.0F);
            searchView.setDivider(false);
            searchView.setVoice(true);
            searchView.setVoiceText(appContext.getResources().getString(R.string.sound_search_msg));
            searchView.setAnimationDuration(300);
            searchView.setShadowColor(ContextCompat.getColor(this, R.color.search_shadow_layout));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Every submitted query goes through submitQuery with the same arguments used
                    // by the other callers.
                    submitQuery(query, 2);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            searchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
                @Override
                public void onOpen() {

                }

                @Override
                public void onClose() {

                }
            });

            // The suggestion adapter starts with an empty list; clicks on its items go to
            // PsearchSuggestionClickListener.
            ArrayList<SearchItem> suggestionsList = new ArrayList<>();
            SearchAdapter adapter = new SearchAdapter(this, suggestionsList, textFont);
            adapter.setOnItemClickListener(new PsearchSuggestionClickListener(this));
            searchView.setAdapter(adapter);
        }
    }

    private void runSearch(String query) {
        // Hiding the alarm text and swapping in a new empty list and adapter clears the previous
        // results before the loader starts; the progress view runs while the load is in progress.
        alarmText.setVisibility(View.GONE);
        searchResults = new ArrayList<>();
        setupAdapter();
        progressView.start();
        ProductLoader loader = new ProductLoader(appContext, UrlBuilder.getSearchUrl(getBaseContext(), query));
        loader.setListener(new PsearchLoadListener(this));
        loader.load();
    }

    final void submitQuery(String query, int ml) {
        // The query is added to history first, then the search runs, and finally the search field
        // text is set to the query.
        searchHistory.addItem(new SearchItem(query));
        runSearch(query);
        searchView.setText(query);
    }



}
