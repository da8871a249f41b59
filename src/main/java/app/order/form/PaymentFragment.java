/*
 * Runs the checkout payment step. It builds an order from the cart, coupon, login and shipping
 * data kept in preferences, sends it with wsRequester, and lists gateway and post options through
 * two RecyclerView adapters. onCreateView must run first: it assigns every view and builds the
 * adapters over gatewayOptions and postOptions, which are filled outside this class. Each onResume
 * resends the order and posts ResumeRunnable, and replies arrive through PaymentRequestCallback
 * and ProductInfoCallback. applyPendingSelections picks any option that is alone in its list, and
 * updateBenefit totals per-product benefit plus coupon.
 */
package app.order.form;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.order.adapter.PaymentMethodAdapter;
import app.order.adapter.ShippingMethodAdapter;
import base.core.listener.ItemTouchListener;
import base.core.data.ProductIdRequest;
import base.core.data.ProductInfoLoader;

import com.member.app.R;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.api.OrderJson;
import com.valreria.setting.api.wsRequester;
import com.valreria.setting.config.AppConfig;
import com.valreria.setting.coustom.ButtonStyler;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.data.CartData;
import com.valreria.setting.data.OrderItem;
import com.valreria.setting.data.PaymentOption;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PaymentFragment extends Fragment {

    AppPreferences         settings;
    DisplayHelper          display;
    View                   rootView;
    NestedScrollView       scrollView;
    ProgressView           progressView;
    Typeface               typeface;
    RelativeLayout         loadingLayout;
    RecyclerView           shippingList;
    RecyclerView           paymentList;
    Button                 payButton;
    Button                 chargeWalletButton;
    TextView               paymentTypeText;
    TextView               priceText;
    TextView               priceValueText;
    TextView               postPriceText;
    TextView               postValueText;
    TextView               totalPriceText;
    TextView               totalValueText;
    TextView               walletText;
    TextView               stockWalletText;
    TextView               paymentLabelText;
    TextView               shippingLineText;
    TextView               discountPriceText;
    TextView               taxPriceText;
    TextView               walletPriceText;
    TextView               discountValueText;
    TextView               taxValueText;
    TextView               walletValueText;
    TextView               benefitText;
    TextView               benefitValueText;
    RelativeLayout         priceLayout;
    RelativeLayout         postLayout;
    RelativeLayout         totalLayout;
    RelativeLayout         walletLayout;
    RelativeLayout         fromWalletLayout;
    LinearLayout           spacerLayout;
    LinearLayout           benefitLayout;
    /**
     * Taken from DisplayHelper in onCreateView rather than straight from the activity; initViews
     * and submitOrder both use it.
     */
    Context                context;
    ShippingMethodAdapter  gatewayAdapter;
    PaymentMethodAdapter   postAdapter;
    /**
     * Raw cart array from pref_jsonbuy, sent as is in the order. It is null until the first
     * successful parse.
     */
    JSONArray              buyJson;
    /**
     * Checkout form parsed from pref_shipingmeta. submitOrder returns early while it is still
     * null.
     */
    CartData              shippingMeta;
    /**
     * Backs gatewayAdapter, which is built over this list in onCreateView. postOptions does
     * the same for postAdapter.
     */
    List<OrderItem>        gatewayOptions      = new ArrayList();
    /**
     * Set to 0 by applyPendingSelections when the only gateway is picked automatically. postIndex
     * works the same way for post options.
     */
    int                    gatewayIndex        = 0;
    /**
     * Parsed from pref_jsonbuy on each submitOrder; requestProductInfo and updateBenefit read it.
     */
    List<BuyItem>          cartItems           = new ArrayList();
    List<Product>          selectedShipping    = new ArrayList();
    int                    postIndex           = 0;
    /**
     * Comes from pref_infologin2, or is a guest built from shippingMeta. Its id goes into the
     * order.
     */
    LoginInfo              loginInfo;
    Double                 discountAmount      = 0.0d;
    Double                 taxAmount           = 0.0d;
    Double                 postAmount          = 0.0d;
    /**
     * Read from the amount key of pref_jsoncoupon on each submitOrder. It is 0 when that JSON is
     * missing or lacks the key, and updateBenefit adds it to the total.
     */
    Double                 couponAmount        = 0.0d;
    Double                 totalAmount         = 0.0d;
    Double                 fromWalletAmount    = 0.0d;
    /**
     * Location of the chosen post option, empty until one is picked. Each submitOrder passes all
     * three to OrderJson.shippingLines.
     */
    String                 cityId              = "";
    String                 stateId             = "";
    String                 zoneId              = "";
    AppConfig              config;
    List<PaymentOption>    postOptions         = new ArrayList();
    int                    pendingCount        = 0;

    /**
     * A config given here wins; onCreateView only falls back to the activity when this is null.
     */
    public PaymentFragment(AppConfig config) {
        this.config = config;
    }

    // The system recreates the fragment with this; onCreateView then takes its host as config.
    public PaymentFragment() {
    }

    /**
     * Must run after initViews, which assigns every view used here. paymentList carries the
     * gateway adapter and ShippingItemClick, and shippingList carries the post adapter and
     * CouponItemClick.
     */
    private void bindListeners() {
        this.chargeWalletButton.setOnClickListener(new ChargeWalletClick(this));
        this.payButton.setOnClickListener(new PayClickListener(this));
        this.paymentList.addOnItemTouchListener(new ItemTouchListener(getActivity(), new ShippingItemClick(this)));
        this.shippingList.addOnItemTouchListener(new ItemTouchListener(getActivity(), new CouponItemClick(this)));
    }

    private void initViews() {
        // Uses this.context, so onCreateView must set context before calling initViews.
        this.typeface = AppPreferences.getTypeface(this.context);
        this.settings = new AppPreferences(getActivity());
        this.scrollView = (NestedScrollView) this.rootView.findViewById(R.id.scroll);
        this.walletLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rl_wallet);
        this.paymentTypeText = (TextView) this.rootView.findViewById(R.id.frg_pay_txt_despeyment);
        this.paymentTypeText.setTypeface(this.typeface);
        // Text and layout directions come from DisplayHelper, so right-to-left display follows its
        // setting.
        this.paymentTypeText.setTextDirection(this.display.getTextDirection());
        this.walletText = (TextView) this.rootView.findViewById(R.id.frg_pay_txt_wallet);
        this.walletText.setTypeface(this.typeface);
        this.stockWalletText = (TextView) this.rootView.findViewById(R.id.frg_pay_txt_stockwallet);
        this.stockWalletText.setTypeface(this.typeface);
        this.chargeWalletButton = (Button) this.rootView.findViewById(R.id.frg_pay_btn_chargwallet);
        this.chargeWalletButton.setTypeface(this.typeface);
        // Both color arguments read the same preference key and default, so they always match.
        this.chargeWalletButton.setBackgroundDrawable(ButtonStyler.createBackground(4, 1, Color.parseColor("#" + this.settings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")), Color.parseColor("#" + this.settings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))));
        this.chargeWalletButton.setTextColor(Color.parseColor("#" + this.settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        this.loadingLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rl_pbar);
        this.progressView = (ProgressView) this.rootView.findViewById(R.id.frg_pay_pview);
        this.discountPriceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice_takhfif);
        this.discountPriceText.setTypeface(this.typeface);
        this.discountValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice_takhfif);
        this.discountValueText.setTypeface(this.typeface);
        this.walletPriceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice_fromwallet);
        this.walletPriceText.setTypeface(this.typeface);
        this.walletValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice_fromwallet);
        this.walletValueText.setTypeface(this.typeface);
        this.taxPriceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice_tax);
        this.taxPriceText.setTypeface(this.typeface);
        this.taxValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice_tax);
        this.taxValueText.setTypeface(this.typeface);
        this.priceLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rlprice);
        this.postLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rlprice_post);
        this.totalLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rlprice_kol);
        this.fromWalletLayout = (RelativeLayout) this.rootView.findViewById(R.id.frg_pay_rlprice_fromwallet);
        this.spacerLayout = (LinearLayout) this.rootView.findViewById(R.id.frg_pay_spector);
        this.payButton = (Button) this.rootView.findViewById(R.id.frg_pay_btn);
        this.payButton.setTypeface(this.typeface);
        // Starts disabled, and no method in this class enables it.
        this.payButton.setEnabled(false);
        this.payButton.setBackgroundColor(Color.parseColor("#" + this.settings.getString("COLOR_SUBTMIORDER_BG", "1aac1a")));
        this.payButton.setTextColor(Color.parseColor("#" + this.settings.getString("COLOR_SUBMITORDER_TEXT", "ffffff")));
        this.priceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice);
        this.priceText.setTypeface(this.typeface);
        this.priceValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice);
        this.priceValueText.setTypeface(this.typeface);
        this.postPriceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice_post);
        this.postPriceText.setTypeface(this.typeface);
        this.postValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice_post);
        this.postValueText.setTypeface(this.typeface);
        this.totalPriceText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtprice_kol);
        this.totalPriceText.setTypeface(this.typeface);
        this.totalValueText = (TextView) this.rootView.findViewById(R.id.frg_pay_txtvalprice_kol);
        this.totalValueText.setTypeface(this.typeface);
        this.paymentLabelText = (TextView) this.rootView.findViewById(R.id.frg_pay_txt_peyment);
        this.paymentLabelText.setTypeface(this.typeface);
        this.paymentLabelText.setVisibility(View.GONE);
        this.paymentList = (RecyclerView) this.rootView.findViewById(R.id.frg_pay_lst_peyment);
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        this.paymentList.setNestedScrollingEnabled(false);
        this.paymentList.setLayoutDirection(this.display.getLayoutDirection());
        this.paymentList.setTextDirection(this.display.getTextDirection());
        LinearLayoutManager paymentLayoutManager = new LinearLayoutManager(getActivity());
        paymentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.paymentList.setLayoutManager(paymentLayoutManager);
        this.shippingLineText = (TextView) this.rootView.findViewById(R.id.frg_pay_txt_shline);
        this.shippingLineText.setTypeface(this.typeface);
        this.shippingList = (RecyclerView) this.rootView.findViewById(R.id.frg_pay_lst_shline);
        this.shippingList.setNestedScrollingEnabled(false);
        this.shippingList.setLayoutDirection(this.display.getLayoutDirection());
        this.shippingList.setTextDirection(this.display.getTextDirection());
        LinearLayoutManager shippingLayoutManager = new LinearLayoutManager(getActivity());
        shippingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.shippingList.setLayoutManager(shippingLayoutManager);
        this.benefitText = (TextView) this.rootView.findViewById(R.id.benefit);
        this.benefitText.setTypeface(this.typeface);
        this.benefitValueText = (TextView) this.rootView.findViewById(R.id.txt_benefit);
        this.benefitValueText.setTypeface(this.typeface);
        this.benefitLayout = (LinearLayout) this.rootView.findViewById(R.id.ln_benefit);
    }

    /**
     * Builds the id list from the cartItems field, one entry per cart line. A product in two lines
     * appears twice, and an empty cart sends an empty list. ProductInfoLoader requests page 1 and
     * reports to ProductInfoCallback, which holds this fragment.
     */
    private void requestProductInfo(List<BuyItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (BuyItem i : this.cartItems) {
            ids.add(i.getProductId());
        }
        ProductIdRequest request = new ProductIdRequest();
        request.setIds(ids);
        new ProductInfoLoader(this.context, request, new ProductInfoCallback(this)).loadPage(1);
    }

    // Selects an option automatically when it is the only one available
    final void applyPendingSelections() {
        // Unlike the post check below, this runs even when a gateway is already chosen, and it
        // reselects the single one on every call.
        if (this.gatewayOptions.size() == 1) {
            this.gatewayIndex = 0;
            // The selection is written into the adapter field and notifyDataSetChanged redraws the
            // rows. The gateway title is shown in paymentTypeText.
            this.gatewayAdapter.selectedValue = this.gatewayOptions.get(0).getId().trim();
            this.paymentTypeText.setVisibility(View.VISIBLE);
            this.paymentTypeText.setText(this.gatewayOptions.get(0).getTitle());
            this.gatewayAdapter.notifyDataSetChanged();
        }
        // "-1" marks that no post option is chosen, so a post option that is already selected is
        // kept.
        if (this.postOptions.size() == 1 && this.postAdapter.selectedId.equals("-1")) {
            this.postIndex = 0;
            this.postAdapter.selectedId = this.postOptions.get(0).getId().trim();
            this.postAdapter.notifyDataSetChanged();
            // These location fields feed shippingLines, so the order is resent right after to
            // include them.
            this.cityId = this.postOptions.get(0).cityId;
            this.stateId = this.postOptions.get(0).stateId;
            this.zoneId = this.postOptions.get(0).zoneId;
            submitOrder();
            this.progressView.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DisplayHelper is created first because the context and both directions come from it.
        this.display = new DisplayHelper(getActivity());
        this.context = this.display.getContext();
        this.rootView = inflater.inflate(R.layout.frg_pay, container, false);
        // After recreation through the no-arg constructor, the host activity must implement
        // AppConfig, or this cast throws ClassCastException.
        if (this.config == null) {
            this.config = (AppConfig) getActivity();
        }
        // The root direction is set before initViews, which applies the same helper's directions
        // to both lists.
        this.rootView.setLayoutDirection(this.display.getLayoutDirection());
        initViews();
        bindListeners();
        // The adapters are built only after initViews has assigned shippingList and paymentList.
        this.postAdapter = new  PaymentMethodAdapter(getActivity(), R.layout.cell_adp_paymethod, this.postOptions);
        this.shippingList.setAdapter(this.postAdapter);
        this.gatewayAdapter = new ShippingMethodAdapter(getActivity(), R.layout.cell_adp_paymethod, this.gatewayOptions);
        this.paymentList.setAdapter(this.gatewayAdapter);
        return this.rootView;
    }

    @Override
    public void onResume() {
        // The Handler binds to the main thread's looper here, so ResumeRunnable runs there about
        // 100 ms later, after submitOrder has already sent.
        new Handler().postDelayed(new ResumeRunnable(this), 100);
        submitOrder();
        super.onResume();
    }

    /**
     * Reads every input fresh from preferences on each call. Calling it again after a selection
     * change resends the whole order with the current cityId, stateId and zoneId.
     */
    final void submitOrder() {
        JSONObject shippingJson ;
        try {
            // A missing or unparsable coupon JSON makes the constructor or getDouble throw, so
            // couponAmount falls back to 0. A stored {"amount":5} gives 5.0.
            this.couponAmount = new JSONObject(this.settings.getString("pref_jsoncoupon", "")).getDouble("amount");
        } catch (JSONException e) {
            this.couponAmount = 0.0d;
            e.printStackTrace();
        }
        try {
            // If parsing throws, cartItems keeps its previous list and no product request is sent.
            this.cartItems = JsonParser.parseBuyItems(this.settings.getString("pref_jsonbuy", "null"));
            requestProductInfo(this.cartItems);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            // If parsing fails, shippingMeta keeps its previous value. Before the first success
            // there is no checkout form, so no order is sent and pay stays disabled.
            this.shippingMeta = new CartData(new JSONObject(this.settings.getString("pref_shipingmeta", "")));
        } catch (JSONException e3) {
            e3.printStackTrace();
            if (this.shippingMeta == null) {
                return;
            }
        }
        // Replaced below by a guest built from shippingMeta when pref_islogin2 is false.
        this.loginInfo = LoginInfo.fromJson(this.settings.getString("pref_infologin2", ""));
        try {
            // A parse failure keeps the previous buyJson, which is null before any success.
            this.buyJson = new JSONArray(this.settings.getString("pref_jsonbuy", "[]"));
        } catch (JSONException e4) {
            e4.printStackTrace();
        }

        // Guests are ordered with the shipping details instead of a login
        if (!this.settings.getBoolean("pref_islogin2", false)) {
            this.loginInfo = new LoginInfo();
            // Guest orders carry id -1 in place of an account id.
            this.loginInfo.id = -1;
            this.loginInfo.firstName = this.shippingMeta.getFirstName();
            this.loginInfo.lastName = this.shippingMeta.getLastName();
            this.loginInfo.address = this.shippingMeta.getAddress();
            this.loginInfo.postcode = this.shippingMeta.getPostcode();
            this.loginInfo.city = this.shippingMeta.getCity();
            this.loginInfo.phone = this.shippingMeta.getPhone();
            this.loginInfo.email = this.shippingMeta.getEmail();

        }
        // The same shipping object fills two argument positions of buildOrder below.
        shippingJson = OrderJson.toJsonObject(this.shippingMeta.getShippingJson());
            wsRequester loader = new wsRequester(this.context);
        loader.setListener(new PaymentRequestCallback(this));
        // Login credentials from preferences go into the request, and the reply is handled by
        // PaymentRequestCallback.
        loader.send(OrderJson.buildOrder(this.context, String.valueOf(this.loginInfo.getId()), this.buyJson, shippingJson, shippingJson, OrderJson.shippingLines(this.cityId, this.stateId, this.zoneId), this.shippingMeta.getCustomerNote(), "", "", "", OrderJson.parseJson(this.settings.getString("pref_jsoncoupon", "")), OrderJson.parseJson(this.shippingMeta.getShippingJson()), this.settings.getString("pref_userlogin", ""), this.settings.getString("pref_passlogin", "")));
        // Shown for every send; this method does not hide it again.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressView.start();
    }

    /**
     * Sums Product.getBenefit for each cart line whose product id matches, adds couponAmount, and
     * truncates to long. For benefits 1200 and 350 and a coupon of 50.75, 1550 + 50.75 = 1600.75
     * becomes 1600.
     */
    final void updateBenefit(List<Product> productList) {
        long total = 0;
        for (Product product : productList) {
            // A product matched by several cart lines adds each line's benefit. Products missing
            // from the cart add nothing.
            for (BuyItem item : this.cartItems) {
                if (item.getProductId() == product.getId()) {
                    total = (long) (total + product.getBenefit(item.getQuantity()));
                }
            }
        }
        // The coupon is added after all products, so a cart with no matching products still shows
        // the row when a coupon exists.
        total = (long) (total + this.couponAmount);
        // A zero total hides the row. A non-zero total sets benefitText and shows the row again.
        if (total == 0) {
            this.benefitLayout.setVisibility(View.GONE);
        } else {
            this.benefitText.setText(Product.formatPrice(total, this.context));
            this.benefitLayout.setVisibility(View.VISIBLE);
        }
    }
}
