/*
 * Opens SortDialogFragment over an ActFilter with a given order string and records what its
 * listener reports in reported: the chosen order string, or "cancel".
 */
package app.order.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.member.app.R;
import com.mivanix.WCommerce.ActFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortDialogFragmentTest {
    String reported;

    SortDialogFragment show(String order) {
        AppCompatActivity host = Robolectric.setupActivity(ActFilter.class);
        SortDialogFragment dialog = new SortDialogFragment(new SortDialogFragment.SortListener() {
            @Override
            public void onCancel() {
                reported = "cancel";
            }

            @Override
            public void onSortSelected(String order) {
                reported = order;
            }
        }, order);
        // Idling after show runs the fragment commit, so the dialog's views exist when the caller
        // reads them.
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void checksTheGivenOrderAndReportsTheChoiceOrTheCancel() {
        // "orderby=price&order=ASC" maps to downPriceRadio alone; clicking date then unchecks it,
        // as the radios act as one group.
        SortDialogFragment dialog = show("orderby=price&order=ASC");
        assertTrue(dialog.downPriceRadio.isChecked());
        assertFalse(dialog.popularRadio.isChecked() || dialog.dateRadio.isChecked()
                || dialog.upPriceRadio.isChecked() || dialog.sellingRadio.isChecked());
        dialog.dateRadio.performClick();
        assertTrue(dialog.dateRadio.isChecked() && !dialog.downPriceRadio.isChecked());
        // The select text reports the checked radio's string and dismisses, so after idling the
        // dialog is no longer added.
        dialog.getView().findViewById(R.id.frg_choice_sort_txt_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("orderby=date&order=DESC", reported);
        assertFalse(dialog.isAdded());

        dialog = show("orderby=date&order=DESC");
        // The cancel text goes to onCancel and also dismisses.
        dialog.getView().findViewById(R.id.frg_choice_sort_txt_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", reported);
        assertFalse(dialog.isAdded());
    }
}
