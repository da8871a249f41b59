/*
 * Checks the forgot-password dialog of ActLogin against a local ShopServer. An empty address is
 * refused with a local toast, an unknown one gets the server's failure message and keeps the
 * dialog open, and a known one gets the success message and closes it. Toast counts mark each
 * step, so the waits rely on one toast per click.
 */
package com.mivanix.WCommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import app.order.form.ForgetPasswordDialog;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordDialogTest {

    /**
     * Pumps the main looper until the toast count reaches toasts or the rounds run out. With a
     * target one above the expected count, it runs every round: after the empty click, 30 rounds
     * show that no second toast comes.
     */
    static void idle(int rounds, int toasts) throws InterruptedException {
        for (int i = 0; i < rounds && ShadowToast.shownToastCount() < toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheEmailToThePasswordResetAndShowsTheAnswer() throws Exception {
        ShopServer server = ShopServer.start(0);
        ActLogin login = Robolectric.setupActivity(ActLogin.class);
        // Set after the login screen is built, yet the later requests still reach this server.
        new AppPreferences(login).putString("base_url", server.url());
        login.forgotLink.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForgetPasswordDialog);

        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        idle(30, 2);
        assertEquals(1, ShadowToast.shownToastCount());
        // The empty address gives the string resource, not a server message.
        assertEquals(login.getString(R.string.checkout_email_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.dlg_forget_edt_mail)).setText("nobody@shop.test");
        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        // Waits for the second toast, which carries the server's answer.
        idle(300, 2);
        assertEquals("No account uses the e-mail nobody@shop.test", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.dlg_forget_edt_mail)).setText("sara@shop.test");
        dialog.findViewById(R.id.dlg_forget_btnforget).performClick();
        // Waits for the third toast, the answer for the known address.
        idle(300, 3);
        server.stop();
        assertEquals("A password reset link was sent to sara@shop.test", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
