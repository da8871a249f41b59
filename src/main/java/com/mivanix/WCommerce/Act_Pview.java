/*
 * Shows one product's detail screen. onCreate works out the product from the launch intent: an id
 * to fetch, a product JSON string in the extras, or a deep-link URL. It then finds the views,
 * wires the click handlers and applies theme colors before filling the screen. The data comes
 * either straight from the extras or from a RequestTask, whose callback parses the response and
 * calls addRelatedProducts and bindProductData; bindProductData in turn loads the HTML
 * descriptions and the image pager. Favorites and the basket live as JSON strings in
 * AppPreferences under "pref_jsonfav" and "pref_jsonbuy", and a broadcast receiver plus onResume
 * keep the basket badge current. onDestroy unregisters the receiver, destroys both web views and
 * stops the slide timer.
 */
package com.mivanix.WCommerce;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.Api.HtmlBuilder;
import com.mivanix.View.HamiWebView;
import com.mivanix.indicator.CirclePageIndicator;
import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.AddToBasketDialog;
import com.valreria.setting.coustom.CircularTextView;
import com.valreria.setting.coustom.ColoredSheetDialog;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.data.ProductStore;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.features.FeatureFlags;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.model.ProductAttribute;
import com.valreria.setting.util.AppPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

import shop.core.adapter.SliderAdapter;
import shop.core.anim.FlyAnimation;
import shop.core.customtab.CustomTabHelper;
import app.order.form.SliderImageFragment;
import base.core.data.ProductIdRequest;
import shop.core.widget.product.SimilarProductsView;

public class Act_Pview extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate. EXTRA_CALL selects the load path, EXTRA_ID carries a
     * product id for paths 1 and 3, and EXTRA_PRODUCT carries a whole product as a JSON string for
     * path 4.
     */
    public static String EXTRA_ID = "ext_id";
    public static String EXTRA_PRODUCT = "ext_product";
    public static String EXTRA_CALL = "ext_call";
    LinearLayout lnPrice;
    LinearLayout lnTitle;
    RelativeLayout addBuyLayout;
    RelativeLayout pagerLayout;
    LinearLayout skuLayout;
    LinearLayout catLayout;
    LinearLayout middleAddBuyLayout;
    LinearLayout storeNameLayout;
    LinearLayout addBuyTopLayout;
    RelativeLayout barBuyLayoutAlt;
    RelativeLayout cartLayout;
    ViewPager pager;
    CirclePageIndicator pagerIndicator;
    HamiWebView contentWeb;
    HamiWebView shortContentWeb;
    CardView scoreCard;
    CardView shortDetailsCard;
    View skuDivider;
    View storeNameDivider;
    TextView shareIcon;
    TextView favIcon;
    TextView qrIcon;
    TextView detailsIcon;
    TextView commentsIcon;
    TextView storeIcon;
    TextView skuIcon;
    TextView goIcon;
    TextView catListText;
    Snackbar loadingSnackbar;
    private Typeface appFont;
    private Typeface iconFont;
    private TextView backText;
    private TextView titleText;
    /**
     * Set in setupImagePager from the product's images. AutoSlideTask reads its size to know where
     * to wrap, so it must be filled before the timer starts.
     */
    List<String> imageUrls;
    private TextView addBuyText;
    AppPreferences prefs;
    private TextView priceText;
    private SettingsPrefs appSettings;
    private TextView storeText;
    private String productId;
    private TextView vendorRatingText;
    /**
     * Selects the load path in onCreate's switch. It stays 0 when no extras arrive, and 0 matches
     * no case; the deep-link branch sets it to 5.
     */
    private int callType;
    private TextView skuText;
    private DisplayHelper directionHelper;
    private TextView priceExtraText;
    /**
     * Context returned by DisplayHelper, used for starting activities, reading settings and
     * resources, and registering the basket receiver.
     */
    Context appContext;
    private TextView ratingUsersText;
    private TextView scoreText;
    private Intent launchIntent;
    private String action;
    TextView backIcon;
    TextView buyIcon;
    TextView searchIcon;
    TextView addShopIcon;
    /**
     * Non-null only after startAutoSlide has run, which happens only when the product has at least
     * two images.
     */
    Timer sliderTimer;
    TextView addShopTopIcon;
    MaterialRatingBar vendorRatingBar;
    CircularTextView basketCountBadge;
    LinearLayout searchLayout;
    LinearLayout backLayout;
    LinearLayout mainLayout;
    /**
     * Null until fetchProduct's callback or the case 4 branch in onCreate parses a product. Every
     * click handler that reads it relies on loading having finished first.
     */
    Product product = null;
    /**
     * In-memory copy of the favorites stored under "pref_jsonfav". It is replaced once in
     * initViews, changed by the favorite toggle, and written back whole after each toggle.
     */
    List<Product> favorites = new ArrayList<>();
    /**
     * Holds the intent's data URI as a string, set only when the screen is opened without extras
     * or by an ACTION_VIEW intent.
     */
    private String dataUrl = "";
    ImageView productImage = null;

    /**
     * Only onPageScrolled does anything: on every scroll frame it copies the index of the leftmost
     * page being shown into pageIndex.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            pageIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
        }
    };
    int pageIndex = 0;

    /**
     * Parses attributesJson and tints the sheet with the stored status-bar color, using a fixed
     * hex fallback when none is stored. It adds one row per attribute whose visible flag is
     * exactly 1 and skips any other value. Reached from detailsIcon, which bindProductData hides
     * when attributesJson is blank, "null" or "[]".
     */
    final void showAttributeDialog() {

        List<ProductAttribute> attributes = product.parseAttributes(product.attributesJson);
        ColoredSheetDialog mBottomSheetDialog = new ColoredSheetDialog(
                this,
                R.style.Material_App_BottomSheetDialog,
                Color.parseColor("#" + prefs.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600"))
        );
        View sheetView = LayoutInflater.from(this).inflate(R.layout
                .view_dialog_attribute, null);
        TextView title = (TextView) sheetView.findViewById(R.id.view_dialog_attribute_txt);
        title.setTypeface(appFont);
        title.setText(getResources().getString(R.string.title_act_spici));
        title.setLayoutDirection(directionHelper.getLayoutDirection());
        title.setTextDirection(directionHelper.getTextDirection());
        LinearLayout ln = (LinearLayout) sheetView.findViewById(R.id.view_dialog_attribute_ln);
        for (ProductAttribute attr : attributes) {
            if (attr.getVisible() == 1) {
                addAttributeRow(attr, ln);
            }
        }
        mBottomSheetDialog.setSheetView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Scans the whole list and keeps the last index whose id matches the current product, then
     * removes only that entry. When no id matches, i stays -1 and the list is untouched. The
     * toggle never adds a product that isFavorite already reports, so duplicates do not arise
     * through it.
     */
    final void removeFavorite() {
        int i = -1;
        for (int i_loc = 0; i_loc < favorites.size(); i_loc++) {
            if (favorites.get(i_loc).getId() == product.getId()) {
                i = i_loc;
            }
        }
        if (i != -1) {
            favorites.remove(i);
        }

    }

    /**
     * Finds every view, assigns the text or icon font and the layout and text direction, and runs
     * applyVisibilityRule on each configurable view. It needs prefs and directionHelper from
     * onCreate. It must run before bindListeners and applyThemeColors, which dereference these
     * fields.
     */
    private void initViews() {
        appFont = AppPreferences.getTypeface(getBaseContext());
        iconFont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        // If the stored JSON fails to parse, the exception is only printed and favorites keeps its
        // current value, which is the empty list from the field initializer on first creation.
        try {
            favorites = Product.parseList(prefs.getString("pref_jsonfav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainLayout = (LinearLayout) findViewById(R.id.product_lnmain);
        lnTitle = (LinearLayout) findViewById(R.id.ln_title);
        applyVisibilityRule(lnTitle);
        pagerLayout = (RelativeLayout) findViewById(R.id.product_rl_pager);
        // The image area gets a fixed height of a third of the screen before layout, for example
        // 640 px on a 1920 px tall display.
        pagerLayout.getLayoutParams().height = getPagerHeight();
        applyVisibilityRule(pagerLayout);
        basketCountBadge = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        basketCountBadge.setStrokeWidth(2);
        basketCountBadge.setSolidColor("#ffffff");
        pager = (ViewPager) findViewById(R.id.product_pager);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.product_indicator);
        backLayout = (LinearLayout) findViewById(R.id.bar_rl_back);
        barBuyLayoutAlt = (RelativeLayout) findViewById(R.id.bar_rl_buy_);
        searchLayout = (LinearLayout) findViewById(R.id.bar_rl_search_);
        cartLayout = (RelativeLayout) findViewById(R.id.bar_rl_buy);
        addBuyLayout = (RelativeLayout) findViewById(R.id.product_addbuy);
        applyVisibilityRule(addBuyLayout);
        backText = (TextView) findViewById(R.id.bar_txt_back);
        backText.setTypeface(appFont);
        backIcon = (TextView) findViewById(R.id.bar_img_back);
        backIcon.setTypeface(iconFont);
        buyIcon = (TextView) findViewById(R.id.bar_img_buy);
        buyIcon.setTypeface(iconFont);
        // The bar_img_buy rule toggles cartLayout rather than buyIcon itself, so cartLayout has to
        // be found before this call, as it is above.
        applyVisibilityRule(buyIcon);
        searchIcon = (TextView) findViewById(R.id.bar_img_search);
        searchIcon.setTypeface(iconFont);
        applyVisibilityRule(searchIcon);
        addShopIcon = (TextView) findViewById(R.id.product_img_addshop);
        addShopIcon.setTypeface(iconFont);
        addShopTopIcon = (TextView) findViewById(R.id.product_img_addshop_top);
        addShopTopIcon.setTypeface(iconFont);
        titleText = (TextView) findViewById(R.id.product_txt_title);
        titleText.setTypeface(appFont);
        applyVisibilityRule(titleText);
        ratingUsersText = (TextView) findViewById(R.id.txt_ratingUsers);
        ratingUsersText.setTypeface(appFont);
        scoreText = (TextView) findViewById(R.id.score_registered);
        scoreText.setTypeface(appFont);
        titleText.setLayoutDirection(directionHelper.getLayoutDirection());
        titleText.setTextDirection(directionHelper.getTextDirection());
        priceText = (TextView) findViewById(R.id.product_txt_price);
        priceText.setTypeface(appFont);
        addBuyText = (TextView) findViewById(R.id.product_txt_price3);
        addBuyText.setTypeface(appFont);
        priceExtraText = (TextView) findViewById(R.id.product_txt_price4);
        priceExtraText.setTypeface(appFont);
        lnPrice = (LinearLayout) findViewById(R.id.ln_price);
        applyVisibilityRule(lnPrice);
        middleAddBuyLayout = (LinearLayout) findViewById(R.id.ln_add_buy_middle);
        addBuyTopLayout = (LinearLayout) findViewById(R.id.product_addbuy_top);
        applyVisibilityRule(middleAddBuyLayout);
        shareIcon = (TextView) findViewById(R.id.product_img_share);
        shareIcon.setTypeface(iconFont);
        applyVisibilityRule(shareIcon);
        favIcon = (TextView) findViewById(R.id.product_img_fav);
        favIcon.setTypeface(iconFont);
        applyVisibilityRule(favIcon);
        qrIcon = (TextView) findViewById(R.id.product_img_qr);
        qrIcon.setTypeface(iconFont);
        applyVisibilityRule(qrIcon);
        // The QR icon needs both the "btn_barcode" shop setting (applied just above) and the
        // "F-qr" feature flag, which defaults to false. The flag check runs second, so it can only
        // hide the icon, never show it.
        if (!FeatureFlags.getFlag("features", "F-qr", false)) {
            qrIcon.setVisibility(View.GONE);
        }
        commentsIcon = (TextView) findViewById(R.id.product_img_comments);
        commentsIcon.setTypeface(iconFont);
        applyVisibilityRule(commentsIcon);
        detailsIcon = (TextView) findViewById(R.id.product_img_details);
        detailsIcon.setTypeface(iconFont);
        applyVisibilityRule(detailsIcon);

        storeIcon = (TextView) findViewById(R.id.product_img_store_top);
        storeIcon.setTypeface(iconFont);

        skuIcon = (TextView) findViewById(R.id.product_img_sku);
        skuIcon.setTypeface(iconFont);
        skuLayout = (LinearLayout) findViewById(R.id.ln_sku);
        skuDivider = findViewById(R.id.view_sku);
        // The sku rule also toggles skuDivider, which is why the divider is looked up first.
        applyVisibilityRule(skuLayout);
        storeNameLayout = (LinearLayout) findViewById(R.id.ln_store_name);
        storeNameDivider = findViewById(R.id.view_store_name);
        applyVisibilityRule(storeNameLayout);
        // Same pattern for the store-name row: the "author" setting may show it, then an off
        // "F-dokan" flag hides the row again. Only the row is hidden here, not its divider.
        if (!FeatureFlags.getFlag("features", "F-dokan", false)) {
            storeNameLayout.setVisibility(View.GONE);
        }
        catLayout = (LinearLayout) findViewById(R.id.ln_cat);
        applyVisibilityRule(catLayout);
        catListText = (TextView) findViewById(R.id.txt_list_cat);
        catListText.setTypeface(appFont);
        goIcon = (TextView) findViewById(R.id.product_img_go);
        goIcon.setTypeface(iconFont);
        storeText = (TextView) findViewById(R.id.txt_store);
        storeText.setTypeface(appFont);
        storeText.setLayoutDirection(directionHelper.getLayoutDirection());
        storeText.setTextDirection(directionHelper.getTextDirection());
        skuText = (TextView) findViewById(R.id.txt_sku);
        skuText.setTypeface(appFont);
        skuText.setLayoutDirection(directionHelper.getLayoutDirection());
        skuText.setTextDirection(directionHelper.getTextDirection());

        contentWeb = (HamiWebView) findViewById(R.id.act_product_content);
        applyVisibilityRule(contentWeb);
        shortContentWeb = (HamiWebView) findViewById(
                R.id.act_product_short_content);
        applyVisibilityRule(shortContentWeb);
        // Both description web views get the same settings: JavaScript and DOM storage on, file
        // access allowed, UTF-8 as the default encoding, no scrollbars, and a LinkWebViewClient.
        // The client makes links tapped inside a description open outside the web view.
        WebSettings webSettings = contentWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        contentWeb.setHorizontalScrollBarEnabled(false);
        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setWebViewClient(new LinkWebViewClient());

        // Repeats the contentWeb setup line for line, so the two descriptions behave alike; a
        // change made to one block usually belongs in the other too.
        WebSettings shortWebSettings = shortContentWeb.getSettings();
        shortWebSettings.setJavaScriptEnabled(true);
        shortWebSettings.setDomStorageEnabled(true);
        shortWebSettings.setLoadWithOverviewMode(true);
        shortWebSettings.setPluginState(WebSettings.PluginState.ON);
        shortWebSettings.setAllowFileAccess(true);
        shortWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        shortWebSettings.setDefaultTextEncodingName("utf-8");
        shortContentWeb.setHorizontalScrollBarEnabled(false);
        shortContentWeb.setVerticalScrollBarEnabled(false);
        shortContentWeb.setWebViewClient(new LinkWebViewClient());

        scoreCard = (CardView) findViewById(R.id.cv_nazar);
        applyVisibilityRule(scoreCard);
        shortDetailsCard = (CardView) findViewById(R.id.cv_short_details);
        vendorRatingBar = (MaterialRatingBar) findViewById(R.id.vendor_ratingBar);
        vendorRatingBar.setLayoutDirection(directionHelper.getLayoutDirection());
        vendorRatingBar.setTextDirection(directionHelper.getTextDirection());
        vendorRatingText = (TextView) findViewById(R.id.vendor_txt_ratingBar);
        vendorRatingText.setTypeface(appFont);
    }

    /**
     * Returns a third of the default display's height in pixels using integer division, so a 1920
     * px screen gives 640 and a 1000 px screen gives 333.
     */
    private int getPagerHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels / 3;
    }

    /**
     * Shows an indefinite loading snackbar, then starts a RequestTask for the URL that UrlBuilder
     * builds from productId, so productId must be set before this call. Any exception thrown while
     * parsing or binding, not only a bad response, ends in the long internet-error toast and
     * leaves the product views unfilled.
     */
    private void fetchProduct() {
        loadingSnackbar = Snackbar.make(findViewById(R.id.act_product),
                getResources().getString(R.string.loading),
                Snackbar.LENGTH_INDEFINITE);
        TextView loadingView = (TextView) loadingSnackbar.getView()
                .findViewById(R.id.snackbar_text);
        loadingView.setTypeface(appFont);
        loadingView.setLayoutDirection(directionHelper.getLayoutDirection());
        loadingView.setTextDirection(directionHelper.getTextDirection());
        loadingSnackbar.show();
        RequestTask loader = new RequestTask(this,
                UrlBuilder.productUrl(getBaseContext(), productId));
        loader.listener = new RequestTask.Listener() {

            @Override
            public void onResult(String response) {
                // The snackbar is indefinite, so this callback is the only place that closes it;
                // the isShown check skips the dismiss when it is no longer on screen.
                if (loadingSnackbar.isShown()) {
                    loadingSnackbar.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(response);
                    product = Product.fromJson(json);
                    // Related products are appended before the main data is bound; both run on
                    // this callback, which touches views.
                    addRelatedProducts();
                    bindProductData();
                } catch (Exception e) {
                    Toast.makeText(Act_Pview.this, R.string.internet_error, Toast.LENGTH_LONG).show();
                }
            }
        };
        loader.start();
    }

    /**
     * Registers the pager listener and every click handler. All handlers except back, cart and
     * search read product directly, so they assume a product has been loaded before the user taps
     * them.
     */
    private void bindListeners() {
        pager.addOnPageChangeListener(pageChangeListener);

        // Shares plain text with the title as subject and the buildProductUrl link as body.
        // NEW_TASK is set because the start goes through appContext rather than through the
        // activity.
        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent shareIntent;
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent
                        .putExtra(Intent.EXTRA_SUBJECT, product.getTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        buildProductUrl(appContext, product));
                shareIntent.setType("text/plain");
                shareIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext
                        .startActivity(shareIntent);
            }
        });
        // Toggles membership by id: a present product is removed and the icon greyed, an absent
        // one is appended and colored. In both cases the whole list is serialized back to
        // "pref_jsonfav", so the choice persists across launches.
        favIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isFavorite(product))
                {
                    removeFavorite();
                    favIcon.setTextColor(getResources().getColor(R.color.fav_unselected));
                } else
                {
                    favorites.add(product);
                    favIcon.setTextColor(getResources()
                            .getColor(R.color.fav_selected));
                }
                prefs.putString("pref_jsonfav", Product.toJsonString(favorites));

            }
        });
        // Opens Act_FullScreenJS on a bundled page path, together with a javascript: URI that
        // calls load() with the product link placed between single quotes.
        qrIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        Act_FullScreenJS.class);
                String url = "lib/web.html";
                String js = "javascript:load('" + buildProductUrl(appContext, product) + "')";
                intent.putExtra("jsUri", js);
                intent.putExtra("webUri", url);
                startActivity(intent);
            }
        });
        detailsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAttributeDialog();

            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The alternate bar buy area goes straight to the cart screen.
        barBuyLayoutAlt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, ActCart.class));
            }
        });
        // Opens the comments screen for this product, passing its id and its title for the header.
        commentsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, Act_Comments.class);
                intent.putExtra(Act_Comments.EXTRA_PRODUCT,
                        product.getId());
                intent.putExtra(Act_Comments.EXTRA_TITLE,
                        product.getTitle());
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(appContext, Act_Psearch.class);
                startActivity(intent);
            }
        });
        // The bottom and top add-to-basket areas open the same dialog; which one can be seen
        // depends on the price state set in bindProductData.
        addBuyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProductDialog();
            }
        });
        addBuyTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductDialog();
            }
        });

        // Same target and extras as the comments icon, so the rating card is a second way into the
        // comments.
        scoreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, Act_Comments.class);
                intent.putExtra(Act_Comments.EXTRA_PRODUCT,
                        product.getId());
                intent.putExtra(Act_Comments.EXTRA_TITLE,
                        product.getTitle());
                startActivity(intent);
            }
        });
        // Opens the product list filtered to the first category. The JSON filter is built by
        // concatenation, so a category "Shoes" gives {"category":"Shoes"}. get(0) needs at least
        // one category.
        catLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, Act_Plist.class);
                intent.putExtra(Act_Plist.extraFilterKey,
                        "{\"category\":\"" + product.getCategories().get(0) + "\"}");
                startActivity(intent);
            }
        });
    }

    /**
     * Counts the items in the basket JSON under "pref_jsonbuy", with the string "null" as the
     * fallback when nothing is stored. Zero items, or a parse failure that leaves the list empty,
     * hide the badge with INVISIBLE so it keeps its space; otherwise it shows the count, for
     * example "3". Called from onResume, the basket broadcast and after the dialog adds an item.
     */
    final void updateBasketBadge() {
        List<BuyItem> count = new ArrayList<>();

        try {
            count = JsonParser.parseBuyItems(prefs.getString("pref_jsonbuy", "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (count.size() == 0) {
            basketCountBadge.setVisibility(View.INVISIBLE);
        } else {
            basketCountBadge.setVisibility(View.VISIBLE);
            basketCountBadge.setText(String.format("%d", count.size()));
        }

    }

    /**
     * Colors the bar, the add-to-basket area, the badge, the icons and the backgrounds from stored
     * hex strings. Values are stored without the hash, which is prefixed here before
     * Color.parseColor. A malformed stored value makes parseColor throw IllegalArgumentException
     * during onCreate.
     */
    private void applyThemeColors() {
        ((RelativeLayout) findViewById(R.id.bar_))
                .setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        ((RelativeLayout) findViewById(R.id.product_spector_buy))
                .setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_ADDCARD_TEXT", "ffffff")));
        // The add-to-basket label, its icon and the spacer above all take "COLOR_ADDCARD_TEXT";
        // only the layout behind them uses "COLOR_ADDCARD_BG".
        addBuyText.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_ADDCARD_TEXT", "ffffff")));
        addBuyLayout.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_ADDCARD_BG", "1aac1a")));
        addShopIcon.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_ADDCARD_TEXT", "ffffff")));
        // The badge inverts the bar's colors: its text and stroke use the bar background color,
        // and its fill, set below, uses the bar text color.
        basketCountBadge
                .setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        basketCountBadge.setStrokeColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        basketCountBadge.setTypeface(appFont);
        buyIcon.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        searchIcon
                .setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backText.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        basketCountBadge
                .setSolidColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        ((RelativeLayout) findViewById(R.id.act_product))
                .setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        ((LinearLayout) findViewById(R.id.product_lnmain))
                .setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        titleText.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_PRODUC_TTITLE_TEXT", "000000")));

    }

    /**
     * Opens AddToBasketDialog for the current product. When the dialog reports an add, a long
     * snackbar in the app font offers a "show" action leading to the cart. The badge is refreshed
     * right away rather than waiting for the broadcast or onResume.
     */
    final void showProductDialog() {
        new AddToBasketDialog(this, product, new AddToBasketDialog.Listener() {

            @Override
            public void addedToBasket(String res, int pcount) {
                Snackbar snackbar = Snackbar
                        .make(Act_Pview.this
                                        .findViewById(R.id.act_product),
                                getResources().getString(
                                        R.string.mess_pro_to_basket),
                                Snackbar.LENGTH_LONG);

                ViewGroup group = (ViewGroup) snackbar
                        .getView();
                TextView textView = (TextView) group
                        .findViewById(R.id.snackbar_text);
                textView.setTypeface(appFont);

                snackbar.setAction(getResources().getString(R.string.show),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(appContext, ActCart.class));
                            }
                        })
                        .setActionTextColor(
                                Color.parseColor("#e8e8e8")).show();
                updateBasketBadge();

            }
        }).open();

    }

    /**
     * Builds one SliderImageFragment per image URL; each fragment gets the title, its URL, the
     * full list and its own index c. The pager area is hidden when product.image is null or empty,
     * even if getImages returned URLs. Fewer than two images hide the dots and start no timer;
     * none at all hides the pager too. For example, one image shows no dots, while four show dots
     * and slide every 5 s.
     */
    private void setupImagePager() {
        imageUrls = product.getImages(this);
        FragmentManager fm = getSupportFragmentManager();
        SliderAdapter adapter = new SliderAdapter(fm);
        String image = product.image;
        if (image == null || image.equals("")) {
            pagerLayout.setVisibility(View.GONE);
        }
        for (int c = 0; c < imageUrls.size(); c++) {
            Fragment fragment = SliderImageFragment.newInstance(
                    product.getTitle(), imageUrls.get(c),
                    0, "", imageUrls, R.layout.fragment_main, c);
            adapter.addFragment(fragment);
        }

        pager.setAdapter(adapter);
        pagerIndicator.setViewPager(pager);

        if (imageUrls.size() < 2) {
            pagerIndicator.setVisibility(View.INVISIBLE);
        } else {
            startAutoSlide(5);
        }
        if (imageUrls.size() == 0) {
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each description with HtmlBuilder, using the layout direction, the app font name and
     * the string "15", and loads it with an empty base URL. An empty short description hides its
     * whole card. The full description is trimmed before its test, so whitespace-only text also
     * hides its web view. It finishes by building the image pager.
     */
    private void loadHtmlContent() {
        String content = product.getDescription();
        String shortContent = product.getShortDescription();

        if (!shortContent.equals("")) {
            String newData = HtmlBuilder.wrap(
                    directionHelper.getLayoutDirection(),
                    AppPreferences.getFontName(getBaseContext()),
                    shortContent, "15");
            shortContentWeb.loadDataWithBaseURL("", newData, "text/html",
                    "utf-8", "");
        } else {
            shortDetailsCard.setVisibility(View.GONE);
        }
        if (!content.trim().equals("")) {

            String newData = HtmlBuilder.wrap(
                    directionHelper.getLayoutDirection(),
                    AppPreferences.getFontName(getBaseContext()),
                    content, "15");
            contentWeb.loadDataWithBaseURL("", newData, "text/html",
                    "utf-8", "");
        } else
        {
            contentWeb.setVisibility(View.GONE);
        }
        setupImagePager();
    }

    /**
     * Returns at once unless the "related_product" setting is on. Otherwise it creates a
     * SimilarProductsView for the product's related ids, titled with the similar-products string,
     * and appends it to the end of mainLayout. Each call adds one more view, and each load path
     * calls it once.
     */
    final void addRelatedProducts() {

        SettingsPrefs _settings = new SettingsPrefs(this);
        if (!_settings.isEnabled("related_product")) {
            return;
        }

        ProductIdRequest relatedRequest = new ProductIdRequest();
        relatedRequest.setIds(product.getRelatedIds());
        SimilarProductsView similar = new SimilarProductsView(
                this);
        similar.load(relatedRequest,
                getResources().getString(R.string.product_similar),
                true, false);
        mainLayout.addView(similar);
    }

    /**
     * The steps run in a fixed order. First come portrait lock, the direction helper, prefs and
     * the status bar color. Then the layout is inflated and the basket receiver registered, the
     * launch intent is examined, and only after that are the views built and the product loaded.
     * prefs and directionHelper must exist before initViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        directionHelper = new DisplayHelper(getBaseContext());
        appContext = directionHelper.getContext();
        prefs = new AppPreferences(getBaseContext());
        appSettings = new SettingsPrefs(prefs.getString("pref_jsonsetting", ""));
        // setStatusBarColor is available from API 21 only, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#"+prefs.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        this.setContentView(R.layout.act_pview);
        this.getWindow().getDecorView().setLayoutDirection(directionHelper.getLayoutDirection());
        // Any broadcast with this action refreshes the badge for as long as the screen exists;
        // onDestroy unregisters it.
        appContext.registerReceiver(basketReceiver,
                new IntentFilter("basket-was-changed"));

        // Without extras getExtras() returns null, getInt throws, and the catch takes over. A
        // missing EXTRA_CALL key gives 0 instead.
        try {
            launchIntent = getIntent();
            callType = getIntent().getExtras().getInt(EXTRA_CALL);
            action = launchIntent.getAction();
        } catch (Exception exc) {
            // Without extras, fall back to opening the intent data in the web view
            try {
                // URLs on the shop's own host (see isShopUrl) open in Act_Webview, and anything
                // else opens in a Custom Tab. A missing data URI throws inside this inner try and
                // just finishes. finish() does not end onCreate, so the code below still runs with
                // callType 0, building views but loading nothing.
                dataUrl = launchIntent.getData().toString();
                if (isShopUrl(dataUrl)) {
                    Intent openIntent = new Intent(appContext,
                            Act_Webview.class);
                    openIntent.putExtra(Act_Webview.EXTRA_URL, dataUrl);
                    startActivity(openIntent);
                } else {
                    openInCustomTab(dataUrl);
                }
                finish();
            } catch (Exception exc2) {
                finish();
            }

        }
        // Reached only when the intent carried extras, because action is assigned after getInt
        // inside the try above; a data URI with a view action then overrides the extras' call
        // type.
        if (android.content.Intent.ACTION_VIEW.equals(action)) {
            // Deep link: the product id is the part after the single '='
            dataUrl = launchIntent.getData().toString();
            // The URL must split into exactly two pieces: "…/?p=123" gives productId "123".
            // "…/?a=1&p=2" gives three pieces, and "…/?p=" gives one because split drops trailing
            // empty strings, so both finish the screen.
            String[] splitResult = dataUrl.split("=");
            if (splitResult.length != 2) {
                finish();
                return;
            }
            productId = splitResult[1];
            callType = 5;
        }
        initViews();
        bindListeners();
        applyThemeColors();
        // Types 1 and 3 fetch by EXTRA_ID, and 5 fetches by the deep-link id. Type 4 takes the
        // full product from EXTRA_PRODUCT with no network call and records the raw JSON string
        // with ProductStore.saveViewed. Any other value leaves the screen empty.
        switch (callType) {
            case 1:
                productId = getIntent().getExtras().getString(
                        EXTRA_ID);
                fetchProduct();
                break;
            case 3:
                productId = getIntent().getExtras().getString(
                        EXTRA_ID);
                fetchProduct();
                break;
            case 4:
                try {
                    JSONObject p = new JSONObject(getIntent().getExtras()
                            .getString(EXTRA_PRODUCT));
                    product = Product.fromJson(p);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProductStore.saveViewed(this, getIntent().getExtras()
                        .getString(EXTRA_PRODUCT));
                addRelatedProducts();
                bindProductData();
                break;
            case 5:
                fetchProduct();
                break;
        }
    }

    /**
     * Unregisters the receiver and tears down both web views, nulling each field after destroy.
     * The short description has its own try, so it is still destroyed if the first block throws.
     */
    @Override
    protected void onDestroy() {

        try {
            unregisterReceiver(basketReceiver);
            if (contentWeb != null) {
                contentWeb.destroy();
                contentWeb = null;
            }
        } catch (Exception exc) {
        }
        try {
            if (shortContentWeb != null) {
                shortContentWeb.destroy();
                shortContentWeb = null;
            }
        } catch (Exception exc) {
        }
        // The auto-slide timer's thread would go on moving the pager of this dead screen.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the badge each time the screen comes back to the front, for example after
     * returning from the cart with items removed.
     */
    @Override
    protected void onResume() {
        updateBasketBadge();
        super.onResume();
    }

    /**
     * Fills the screen from product and must run on the UI thread after product is set. It sets
     * the rating to one decimal (3.46 shows "3.5", 4 shows "4.0"), the add label by product type,
     * title, store, sku, price, favorite color, descriptions, pager and category text, then the
     * price-state buttons and the main image.
     */
    public void bindProductData() {


        DecimalFormat df = new DecimalFormat("0.0");
        vendorRatingText.setText(df.format(product.getRating()));
        vendorRatingBar.setRating((float) product.getRating());
        if (product.getType().trim().equals(Product.TYPE_VARIABLE)) {
            addBuyText.setText(R.string.product_add_basket_varible);
        } else {
            addBuyText.setText(R.string.product_add_basket);
        }
        // The attribute icon is hidden when attributesJson is empty, the text "null" or an empty
        // JSON array, since the sheet would have no rows.
        if (product.attributesJson.equals("") || product.attributesJson.equals(null)
                || product.attributesJson.equals("null") || product.attributesJson.equals("[]")) {
            detailsIcon.setVisibility(View.GONE);
        }
        titleText.setText(product.getTitle());
        // An empty store name or sku hides its row and divider. This can only hide what
        // applyVisibilityRule showed; it never shows a row the settings turned off.
        if (!product.getStoreName().equals("")) {
            storeText
                    .setText(product.getStoreName());
        } else {
            storeNameLayout.setVisibility(View.GONE);
            storeNameDivider.setVisibility(View.GONE);
        }
        if (!product.getSku().equals("")) {
            skuText
                    .setText(product.getSku());
        } else {
            skuLayout.setVisibility(View.GONE);
            skuDivider.setVisibility(View.GONE);
        }
        product.showPrice(
                appContext,
                priceText);
        // Sets the initial favorite color to match the stored list; the click handler changes it
        // afterwards.
        if (isFavorite(product)) {
            favIcon.setTextColor(getResources()
                    .getColor(R.color.fav_selected));
        } else {
            favIcon.setTextColor(getResources()
                    .getColor(R.color.fav_unselected));
        }
        loadHtmlContent();
        // The category label is the txt_show_list string, a space, and the categories value in its
        // string form.
        String catTxt = getResources().getString(R.string.txt_show_list) + " "
                + product.getCategories();
        catListText.setText(catTxt);

        // getPriceState gets the "calltoprice_price" setting. States -1 (catalog) and 1 (not
        // available) hide both add-to-basket areas and put the matching message in the labels.
        // States 0 (add to basket) and 2 (call) make both button backgrounds fully opaque and set
        // the matching label. Any other value keeps the type-based label set above.
        String c = new SettingsPrefs(appContext).getString("calltoprice_price", "");
        switch (product.getPriceState(c)) {
            case -1:
                middleAddBuyLayout.setVisibility(View.GONE);
                priceExtraText
                        .setText(appContext.getResources().getString(R.string.product_catalog));
                addBuyLayout.setVisibility(View.GONE);
                addBuyText.setText(appContext.getResources().getString(R.string.product_catalog));
                break;
            case 0:
                addBuyTopLayout.getBackground().setAlpha(255);
                priceExtraText
                        .setText(appContext.getResources().getString(R.string.product_add_basket));
                addBuyLayout.getBackground().setAlpha(255);
                addBuyText.setText(appContext.getResources().getString(R.string.product_add_basket));
                break;
            case 1:
                middleAddBuyLayout.setVisibility(View.GONE);
                priceExtraText
                        .setText(appContext.getResources().getString(R.string.product_notexist));
                addBuyLayout.setVisibility(View.GONE);
                addBuyText.setText(appContext.getResources().getString(R.string.product_notexist));
                break;
            case 2:
                addBuyTopLayout.getBackground().setAlpha(255);
                priceExtraText
                        .setText(appContext.getResources().getString(R.string.product_btn_call));
                addBuyLayout.getBackground().setAlpha(255);
                addBuyText.setText(appContext.getResources().getString(R.string.product_btn_call));
                break;
        }

        // The main image is loaded with Glide into the imgtest view through the application
        // context, only when the image field is not empty.
        if (!product.image.equals("")) {
            productImage = (ImageView) findViewById(R.id.imgtest);
            Glide
                    .with(getApplicationContext())
                    .load(
                            product.image)
                    .into(productImage);
        }
    }

    /**
     * True only when the stored base_url has a host, that host equals the target's host ignoring
     * case, and the target scheme is http or https. Hosts are compared exactly, so a subdomain of
     * the base host does not match. An empty base_url has no host, which sends every link to a
     * Custom Tab.
     */
    private boolean isShopUrl(String url) {
        Uri base = Uri.parse(prefs.getString("base_url", ""));
        Uri target = Uri.parse(url);
        String host = base.getHost();
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Builds a Custom Tab with a fixed toolbar color, the page title shown (via
     * configureCustomTab) and the back-arrow bitmap as the close button. It opens the tab through
     * CustomTabHelper and ignores the helper's result callback.
     */
    private void openInCustomTab(String url) {
        Uri target = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Color.parseColor("#ffffff"));
        configureCustomTab(builder, target.toString());
        Bitmap backIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_arrow_back);
        builder.setCloseButtonIcon(backIcon);
        CustomTabsIntent customTabsIntent = builder.build();

        CustomTabHelper.openCustomTab(this, customTabsIntent, target, new CustomTabHelper.Callback() {
            @Override
            public void onResult(String packageName, Bundle result) {
            }
        });
    }

    /**
     * Cancels any earlier timer, so repeated calls never leave two timers moving the pager. The
     * task runs at once and then every timeSecond seconds, so 5 gives a 5000 ms period. A value of
     * 0 or less gives a period Timer.schedule rejects with IllegalArgumentException.
     */
    public void startAutoSlide(int timeSecond) {
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        sliderTimer = new Timer();
        sliderTimer.schedule(new AutoSlideTask(), 0, timeSecond * 1000);
    }

    /**
     * Each tick hops to the UI thread, because the pager may only be touched there. It moves one
     * page in reading direction and wraps: with four images LTR goes 0→1→2→3→0, and RTL goes
     * 3→2→1→0→3.
     */
    class AutoSlideTask extends TimerTask {

        // TimerTask runs on separate thread.
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int current = pager.getCurrentItem();
                    boolean rtl = directionHelper
                            .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    if ((!rtl && current == imageUrls.size() - 1)
                            || (rtl && current == 0))
                        pager.setCurrentItem(rtl ? imageUrls.size() - 1 : 0, true);
                    else if (!rtl)
                        pager.setCurrentItem(current + 1, true);
                    else
                        pager.setCurrentItem(current - 1, true);
                }
            });

        }
    }

    /**
     * Flies the given image toward the bar's buy icon over 450 ms. When it ends, the view with id
     * anim_addbuy, looked up again by id, is hidden.
     */
    private void animateImage(ImageView image) {
        FlyAnimation anim = new FlyAnimation();
        anim.setActivity(Act_Pview.this);
        anim.setAnimView(image);
        anim.setDuration(450);
        anim.setDestView(buyIcon);
        anim.setAnimationListener(new FlyAnimation.Listener() {

            @Override
            public void OnEnd(Animator animation) {

                ImageView image = (ImageView) findViewById(R.id.anim_addbuy);
                image.setVisibility(View.GONE);
            }

            @Override
            public void OnStart(Animator animation) {

            }
        });
        anim.startAnimation();
    }

    // Shows or hides a view according to the shop's settings
    @SuppressWarnings("deprecation")
    private void applyVisibilityRule(View view) {
        // A fresh SettingsPrefs is read on each call. The branch is chosen by view id, and it
        // toggles the matching field rather than the view argument: for bar_img_buy that is
        // cartLayout, and the sku and store-name rules also toggle their dividers. Those fields
        // must already be assigned. Views whose ids are not listed are left unchanged.
        SettingsPrefs _settings = new SettingsPrefs(appContext);
        switch (view.getId()) {
            case R.id.bar_img_buy:
                if (_settings.isEnabled("cart")) {
                    cartLayout.setVisibility(View.VISIBLE);
                } else {
                    cartLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.bar_img_search:

                if (_settings.isEnabled("search")) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
                break;

            case R.id.product_img_share:

                if (_settings.isEnabled("btn_share")) {
                    shareIcon.setVisibility(View.VISIBLE);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.product_img_fav:

                if (_settings.isEnabled("fav")) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.GONE);
                }
                break;

            case R.id.product_img_qr:

                if (_settings.isEnabled("btn_barcode")) {
                    qrIcon.setVisibility(View.VISIBLE);
                } else {
                    qrIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.product_addbuy:

                if (_settings.isEnabled("add_cart")) {
                    addBuyLayout.setVisibility(View.VISIBLE);
                } else {
                    addBuyLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.product_img_details:

                if (_settings.isEnabled("attribute")) {
                    detailsIcon.setVisibility(View.VISIBLE);
                } else {
                    detailsIcon.setVisibility(View.GONE);
                }
                break;

            case R.id.product_img_comments:

                if (_settings.isEnabled("comment")) {
                    commentsIcon.setVisibility(View.VISIBLE);
                } else {
                    commentsIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.product_txt_title:

                if (_settings.isEnabled("title")) {
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_add_buy_middle:

                if (_settings.isEnabled("middle_add_cart")) {
                    middleAddBuyLayout.setVisibility(View.VISIBLE);
                } else {
                    middleAddBuyLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_price:

                if (_settings.isEnabled("price")) {
                    lnPrice.setVisibility(View.VISIBLE);
                } else {
                    lnPrice.setVisibility(View.GONE);
                }
                break;
            case R.id.cv_nazar:

                if (_settings.isEnabled("score")) {
                    scoreCard.setVisibility(View.VISIBLE);
                } else {
                    scoreCard.setVisibility(View.GONE);
                }
                break;
            case R.id.act_product_content:

                if (_settings.isEnabled("full_description")) {
                    contentWeb.setVisibility(View.VISIBLE);
                } else {
                    contentWeb.setVisibility(View.GONE);
                }
                break;
            case R.id.act_product_short_content:

                if (_settings.isEnabled("short_description")) {
                    shortContentWeb.setVisibility(View.VISIBLE);
                } else {
                    shortContentWeb.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_title:

                // The title row stays visible while any of its six parts is enabled (title,
                // comment, barcode, favorite, share, attribute) and is hidden only when all six
                // are off.
                if (_settings.isEnabled("title") || _settings.isEnabled("comment") ||
                        _settings.isEnabled("btn_barcode") || _settings.isEnabled("fav") ||
                        _settings.isEnabled("btn_share") || _settings.isEnabled("attribute")) {
                    lnTitle.setVisibility(View.VISIBLE);
                } else {
                    lnTitle.setVisibility(View.GONE);
                }
                break;

            case R.id.ln_sku:

                if (_settings.isEnabled("sku")) {
                    skuLayout.setVisibility(View.VISIBLE);
                    skuDivider.setVisibility(View.VISIBLE);
                } else {
                    skuLayout.setVisibility(View.GONE);
                    skuDivider.setVisibility(View.GONE);
                }
                break;

            case R.id.ln_store_name:

                if (_settings.isEnabled("author")) {
                    storeNameLayout.setVisibility(View.VISIBLE);
                    storeNameDivider.setVisibility(View.VISIBLE);
                } else {
                    storeNameLayout.setVisibility(View.GONE);
                    storeNameDivider.setVisibility(View.GONE);
                }
                break;

            case R.id.ln_cat:

                if (_settings.isEnabled("category_name")) {
                    catLayout.setVisibility(View.VISIBLE);
                } else {
                    catLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.product_rl_pager:

                if (_settings.isEnabled("image")) {
                    pagerLayout.setVisibility(View.VISIBLE);
                } else {
                    pagerLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The only change made to the builder here is setShowTitle(true), which makes the Custom Tab
     * show the page title in its toolbar.
     */
    private void configureCustomTab(CustomTabsIntent.Builder builder, String url) {
        Intent actionIntent = new Intent(android.content.Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                actionIntent, 0);

        Bitmap backIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_arrow_back);
        builder.setShowTitle(true);

    }

    /**
     * Refreshes the badge on each "basket-was-changed" broadcast, so items added elsewhere show up
     * while this screen is open.
     */
    BroadcastReceiver basketReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            updateBasketBadge();
        }
    };

    /**
     * Linear scan comparing ids; it keeps looping after a match and returns true if any entry
     * matched, or false for an empty list. The boxed Boolean is unboxed by the if statements that
     * call it.
     */
    Boolean isFavorite(Product current) {
        Boolean res = false;
        for (Product loc : favorites) {
            if (loc.getId() == current.getId()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * The three page callbacks only call super. shouldOverrideUrlLoading returns true for every
     * link, so a description never navigates away from its loaded HTML. On API 16 and up the link
     * opens in a Custom Tab; below that it goes to a generic ACTION_VIEW intent.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                openInCustomTab(url);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            return true;
        }

    }

    /**
     * Inflates one attribute row, sets its name and value with the app font and the current
     * direction, and appends it to the sheet's list. It is inflated with a null parent, so the
     * root layout parameters from the XML are not applied.
     */
    private void addAttributeRow(final ProductAttribute attr, LinearLayout ln) {

        View view = getLayoutInflater().inflate(R.layout.cell_spici_child, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ln);
        layout.setLayoutDirection(directionHelper.getLayoutDirection());
        TextView title = (TextView) view.findViewById(R.id.cell_spici_child_txt);
        TextView val = (TextView) view.findViewById(R.id.cell_spici_child_txtval);
        title.setText(attr.getName());
        title.setTypeface(appFont);
        title.setTextDirection(directionHelper.getTextDirection());
        val.setTextDirection(directionHelper.getTextDirection());
        val.setText(attr.getValue());
        val.setTypeface(appFont);
        ln.addView(view);

    }

    static void shareImage(Context context, String message, String subject,
                           Uri path) {
        // Installs a VmPolicy built with no detections for the whole process, replacing whatever
        // VM policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The message goes into both EXTRA_TITLE and EXTRA_SUBJECT and the subject parameter into
        // EXTRA_TEXT. The image URI travels as EXTRA_STREAM with read and write grants, and the
        // share is shown through a chooser titled by the subject string resource.
        final android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(android.content.Intent.EXTRA_TITLE, message);
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
        share.putExtra(android.content.Intent.EXTRA_TEXT, subject);
        share.putExtra(android.content.Intent.EXTRA_STREAM, path);
        share.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(android.content.Intent.createChooser(share, context.getResources()
                .getString(R.string.subject)));
    }

    /**
     * Appends "/?p=" and the id to the stored base_url, so base "B" and id 42 give "B/?p=42", and
     * no stored base gives "/?p=42". This is the form onCreate's deep-link branch splits on "=",
     * which works as long as base_url itself has no "=".
     */
    public static String buildProductUrl(Context context, Product product) {
        return new AppPreferences(context).getString("base_url", "")
                + "/?p=" + product.getId();
    }
}
