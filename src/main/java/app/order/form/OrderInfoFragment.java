/*
 * Collects a buyer's contact and shipping details for an order and keeps them in step with a
 * stored copy of the form. onCreateView inflates the layout, reads preferences and the
 * save_order_form mode, finds and styles the views, then attaches listeners and colors. Each
 * onResume runs loadData, which reads the stored login and cart JSON, fills the state spinner from
 * the location database and prefills fields by mode, then showAddresses, which lists saved
 * addresses. AddressStore is the shared copy of the form: saveForm writes it, fillFromCache and
 * fillFromLogin read it, and isFormChanged compares it with the screen.
 */
package app.order.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.order.adapter.SpinnerAdapter;
import app.order.database.AddressDatabase;
import app.order.database.model.AddressStore;
import app.order.database.model.SavedAddress;

import com.mivanix.address.AddressAdapter;
import com.mivanix.address.AddressModel;
import com.member.app.R;
import com.valreria.setting.api.JsonParser;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.config.AppConfig;
import com.valreria.setting.data.CartData;
import com.valreria.setting.config.SettingsPrefs;
import com.valreria.setting.model.BuyItem;
import com.valreria.setting.model.LoginInfo;
import com.valreria.setting.location.AddressDbHelper;
import com.valreria.setting.location.StateItem;
import com.valreria.setting.util.AppPreferences;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the constructor that takes a callback; a fragment rebuilt
 * by the system goes through the no-argument constructor instead, and onCreateView covers that
 * case.
 */
@SuppressLint("ValidFragment")
public class OrderInfoFragment extends Fragment {
    /**
     * Set by the one-argument constructor, or cast from the host activity in onCreateView when
     * still null; a host that is not an AppConfig makes that cast throw ClassCastException.
     */
    public AppConfig callback;
    public static boolean autoSaveEnabled = true;
    /**
     * Key passed to the address DAO in loadAddresses; it is static, so changing it changes which
     * saved addresses every instance lists.
     */
    public static String addressKey = "user-address";
    /**
     * Replaced in loadData from pref_jsonbuy; if that string is not a JSON array, the parse into
     * buyJson throws first and this list keeps its previous contents.
     */
    List<BuyItem> buyItems = new ArrayList<>();
    /**
     * Raw cart array; stays null until loadData parses pref_jsonbuy successfully.
     */
    JSONArray buyJson;
    @SuppressLint("ValidFragment")
    public OrderInfoFragment(AppConfig callback) {
        this.callback = callback;
    }

    // The system recreates the fragment with this; onCreateView then takes its host as callback.
    public OrderInfoFragment() {
    }

    Button registerButton;
    EditText nameEdit, familyEdit, emailEdit, telEdit, addressEdit, postcodeEdit, passwordEdit, descriptionEdit, cityEdit;
    TextView accountText,regulationText,addButton,titleText;
    TextInputLayout emailInput;
    Spinner stateSpinner;
    CheckBox createAccountCheck, regulationCheck;
    LinearLayout passLayout, regulationLayout, childLayout, topInfoLayout;
    DisplayHelper layoutHelper;
    LoginInfo loginInfo;
    AppPreferences appPrefs;
    SettingsPrefs orderPrefs;
    /**
     * saveOrderForm holds the save_order_form mode read in onCreateView; loadData acts on "1" to
     * "4" and leaves the fields alone for any other value, and a null here would throw there.
     */
    String regulationLink, regulationBtnText, saveOrderForm;
    Context context;
    /**
     * Spinner positions index stateNames, while loadData, fillFromCache and fillFromLogin find
     * positions by scanning stateItems, so the two lists must line up index for index.
     */
    List<String> stateNames = new ArrayList<>();
    List<StateItem> stateItems = new ArrayList<>();
    boolean regulationEnabled = true, loaded = false;
    RecyclerView addressList;
    View rootView;
    SpinnerAdapter spinnerAdapter;
    Typeface fontTypeface,iconTypeface;
    SettingsPrefs settingsPrefs;
    CartData extraData;

    /**
     * Runs on every onResume, so the spinner and fields are rebuilt each time the fragment returns
     * to view. States load before the mode prefill because fillFromLogin picks its spinner
     * position from stateItems.
     */
    private void loadData() {
        try {
            // If the stored login JSON is missing or malformed, an empty LoginInfo is used, so
            // the later loginInfo lookups still have an object to read.
            loginInfo = new LoginInfo(new JSONObject(appPrefs.getString("pref_infologin2", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            loginInfo = new LoginInfo();
        }
        try {
            // A non-array string throws here and skips the parse into buyItems on the next line.
            buyJson = new JSONArray(appPrefs.getString("pref_jsonbuy", "[]"));
            buyItems = JsonParser.parseBuyItems(appPrefs.getString("pref_jsonbuy", "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The empty filter loads every state; the second query fetches only states whose name
            // matches the login's state.
            AddressDbHelper db = new AddressDbHelper(context);
            db.open();
            stateNames = db.getStateNames("");
            stateItems = db.getStates("");
            // quotes are doubled so the stored state cannot break out of the SQL literal
            List<StateItem> userStates = db.getStates("name like '" + String.valueOf(loginInfo.get("state")).replace("'", "''") + "'");
            db.close();
            // With no states the spinner is hidden, but an empty adapter is still set below.
            if (stateNames.size() == 0)
                stateSpinner.setVisibility(View.GONE);
            String userState = "";
            if (userStates.size() > 0)
                userState = userStates.get(0).getName();
            // Defaults to the first state, and the loop has no break, so with duplicate names the
            // last match wins. For states A, B, C and a login state " B ", trimming gives B and
            // position 1.
            int statePosition = 0;
            for (int i = 0; i < stateItems.size(); i++) {
                if (stateItems.get(i).getName().trim().equals(userState.trim())) {
                    statePosition = i;
                }
            }

            spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.cell_spn, stateNames);
            stateSpinner.setAdapter(spinnerAdapter);
            stateSpinner.setSelection(statePosition);
        } catch (Exception e) {
            // Any failure above falls back to listing names only, without a preselection. An empty
            // list returns early, which also skips the mode prefill and the logged-in hiding
            // below.
            AddressDbHelper db = new AddressDbHelper(context);
            db.open();
            stateNames = db.getStateNames("");
            db.close();
            if (stateNames.size() == 0)
                return;

            spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.cell_spn, stateNames);
            stateSpinner.setAdapter(spinnerAdapter);
        }

        // Mode 1 copies the login profile into the fields and ignores the cached form.
        if (saveOrderForm.equals("1")) {
            nameEdit.setText(loginInfo.get("first_name"));
            familyEdit.setText(loginInfo.get("last_name"));
            addressEdit.setText(loginInfo.get("address"));
            postcodeEdit.setText(loginInfo.get("postcode"));
            emailEdit.setText(loginInfo.get("email"));
            cityEdit.setText(loginInfo.get("city"));
            telEdit.setText(loginInfo.get("phone"));
        }
        // Mode 2 blanks every field, including the description, and resets the state to the first
        // entry.
        if (saveOrderForm.equals("2")) {
            nameEdit.setText("");
            familyEdit.setText("");
            emailEdit.setText("");
            addressEdit.setText("");
            stateSpinner.setSelection(0);
            cityEdit.setText("");
            telEdit.setText("");
            postcodeEdit.setText("");
            descriptionEdit.setText("");
        }
        // Modes 3 and 4 both prefer the cached form per field and fall back to login values.
        if (saveOrderForm.equals("4")) {
            fillFromLogin();
        }
        if (saveOrderForm.equals("3")) {
            fillFromLogin();
        }

        // A logged-in user gets no account creation or email entry; the hidden emailEdit still
        // holds whatever the prefill put there.
        if (appPrefs.getBoolean("pref_islogin2", false)) {
            createAccountCheck.setVisibility(View.GONE);
            passLayout.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView, layoutHelper, context and appPrefs set first, as onCreateView does. Every
     * view found here is used later without null checks, so each id must exist in the inflated
     * layout.
     */
    private void initViews() {
        fontTypeface = AppPreferences.getTypeface(getActivity());
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        registerButton = (Button) rootView.findViewById(R.id.frg_info_btn_register);
        registerButton.setTypeface(fontTypeface);
        // The stored color has no leading '#', so one is added; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid color.
        registerButton.setBackgroundColor(Color.parseColor("#"+appPrefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));

        passLayout = (LinearLayout) rootView.findViewById(R.id.frg_info_ln_pas);
        childLayout = (LinearLayout) rootView.findViewById(R.id.frg_info_ln_ch);

        TextInputLayout nameLayout = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_name);
        nameLayout.setTypeface(fontTypeface);
        nameLayout.setTextDirection(layoutHelper.getTextDirection());

        nameEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_name);
        nameEdit.setTypeface(fontTypeface);
        nameEdit.requestFocus();
        nameEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutFamily = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_family);
        layoutFamily.setTypeface(fontTypeface);
        layoutFamily.setTextDirection(layoutHelper.getTextDirection());

        familyEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_family);
        familyEdit.setTypeface(fontTypeface);
        familyEdit.setTextDirection(layoutHelper.getTextDirection());

        emailInput = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_email);
        emailInput.setTypeface(fontTypeface);
        emailInput.setTextDirection(layoutHelper.getTextDirection());

        emailEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_email);
        emailEdit.setTypeface(fontTypeface);
        emailEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutTel = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_tel);
        layoutTel.setTypeface(fontTypeface);
        layoutTel.setTextDirection(layoutHelper.getTextDirection());

        telEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_tel);
        telEdit.setTypeface(fontTypeface);
        telEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutAddress = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_addres);
        layoutAddress.setTypeface(fontTypeface);
        layoutAddress.setTextDirection(layoutHelper.getTextDirection());

        addressEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_addres);
        addressEdit.setTypeface(fontTypeface);
        addressEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutPost = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_codeposti);
        layoutPost.setTypeface(fontTypeface);
        layoutPost.setTextDirection(layoutHelper.getTextDirection());

        postcodeEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_codeposti);
        postcodeEdit.setTypeface(fontTypeface);
        postcodeEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutPass = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_pass);
        layoutPass.setTypeface(fontTypeface);
        layoutPass.setTextDirection(layoutHelper.getTextDirection());

        passwordEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_pass);
        passwordEdit.setTypeface(fontTypeface);
        passwordEdit.setTextDirection(layoutHelper.getTextDirection());

        TextInputLayout layoutDesc = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_des);
        layoutDesc.setTypeface(fontTypeface);
        layoutDesc.setTextDirection(layoutHelper.getTextDirection());

        descriptionEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_des);
        descriptionEdit.setTypeface(fontTypeface);
        descriptionEdit.setTextDirection(layoutHelper.getTextDirection());

        accountText = (TextView) rootView.findViewById(R.id.frg_info_txt_isaccount);
        accountText.setTypeface(fontTypeface);
        accountText.setTextDirection(layoutHelper.getTextDirection());

        createAccountCheck = (CheckBox) rootView.findViewById(R.id.frg_info_ch_create);
        createAccountCheck.setTypeface(fontTypeface);
        createAccountCheck.setTextDirection(layoutHelper.getTextDirection());

        stateSpinner = (Spinner) rootView.findViewById(R.id.frg_info_spn_ostan);

        TextInputLayout cityLayout = (TextInputLayout) rootView.findViewById(R.id.frg_info_input_layout_city);
        cityLayout.setTypeface(fontTypeface);
        cityLayout.setTextDirection(layoutHelper.getTextDirection());

        cityEdit = (EditText) rootView.findViewById(R.id.frg_info_edt_city);
        cityEdit.setTypeface(fontTypeface);
        cityEdit.setTextDirection(layoutHelper.getTextDirection());

        regulationLayout = (LinearLayout) rootView.findViewById(R.id.ln_check_regular);
        regulationCheck = (CheckBox) rootView.findViewById(R.id.ch_regulation);
        regulationCheck.setTypeface(fontTypeface);
        regulationText = (TextView) rootView.findViewById(R.id.txt_regulation);
        regulationText.setTypeface(fontTypeface);

        // order_rules controls the terms row. enable defaults to true, and the label and link are
        // read only when btn_text is not empty, so regulationLink is not assigned here otherwise.
        SettingsPrefs pref = new SettingsPrefs(context);
        regulationEnabled = pref.get("order_rules", "enable", true);
        if (regulationEnabled) {
            regulationLayout.setVisibility(View.VISIBLE);
            regulationBtnText = pref.get("order_rules", "btn_text", "");
            if (!regulationBtnText.equals("")) {
                regulationLink = pref.get("order_rules", "link", "");
                regulationText.setText(regulationBtnText);
            }
        } else {
            regulationLayout.setVisibility(View.GONE);
        }

        addressList = (RecyclerView) rootView.findViewById(R.id.list_address);
        topInfoLayout = (LinearLayout) rootView.findViewById(R.id.ln_top_info);
        titleText = (TextView) rootView.findViewById(com.onesignal.R.id.title);
        titleText.setTypeface(fontTypeface);

        addButton = (TextView) rootView.findViewById(R.id.img_add);
        // Drawn with the icon font, so the view's characters render as an icon rather than text.
        addButton.setTypeface(iconTypeface);

    }

    /**
     * Each listener is a separate class in this package that gets this fragment, which lets it use
     * the package-private fields and methods.
     */
    private void bindListeners() {

        titleText.setOnClickListener(new TitleClick(this));

        addButton.setOnClickListener(new AddAddressClick(this));

        registerButton.setOnClickListener(new RegisterClick(this));

        accountText.setOnClickListener(new AccountClick(this));

        createAccountCheck.setOnCheckedChangeListener(new CreateAccountChange(this));

        regulationCheck.setOnCheckedChangeListener(new RegulationCheckChange(this));

        regulationText.setOnClickListener(new RegulationLinkClick(this));
    }

    private void applyColors()
    {
        // Repeats the background set in initViews and adds the two text colors; each stored value
        // gets a '#' before parsing.
        registerButton.setBackgroundColor(Color.parseColor("#"+appPrefs.getString("COLOR_SUBTMIORDER_BG","1aac1a")));
        registerButton.setTextColor(Color.parseColor("#"+appPrefs.getString("COLOR_SUBMITORDER_TEXT","ffffff")));
        accountText.setTextColor(Color.parseColor("#"+appPrefs.getString("COLOR_SUBMITORDER_ACCONT_TEXT","f5363e")));
    }

    /**
     * All eight checks run and any one difference makes it true. Text is compared untrimmed while
     * saveForm stores trimmed text, so "Ann " saved as "Ann" still counts as changed. The state is
     * compared through selectedState.
     */
    final boolean isFormChanged() {
        boolean isChanged = false;
        AddressStore store = new AddressStore(context);
        if (!nameEdit.getText().toString().equals(store.getName()))
            isChanged = true;
        if (!familyEdit.getText().toString().equals(store.getFamily()))
            isChanged = true;
        if (!emailEdit.getText().toString().equals(store.getEmail()))
            isChanged = true;
        if (!telEdit.getText().toString().equals(store.getTel()))
            isChanged = true;
        if (!cityEdit.getText().toString().equals(store.getCity()))
            isChanged = true;
        if (!addressEdit.getText().toString().equals(store.getAddress()))
            isChanged = true;
        if (!postcodeEdit.getText().toString().equals(store.getPostcode()))
            isChanged = true;
        if (!selectedState().equals(store.getState()))
            isChanged = true;
        return isChanged;
    }

    /** The state that the spinner shows, or "" when no states are loaded or none is chosen. */
    final String selectedState() {
        int position = stateSpinner.getSelectedItemPosition();
        // getSelectedItemPosition can be -1 with nothing selected, and a position may exceed
        // stateNames after a reload, hence both bounds.
        return position >= 0 && position < stateNames.size() ? stateNames.get(position) : "";
    }

    /**
     * Only non-empty cached values overwrite a field, so blanks in the cache leave the current
     * text in place. Any exception stops the remaining fields and is only printed.
     */
    private void fillFromCache() {
        try {
            AddressStore store = new AddressStore(context);
            if (!store.getName().equals(""))
                nameEdit.setText(store.getName());
            if (!store.getFamily().equals(""))
                familyEdit.setText(store.getFamily());
            if (!store.getEmail().equals(""))
                emailEdit.setText(store.getEmail());
            if (!store.getTel().equals(""))
                telEdit.setText(store.getTel());
            if (!store.getCity().equals(""))
                cityEdit.setText(store.getCity());
            if (!store.getAddress().equals(""))
                addressEdit.setText(store.getAddress());
            if (!store.getPostcode().equals(""))
                postcodeEdit.setText(store.getPostcode());
            if (!store.getState().equals("")) {
                String value = store.getState();
                for (int i = 0; i < stateItems.size(); i++) {
                    // Exact match with no break, so the last state with the stored name is
                    // selected; no match leaves the spinner unchanged.
                    if (stateItems.get(i).getName().equals(value))
                        stateSpinner.setSelection(i);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For a logged-in user each field takes the cached value when non-empty, otherwise the login
     * value: a cached city of "" with a login city present shows the login city. When not logged
     * in it defers to fillFromCache. Exceptions are swallowed, so a failure midway leaves earlier
     * fields set and later ones unchanged.
     */
    private void fillFromLogin() {
        try {
            AddressStore store = new AddressStore(context);
            if (appPrefs.getBoolean("pref_islogin2", AppPreferences.DEFAULT_LOGIN)) {

                if (!store.getName().equals("")) {
                    nameEdit.setText(store.getName());
                } else {
                    nameEdit.setText(loginInfo.get("first_name"));
                }

                if (!store.getFamily().equals(""))
                    familyEdit.setText(store.getFamily());
                else
                    familyEdit.setText(loginInfo.get("last_name"));

                if (!store.getEmail().equals(""))
                    emailEdit.setText(store.getEmail());
                else
                    emailEdit.setText(loginInfo.get("email"));

                if (!store.getTel().equals(""))
                    telEdit.setText(store.getTel());
                else
                    telEdit.setText(loginInfo.get("phone"));

                if (!store.getCity().equals(""))
                    cityEdit.setText(store.getCity());
                else
                    cityEdit.setText(loginInfo.get("city"));

                if (!store.getAddress().equals(""))
                    addressEdit.setText(store.getAddress());
                else
                    addressEdit.setText(loginInfo.get("address"));

                if (!store.getPostcode().equals(""))
                    postcodeEdit.setText(store.getPostcode());
                else
                    postcodeEdit.setText(loginInfo.get("postcode"));

                String value;

                if (!store.getState().equals(""))
                    value = store.getState();
                else
                    value = loginInfo.get("state");
                // Names are compared exactly, without the trim loadData applies, so a state with
                // extra spaces selects nothing here.
                for (int i = 0; i < stateItems.size(); i++) {
                    if (stateItems.get(i).getName().equals(value))
                        stateSpinner.setSelection(i);
                }
            } else {
                fillFromCache();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Persists the form with trimmed text. Any exception silently stops the remaining setters.
     */
    public void saveForm() {
        try {
            AddressStore store = new AddressStore(context);
            store.setName(nameEdit.getText().toString().trim());
            store.setFamily(familyEdit.getText().toString().trim());
            store.setEmail(emailEdit.getText().toString().trim());
            store.setTel(telEdit.getText().toString().trim());
            // selectedState gives "" when no states are loaded, so an empty state is saved then.
            store.setState(selectedState());
            store.setCity(cityEdit.getText().toString().trim());
            store.setAddress(addressEdit.getText().toString().trim());
            store.setPostcode(postcodeEdit.getText().toString().trim());
        } catch (Exception ex) {
        }
    }

    /**
     * Saved addresses, when present, replace the top info block with a horizontal list. A null
     * result, which loadAddresses returns on failure, is treated like an empty list.
     */
    public void showAddresses() {
        ArrayList<SavedAddress> addresses = loadAddresses();
        if (addresses != null && addresses.size() != 0) {
            topInfoLayout.setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Taps on address cards go to addressClickListener, which exists from construction.
            AddressAdapter addressAdapter = new AddressAdapter(addresses, context, getActivity(), addressClickListener);
            addressList.setLayoutManager(linearLayoutManager);
            addressList.setAdapter(addressAdapter);
        } else {
            addressList.setVisibility(View.GONE);
            topInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.frg_info, container, false);
        if (callback == null)
            callback = (AppConfig) getActivity();
        layoutHelper = new DisplayHelper(getActivity());
        // All later preference and database access in this class goes through this context.
        context = layoutHelper.getContext();
        appPrefs = new AppPreferences(context);
        // Two settings sources: one built over the JSON in pref_jsonsetting, one over the context,
        // which supplies save_order_form.
        settingsPrefs = new SettingsPrefs(appPrefs.getString("pref_jsonsetting", ""));
        rootView.setLayoutDirection(layoutHelper.getLayoutDirection());
        orderPrefs = new SettingsPrefs(context);
        saveOrderForm = orderPrefs.get("save_order_form");
        AddressModel.refreshNeeded = false;
        // initViews must come first, since bindListeners and applyColors use the views it finds.
        initViews();
        bindListeners();
        applyColors();
        return rootView;
    }

    /**
     * Built when the fragment is constructed, before any view exists; it is only used once
     * showAddresses creates the adapter.
     */
    View.OnClickListener addressClickListener = new AddressItemClick(this);


    @Override
    public void onResume() {
        // Runs before super.onResume, and both calls rely on the views found in onCreateView.
        loadData();
        showAddresses();
        super.onResume();
    }

    /**
     * Copies a saved address into state, city, address, postcode and phone, leaving name, family
     * and email as they are. The state is matched in stateNames and defaults to position 0 when
     * none matches; parse errors are swallowed, keeping fields already set. An empty JSON string
     * only shows a toast with the id.
     */
    final void selectAddress(SavedAddress item, int id) {
        if (!item.getJson().equals("")) {
            try {
                String json = item.getJson();
                JSONObject obj = new JSONObject(json);
                AddressModel address = new AddressModel().fromJson(obj);
                String state = address.getState();
                int statePosition = 0;
                for (int i = 0; i < stateNames.size(); i++) {
                    if (stateNames.get(i).equals(state))
                        statePosition = i;
                }
                stateSpinner.setSelection(statePosition);
                cityEdit.setText(address.getCity());
                addressEdit.setText(address.getAddress());
                postcodeEdit.setText(address.getPostcode());
                telEdit.setText(address.getTel());
            } catch (Exception ex) {
            }
        } else {
            Toast.makeText(context, "id=" + id, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null, not an empty list, when opening or querying the database throws; callers must
     * handle both.
     */
    public ArrayList<SavedAddress> loadAddresses() {
        ArrayList<SavedAddress> items = null;
        try {
            AddressDatabase db = new AddressDatabase(context);
            db.open();
            items = db.getDao().getAll(addressKey);
            db.close();
        } catch (Exception ex) {

        }
        return items;
    }

    /**
     * Uses the given activity for both the dialog and its strings. The yes and no buttons are
     * handled by SaveConfirmClick and SaveCancelClick, each built with this fragment.
     */
    final void confirmSave(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.frg_info_dlg_save_data));
        builder.setPositiveButton(activity.getResources().getString(R.string.yes),
                new SaveConfirmClick(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.no),
                new SaveCancelClick(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
