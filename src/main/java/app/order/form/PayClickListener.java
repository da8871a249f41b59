package app.order.form;

import android.view.View;

import com.member.app.R;
import com.valreria.setting.coustom.DialogHelper;
import com.valreria.setting.data.PaymentOption;

/**
 * Handles the pay button. It checks the user's selections before handing the chosen options to
 * startPayment.
 */
class PayClickListener implements View.OnClickListener{

    final PaymentFragment owner;
    PayClickListener(PaymentFragment owner)
    {
            this.owner = owner;
    }
    @Override
    public void onClick(View view) {

        // "-1" is the value meaning nothing has been selected yet.
        if (owner.shippingAdapter.selectedValue.equals("-1")) {
            DialogHelper.showMessage(owner.context, owner.context.getResources().getString(R.string.frg_pay_alert_noselected_pay), DialogHelper.defaultStyle);
            DialogHelper.dialog.show();
            return;
        }
        // A payment choice is required only when there are payment options to choose from.
        if (owner.paymentAdapterModel.selectedId.equals("-1") && owner.paymentOptions.size() > 0) {
            DialogHelper.showMessage(owner.context, owner.context.getResources().getString(R.string.frg_pay_alert_noselected_post), DialogHelper.defaultStyle);
            DialogHelper.dialog.show();
            return;
        }
        // With no shipping options, neither branch runs and the click does nothing. shippingIndex
        // and cartIndex must be in range of their lists.
        if (owner.paymentOptions.size() > 0 && owner.shippingOptions.size() > 0)//پست خاصی دارد که انتخاب شده
            owner.config.startPayment(3, owner.shippingOptions.get(owner.shippingIndex), owner.paymentOptions.get(owner.cartIndex));
        else if (owner.shippingOptions.size() > 0)//پستی ندارد
            owner.config.startPayment(3, owner.shippingOptions.get(owner.shippingIndex), new PaymentOption("", "", "", ""));
    }

}
