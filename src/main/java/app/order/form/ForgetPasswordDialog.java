/*
 * Shows a titleless dialog with an email field and a submit button, and passes the button's clicks
 * to ForgetSubmitClick. The constructor keeps the context, a preferences reader and the app
 * typeface. onCreate then inflates the layout and styles the views from stored colors and string
 * resources. It wires the click last, because submitButton is null until findViewById has run.
 */
package app.order.form;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

public class ForgetPasswordDialog extends Dialog {
    EditText        emailInput;
    Button          submitButton;
    AppPreferences  settings;
    Typeface        typeface;
    public Context  context;

    public ForgetPasswordDialog(Context c) {
        super(c);
        this.settings = new AppPreferences(c);
        this.context = c;
        this.typeface = AppPreferences.getTypeface(c);
    }

    /**
     * Call only after onCreate has assigned submitButton. The listener is given this dialog
     * itself, not just the field value.
     */
    void setupSubmitClick() {
        this.submitButton.setOnClickListener(new ForgetSubmitClick(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_forget_password);
        this.emailInput = (EditText) findViewById(R.id.dlg_forget_edt_mail);
        this.submitButton = (Button) findViewById(R.id.dlg_forget_btnforget);
        TextView icMail = (TextView) findViewById(R.id.forget_mail);
        icMail.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/fontawesome-webfont.ttf"));
        icMail.setText(this.context.getResources().getString(R.string.font_awesome_details));
        Drawable dArrow = this.context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
        this.emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, dArrow, null);


        this.emailInput.setHint(this.context.getResources().getString(R.string.orderdetail_keep2));
        // Stored colors are hex digits without the hash, so the default 1aac1a becomes #1aac1a. A
        // stored value that is not valid hex makes parseColor throw.
        this.submitButton.setBackgroundColor(Color.parseColor("#" + this.settings.getString("COLOR_FORGETBUTTON_BG", "1aac1a")));
        this.submitButton.setTextColor(Color.parseColor("#" + this.settings.getString("COLOR_FORGETBUTTON_TEXT", "ffffff")));
        this.submitButton.setText(this.context.getResources().getString(R.string.orderdetail_btn_keep));
        this.submitButton.setTypeface(this.typeface);
        this.emailInput.setTypeface(this.typeface);
        setupSubmitClick();
        // Touches outside the dialog no longer close it. The back key is not affected by this
        // call.
        setCanceledOnTouchOutside(false);
    }
}
