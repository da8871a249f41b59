/*
 * Shows a titleless dialog of five sort choices and reports through SortListener, whose two
 * methods cover cancel and a chosen order string. The current order arrives through the
 * constructor and is saved in onSaveInstanceState. onCreateView restores it and checks the radio
 * whose query string matches. Every radio and the select and cancel labels get a click class
 * holding this fragment, so those classes can read sortOrder and reach listener.
 */
package app.order.form;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.coustom.DisplayHelper;
import com.valreria.setting.util.AppPreferences;
import com.rey.material.widget.RadioButton;

@SuppressLint("ValidFragment")
public class SortDialogFragment extends DialogFragment {
    /**
     * Public, and not saved with the instance state.
     */
    public SortListener listener;
    Typeface           typeface;
    RadioButton        popularRadio;
    RadioButton        dateRadio;
    RadioButton        upPriceRadio;
    RadioButton        downPriceRadio;
    RadioButton        sellingRadio;
    /**
     * A query string such as orderby=price&order=ASC; the switch below maps it to a radio.
     */
    public String      sortOrder;

    public SortDialogFragment(SortListener listener, String order) {
        this.listener = listener;
        this.sortOrder = order;
    }

    // The system recreates the dialog with this; the host sets listener again and the order comes
    // back from the saved state.
    public SortDialogFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the order is saved. The listener is not, so after recreation the host must set it
        // again.
        outState.putString("sortOrder", this.sortOrder);
    }

    public interface SortListener {
        void onCancel();

        void onSortSelected(String str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new DisplayHelper(getContext()).getContext();
        View rootView = inflater.inflate(R.layout.frg_choice_sort, container, false);
        // After recreation the no-arg constructor leaves sortOrder null, so this restore is what
        // gives the switch a value.
        if (savedInstanceState != null) {
            this.sortOrder = savedInstanceState.getString("sortOrder");
        }
        // The feature must be requested before the dialog's content is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.typeface = AppPreferences.getTypeface(getActivity());
        this.popularRadio = (RadioButton) rootView.findViewById(R.id.frg_choice_sort_rd_popular);
        this.popularRadio.setTypeface(this.typeface);
        this.popularRadio.setOnClickListener(new SortPopularClick(this));
        this.dateRadio = (RadioButton) rootView.findViewById(R.id.frg_choice_sort_rd_date);
        this.dateRadio.setTypeface(this.typeface);
        this.dateRadio.setOnClickListener(new SortDateClick(this));
        this.upPriceRadio = (RadioButton) rootView.findViewById(R.id.frg_choice_sort_rd_upprice);
        this.upPriceRadio.setTypeface(this.typeface);
        this.upPriceRadio.setOnClickListener(new SortUpPriceClick(this));
        this.downPriceRadio = (RadioButton) rootView.findViewById(R.id.frg_choice_sort_rd_downprice);
        this.downPriceRadio.setTypeface(this.typeface);
        this.downPriceRadio.setOnClickListener(new SortDownPriceClick(this));
        this.sellingRadio = (RadioButton) rootView.findViewById(R.id.frg_choice_sort_rd_selingprice);
        this.sellingRadio.setTypeface(this.typeface);
        this.sellingRadio.setOnClickListener(new SortSellingClick(this));
        // A switch on a String calls hashCode first, so a null sortOrder throws
        // NullPointerException here.
        switch (this.sortOrder) {
            case "orderby=popularity&order=DESC":
                this.popularRadio.setChecked(true);
                break;
            case "orderby=date&order=DESC":
                this.dateRadio.setChecked(true);
                break;
            case "orderby=selling&order=DESC":
                this.sellingRadio.setChecked(true);
                break;
            // Descending price checks upPriceRadio, and ascending price checks downPriceRadio.
            case "orderby=price&order=DESC":
                this.upPriceRadio.setChecked(true);
                break;
            case "orderby=price&order=ASC":
                this.downPriceRadio.setChecked(true);
                break;
            // Any other string checks no radio here.
            default:
                break;
        }

        ((TextView) rootView.findViewById(R.id.frg_choice_sort_txt_title)).setTypeface(this.typeface);
        TextView select = (TextView) rootView.findViewById(R.id.frg_choice_sort_txt_select);
        select.setTypeface(this.typeface);
        select.setOnClickListener(new SortSelectClick(this));

        TextView cancel = (TextView) rootView.findViewById(R.id.frg_choice_sort_txt_cancle);
        cancel.setTypeface(this.typeface);
        cancel.setOnClickListener(new SortCancelClick(this));
        return rootView;
    }


}
