package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.cscashfortimeapp.tools.AppData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentTest extends AppCase {

    private ListView methods;

    private MainActivity exchange(String cash) throws Exception {
        // The credit is keyed by the invite code that the last login stored in AppData, so a user
        // must have logged in before this post.
        post("xsave.php", "invitecode=" + AppData.invitecode + "&earnings=" + cash);
        MainActivity main = logInToMain("ann@mail.test", "secret");
        navigate(main, R.id.nav_exchange);
        methods = main.findViewById(R.id.lv_fragment_payment);
        // A ListView creates no child rows until it is measured and laid out; the 2000-pixel
        // height lets getChildAt reach row 9.
        methods.measure(0, 0);
        methods.layout(0, 0, 320, 2000);
        return main;
    }

    /** Taps a payout method; when the payout dialog opens, sends it with this email. */
    private Dialog tap(int position, String email) {
        methods.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText payoutEmail = dialog.findViewById(R.id.et_dialog_payment_email);
        // A missing email field means the tap showed a message dialog, such as low cash or a
        // request in process, instead of the payout form.
        if (payoutEmail != null) {
            payoutEmail.setText(email);
            dialog.findViewById(R.id.tv_dialog_payment_positive).performClick();
        }
        return dialog;
    }

    @Test
    public void exchangeSendsThePayout() throws Exception {
        newUser("ann@mail.test");
        MainActivity main = exchange("20");
        assertEquals(10, methods.getCount());
        TextView first = methods.getChildAt(0).findViewById(R.id.tv_payment_items_name);
        assertEquals("PAYPAL (Min 15$)", first.getText().toString());
        assertNotNull(((ImageView) methods.getChildAt(9).findViewById(R.id.img_payment_items_layout)).getDrawable());

        Dialog payout = tap(0, "ann@pay.test");
        assertEquals("PAYPAL", text(payout, R.id.tv_dialog_payment_title));
        assertEquals(main.getString(R.string.dialog_paypal_desc), text(payout, R.id.tv_dialog_payment_description));
        awaitMessage(R.string.dialog_payment_success);
        // A successful payout brings the stored cash to 0, and a second request right after is
        // answered as already in process.
        assertEquals("0", new JSONObject(backend.login("ann@mail.test", "secret")).getString("cash"));
        tap(1, "ann@pay.test");
        assertEquals(main.getString(R.string.dialog_payment_on_process), message());
    }

    @Test
    public void exchangeRules() throws Exception {
        newUser("ann@mail.test");
        MainActivity main = exchange("20");
        // Row 5 is refused with the low-cash message on the 20 credited, and row 1 sent with an
        // empty email ends in the fail dialog.
        tap(5, "");
        assertEquals(main.getString(R.string.dialog_payment_low_cash), message());
        assertEquals(main.getString(R.string.dialog_amazon_desc), text(tap(1, ""), R.id.tv_dialog_payment_description));
        awaitMessage(R.string.dialog_payment_fail);
        assertEquals(main.getString(R.string.dialog_default_desc), text(tap(2, "ann@pay.test"), R.id.tv_dialog_payment_description));
        awaitMessage(R.string.dialog_payment_success);

        // Topping up again does not lift the request made on row 2, so row 0 is answered as in
        // process.
        exchange("20");
        tap(0, "ann@pay.test");
        assertEquals(main.getString(R.string.dialog_payment_on_process), message());
    }

    @Test
    public void aPayoutAnsweredAfterTheScreenIsRebuilt() throws Exception {
        newUser("ann@mail.test");
        exchange("20");
        synchronized (backend) { // the backend answers only once the device has rotated
            tap(0, "ann@pay.test");
            host.controller.recreate();
        }
        // The answer lands after the rebuild; AppData.paymentrequest turning true marks it, and
        // the dialog opened before the rebuild must not still be showing.
        host.waitFor(() -> AppData.paymentrequest);
        host.run(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exchangeWithTheBackendDown() throws Exception {
        newUser("ann@mail.test");
        exchange("20");
        backend.stop();
        tap(0, "ann@pay.test");
        awaitMessage(R.string.dialog_messages_error_message_server);
        // Starts a fresh backend on port 8080 before the test ends, so AppCase's @After stop acts
        // on a running one.
        backend = new backend.Backend(8080);
    }
}
