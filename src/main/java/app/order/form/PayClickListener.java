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
        if (owner.gatewayAdapter.selectedValue.equals("-1")) {
            DialogHelper.showMessage(owner.context, owner.context.getResources().getString(R.string.frg_pay_alert_noselected_pay), DialogHelper.defaultStyle);
            DialogHelper.dialog.show();
            return;
        }
        // A post choice is required only when there are post options to choose from.
        if (owner.postAdapter.selectedId.equals("-1") && owner.postOptions.size() > 0) {
            DialogHelper.showMessage(owner.context, owner.context.getResources().getString(R.string.frg_pay_alert_noselected_post), DialogHelper.defaultStyle);
            DialogHelper.dialog.show();
            return;
        }
        // With no gateway options, neither branch runs and the click does nothing. gatewayIndex
        // and postIndex must be in range of their lists.
        if (owner.postOptions.size() > 0 && owner.gatewayOptions.size() > 0)//پست خاصی دارد که انتخاب شده
            owner.config.startPayment(3, owner.gatewayOptions.get(owner.gatewayIndex), owner.postOptions.get(owner.postIndex));
        else if (owner.gatewayOptions.size() > 0)//پستی ندارد
            owner.config.startPayment(3, owner.gatewayOptions.get(owner.gatewayIndex), new PaymentOption("", "", "", ""));
    }

}
