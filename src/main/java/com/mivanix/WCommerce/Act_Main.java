/*
 * Builds a shop's home screen from values stored in preferences: a themed toolbar, two navigation
 * drawers with account headers and popups, a floating action menu, an image slider, a cart badge
 * and extra content modules. onCreate runs its steps in a fixed order: preferences first, then the
 * layout, view lookup and theming, listeners and colors, then the slider, a cart-change receiver,
 * module binding and a settings request. Each onResume re-reads login state and the menu
 * configuration, rebuilds both account popups and refreshes the cart count. Click handlers read
 * the current item lists and popup fields at tap time, so rebuilding those fields changes what
 * later taps reach.
 */
package com.mivanix.WCommerce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuView;
import com.bumptech.glide.Glide;
import com.mivanix.Api.ApiConfig;
import com.mivanix.SubDomain.SubDomainTitle;
import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
import com.mivanix.indicator.CirclePageIndicator;
import com.member.app.R;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.AffiliateLoader;
import com.valreria.setting.coustom.ButtonStyler;
import com.valreria.setting.coustom.CircularTextView;
import com.valreria.setting.coustom.DialogHelper;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.features.FeatureFlags;
import com.valreria.setting.helper.FabStyler;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.model.MenuConfig;
import com.valreria.setting.model.NavItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.model.SliderItem;
import com.valreria.setting.util.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import shop.core.adapter.MenuAdapter;
import shop.core.adapter.SliderAdapter;
import shop.core.feedback.FeedbackFragment;
import app.order.form.ProductImageFragment;
import base.core.listener.ItemTouchListener;
import shop.core.screen.MapModule;
import shop.core.screen.ModuleBuilder;
import shop.core.screen.base.BaseActivity;

/**
 * View references are package-private fields filled by the init methods, including the ones
 * declared near the end of the class; they stay null until onCreate has run initViews.
 */
public class Act_Main extends BaseActivity {
    /**
     * Set from the application context in onCreate; being static, it is shared by every instance
     * and readable from other classes once any instance has been created.
     */
    public static String packageName;
    Typeface fontAwesome;
    Typeface boldFont;
    Typeface settingsFont;
    Context context;
    AppPreferences prefs;
    SettingsPrefs settingsPrefs;
    DisplayHelper appHelper;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnables
     * posted to it run on that thread.
     */
    private Handler handler = new Handler();
    RelativeLayout pagerContainer;
    ViewPager mainPager;
    CirclePageIndicator pageIndicator;
    /**
     * Drives automatic slider paging; replaced in startSliderTimer and cancelled in onDestroy.
     */
    Timer slideTimer;
    // scroll
    NestedScrollView contentScroll;
    // layout main
    RelativeLayout barLayout;
    // TextView
    TextView buyIcon, searchIcon, barTitle, categoryButtonIcon, categoryButtonText;
    // for Left menu account
    TextView leftUserName, leftUserInfo, leftPopupIcon;
    // fabmenu
    FloatingActionMenu fabMenu;
    /**
     * Items behind the floating buttons; each button's tag is its index in this list, so the list
     * and the buttons are rebuilt together in buildFabMenuItems.
     */
    List<NavItem> fabItems = new ArrayList<NavItem>();
    AdvancedWebView webView;
    /**
     * Deadline in milliseconds since the epoch: a back press before this time counts as the
     * confirming second press, a later one only shows the hint toast. It starts at zero, so the
     * first press always shows the toast.
     */
    public long lastBackPressTime = 0L;
    RelativeLayout categoryButton;
    DrawerLayout drawerLayout;
    RelativeLayout buyContainer, leftMenuHeader, rightMenuHeader;
    LinearLayout searchContainer;
    RecyclerView leftMenuList, rightMenuList;
    List<SliderItem> sliderItems;
    CircularTextView buyCountBadge;
    LinearLayout leftMenuButton, rightMenuButton;
    // the drawer lists' tap listeners, replaced (not added again) each time the menus are set up
    ItemTouchListener leftMenuTouch, rightMenuTouch;

    /**
     * Registered on the slider in initListeners; every callback is empty, so page changes trigger
     * nothing here.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // moves the slider to the next page
    class AutoSlideTask extends TimerTask {
        @Override
        public void run() {
            // java.util.Timer runs its tasks on its own background thread, while views may only be
            // changed on the main thread, so the page change is posted there.
            Act_Main.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page with a smooth scroll each time the timer fires.
                    mainPager.setCurrentItem(mainPager.getCurrentItem() + 1, true);
                }
            });
        }
    }

    /**
     * Refreshes both drawer headers from the login preferences, then rebuilds the left drawer, the
     * right drawer and the floating menu from the stored menu JSON. Called from onResume, so
     * changes made on other screens show up when the user returns here.
     */
    private void updateAccountAndMenus() {
        // Guest defaults, kept when the login flag is false; the avatar URL then stays empty.
        String name = "\u06a9\u0627\u0631\u0628\u0631 \u0645\u0647\u0645\u0627\u0646";
        String info = context.getResources().getString(R.string.menu_login);
        String avatarUrl = "";
        // Popup arrows stay hidden for guests, because a header tap then opens the login screen
        // instead of the account popup.
        rightPopupIcon.setVisibility(View.GONE);
        leftPopupIcon.setVisibility(View.GONE);
        // Logged in: name, info and avatar come from the stored login JSON; a Google login takes
        // its avatar from getGoogleAvatar instead of getAvatar.
        if (prefs.getBoolean("pref_islogin2", AppPreferences.DEFAULT_LOGIN)) {
            LoginInfo login = LoginInfo.fromJson(prefs.getString("pref_infologin2", ""));
            name = login.getName();
            info = login.getInfo();
            if (prefs.getBoolean("pref_is_logingoogle", false)) {
                avatarUrl = login.getGoogleAvatar(this);
            } else {
                avatarUrl = login.getAvatar();
            }
            rightPopupIcon.setVisibility(View.VISIBLE);
            leftPopupIcon.setVisibility(View.VISIBLE);
        }
        // Both drawers show the same account data.
        rightUserName.setText(name);
        rightUserInfo.setText(info);

        leftUserName.setText(name);
        leftUserInfo.setText(info);
        // right menu avatar
        Glide.with(this)
                .load("http://archive.example/app-material/avatar/av-logout.png")
                .into(rightAvatarBg);
        // The background circle always gets the same fixed image, while the front circle gets the
        // user's avatar, or the empty URL for guests.
        Glide.with(this)
                .load(avatarUrl)
                .into(rightAvatar);

        // left menu avatar
        Glide.with(this)
                .load("http://archive.example/app-material/avatar/av-logout.png")
                .into(leftAvatarBg);
        Glide.with(this)
                .load(avatarUrl)
                .into(leftAvatar);
        //---------menu setup
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftMenuLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenuLayout);
        // With both drawers locked closed above, the menu configs are picked by position: 1 is the
        // right drawer, 2 the left, 3 or 4 the floating menu. A later entry with the same position
        // overwrites an earlier one, so for positions [2, 1, 2] left is the third entry. A
        // position missing from the list leaves its variable null, which the setup methods treat
        // as no menu.
        MenuConfig left = null, right = null, fab = null;
        List<MenuConfig> menus = MenuConfig.parseList(prefs.getString("pref_jsonsetting", ""));
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getPosition() == 1) {// right menu
                right = menus.get(i);
            } else if (menus.get(i).getPosition() == 2) { // left menu
                left = menus.get(i);
            } else if (menus.get(i).getPosition() == 3 || menus.get(i).getPosition() == 4) { // Fab

                fab = menus.get(i);
            }
        }
        // setupLeftMenu and setupRightMenu unlock a drawer again only when its config has items;
        // buildFabMenuItems returns early on null and keeps the buttons it built before.
        setupLeftMenu(left);
        setupRightMenu(right);
        buildFabMenuItems(fab);
    }

    /**
     * Loads fonts, finds and themes the toolbar, slider, cart badge and drawer views, then
     * animates the toolbar. Needs context, prefs and settingsPrefs set and the layout inflated
     * first, as onCreate arranges.
     */
    private void initViews() {
        // get FONT
        fontAwesome = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "font/fedservicebold.ttf");
        // base webview
        webView = new AdvancedWebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        // Typeface chosen in app preferences, used for text labels; fontAwesome is used for the
        // icon glyphs.
        settingsFont = AppPreferences.getTypeface(context);
        barLayout = (RelativeLayout) findViewById(R.id.bar);
        fabMenu = (FloatingActionMenu) findViewById(R.id.act_main_content_fab_menu);
        // setupFabMenu reads prefs and fabMenu, so it has to come after fabMenu is found.
        setupFabMenu();
        // pager
        pagerContainer = (RelativeLayout) findViewById(R.id.act_main_content_rl_pager);
        // The slider area is as tall as half the screen width, giving a 2:1 banner; on a 1080 px
        // wide screen it is 540 px tall.
        pagerContainer.getLayoutParams().height = computeBannerHeight();
        // coordinator
        contentScroll = (NestedScrollView) findViewById(R.id.act_main_content_scroll);
        mainPager = (ViewPager) findViewById(R.id.act_main_content_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        buyCountBadge = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        buyCountBadge.setStrokeWidth(2);
        buyCountBadge.setSolidColor("#ffffff");
        buyCountBadge.setTypeface(settingsFont);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        buyContainer = (RelativeLayout) findViewById(R.id.bar_rl_buy);
        searchContainer = (LinearLayout) findViewById(R.id.bar_rl_search);
        barTitle = (TextView) findViewById(R.id.bar_txt_name);
        barTitle.setTypeface(settingsFont);
        // The toolbar title is derived from the stored subdomain URL, with an empty string passed
        // when none is stored.
        barTitle.setText(SubDomainTitle.resolve(prefs.getString("subdomain_url", ""), context));
        categoryButton = (RelativeLayout) findViewById(R.id.act_main_content_btn_listcat);
        categoryButtonText = (TextView) findViewById(R.id.act_main_content_txt_listcat);
        categoryButtonText.setTypeface(settingsFont);
        categoryButtonIcon = (TextView) findViewById(R.id.act_main_content_img_listcat);
        categoryButtonIcon.setTypeface(fontAwesome);
        buyIcon = (TextView) findViewById(R.id.bar_img_buy);
        buyIcon.setTypeface(fontAwesome);
        searchIcon = (TextView) findViewById(R.id.bar_img_search);
        searchIcon.setTypeface(fontAwesome);
        mainContentLayout = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        barLeftContainer = (LinearLayout) findViewById(R.id.bar_ll_left);
        barCenterContainer = (LinearLayout) findViewById(R.id.bar_ll_center);
        barRightContainer = (LinearLayout) findViewById(R.id.bar_ll_right);
        //----------------------
        // start
        //----------------------
        initRightMenu();
        // Both drawer init methods run before startBarAnimations, which animates the menu buttons
        // they look up.
        initLeftMenu();
        // A NAVIGATION_BUTTON value of exactly 1 hides the search and cart buttons; a missing key
        // reads as -1 and keeps them.
        if (settingsPrefs.getInt("NAVIGATION_BUTTON", -1) == 1) {
            searchContainer.setVisibility(View.GONE);
            buyContainer.setVisibility(View.GONE);
        }
        // Animation
        startBarAnimations();
    }

    /**
     * Wires the slider, scroll, category, search and cart listeners; call after initViews, which
     * assigns every view used here.
     */
    private void initListeners() {
        // slider
        mainPager.addOnPageChangeListener(pageChangeListener);
        // coordinator
        contentScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // show the fab when scrolling up, hide it when scrolling down
                if (oldScrollY > scrollY) {
                    // A smaller new offset means the content moved toward its top; equal offsets
                    // count as scrolling down and hide the menu.
                    showFab();
                } else hideFab();
            }
        });
        // Other setting.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list and the search screen are the same activity, told apart by the
                // kind extra; data is left empty for both.
                Intent intent = new Intent(context, ActSearchInCatList.class);
                intent.putExtra("data", "");
                intent.putExtra("kind", "getlistcat");
                startActivity(intent);
            }
        });

        // Returning false leaves every touch to the drawer's own handling.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        buyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart screen; the badge is refreshed afterwards by onResume or by the
                // basket broadcast.
                Intent intent = new Intent(Act_Main.this, ActCart.class);
                startActivity(intent);
            }
        });
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActSearchInCatList.class);
                intent.putExtra("data", "");
                intent.putExtra("kind", "search");
                startActivity(intent);
            }
        });
    }

    // show the number of items in the cart
    final void updateCartCount() {
        // Counts the stored cart items. A missing key passes the text null to the parser; a
        // JSONException leaves the list empty, which hides the badge just as an empty cart does.
        // INVISIBLE keeps the badge's space, so the toolbar does not shift; three items show as 3.
        List<BuyItem> list = new ArrayList<BuyItem>();
        try {
            list = JsonParser.parseBuyItems(prefs.getString("pref_jsonbuy", "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // check
        if (list.size() == 0) {
            buyCountBadge.setVisibility(View.INVISIBLE);
        } else {
            buyCountBadge.setVisibility(View.VISIBLE);
            buyCountBadge.setText(String.format("%d", list.size()));
        }
    }

    // set colors
    private void applyColors() {
        // barLayout
        barLayout.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // Like the bar color above, each color key holds a hex value without the leading hash,
        // which is added here, so a stored f5363e becomes #f5363e. A value Color.parseColor cannot
        // read throws IllegalArgumentException.
        RelativeLayout mainContent = (RelativeLayout) findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        // cart badge
        buyCountBadge.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The badge is drawn inverted against the toolbar: its text and stroke take the bar
        // background color, and its fill takes the bar text color, set at the end of this method.
        buyCountBadge.setStrokeColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        categoryButton.setBackgroundDrawable(
                ButtonStyler.createBackground(
                        2,
                        1,
                        Color.parseColor("#" + prefs.getString("COLOR_CATLISTBUTTON_BG", "1aac1a")) - 10
                        , Color.parseColor("#" + prefs.getString("COLOR_CATLISTBUTTON_BG", "1aac1a"))));
        categoryButtonText.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_CATLISTBUTTON_TEXT", "ffffff")));
        // Only the exact value 0 hides the category button; a missing key reads as 1, and any
        // other value shows it.
        if (prefs.getString("SHOW_BTN_CATLST", "1").equals("0")) {
            categoryButton.setVisibility(View.GONE);
        } else {
            categoryButton.setVisibility(View.VISIBLE);
        }
        barTitle.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        buyIcon.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        searchIcon.setTextColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        buyCountBadge.setSolidColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
    }

    /**
     * Colors the floating menu button, installs the icon animation and hides the button, then
     * brings it back with its animation 400 ms later through handler. Runs once from initViews and
     * again from the delayed runnable in onCreate.
     */
    private void setupFabMenu() {
        // fabmenu
        fabMenu.setMenuButtonColorNormal(Color.parseColor("#" + prefs.getString("COLOR_MENU_FLOT_BG", "f5363e")));
        fabMenu.setMenuButtonColorPressed(Color.parseColor("#" + prefs.getString("COLOR_MENU_FLOT_BG", "f5363e")) + (1000));
        // A touch outside the open floating menu closes it.
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.getMenuIconView().setImageResource(R.drawable.fab_add);
        // setting Animation
        setupFabIconAnimation();
        fabMenu.hideMenuButton(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fabMenu.showMenuButton(true);
            }
        }, 400);
    }

    /**
     * Builds the account popup for the left drawer header from dlg_menu_logout. Called on every
     * onResume, so each call replaces leftMenuPopup and the left score and inviter fields with
     * views from a fresh inflation, and the affiliate update in onResume then writes into these
     * new rows.
     */
    private void initLeftMenuPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popaupView = layoutInflater.inflate(R.layout.dlg_menu_logout, null);
        // The 240 dp width is converted to pixels with MenuConfig.dpToPx; the height wraps the
        // rows.
        leftMenuPopup = new PopupWindow(
                popaupView,
                (int) MenuConfig.dpToPx(context, 240),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        leftMenuPopup.setTouchable(true);
        leftMenuPopup.setOutsideTouchable(true);
        leftMenuPopup.setAnimationStyle(R.anim.fab_roll_from_right);
        // base
        RelativeLayout lnLogout = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout lnEdit = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout lnchange = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_chengepass);
        // Score and inviter rows are kept in fields because onResume shows or hides them after the
        // affiliate lookup.
        leftScoreRow = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_score);
        leftInviterRow = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_inviter);
        // Accounts signed in with Google get no change-password row.
        if (prefs.getBoolean("pref_is_logingoogle", false)) {
            lnchange.setVisibility(View.GONE);
        }
        TextView txtLogout = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_logout);
        txtLogout.setTypeface(settingsFont);
        txtLogout.setText(context.getResources().getString(R.string.popup_txt_logout));
        TextView txtLogoutIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_logout);
        txtLogoutIcon.setTypeface(fontAwesome);
        TextView txtChangePass = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        txtChangePass.setTypeface(settingsFont);
        txtChangePass.setText(context.getResources().getString(R.string.popup_txt_changepass));
        TextView txtChangePassIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_chengepass);
        txtChangePassIcon.setTypeface(fontAwesome);
        TextView txtEditUser = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_edituser);
        txtEditUser.setTypeface(settingsFont);
        txtEditUser.setText(context.getResources().getString(R.string.popup_txt_editpfile));
        TextView txtEditUserIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_edituser);
        txtEditUserIcon.setTypeface(fontAwesome);

        leftScoreText = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_score);
        leftScoreText.setTypeface(settingsFont);
        TextView txtScoreIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_score);
        txtScoreIcon.setTypeface(fontAwesome);

        leftInviterText = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_inviter);
        leftInviterText.setTypeface(settingsFont);
        TextView txtInviterIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_inviter);
        txtInviterIcon.setTypeface(fontAwesome);

        // The three rows act only on tap: logout asks first, edit and change-password open their
        // screens.
        lnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // lnEdit
        lnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is told the login kind through the data-isgoogle extra, as the
                // string yes or no.
                Intent intent = new Intent(Act_Main.this, ActEditUser.class);
                if (prefs.getBoolean("pref_is_logingoogle", false)) {
                    intent.putExtra("data-isgoogle", "yes");
                } else {
                    intent.putExtra("data-isgoogle", "no");
                }
                startActivity(intent);
            }
        });
        // lnchange
        lnchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Main.this, ActChangePass.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Right-drawer twin of initLeftMenuPopup, filling rightMenuPopup and the right score and
     * inviter fields from its own inflation of the same layout.
     */
    private void initRightMenuPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popaupView = layoutInflater.inflate(R.layout.dlg_menu_logout, null);
        rightMenuPopup = new PopupWindow(popaupView, (int) MenuConfig.dpToPx(context, 240),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightMenuPopup.setTouchable(true);
        rightMenuPopup.setOutsideTouchable(true);
        rightMenuPopup.setAnimationStyle(R.anim.fab_roll_from_right);
        // base
        RelativeLayout lnLogout = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout lnEdit = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout lnchange = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_chengepass);
        rightScoreRow = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_score);
        rightInviterRow = (RelativeLayout) popaupView.findViewById(R.id.dlg_menu_logout_rl_inviter);
        if (prefs.getBoolean("pref_is_logingoogle", false)) {
            lnchange.setVisibility(View.GONE);
        }
        TextView txtLogout = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_logout);
        txtLogout.setTypeface(settingsFont);
        txtLogout.setText(context.getResources().getString(R.string.popup_txt_logout));
        TextView txtLogoutIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_logout);
        txtLogoutIcon.setTypeface(fontAwesome);
        TextView txtChangePass = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        txtChangePass.setTypeface(settingsFont);
        txtChangePass.setText(context.getResources().getString(R.string.popup_txt_changepass));
        TextView txtChangePassIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_chengepass);
        txtChangePassIcon.setTypeface(fontAwesome);
        TextView txtEditUser = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_edituser);
        txtEditUser.setTypeface(settingsFont);
        txtEditUser.setText(context.getResources().getString(R.string.popup_txt_editpfile));
        TextView txtEditUserIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_edituser);
        txtEditUserIcon.setTypeface(fontAwesome);

        rightScoreText = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_score);
        rightScoreText.setTypeface(settingsFont);
        TextView txtScoreIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_score);
        txtScoreIcon.setTypeface(fontAwesome);

        rightInviterText = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_txt_inviter);
        rightInviterText.setTypeface(settingsFont);
        TextView txtInviterIcon = (TextView) popaupView.findViewById(R.id.dlg_menu_logout_img_inviter);
        txtInviterIcon.setTypeface(fontAwesome);

        lnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // lnEdit
        lnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Main.this, ActEditUser.class);
                if (prefs.getBoolean("pref_is_logingoogle", false)) {
                    intent.putExtra("data-isgoogle", "yes");
                } else {
                    intent.putExtra("data-isgoogle", "no");
                }
                startActivity(intent);
            }
        });
        // lnchange
        lnchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_Main.this, ActChangePass.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks before logging out. Only the positive button is set; closing the dialog any other way
     * leaves the login untouched.
     */
    final void showLogoutDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(context.getResources().getString(R.string.exit_account));
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface in, int w) {
                // clear login info
                prefs.putBoolean("pref_islogin2", false);
                prefs.putBoolean("pref_is_logingoogle", false);
                prefs.putString("pref_infologin2", "");

                // This screen is not finished here, so when the user comes back, onResume re-reads
                // the cleared prefs and shows the guest header.
                Intent intent = new Intent(Act_Main.this, ActLogin.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Builds the animation played when the floating menu toggles: the icon shrinks from full size
     * to 0.2 in 50 ms, then grows back to full size in 150 ms. An OvershootInterpolator of tension
     * 2 applies to all four animators, so the icon briefly passes full size before settling.
     */
    private void setupFabIconAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the icon to fab_add as the grow phase begins, so the icon regrows as
                // fab_add.
                fabMenu.getMenuIconView().setImageResource(R.drawable.fab_add);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // The grow pair is chained after scaleOutX; scaleOutY has the same 50 ms length, so both
        // axes shrink together and then grow together.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        fabMenu.setIconToggleAnimatorSet(set);
    }

    /**
     * Fills the slider from the slider entries in pref_jsonsetting, one fragment per entry. Every
     * fragment gets the full list of image URLs as well as its own id, image, link and target. Any
     * exception during parsing or setup hides the whole slider area.
     */
    private void setupSlider() {
        List<String> showlist = new ArrayList<String>();
        try {
            sliderItems = SliderItem.parseList(context, prefs.getString("pref_jsonsetting", ""));
            // No entries: the slider area is hidden, and no adapter or timer is set.
            if (sliderItems.size() == 0) {
                pagerContainer.setVisibility(View.GONE);
            } else {
                for (SliderItem item : sliderItems) {
                    showlist.add(item.getImage());
                }
                // Add the adapter
                SliderAdapter sliderAdapter = new SliderAdapter(getSupportFragmentManager());
                for (SliderItem item : sliderItems) {
                    sliderAdapter.addFragment(ProductImageFragment.newInstance(item.getId()
                            , item.getImage()
                            , item.getLink()
                            , item.getTarget()
                            , showlist
                            , R.layout.fragment_main_slider)
                    );
                }
                mainPager.setAdapter(sliderAdapter);
                // circle indicator
                pageIndicator.setViewPager(mainPager);
                // With one slide the page dots are hidden and no timer starts; with two or more
                // the pager advances every 5 seconds.
                if (sliderItems.size() < 2) pageIndicator.setVisibility(View.INVISIBLE);
                else {
                    // timer
                    startSliderTimer(5);
                }
                if (sliderItems.size() == 0) {
                    mainPager.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            pagerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the floating menu down by its own height in 200 ms, accelerating. The view animator
     * needs API 12, so older devices skip this and the menu stays where it is.
     */
    final void hideFab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            fabMenu.animate().setDuration(500);
            fabMenu.animate().translationY(fabMenu.getHeight()).setInterpolator(new AccelerateInterpolator(1.0f)).setDuration(200);
        }
    }

    /**
     * Finds the left drawer views, colors them from the toolbar and menu color keys, gives the
     * list a vertical layout, and wires the toggle button and header. Runs from initViews and
     * again from the delayed runnable in onCreate, which finds the same views and sets the
     * listeners again.
     */
    private void initLeftMenu() {
        leftAvatar = (CircleImageView) findViewById(R.id.left_menu_img_imgauthor);
        leftAvatarBg = (CircleImageView) findViewById(R.id.left_menu_img_imgauthor_bg);
        leftUserName = (TextView) findViewById(R.id.left_menu_txt_user_name);
        leftUserInfo = (TextView) findViewById(R.id.left_menu_txt_user_info);
        leftPopupIcon = (TextView) findViewById(R.id.left_menu_txt_user_open_popup);
        leftHeaderBg = (ImageView) findViewById(R.id.left_menu_accountbar_img_bg);
        // other
        leftMenuLayout = (LinearLayout) findViewById(R.id.left_menu_ln);
        leftMenuHeader = (RelativeLayout) findViewById(R.id.left_menu_rl_bar);
        // List
        leftMenuList = (RecyclerView) findViewById(R.id.left_menu_recy);
        leftMenuButton = (LinearLayout) findViewById(R.id.bar_rl_menu_lefti);
        leftMenuIcon = (MaterialMenuView) findViewById(R.id.bar_material_menu_button_left);
        //----------------
        leftUserName.setTypeface(settingsFont);
        leftUserInfo.setTypeface(settingsFont);
        leftPopupIcon.setTypeface(fontAwesome);
        // theme
        int colorText = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int colorMain = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int colorMenuBg = Color.parseColor("#" + prefs.getString("COLOR_MENU_BG", "eeeeee"));
        leftMenuHeader.setBackgroundColor(colorMain);
        leftMenuIcon.setColor(colorText);
        leftMenuLayout.setBackgroundColor(colorMenuBg);
        leftUserName.setTextColor(colorText);
        leftUserInfo.setTextColor(colorText);
        leftPopupIcon.setTextColor(colorText);
        //----------------
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftMenuList.setLayoutManager(layoutManager);
        leftMenuHeader.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        leftMenuIcon.setColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        leftMenuLayout.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_MENU_BG", "eeeeee")));
        //--------------------
        leftMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(leftMenuLayout)) {
                    drawerLayout.closeDrawer(leftMenuLayout);
                } else {
                    drawerLayout.openDrawer(leftMenuLayout);
                }
            }
        });
        // set Event
        leftMenuHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the account popup under the header, and guests go to the
                // login screen. leftMenuPopup is built in onResume, which runs before the user can
                // tap.
                if (prefs.getBoolean("pref_islogin2", false)) {
                    leftMenuPopup.showAsDropDown(leftMenuHeader);
                } else {
                    Intent intent = new Intent(Act_Main.this, ActLogin.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Right-drawer twin of initLeftMenu, using the right view ids.
     */
    private void initRightMenu() {
        rightAvatar = (CircleImageView) findViewById(R.id.right_menu_img_imgauthor);
        rightHeaderBg = (ImageView) findViewById(R.id.right_menu_accountbar_img_bg);
        rightAvatarBg = (CircleImageView) findViewById(R.id.right_menu_img_imgauthor_bg);
        rightUserName = (TextView) findViewById(R.id.right_menu_txt_user_name);
        rightUserInfo = (TextView) findViewById(R.id.right_menu_txt_user_info);
        // other
        rightMenuLayout = (LinearLayout) findViewById(R.id.right_menu_ln);
        rightMenuHeader = (RelativeLayout) findViewById(R.id.right_menu_rl_bar);
        // List
        rightMenuList = (RecyclerView) findViewById(R.id.right_menu_recy);
        rightPopupIcon = (TextView) findViewById(R.id.right_menu_txt_user_open_popup);
        rightMenuButton = (LinearLayout) findViewById(R.id.bar_rl_menu_righti);
        rightMenuIcon = (MaterialMenuView) findViewById(R.id.bar_material_menu_button_right); // right menu
        // textview
        rightUserName.setTypeface(settingsFont);
        rightUserInfo.setTypeface(settingsFont);
        rightPopupIcon.setTypeface(fontAwesome);
        // theme
        int colorText = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int colorMain = Color.parseColor("#" + prefs.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int colorMenuBg = Color.parseColor("#" + prefs.getString("COLOR_MENU_BG", "eeeeee"));
        rightMenuHeader.setBackgroundColor(colorMain);
        rightMenuIcon.setColor(colorText);
        rightMenuLayout.setBackgroundColor(colorMenuBg);
        rightUserName.setTextColor(colorText);
        rightUserInfo.setTextColor(colorText);
        rightPopupIcon.setTextColor(colorText);
        //----------------
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightMenuList.setLayoutManager(layoutManager);
        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(rightMenuLayout)) {
                    drawerLayout.closeDrawer(rightMenuLayout);
                } else {
                    drawerLayout.openDrawer(rightMenuLayout);
                }
            }
        });
        // set Event
        rightMenuHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("pref_islogin2", false)) {
                    rightMenuPopup.showAsDropDown(rightMenuHeader);
                } else {
                    Intent intent = new Intent(Act_Main.this, ActLogin.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the floating menu to its resting place in 200 ms, decelerating; does nothing below
     * API 12.
     */
    final void showFab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            fabMenu.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .setDuration(200);
        }
    }

    // half of the screen width
    public int computeBannerHeight() {
        // Reads the current display's metrics; a 720 px wide screen gives 360.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / 2;
    }

    /**
     * Starts one animation chain for each of five toolbar views. The cart icon, the search icon
     * and both menu buttons get the SLIDE_UP constant, the title gets FADE_IN, and every chain
     * gets the same 0 and 1700L arguments. The menu button fields must already be set, so
     * initViews calls this after both drawer init methods.
     */
    public void startBarAnimations() {
        b.a.a.a_2.a_3 animateBuy = b.a.a.b_2.a();
        animateBuy.a(b.a.a.b_2.a_2.SLIDE_UP);
        animateBuy.a(0);
        animateBuy.a(1700L);
        animateBuy.a(buyIcon).start();
        b.a.a.a_2.a_3 animateSearch = b.a.a.b_2.a();
        animateSearch.a(b.a.a.b_2.a_2.SLIDE_UP);
        animateSearch.a(0);
        animateSearch.a(1700L);
        animateSearch.a(searchIcon).start();
        b.a.a.a_2.a_3 animateMenuRight = b.a.a.b_2.a();
        animateMenuRight.a(b.a.a.b_2.a_2.SLIDE_UP);
        animateMenuRight.a(0);
        animateMenuRight.a(1700L);
        animateMenuRight.a(rightMenuButton).start();
        b.a.a.a_2.a_3 animateMenuLeft = b.a.a.b_2.a();
        animateMenuLeft.a(b.a.a.b_2.a_2.SLIDE_UP);
        animateMenuLeft.a(0);
        animateMenuLeft.a(1700L);
        animateMenuLeft.a(leftMenuButton).start();
        b.a.a.a_2.a_3 animateTitle = b.a.a.b_2.a();
        animateTitle.a(b.a.a.b_2.a_2.FADE_IN);
        animateTitle.a(0);
        animateTitle.a(1700L);
        animateTitle.a(barTitle).start();
    }

    /**
     * Back presses are handled in order, and the first match wins: an open account popup, then an
     * open drawer, then the multi-domain flag, then the double-press exit with an occasional
     * feedback page.
     */
    @Override
    public void onBackPressed() {
        // If either popup shows, both are dismissed and nothing else happens; any exception here
        // is swallowed, and handling moves on to the drawers.
        try {
            if (leftMenuPopup.isShowing() || rightMenuPopup.isShowing()) {
                leftMenuPopup.dismiss();
                rightMenuPopup.dismiss();
                return;
            }
        } catch (Exception e) {
        }
        // One open drawer is enough to close both.
        if (drawerLayout.isDrawerOpen(rightMenuLayout) || drawerLayout.isDrawerOpen(leftMenuLayout)) {
            drawerLayout.closeDrawer(rightMenuLayout);
            drawerLayout.closeDrawer(leftMenuLayout);
        } else {
            // With F-multi-domain on, back leaves at once, with no confirmation toast and no visit
            // counting.
            if (FeatureFlags.getFlag("features", "F-multi-domain", false)) {
                super.onBackPressed();
                return;
            }
            // A first press, or one after the 2 second window, shows the hint and opens a new
            // window. A press at time 10000 ms sets the deadline to 12000, so a second press by
            // then falls to the else branch.
            if (lastBackPressTime < System.currentTimeMillis()) {
                Toast.makeText(this, context.getResources().getString(R.string.alert_ret_exite), DialogHelper.TOAST_DURATION).show();
                lastBackPressTime = System.currentTimeMillis() + 2000;
            } else {
                // A confirmed exit counts one more visit in pref_visit_app. Only when the new
                // count equals ApiConfig.feedbackVisitCount, and the feedback link differs from
                // the default link, is the feedback page shown instead of leaving. With a stored
                // count of 2 and feedbackVisitCount 3, the new count 3 shows the page once, and
                // later counts 4, 5 and so on just exit.
                int showBack = prefs.getInt("pref_visit_app", 0) + 1;
                prefs.putInt("pref_visit_app", showBack);
                if (showBack == ApiConfig.feedbackVisitCount) {
                    if (!ApiConfig.feedbackLink.equals(ApiConfig.defaultLink)) {
                        FeedbackFragment.link = ApiConfig.feedbackLink;
                        showFeedbackFragment(true, false);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Shows the feedback page in frame_show_frg, replacing whatever fragment is there, under the
     * tag FrgFeedback. FeedbackFragment takes its options and activity through static fields,
     * which are set before the fragment is created and committed.
     */
    private void showFeedbackFragment(boolean animateFromBottom, boolean showCloseButton) {
        FeedbackFragment.animateFromBottom = animateFromBottom;
        FeedbackFragment.showCloseButton = showCloseButton;
        String tag = "FrgFeedback";
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FeedbackFragment.activity = this;
        ft.replace(R.id.frame_show_frg, FeedbackFragment.newInstance("", ""), tag);
        ft.commit();
    }

    /**
     * Toolbar sections handed to bindToolbar in onCreate.
     */
    LinearLayout barLeftContainer, barCenterContainer, barRightContainer;

    /**
     * Content area handed to bindContent in onCreate, together with contentScroll.
     */
    LinearLayout mainContentLayout;

    CircleImageView leftAvatar, rightAvatar;
    CircleImageView leftAvatarBg, rightAvatarBg;

    ImageView rightHeaderBg;
    ImageView leftHeaderBg;

    /**
     * Drawer panels; each is locked closed or unlocked by the menu setup methods, and closed on
     * resume and on back.
     */
    LinearLayout leftMenuLayout, rightMenuLayout;
    /**
     * Created anew in each onResume; onBackPressed and the header taps use whichever was created
     * last.
     */
    PopupWindow rightMenuPopup, leftMenuPopup; // popup
    TextView rightUserName, rightUserInfo, rightScoreText, rightInviterText, rightPopupIcon;
    TextView leftScoreText, leftInviterText;

    //score and inviter
    RelativeLayout rightInviterRow, rightScoreRow;
    RelativeLayout leftInviterRow, leftScoreRow;

    MaterialMenuView leftMenuIcon, rightMenuIcon;

    /**
     * Drawer items are read by index in the touch listeners, so each list is replaced together
     * with its adapter in setupRightMenu or setupLeftMenu.
     */
    List<NavItem> rightMenuItems = new ArrayList<NavItem>();

    List<NavItem> leftMenuItems = new ArrayList<NavItem>();

    /**
     * Index of the last clickable item tapped in each drawer; zero until a tap.
     */
    int leftSelectedIndex = 0;
    int rightSelectedIndex = 0;

    /**
     * Sets the screen up in a fixed order: preferences and window color, layout, views, listeners,
     * colors, a delayed second pass over the drawers and floating menu, slider, cart receiver,
     * module binding and the settings request.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        appHelper = new DisplayHelper(this);
        // context comes from DisplayHelper and is used for most resource lookups, for the intents
        // and for the receiver below.
        context = appHelper.getContext();
        prefs = new AppPreferences(context);
        packageName = getApplicationContext().getPackageName();
        // Coloring the status bar needs API 21 and the system-bar-backgrounds flag; older devices
        // keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#" + prefs.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        // The layout goes in before any findViewById call in initViews.
        setContentView(R.layout.act_main);
        // settingsPrefs has to exist before initViews, which reads NAVIGATION_BUTTON from it.
        settingsPrefs = new SettingsPrefs(this);
        // Layout direction, left-to-right or right-to-left, comes from DisplayHelper and is
        // applied to the whole window.
        getWindow().getDecorView().setLayoutDirection(appHelper.getLayoutDirection());
        // The wallet-in-menu flag is reset to false each time this screen is created.
        new AppPreferences(context).putBoolean("pref_iswalletInMenu", false);

        initViews();
        initListeners();
        applyColors();
        // 100 ms later, the drawer views and the floating menu are set up a second time on the
        // main thread, after the first pass in initViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLeftMenu();
                initRightMenu();
                setupFabMenu();
            }
        }, 100);
        // setupSlider uses the pager, indicator and container found in initViews.
        setupSlider();
        // Any basket-was-changed broadcast refreshes the cart badge while this screen is alive;
        // onDestroy unregisters the receiver.
        context.registerReceiver(basketChangeReceiver, new IntentFilter("basket-was-changed"));
        // Hands the content area, toolbar sections and drawers to the base class before any module
        // is added below.
        bindContent(mainContentLayout, contentScroll);
        bindToolbar(barLeftContainer, barCenterContainer, barRightContainer);
        bindDrawers(drawerLayout, leftMenuLayout, rightMenuLayout);
        // The map module is added only when the F-dokan flag is on and SHOW_MAP is 1; a missing
        // SHOW_MAP key reads as 1, so the map shows by default.
        if (FeatureFlags.getFlag("features", "F-dokan", false)) {
            if (settingsPrefs.getInt("SHOW_MAP", 1) == 1) {
                addModule(new MapModule(50));
            }
        }
        // The module from ModuleBuilder is added in every case, after the map module when that one
        // is added.
        addModule(new ModuleBuilder().build(this));
        // The shop's settings come from the server on each start; SettingsListener stores them.
        RequestTask settingsTask = new RequestTask(context, UrlBuilder.getSettingsUrl(context));
        settingsTask.listener = new SettingsListener(this);
        settingsTask.start();
    }

    /**
     * Receives broadcasts with the action basket-was-changed and re-reads the cart count from
     * prefs.
     */
    BroadcastReceiver basketChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCartCount();
        }
    };


    @Override
    protected void onDestroy() {
        // A failed unregister is printed and ignored, so the timer is still cancelled below.
        try {
            unregisterReceiver(basketChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The auto-slide timer's thread would go on moving the pager of this dead screen.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Order matters here: the popups are rebuilt before the affiliate branch, because that
        // branch sets visibility on the score and inviter rows the popups have just created.
        updateAccountAndMenus();
        initRightMenuPopup();
        initLeftMenuPopup();
        updateCartCount();
        // close drawers
        drawerLayout.closeDrawer(rightMenuLayout);
        drawerLayout.closeDrawer(leftMenuLayout);
        // Affiliate stats load only when the F-woo-affiliate flag is on and a user is logged in;
        // otherwise all four rows are hidden.
        if (FeatureFlags.getFlag("features", "F-woo-affiliate", false) && prefs.getBoolean("pref_islogin2", false)) {
            LoginInfo loginInfo = LoginInfo.fromJson(prefs.getString("pref_infologin2", ""));
            // On failure the rows keep the visibility they have from the fresh popup inflation
            // above.
            AffiliateLoader helper = new AffiliateLoader(context, new AffiliateLoader.Callback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onResult(int inviterCount, int minInviter, int pointSum) {
                    // When inviterCount reaches minInviter, both the points row and the inviter
                    // row are shown. Below it, only the inviter progress is shown. For example, 3
                    // invites with a minimum of 5 shows "3 / 5" and hides the score rows.
                    if (inviterCount >= minInviter) {
                        rightScoreText.setText(String.format("%d", pointSum));
                        leftScoreText.setText(String.format("%d", pointSum));
                        rightScoreRow.setVisibility(View.VISIBLE);
                        leftScoreRow.setVisibility(View.VISIBLE);
                        rightInviterText.setText(String.format("%d / %d", inviterCount, minInviter));
                        leftInviterText.setText(String.format("%d / %d", inviterCount, minInviter));
                        rightInviterRow.setVisibility(View.VISIBLE);
                        leftInviterRow.setVisibility(View.VISIBLE);
                    } else {
                        rightScoreRow.setVisibility(View.GONE);
                        leftScoreRow.setVisibility(View.GONE);
                        rightInviterText.setText(String.format("%d / %d", inviterCount, minInviter));
                        leftInviterText.setText(String.format("%d / %d", inviterCount, minInviter));
                        rightInviterRow.setVisibility(View.VISIBLE);
                        leftInviterRow.setVisibility(View.VISIBLE);
                    }
                }
            }
            );
            // The lookup is keyed by the user id, converted to a string.
            helper.load(String.valueOf(loginInfo.getId()));
        } else {
            rightInviterRow.setVisibility(View.GONE);
            rightScoreRow.setVisibility(View.GONE);
            leftInviterRow.setVisibility(View.GONE);
            leftScoreRow.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Rebuilds the floating menu from the position 3 or 4 config. It removes every button, places
     * the menu at the bottom right for 3 or the bottom left for 4, then adds one button per item
     * with its image, label and the shared floating color. A null config returns at once and
     * leaves the current buttons.
     */
    private void buildFabMenuItems(MenuConfig fab) {
        if (fab == null) {
            return;
        }
        // remove all and build
        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Removing first keeps repeated onResume calls from piling up duplicate buttons.
        fabMenu.removeAllMenuButtons();
        fabItems = fab.getItems(context);
        // The menu is made visible when there are items; with none, its visibility is left as it
        // was.
        if (fabItems.size() > 0) {
            fabMenu.setVisibility(View.VISIBLE);
        }
        // Position 4 puts the menu at the bottom left with label position 1, and position 3 at the
        // bottom right with label position 0; both use open direction 0.
        if (fab.getPosition() == 4) {
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            fabMenu.setLayoutParams(lp);
            fabMenu.setLabelPosition(1);
            fabMenu.setOpenDirection(0);

        } else if (fab.getPosition() == 3) {
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            fabMenu.setLayoutParams(lp);
            fabMenu.setLabelPosition(0);
            fabMenu.setOpenDirection(0);
        }
        for (int i = 0; i < fabItems.size(); i++) {
            FloatingActionButton btn = new FloatingActionButton(context);
            btn.setVisibility(View.VISIBLE);
            // Icons load through Glide from the item's image URL, resized to 26 dp square.
            int size = (int) MenuConfig.dpToPx(context, 26);
            // image
            Glide.with(context).load(Product.getImageUrl(fabItems.get(i).getId())).override(size, size).into(btn);
            btn.setBackgroundColor(Color.parseColor("#" + prefs.getString("COLOR_MENU_FLOT_BG", "f5363e")));
            btn.setColorPressed(Color.parseColor("#" + prefs.getString("COLOR_MENU_FLOT_BG", "f5363e")));
            btn.setColorNormal(Color.parseColor("#" + prefs.getString("COLOR_MENU_FLOT_BG", "f5363e")));
            btn.setLabelText(fabItems.get(i).getTitle());
            btn.setShowShadow(true);
            fabMenu.setButtonSpacing(10);
            fabMenu.addMenuButton(btn);
            // The tag holds the button's index i in fabItems, and the listener reads it back at
            // tap time, so the third button has tag 2 and opens fabItems.get(2).
            btn.setTag(i);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavItem item = fabItems.get(Integer.valueOf(v.getTag().toString()));
                    // Unclickable items ignore taps; others open the item's view screen with call
                    // code 1.
                    if (!item.isClickable()) {
                        return;
                    }
                    Intent i = new Intent(context, Act_Pview.class);
                    i.putExtra(Act_Pview.EXTRA_ID, item.getId());
                    i.putExtra(Act_Pview.EXTRA_CALL, 1);
                    startActivity(i);
                }
            });
        }
        // FabStyler.apply runs last, after every button above has been added.
        FabStyler.apply(context, fabMenu);
    }

    /**
     * Sets up the left drawer from its config. A null config, or one with no items, hides the left
     * menu button and locks the drawer closed. Otherwise the drawer is unlocked, the header is
     * shown when the config has one, and the list gets a new adapter and touch listener.
     */
    private void setupLeftMenu(MenuConfig left) {
        if (left == null) {
            leftMenuButton.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftMenuLayout);
            return;
        }
        if (left.hasHeader()) {
            leftMenuHeader.setVisibility(View.VISIBLE);
        } else {
            leftMenuHeader.setVisibility(View.GONE);
        }
        // The header background loads from headerImage whether or not the header is shown.
        Glide.with(this).load(left.headerImage).into(leftHeaderBg);
        leftMenuItems = left.getItems(context);
        if (leftMenuItems.size() > 0) {
            leftMenuButton.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftMenuLayout);
        } else {
            leftMenuButton.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftMenuLayout);
        }
        //adapter
        MenuAdapter adapter = new MenuAdapter(context, R.layout.cell_item_menu_left, leftMenuItems);
        leftMenuList.setAdapter(adapter);
        // The previous listener is removed before the new one is added, so after repeated onResume
        // calls a tap reaches only one listener.
        leftMenuList.removeOnItemTouchListener(leftMenuTouch);
        leftMenuList.addOnItemTouchListener(leftMenuTouch = new ItemTouchListener(context, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The tapped index maps straight into leftMenuItems, the list this adapter was
                // built on.
                NavItem item = leftMenuItems.get(index);
                if (!item.isClickable()) return;
                leftSelectedIndex = index;
                Intent i = new Intent(context, Act_Pview.class);
                i.putExtra(Act_Pview.EXTRA_ID, item.getId());
                i.putExtra(Act_Pview.EXTRA_CALL, 1);
                startActivity(i);
                // Both drawers close after the new screen is started.
                drawerLayout.closeDrawer(rightMenuLayout);
                drawerLayout.closeDrawer(leftMenuLayout);
            }
        }));
    }

    /**
     * Right-drawer twin of setupLeftMenu, using rightMenuItems, cell_item_menu_right and the right
     * drawer views.
     */
    private void setupRightMenu(MenuConfig right) {
        if (right == null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenuLayout);
            rightMenuButton.setVisibility(View.GONE);
            return;
        }
        if (right.hasHeader()) {
            rightMenuHeader.setVisibility(View.VISIBLE);
        } else {
            rightMenuHeader.setVisibility(View.GONE);
        }
        Glide.with(this).load(right.headerImage).into(rightHeaderBg);
        rightMenuItems = right.getItems(context);
        if (rightMenuItems.size() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightMenuLayout);
            rightMenuButton.setVisibility(View.VISIBLE);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenuLayout);
            rightMenuButton.setVisibility(View.GONE);
        }
        //adapter
        MenuAdapter adapter = new MenuAdapter(context, R.layout.cell_item_menu_right, rightMenuItems);
        rightMenuList.setAdapter(adapter);
        rightMenuList.removeOnItemTouchListener(rightMenuTouch);
        rightMenuList.addOnItemTouchListener(rightMenuTouch = new ItemTouchListener(context, new ItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                NavItem item = rightMenuItems.get(index);
                if (!item.isClickable()) return;
                rightSelectedIndex = index;
                Intent i = new Intent(context, Act_Pview.class);
                i.putExtra(Act_Pview.EXTRA_ID, item.getId());
                i.putExtra(Act_Pview.EXTRA_CALL, 1);
                startActivity(i);
                drawerLayout.closeDrawer(rightMenuLayout);
                drawerLayout.closeDrawer(leftMenuLayout);
            }
        }));
    }

    /**
     * Starts automatic slider paging every t seconds, cancelling any earlier timer first so only
     * one runs. A t of 5 gives a period of 5 * 1000 = 5000 ms. The timer is cancelled again in
     * onDestroy.
     */
    public void startSliderTimer(int t) {
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        slideTimer = new Timer();
        // run at once, then every t seconds
        slideTimer.schedule(new AutoSlideTask(), 0, t * 1000);
    }
}
