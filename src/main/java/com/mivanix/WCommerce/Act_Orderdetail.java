/*
 * Shows the details of one order. onCreate finds and styles the views, applies the saved color
 * theme and binds the click handlers, and every onResume starts a new request for the order named
 * by the intent extra. populateOrder fills the item list, payment, status, date, address, receiver
 * and price rows from the order field and shows the "---" placeholder for empty values. Which rows
 * appear depends on per-key switches in SettingsPrefs, read by show_items in initViews and again
 * by getFullAddress. populateOrder shows the pay button and rule checkbox for payable orders,
 * hides them for cod, bacs and cheque, and rulesChecked follows the checkbox.
 */
package com.mivanix.WCommerce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.api.ApiRequest;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.coustom.ButtonStyler;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.data.Address;
import com.valreria.setting.data.UrlBuilder;
import com.valreria.setting.model.Order;
import com.valreria.setting.model.OrderItem;
import com.valreria.setting.model.Product;
import com.valreria.setting.util.AppPreferences;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import shop.ui.adapter.OrderItemAdapter;

public class Act_Orderdetail extends AppCompatActivity {
    /**
     * Key of the intent extra whose string fetchOrder passes to UrlBuilder.buildQuery. The
     * activity expects that extra to be present in its intent.
     */
    public static String orderExtraKey = "ext_order";
    /**
     * Static, so one value is shared by every instance. initViews reads it once: if it is empty,
     * the benefit row is hidden; otherwise the text goes on the benefit icon view.
     */
    public static String benefitText = "";
    /**
     * Placeholder that populateOrder puts after a row's label when the order has no value for that
     * row.
     */
    public static String emptyValue = "---";
    RecyclerView itemList;
    RelativeLayout progressContainer;
    RelativeLayout payButton;
    TextView titleText;
    Typeface appFont;
    TextView titleIcon;
    TextView backIcon;
    Context context;
    Button fileButton;
    //textView
    TextView orderCode;
    TextView orderNumber;
    TextView orderStatus;
    TextView createTime;
    TextView createDate;
    TextView moreDetails;
    TextView receiverAddress;
    TextView receiverPhone;
    TextView payMethod;
    ProgressView progressView;
    TextView itemOrderText;
    TextView payText;
    TextView totalPriceLabel, totalPrice;
    TextView productName;
    TextView productCount;
    TextView productPrice;
    TextView receiverName;
    TextView factorLabel, factorPrice;
    TextView shippingLabel, shippingPrice;
    TextView taxLabel, taxPrice;
    TextView discountLabel, discountPrice;
    TextView transportMethod;
    TextView backText;
    TextView regulationText;
    LinearLayout  productListLayout;
    LinearLayout factorLayout;
    LinearLayout taxLayout;
    LinearLayout discountLayout;
    LinearLayout shippingLayout;
    LinearLayout totalLayout;
    LinearLayout benefitLayout;
    LinearLayout regulationLayout;
    CheckBox regulationCheck;
    TextView benefitLabel;
    TextView benefitIcon;
    /**
     * Follows the regulation checkbox through the listener set in bindListeners. It stays false
     * until the user checks the box.
     */
    boolean rulesChecked = false;
    /**
     * Starts true but is replaced in initViews by the "enable" switch of the "payment_rules"
     * settings group. populateOrder reads it when deciding whether to show the rule row for a
     * payable order.
     */
    boolean paymentRulesEnabled = true;
    String paymentButtonText;
    /**
     * Stays null until populateOrder shows a payable order whose "payment_rules" button text is
     * not empty, because only then is the link read.
     */
    String paymentRulesLink;
    /**
     * Backing list of the item adapter. fetchOrder replaces it before each request, so the addAll
     * in populateOrder does not pile items from an earlier fetch onto the new ones.
     */
    List<OrderItem> cellItems = new ArrayList<>();
    Typeface fontAwesome;
    AppPreferences colorSettings;
    Order order;
    Address addressInfo;
    DisplayHelper localeHelper;


    /**
     * Fills every view from the order field, so that field must hold the fetched order before this
     * runs. Item rows come from the line-items JSON, and address, name and phone come from the
     * billing data. The pay button, rule row and file button are shown or hidden from the status,
     * payment method and downloadable flag. Row visibility chosen by show_items is left unchanged;
     * only the text changes.
     */
    @SuppressLint("SetTextI18n")
    final void populateOrder() {

        SettingsPrefs prefManager = new SettingsPrefs(context);
        // If parsing throws, no items are appended. The billing address is read first, so the
        // address, name and phone rows below are still filled.
        try {
            addressInfo = new Address(order.getBilling());
            cellItems.addAll(JsonParser.parseOrderItems(order.getLineItems().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is built around the current cellItems on each call. The list therefore
        // holds only the rows parsed for this order.
        OrderItemAdapter itemAdapter = new OrderItemAdapter(context, R.layout.cell_item_detail, cellItems);
        itemList.setAdapter(itemAdapter);


        if (order != null) {

            // A JSONException from any payment field read jumps past the rest of this block. For
            // example, a failing method_title read leaves payMethod without new text.
            try {


                // Payable orders get the pay button. Every other status hides both the button and
                // the rule row, whatever the payment settings say.
                if (order.status.equals(Order.STATUS_PAYABLE)) {
                    payButton.setVisibility(View.VISIBLE);

                    // Show payment rules
                    if (paymentRulesEnabled) {
                        regulationLayout.setVisibility(View.VISIBLE);
                        // The button text and link come from the "payment_rules" settings group
                        // with "" as the default. When the text is empty, the rule view keeps its
                        // layout text and the link is not read.
                        paymentButtonText = prefManager.get("payment_rules", "btn_text", "");
                        if (!paymentButtonText.equals("")) {
                            paymentRulesLink = prefManager.get("payment_rules", "link", "");
                            regulationText.setText(paymentButtonText);
                        }
                    } else {
                        regulationLayout.setVisibility(View.GONE);
                    }

                } else {
                    payButton.setVisibility(View.GONE);
                    regulationLayout.setVisibility(View.GONE);
                }

                // This check runs after the status branch, so a matching method id hides the pay
                // button and rules even for a payable order. If payment is null, the choice made
                // by the status branch stands.
                if (order.payment != null) {

                    if (!order.payment.isNull("method_id")) {
                        // The method id is trimmed before comparing, so " cod " also counts as
                        // cash on delivery. Any other id, such as "paypal", leaves the status
                        // decision in place.
                        if (order.payment.getString("method_id").trim().equals("cod") ||
                                order.payment.getString("method_id").trim().equals("bacs") ||
                                order.payment.getString("method_id").trim().equals("cheque")) {
                            payButton.setVisibility(View.GONE);
                            regulationLayout.setVisibility(View.GONE);
                        }
                    }

                    // A missing or JSON-null method_title still produces the label followed by
                    // "---", so the row never keeps stale text.
                    if (!order.payment.isNull("method_title")) {

                        String title = context.getResources().getString(R.string.orderdetail_peyment);
                        payMethod.setText(String.format("%s %s", title, order.payment.getString("method_title")));
                    } else {
                        String title = context.getResources().getString(R.string.orderdetail_peyment);
                        payMethod.setText(String.format("%s %s", title, emptyValue));
                    }


                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // An id of 0 counts as no id and shows "---". Any other id is printed in decimal after
            // the label.
            if (order.id != 0) {
                String atitle = context.getResources().getString(R.string.orderdetail_numberorder);
                orderNumber.setText(String.format("%s %s", atitle, order.id));
            } else {
                String atitle = context.getResources().getString(R.string.orderdetail_numberorder);
                orderNumber.setText(String.format("%s %s", atitle, emptyValue));
            }
            // getFullAddress returns "" when every address part is switched off. In that case the
            // placeholder is shown instead of a bare label.
            if (getFullAddress().equals("")) {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_address);
                receiverAddress.setText(String.format("%s %s", atitle, emptyValue));
            } else {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_address);
                receiverAddress.setText(String.format("%s %s", atitle, getFullAddress()));
            }
            String title = context.getResources().getString(R.string.orderdetail_status);
            orderStatus.setText(String.format("%s %s", title, Order.getStatusTitle(context, order.getStatus())));

            title = context.getResources().getString(R.string.orderdetail_timecreate);
            // The creation value is multiplied by 1000L, so the product is computed in long
            // arithmetic before it goes to the time formatter.
            createTime.setText(String.format("%s %s", title, Order.formatTime(order.getDateCreated() * 1000L)));
            if (order.customerNote.equals("")) {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_more_details);
                moreDetails.setText(String.format("%s %s", atitle, emptyValue));
            } else {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_more_details);
                moreDetails.setText(String.format("%s %s", atitle, order.customerNote));
            }

            if (order.getShippingMethod().equals("")) {
                String atitle = context.getResources().getString(R.string.orderdetail_way_transport);
                transportMethod.setText(String.format("%s %s", atitle, emptyValue));
            } else {
                String atitle = context.getResources().getString(R.string.orderdetail_way_transport);
                transportMethod.setText(String.format("%s %s", atitle, order.getShippingMethod()));
            }

            // Right-to-left layouts format the date with formatRtlDate, and all other directions
            // use formatDate. The same millisecond value goes to both.
            if (localeHelper.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                title = context.getResources().getString(R.string.orderdetail_datecreate);
                createDate.setText(String.format("%s %s", title, Order.formatRtlDate(order.getDateCreated() * 1000L)));
            } else {
                title = context.getResources().getString(R.string.orderdetail_datecreate);
                createDate.setText(String.format("%s %s", title, Order.formatDate(order.getDateCreated() * 1000L)));
            }
            // The total goes through formatPrice unrounded, while the other price rows use
            // it on rounded values.
            totalPrice.setText(Product.formatPrice(order.getTotal(), context));
            String codeTitle = context.getResources().getString(R.string.orderdetail_keep);
            // Every "wc_order_" occurrence is removed from the order key, so "wc_order_abc123" is
            // shown as "abc123".
            orderCode.setText(String.format("%s %s", codeTitle, order.orderKey.replace("wc_order_", "")));
            // Each amount is parsed to a double and rounded to the nearest whole number with
            // Math.round. For example, "12.5" becomes 13 and "12.49" becomes 12.
            Long factor = Math.round(Double.valueOf(order.getFactorPrice()));
            factorPrice.setText(String.format("%s", Product.formatPrice(factor, context)));
            Long shipping = Math.round(Double.valueOf(order.getShippingTotal()));

            // The zero test runs on the rounded value, so a shipping total of "0.49" shows "---"
            // while "0.5" rounds to 1 and is priced. The factor row above has no such test and
            // shows a formatted zero.
            if (shipping == 0) {
                shippingPrice.setText("---");
            } else {
                shippingPrice.setText(String.format("%s", Product.formatPrice(shipping, context)));
            }

            Long tax = Math.round(Double.valueOf(order.getTotalTax()));
            if (tax == 0) {
                taxPrice.setText("---");
            } else {
                taxPrice.setText(String.format("%s", Product.formatPrice(tax, context)));
            }

            Long discount = Math.round(Double.valueOf(order.getDiscountTotal()));
            if (discount == 0) {
                discountPrice.setText("---");
            } else {
                discountPrice.setText(String.format("%s", Product.formatPrice(discount, context)));
            }


        }
        // The name row depends on which billing name parts are empty, with two spaces between
        // first and last name. If both are empty, the second branch runs last, so its text wins:
        // the label, an empty first name and "---".
        if (addressInfo != null) {
            String fname = addressInfo.getFirstName();
            String lname = addressInfo.getLastName();


            if (fname.equals(""))
            {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder);
                receiverName.setText(String.format("%s %s", atitle, emptyValue) + "  " + addressInfo.getLastName());
            }

            if (lname.equals(""))
            {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder);
                receiverName.setText(String.format("%s %s", atitle, addressInfo.getFirstName()) + "  " + emptyValue);
            }
            if (!fname.equals("") && !lname.equals("")) {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder);

                receiverName.setText(String.format("%s %s", atitle, addressInfo.getFirstName()) + "  " + addressInfo.getLastName());
            }
        }
        if (addressInfo != null) {
            // An empty phone string shows the placeholder. Whether the row is visible at all was
            // decided earlier by the "order_family_name" switch in show_items.
            if (addressInfo.getPhone().equals("")) {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_phone);
                receiverPhone.setText(String.format("%s %s", atitle, emptyValue));

            } else {
                String atitle = context.getResources().getString(R.string.orderdetail_recivedorder_phone);
                receiverPhone.setText(String.format("%s %s", atitle, addressInfo.getPhone()));
            }
              }
        // This runs outside the order null check above and switches the file list button on the
        // order's downloadable flag.
        if (order.downloadable) {
            fileButton.setVisibility(View.VISIBLE);
        } else {
            fileButton.setVisibility(View.GONE);
        }

    }

    /**
     * Needs the views found by initViews, which is why onCreate calls it last. The pay, file and
     * rule text handlers get this activity so they can reach its state.
     */
    private void bindListeners() {

        // Bind the submit payment button
        payButton.setOnClickListener(new PayClickListener(this));

        // Bind the file list button
        fileButton.setOnClickListener(new FileListClickListener(this));

        // Bind the regulation check box
        regulationCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // Only the flag is updated here. The checkbox does not enable or disable the pay
                // button by itself.
                rulesChecked = checked;
            }
        });

        // Bind the regulation text
        regulationText.setOnClickListener(new RegulationClickListener(this));

    }

    /**
     * Shows the progress overlay; OrderResponseListener hides it when the answer arrives.
     */
    private void fetchOrder() {
        // The overlay stays up until the response listener hides it.
        progressContainer.setVisibility(RelativeLayout.VISIBLE);
        // A new list rather than clear(), so the previous adapter keeps its own list while the
        // request is running.
        cellItems = new ArrayList<>();
        // The request targets the orders URL with a query built from the intent extra under
        // orderExtraKey. The activity expects that extra to be present in its intent.
        ApiRequest request = new ApiRequest(this, UrlBuilder.getOrdersUrl(context), UrlBuilder.buildQuery("", getIntent().getExtras().getString(orderExtraKey)), false);
        request.responseListener = new OrderResponseListener(this);
        request.execute();
    }

    /**
     * Finds each view, sets the app typeface and text direction, and passes each switchable row to
     * show_items. It must run after setContentView and before applyThemeColors and bindListeners,
     * since both use the fields set here.
     */
    private void initViews() {

        final SettingsPrefs prefManager = new SettingsPrefs(context);
        appFont = AppPreferences.getTypeface(context);
        fontAwesome = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        // The back bar closes the activity with no result.
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.bar_rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Find benefit views
        benefitIcon = (TextView) findViewById(R.id.benefit);
        benefitIcon.setTypeface(appFont);

        benefitLabel = (TextView) findViewById(R.id.txt_benefit);
        benefitLabel.setTypeface(appFont);

        benefitLayout = (LinearLayout) findViewById(R.id.ln_benefit);

        // benefitText is static, so a value set before this activity starts is shown here. With
        // the default "", the whole benefit row is removed.
        if (!benefitText.equals("")) {
            benefitIcon.setText(benefitText);
        } else {
            benefitLayout.setVisibility(View.GONE);
        }


        orderCode = (TextView) findViewById(R.id.act_orderdetail_txt_keep);
        orderCode.setTypeface(appFont);
        // show_items changes the visibility of the field that matches the view's id, not of the
        // argument, so each field is assigned before it is passed in.
        show_items(orderCode);

        regulationLayout = (LinearLayout) findViewById(R.id.ln_check_regular);
        regulationCheck = (CheckBox) findViewById(R.id.ch_regulation);
        regulationCheck.setTypeface(appFont);
        regulationText = (TextView) findViewById(R.id.txt_regulation);
        regulationText.setTypeface(appFont);
        // Read once per activity instance, so a change to this setting takes effect only when the
        // screen is recreated.
        paymentRulesEnabled = prefManager.get("payment_rules", "enable", true);

        progressContainer = (RelativeLayout) findViewById(R.id.act_orderdetail_rl_pview);
        progressView = (ProgressView) findViewById(R.id.act_orderdetail_pview);
        // The spinner is started right away; only its container's visibility changes later.
        progressView.start();
        fileButton = (Button) findViewById(R.id.act_orderdetail_btn_lstfile);
        fileButton.setTypeface(appFont);

        productName = (TextView) findViewById(R.id.act_orderdetail_txt_nameproduct);
        productName.setTypeface(appFont);
        productPrice = (TextView) findViewById(R.id.act_orderdetail_txt_price);
        productPrice.setTypeface(appFont);
        productCount = (TextView) findViewById(R.id.act_orderdetail_txt_count);
        productCount.setTypeface(appFont);

        //set typeface
        backText = (TextView) findViewById(R.id.bar_txt_back);
        backText.setTypeface(appFont);

        backIcon = (TextView) findViewById(R.id.bar_img_back);
        backIcon.setTypeface(fontAwesome);

        titleIcon = (TextView) findViewById(R.id.bar_img_title);
        titleIcon.setTypeface(fontAwesome);

        titleText = (TextView) findViewById(R.id.bar_txt_title);
        titleText.setTypeface(appFont);

        orderNumber = (TextView) findViewById(R.id.act_orderdetail_txt_numberorder);
        orderNumber.setTypeface(appFont);
        // Text direction comes from DisplayHelper, so every detail row follows the same direction
        // as the window layout set in onCreate.
        orderNumber.setTextDirection(localeHelper.getTextDirection());
        show_items(orderNumber);
        orderStatus = (TextView) findViewById(R.id.act_orderdetail_txt_status);
        orderStatus.setTypeface(appFont);
        orderStatus.setTextDirection(localeHelper.getTextDirection());
        show_items(orderStatus);
        payMethod = (TextView) findViewById(R.id.act_orderdetail_txt_pay_method);
        payMethod.setTypeface(appFont);
        payMethod.setTextDirection(localeHelper.getTextDirection());
        show_items(payMethod);
        transportMethod = (TextView) findViewById(R.id.act_orderdetail_txt_way_transport);
        transportMethod.setTypeface(appFont);
        transportMethod.setTextDirection(localeHelper.getTextDirection());
        show_items(transportMethod);

        payText = (TextView) findViewById(R.id.act_orderdetail_txt_pay);
        payText.setTypeface(appFont);
        payText.setTextDirection(localeHelper.getTextDirection());
        itemOrderText = (TextView) findViewById(R.id.act_orderdetail_txt_itemorder);
        itemOrderText.setTypeface(appFont);
        itemOrderText.setTextDirection(localeHelper.getTextDirection());
        receiverName = (TextView) findViewById(R.id.act_orderdetail_txt_reciverorder);
        receiverName.setTypeface(appFont);
        receiverName.setTextDirection(localeHelper.getTextDirection());
        show_items(receiverName);
        createDate = (TextView) findViewById(R.id.act_orderdetail_txt_createdate);
        createDate.setTypeface(appFont);
        createDate.setTextDirection(localeHelper.getTextDirection());
        show_items(createDate);

        createTime = (TextView) findViewById(R.id.act_orderdetail_txt_createtime);
        createTime.setTypeface(appFont);
        createTime.setTextDirection(localeHelper.getTextDirection());
        show_items(createTime);

        receiverPhone = (TextView) findViewById(R.id.act_orderdetail_txt_reciverorder_phone);
        receiverPhone.setTypeface(appFont);
        receiverPhone.setTextDirection(localeHelper.getTextDirection());
        show_items(receiverPhone);
        receiverAddress = (TextView) findViewById(R.id.act_orderdetail_txt_reciverorder_address);
        receiverAddress.setTypeface(appFont);
        receiverAddress.setTextDirection(localeHelper.getTextDirection());
        show_items(receiverAddress);

        moreDetails = (TextView) findViewById(R.id.act_orderdetail_txt_reciverorder_more_details);
        moreDetails.setTypeface(appFont);
        moreDetails.setTextDirection(localeHelper.getTextDirection());
        show_items(moreDetails);

        productListLayout = (LinearLayout) findViewById(R.id.ln_title_list_pro);

        itemList = (RecyclerView) findViewById(R.id.act_orderdetail_rec_itemorder);
        // A vertical linear layout manager stacks the order items in one column. The adapter is
        // attached later in populateOrder.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemList.setLayoutManager(layoutManager);
        show_items(productListLayout);

        // The pay button is a RelativeLayout, not a Button. It gets its click handler in
        // bindListeners and its visibility in populateOrder.
        payButton = (RelativeLayout) findViewById(R.id.act_orderdetail_btn_pay);
        shippingPrice = (TextView) findViewById(R.id.act_orderdetail_shiping_line_price);
        shippingPrice.setTypeface(appFont);
        shippingPrice.setTextDirection(localeHelper.getTextDirection());

        shippingLabel = (TextView) findViewById(R.id.act_orderdetail_shiping_line_txt);
        shippingLabel.setTypeface(appFont);
        shippingLabel.setTextDirection(localeHelper.getTextDirection());

        discountPrice = (TextView) findViewById(R.id.act_orderdetail_ptakhfif);
        discountPrice.setTypeface(appFont);
        discountPrice.setTextDirection(localeHelper.getTextDirection());

        discountLabel = (TextView) findViewById(R.id.act_orderdetail_ptakhfif_txt);
        discountLabel.setTypeface(appFont);
        discountLabel.setTextDirection(localeHelper.getTextDirection());

        taxPrice = (TextView) findViewById(R.id.act_orderdetail_ptax);
        taxPrice.setTypeface(appFont);
        taxPrice.setTextDirection(localeHelper.getTextDirection());

        taxLabel = (TextView) findViewById(R.id.act_orderdetail_ptax_txt);
        taxLabel.setTypeface(appFont);
        taxLabel.setTextDirection(localeHelper.getTextDirection());

        factorPrice = (TextView) findViewById(R.id.act_orderdetail_pfactor);
        factorPrice.setTypeface(appFont);
        factorPrice.setTextDirection(localeHelper.getTextDirection());

        factorLabel = (TextView) findViewById(R.id.act_orderdetail_pfactor_txt);
        factorLabel.setTypeface(appFont);
        factorLabel.setTextDirection(localeHelper.getTextDirection());

        totalPriceLabel = (TextView) findViewById(R.id.act_orderdetail_pricekol_txt);
        totalPriceLabel.setTypeface(appFont);
        totalPriceLabel.setTextDirection(localeHelper.getTextDirection());

        totalPrice = (TextView) findViewById(R.id.act_orderdetail_pricekol);
        totalPrice.setTypeface(appFont);
        totalPrice.setTextDirection(localeHelper.getTextDirection());


        factorLayout = (LinearLayout) findViewById(R.id.ln_factor);
        factorLayout.setTextDirection(localeHelper.getTextDirection());
        show_items(factorLayout);
        discountLayout = (LinearLayout) findViewById(R.id.ln_off);
        discountLayout.setTextDirection(localeHelper.getTextDirection());
        show_items(discountLayout);
        taxLayout = (LinearLayout) findViewById(R.id.ln_tax);
        taxLayout.setTextDirection(localeHelper.getTextDirection());
        show_items(taxLayout);
        shippingLayout = (LinearLayout) findViewById(R.id.ln_transportation_cost);
        shippingLayout.setTextDirection(localeHelper.getTextDirection());
        show_items(shippingLayout);
        totalLayout = (LinearLayout) findViewById(R.id.ln_total);
        totalLayout.setTextDirection(localeHelper.getTextDirection());
        show_items(totalLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before any content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // context comes from DisplayHelper rather than the activity itself. It is used for
        // resources, settings and the adapter throughout the class.
        localeHelper = new DisplayHelper(this);
        context = localeHelper.getContext();

        //initialize color settings
        colorSettings = new AppPreferences(context);

        // Status bar color needs API 21 or later. On older devices the call is skipped and the
        // system default remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Act_Orderdetail.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Each stored color is a hex string without "#", which is prepended before parsing,
            // and "f53600" is the fallback. A malformed stored value makes Color.parseColor throw
            // IllegalArgumentException.
            window.setStatusBarColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        // The layout must be inflated before the layout direction is set on the decor view and
        // before initViews looks up any view.
        setContentView(R.layout.act_orderdetail);
        this.getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        // The order matters: applyThemeColors and bindListeners both dereference fields that
        // initViews assigns.
        initViews();
        applyThemeColors();
        bindListeners();
    }

    /**
     * Fetches on every resume, not only on creation, so the details are requested again each time
     * the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchOrder();
    }

    /**
     * Applies the stored theme to the bar, background, pay block, detail text and file button.
     * Each color is a hex string read with its own fallback, and the "#" is added here.
     */
    private void applyThemeColors() {

        // Set actionbar colors
        RelativeLayout actionbar = (RelativeLayout) findViewById(R.id.bar);
        // The file button uses these same action bar keys, so it matches the bar.
        actionbar.setBackgroundColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        RelativeLayout orderdetail = (RelativeLayout) findViewById(R.id.act_orderdetail);
        orderdetail.setBackgroundColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_MAIN_BG", "eeeeee")));


        // Set pference colors
        payText.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYBUTTON_TEXT", "ffffff")));
        payButton.setBackgroundColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYBUTTON_BG", "1aac1a")));
        LinearLayout payDetailLayout = (LinearLayout) findViewById(R.id.act_orderdetail_ln_paydetail);
        // The third argument is the parsed color minus 10 as a packed ARGB int. For the white
        // default, 0xFFFFFFFF becomes 0xFFFFFFF5, a blue channel lowered by 10; a blue below 10
        // borrows from green.
        payDetailLayout.setBackgroundDrawable(ButtonStyler.createBackground(2, 2, Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_BG", "ffffff")) - 10, Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_BG", "ffffff"))));
        LinearLayout payItemLayout = (LinearLayout) findViewById(R.id.act_orderdetail_ln_payitem);
        payItemLayout.setBackgroundDrawable(ButtonStyler.createBackground(2, 2, Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_BG", "ffffff")) - 10, Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_BG", "ffffff"))));

        backText.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleText.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleIcon.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        orderNumber.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        payMethod.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        orderStatus.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        createDate.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        receiverName.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        orderCode.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));
        payMethod.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYDES_TEXT", "000000")));

        //set color
        itemOrderText.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_TEXT", "000000")));
        productPrice.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_TEXT", "000000")));
        productCount.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_TEXT", "000000")));
        productName.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_DETAILO_PAYITEM_TEXT", "000000")));

        fileButton.setTextColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        fileButton.setBackgroundColor(Color.parseColor("#" + colorSettings.getColor("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    }

    /**
     * Shows or hides one row by mapping the view's id to a SettingsPrefs switch key. The call acts
     * on the matching field, so that field must already be assigned. A new SettingsPrefs is made
     * on every call.
     */
    public void show_items(View v) {
        SettingsPrefs prefManager = new SettingsPrefs(context);
        // Each case reads one key, except that the receiver name and phone rows share
        // "order_family_name", so they always appear or vanish together.
        switch (v.getId()) {
            case R.id.act_orderdetail_txt_keep:
                if (prefManager.isEnabled("order_code")) {
                    orderCode.setVisibility(View.VISIBLE);
                } else {
                    orderCode.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_numberorder:
                if (prefManager.isEnabled("order_id")) {
                    orderNumber.setVisibility(View.VISIBLE);
                } else {
                    orderNumber.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_status:
                if (prefManager.isEnabled("order_status")) {
                    orderStatus.setVisibility(View.VISIBLE);
                } else {
                    orderStatus.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_pay_method:
                if (prefManager.isEnabled("order_payment_method")) {
                    payMethod.setVisibility(View.VISIBLE);
                } else {
                    payMethod.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_way_transport:
                if (prefManager.isEnabled("shipping_method")) {
                    transportMethod.setVisibility(View.VISIBLE);
                } else {
                    transportMethod.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_reciverorder:
                if (prefManager.isEnabled("order_family_name")) {
                    receiverName.setVisibility(View.VISIBLE);
                } else {
                    receiverName.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_createdate:
                if (prefManager.isEnabled("order_date")) {
                    createDate.setVisibility(View.VISIBLE);
                } else {
                    createDate.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_createtime:
                if (prefManager.isEnabled("order_time")) {
                    createTime.setVisibility(View.VISIBLE);
                } else {
                    createTime.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_reciverorder_phone:
                // The phone row has no key of its own; it reuses the name row's switch.
                if (prefManager.isEnabled("order_family_name")) {
                    receiverPhone.setVisibility(View.VISIBLE);
                } else {
                    receiverPhone.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_reciverorder_address:
                if (prefManager.isEnabled("order_address")) {
                    receiverAddress.setVisibility(View.VISIBLE);
                } else {
                    receiverAddress.setVisibility(View.GONE);
                }
                break;
            case R.id.act_orderdetail_txt_reciverorder_more_details:
                if (prefManager.isEnabled("description")) {
                    moreDetails.setVisibility(View.VISIBLE);
                } else {
                    moreDetails.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_title_list_pro:
                if (prefManager.isEnabled("order_product_list")) {
                    productListLayout.setVisibility(View.VISIBLE);
                } else {
                    productListLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_factor:
                if (prefManager.isEnabled("order_price_all")) {
                    factorLayout.setVisibility(View.VISIBLE);
                } else {
                    factorLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_transportation_cost:
                if (prefManager.isEnabled("order_shipping_price")) {
                    shippingLayout.setVisibility(View.VISIBLE);
                } else {
                    shippingLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_off:
                if (prefManager.isEnabled("order_discount")) {
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_tax:
                if (prefManager.isEnabled("order_tax")) {
                    taxLayout.setVisibility(View.VISIBLE);
                } else {
                    taxLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ln_total:
                if (prefManager.isEnabled("order_final_price")) {
                    totalLayout.setVisibility(View.VISIBLE);
                } else {
                    totalLayout.setVisibility(View.GONE);
                }
                break;
            // Ids without a case, such as the label views, keep their layout visibility.
            default:
                break;
        }

    }

    /**
     * Builds the address line from the billing data in addressInfo, which must be set before this
     * is called. Each enabled part is appended in the order country, state, city, street, then
     * postcode.
     */
    public String getFullAddress() {
        SettingsPrefs prefManager = new SettingsPrefs(context);
        String textAddress = "";

        if (prefManager.isEnabled("order_country")) {
            // Country and state codes are turned into display names, and each part is followed by
            // one space. With only country and city enabled, the result is "<country> <city> "
            // with a trailing space.
            textAddress += Address.getCountryName(context, addressInfo.getCountry()) + " ";
        }
        if (prefManager.isEnabled("order_state")) {
            textAddress += Address.getStateName(context, addressInfo.getState()) + " ";
        }
        if (prefManager.isEnabled("order_city")) {
            textAddress += addressInfo.getCity() + " ";
        }
        if (prefManager.isEnabled("order_address")) {
            textAddress += addressInfo.getStreet() + " ";
        }
        // The postcode is added with its own label and only when it is non-empty. It gets no
        // trailing space because nothing follows it.
        if (prefManager.isEnabled("order_post_code") && !addressInfo.getPostcode().equals("")) {
            String title = context.getResources().getString(R.string.orderdetail_codeposti);
            textAddress += String.format("%s %s", title, addressInfo.getPostcode());
        }

        // An empty result means no part was enabled, or the only enabled part was an empty
        // postcode. populateOrder shows the placeholder in that case.
        return textAddress;
    }

}
