/*
 * Shows a paged product list for a filter passed in the starting intent, in a grid or in one of
 * two list layouts. onCreate reads theme and settings from preferences, then calls initViews,
 * setClickListeners, initList and applyThemeColors in that order, because each later step uses
 * views or layout managers that an earlier one sets up. initList builds a ProductIdRequest and a
 * ProductInfoLoader and requests the first page, and loadNextPage advances pageNumber for each
 * further page. One products list is shared by whichever adapter is current. A filter result from
 * another screen stores the new filter in searchRequest, empties the list and restarts at page 1.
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
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.core.adapter.CellAdapter;
import base.core.adapter.CellAdapterWithPrice;
import base.core.data.ProductIdRequest;
import base.core.data.ProductInfoLoader;
import app.order.form.SortDialogFragment;
import base.core.listener.ItemTouchListener;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.CircularTextView;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.coustom.DrawableTinter;
import com.valreria.setting.coustom.PaddingDecoration;
import com.valreria.setting.features.FeatureFlags;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.model.SortOptions;
import com.valreria.setting.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Act_Plist extends AppCompatActivity {

    // ==========  Main-Views
    LinearLayout rightMenuLayout;
    RelativeLayout buyLayout;
    RelativeLayout sortContainer;
    RelativeLayout filterContainer;
    LinearLayout backLayout;
    LinearLayout searchLayout;
    LinearLayout sortLayout;
    LinearLayout displayLayout;
    ShimmerRecyclerView productList;
    TextView alarmText;
    TextView sortLabel;
    TextView sortValueView;
    TextView filterLabel;
    TextView filterValueView;
    ImageView filterImageView;
    ImageView displayToggleView;
    TextView buyIcon;
    TextView searchIcon;
    TextView backIcon;
    TextView backText;
    TextView sortIcon;
    public CircularTextView cartCountBadge;
    Typeface regularFont;
    Typeface iconFont;
    CardView filterCard;
    static int defaultCellType;
    static int initialPageSize = 30;
    /**
     * Copied into searchRequest.perPage in initList, so each page request asks for 30 products.
     */
    static int pageSize = 30;
    /**
     * Static, so the value is shared by every instance of this screen; loadNextPage sets it to
     * true before each page request.
     */
    static boolean needsReload = true;
    /**
     * Intent extra key whose string is parsed into the ProductIdRequest in initList; without this
     * extra no request or loader is created.
     */
    public static String extraFilterKey = "ext_pfilter";
    /**
     * Compared with the result code, not the request code, in onActivityResult, so a result code
     * of 1 from any started activity is treated as a new filter.
     */
    public static int filterResultCode = 1;
    // =========== AppLogic
    CellAdapter cellAdapter;
    CellAdapterWithPrice cellAdapterWithPrice;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;



    //==========  Achive state
    private int viewMode = 0;
    /**
     * Last requested page; 0 means nothing has been requested yet, which makes loadNextPage show
     * the shimmer placeholder instead of the loading snackbar.
     */
    public int pageNumber = 1;
    /**
     * First visible item captured by saveScrollState and restored after a layout switch.
     */
    int scrollPosition = 1;
    /**
     * The same list instance is handed to every adapter created here, so replacing the adapter
     * keeps the items already loaded.
     */
    List<Product> products = new ArrayList<>();
    int itemCount;
    // ===== product loader
    ProductInfoLoader productLoader;
    Context appContext;
    ProductIdRequest searchRequest;
    ProductInfoLoader.LoadListener loadListener = new PlistLoadListener(this);
    Snackbar loadingBar;
    AppPreferences appPrefs;
    DisplayHelper layoutHelper;
    SettingsPrefs appSetting;

    // cycles grid -> list -> alternate list -> grid
    final void toggleCellLayout() {
        // Each branch swaps the layout manager, builds a fresh adapter over the same products list
        // using the layout for the next mode (CellAdapter when DEFAULT_PRODUCT_CELL is 1,
        // otherwise CellAdapterWithPrice with the cart badge), and retints the toggle icon. For
        // example, from VIEW_GRID the linear manager and the holder1 layouts are used and the mode
        // becomes VIEW_LINEAR; a third press returns to the grid manager. Both list modes reuse
        // linearLayoutManager.
        if (viewMode == CellAdapter.VIEW_GRID) {
            productList.setLayoutManager(linearLayoutManager);

            if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
                cellAdapter = new CellAdapter(appContext, R.layout.cell_list_pthem1_2_holder1, products);
                productList.setAdapter(cellAdapter);
            } else {
                cellAdapterWithPrice = new CellAdapterWithPrice(this, R.layout.cell_list_pthem2_2_holder1, products, true, cartCountBadge);
                productList.setAdapter(cellAdapterWithPrice);
            }
            productList.setVerticalScrollbarPosition(scrollPosition);
            viewMode = CellAdapter.VIEW_LINEAR;

            DrawableTinter tinter = DrawableTinter.with(this);
            tinter.setColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
            tinter.setIcon(R.drawable.ic_plist_view_p2_24dp);
            tinter.apply();
            displayToggleView.setImageDrawable(tinter.getDrawable());
        } else if (viewMode == CellAdapter.VIEW_LINEAR) {
            productList.setLayoutManager(linearLayoutManager);
            if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
                cellAdapter = new CellAdapter(appContext, R.layout.cell_list_pthem1_2_holder2, products);
                productList.setAdapter(cellAdapter);
            } else {
                cellAdapterWithPrice = new CellAdapterWithPrice(this, R.layout.cell_list_pthem2_2_holder2, products, true, cartCountBadge);
                productList.setAdapter(cellAdapterWithPrice);
            }
            productList.setVerticalScrollbarPosition(scrollPosition);
            viewMode = CellAdapter.VIEW_LINEAR_ALT;

            DrawableTinter tinter = DrawableTinter.with(this);
            tinter.setColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
            tinter.setIcon(R.drawable.ic_plist_view_p1_24dp);
            tinter.apply();
            displayToggleView.setImageDrawable(tinter.getDrawable());
        } else if (viewMode == CellAdapter.VIEW_LINEAR_ALT) {
            productList.setLayoutManager(gridLayoutManager);

            if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
                cellAdapter = new CellAdapter(appContext, R.layout.cell_list_pthem1_2, products);
                productList.setAdapter(cellAdapter);
            } else {
                cellAdapterWithPrice = new CellAdapterWithPrice(this, R.layout.cell_list_pthem2_2, products, true, cartCountBadge);
                productList.setAdapter(cellAdapterWithPrice);
            }
            productList.setVerticalScrollbarPosition(scrollPosition);
            viewMode = CellAdapter.VIEW_GRID;

            DrawableTinter tinter = DrawableTinter.with(this);
            tinter.setColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
            tinter.setIcon(R.drawable.ic_plist_view_p3_24dp);
            tinter.apply();
            displayToggleView.setImageDrawable(tinter.getDrawable());
        }

        // Returns to the item that saveScrollState recorded before the switch, so changing the
        // layout does not reset the list to the top.
        productList.scrollToPosition(scrollPosition);
    }

    final void showSortDialog() {
        // The dialog opens with the current sort value; the tag "sort" lets onCreate find it again
        // after the activity is recreated and attach a new listener.
        SortDialogFragment sortDialogFragment = new SortDialogFragment(new SortDialogListener(this), searchRequest.sort);
        sortDialogFragment.show(getSupportFragmentManager(), "sort");
    }

    /**
     * Must run after appPrefs is set in onCreate, because the toggle icon tint reads the action
     * bar text color.
     */
    private void initViews() {
        regularFont = AppPreferences.getTypeface(getBaseContext());
        iconFont = Typeface.createFromAsset(getAssets(),  "font/fontawesome-webfont.ttf");
        cartCountBadge = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        cartCountBadge.setStrokeWidth(2);
        cartCountBadge.setSolidColor("#ffffff");
        cartCountBadge.setTypeface(regularFont);
        rightMenuLayout = (LinearLayout) findViewById(R.id.right_menu_ln);
        buyLayout = (RelativeLayout) findViewById(R.id.bar_rl_buy);
        searchLayout = (LinearLayout) findViewById(R.id.bar_rl_search);
        backLayout = (LinearLayout) findViewById(R.id.bar_rl_back);
        sortContainer = (RelativeLayout) findViewById(R.id.list_product_rl_sort);
        filterContainer = (RelativeLayout) findViewById(R.id.list_product_rl_filter);
        displayLayout = (LinearLayout) findViewById(R.id.bar_rl_display);
        backText = (TextView) findViewById(R.id.bar_txt_back);
        backText.setTypeface(regularFont);
        backIcon = (TextView) findViewById(R.id.bar_img_back);
        backIcon.setTypeface(iconFont);
        buyIcon = (TextView) findViewById(R.id.bar_img_buy);
        buyIcon.setTypeface(iconFont);
        searchIcon = (TextView) findViewById(R.id.bar_img_search);
        searchIcon.setTypeface(iconFont);
        sortIcon = (TextView) findViewById(R.id.bar_img_sort);
        sortIcon.setTypeface(iconFont);
        sortLayout = (LinearLayout) findViewById(R.id.bar_rl_sort);
        alarmText = (TextView) findViewById(R.id.act_list_product_txtalarm);
        alarmText.setTypeface(regularFont);
        // Both managers are created once here and reused by initList, toggleCellLayout and
        // saveScrollState.
        gridLayoutManager = new GridLayoutManager(this, computeSpanCount());
        linearLayoutManager = new LinearLayoutManager(appContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList = (ShimmerRecyclerView) findViewById(R.id.act_list_product_lstview);
        productList.addItemDecoration(new PaddingDecoration(4, 4, 4, 4));
        filterCard = (CardView) findViewById(R.id.act_list_product_card);
        // With the product filter feature on, the card holding the sort and filter controls is
        // shown and the top-bar sort button is hidden; otherwise the reverse.
        if (FeatureFlags.getFlag("features", "F-woo-product-filter", false)) {
            filterCard.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.GONE);
        } else {
            filterCard.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
        }
        sortLabel = (TextView) findViewById(R.id.list_product_txt_sort);
        sortValueView = (TextView) findViewById(R.id.list_product_txtval_sort);
        filterLabel = (TextView) findViewById(R.id.list_product_txt_filter);
        filterValueView = (TextView) findViewById(R.id.list_product_txt_filter2);
        filterImageView = (ImageView) findViewById(R.id.list_product_img_filter2);
        displayToggleView = (ImageView) findViewById(R.id.bar_img_display);

        // The starting icon matches the grid mode that initList selects.
        DrawableTinter tinter = DrawableTinter.with(this);
        tinter.setColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        tinter.setIcon(R.drawable.ic_plist_view_p3_24dp);
        tinter.apply();
        displayToggleView.setImageDrawable(tinter.getDrawable());

        sortLabel.setTypeface(regularFont);
        sortValueView.setTypeface(regularFont);
        filterLabel.setTypeface(regularFont);
        filterValueView.setTypeface(regularFont);
    }

    private int computeSpanCount() {
        // Masks screenLayout down to its size bits. Large screens get 3 columns; small and normal
        // keep 2, and any other size, such as extra large, falls through with the default 2.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int columnNumber = 2;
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


    final void saveScrollState() {
        // Reads the first visible position from the manager in use: the grid manager only in
        // VIEW_GRID, the shared linear manager in both list modes. itemCount comes from whichever
        // adapter type DEFAULT_PRODUCT_CELL selects.
        if (viewMode == CellAdapter.VIEW_GRID) {
            scrollPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else {
            scrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            itemCount = cellAdapter.getItemCount();
        } else {
            itemCount = cellAdapterWithPrice.getItemCount();
        }
    }

    private void setClickListeners() {
        displayLayout.setOnClickListener(v -> {

            if (productList != null) {
                // The position is saved before toggleCellLayout replaces the adapter, because the
                // new adapter starts at the top.
                saveScrollState();
            }
            toggleCellLayout();
        });
        sortLayout.setOnClickListener(v -> showSortDialog());
        sortContainer.setOnClickListener(v -> showSortDialog());
        // Item touches are routed through ItemTouchListener only for cell type 1.
        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            productList.addOnItemTouchListener(new ItemTouchListener(appContext, new PlistItemClickListener(this)));
        }
        productList.setOnScrollListener(new PlistScrollListener(this));
        backLayout.setOnClickListener(new PlistBackClickListener(this));
        buyLayout.setOnClickListener(new PlistBuyClickListener(this));
        searchLayout.setOnClickListener(new PlistSearchClickListener(this));
        filterContainer.setOnClickListener(new PlistFilterClickListener(this));

    }

    private void initList() {


        // The list always starts in grid mode with the grid layout manager.
        productList.setLayoutManager(gridLayoutManager);
        viewMode = CellAdapter.VIEW_GRID;

        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            cellAdapter = new CellAdapter(appContext, R.layout.cell_list_pthem1_2, products);
            productList.setAdapter(cellAdapter);
        } else {
            cellAdapterWithPrice = new CellAdapterWithPrice(this, R.layout.cell_list_pthem2_2, products, true, cartCountBadge);
            productList.setAdapter(cellAdapterWithPrice);
        }


        // LENGTH_INDEFINITE keeps this snackbar up until it is dismissed; loadNextPage shows it
        // for every page after the first.
        loadingBar = Snackbar.make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        View sbView = loadingBar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(regularFont);
        DisplayHelper helper = new DisplayHelper(appContext);
        textView.setLayoutDirection(helper.getLayoutDirection());
        textView.setTextDirection(helper.getTextDirection());

        // Reset to 0 so that the first loadNextPage shows the shimmer and requests page 1.
        pageNumber = 0;
        if (getIntent().hasExtra(extraFilterKey)) {
            try {
                // The constructor can throw JSONException; in that case the trace is printed and
                // no loader is created and no page is requested.
                searchRequest = new ProductIdRequest(getIntent().getExtras().getString(extraFilterKey));
                // perPage is set before the loader is built, so every page request uses pageSize.
                searchRequest.perPage = pageSize;
                sortValueView.setText(SortOptions.getTitle(this, searchRequest.sort));
                productLoader = new ProductInfoLoader(this, searchRequest, loadListener);
                loadNextPage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Parses the JSON stored under pref_jsonbuy, defaulting to "null". If parsing throws, items
     * stays the empty list and the badge is hidden; three stored items show "3". It ends by
     * refreshing the current adapter so the cells redraw.
     */
    private void updateCartCount() {
        List<BuyItem> items = new ArrayList<>();
        try {
            items = JsonParser.parseBuyItems(appPrefs.getString("pref_jsonbuy", "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (items.size() == 0) {
            cartCountBadge.setVisibility(View.INVISIBLE);
        } else {
            cartCountBadge.setVisibility(View.VISIBLE);
            cartCountBadge.setText(String.format("%d", items.size()));
        }
        notifyAdapter();
    }

    private void applyThemeColors() {
        RelativeLayout bar = findViewById(R.id.bar);
        // Colors are stored as hex without '#', so each gets the prefix before Color.parseColor.
        // The badge takes the bar background color for its text and stroke and the bar text color
        // for its fill, so it appears inverted against the bar.
        bar.setBackgroundColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        cartCountBadge.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        cartCountBadge.setStrokeColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        buyIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        searchIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backText.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        cartCountBadge.setSolidColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        sortIcon.setTextColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        RelativeLayout body = findViewById(R.id.main_drawer_layout);
        body.setBackgroundColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }


    final void loadNextPage() {
        // Trace: after initList pageNumber is 0, so the shimmer shows and page 1 is requested; the
        // next call shows the snackbar and requests page 2. Relies on productLoader, which
        // initList creates only when the filter extra parses.
        if (pageNumber == 0) {
            productList.showShimmerAdapter();
        } else {
            loadingBar.show();
        }
        pageNumber++;
        needsReload = true;
        productLoader.loadPage(pageNumber);
    }

    final void notifyAdapter() {
        // The same DEFAULT_PRODUCT_CELL test decides which of the two adapter fields was ever
        // assigned, so only that one is notified.
        if (appSetting.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            cellAdapter.notifyDataSetChanged();
        } else {
            cellAdapterWithPrice.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == filterResultCode) {
            // The new filter text comes in the extra "data"; an empty string hides the filter
            // indicator icon.
            searchRequest.filter = data.getExtras().getString("data");
            if (!searchRequest.filter.equals("")) {
                filterImageView.setVisibility(View.VISIBLE);
            } else {
                filterImageView.setVisibility(View.GONE);
            }
            // Clearing the shared list in place empties the current adapter; with pageNumber back
            // at 0, loadNextPage shows the shimmer and requests page 1 with the new filter.
            pageNumber = 0;
            products.removeAll(products);
            notifyAdapter();
            loadNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layoutHelper = new DisplayHelper(getBaseContext());
        appContext = layoutHelper.getContext();
        appPrefs = new AppPreferences(appContext);
        // DEFAULT_PRODUCT_CELL in this JSON-backed setting picks the adapter class everywhere on
        // this screen.
        appSetting = new SettingsPrefs(appPrefs.getString("pref_jsonsetting", ""));
        // Status bar coloring needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + appPrefs.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_plist);
        getWindow().getDecorView().setLayoutDirection(new DisplayHelper(appContext).getLayoutDirection());
        // Order matters: initViews creates the views and layout managers, setClickListeners binds
        // to them, and initList needs sortValueView and creates loadingBar before its first
        // loadNextPage.
        initViews();
        setClickListeners();
        initList();
        applyThemeColors();
        // A sort dialog that the system recreated reports to this screen.
        SortDialogFragment sortDialog = (SortDialogFragment) getSupportFragmentManager().findFragmentByTag("sort");
        if (sortDialog != null) {
            sortDialog.listener = new SortDialogListener(this);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the cart badge is recounted each time.
        updateCartCount();
        super.onResume();
    }
}
