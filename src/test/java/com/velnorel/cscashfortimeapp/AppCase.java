package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adscendmedia.sdk.ui.RewardedVideoActivity;
import com.applovin.adview.AppLovinInterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.tappx.sdk.android.TappxInterstitial;
import com.velnorel.cscashfortimeapp.fragments.HomeFragment;

import backend.Backend;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the backend stand-in on the port of server_url, a device, and a user's gestures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Backend backend;
    protected final Host host = new Host();

    @Before
    public void startBackend() throws Exception {
        // Each test gets a fresh backend on 8080, so no account or ban carries over from an
        // earlier test.
        backend = new Backend(8080);
        // is_counting is static, so a test that ended mid-timer would otherwise leave it set for
        // the next test.
        HomeFragment.is_counting = false; // a new process of the app
        // Every test starts with all networks filling; a test that needs empty networks turns them
        // off after this.
        adsFilled(true);
    }

    /** Whether the ad networks fill their requests: false is a device with no ad to show. */
    protected static void adsFilled(boolean filled) {
        AdColony.filled = filled;
        AppLovinInterstitialAd.filled = filled;
        StartAppAd.filled = filled;
        RewardedVideoActivity.filled = filled;
        TappxInterstitial.filled = filled;
    }

    @After
    public void stopBackend() {
        // Frees port 8080 for the next test, which is why tests that stop the backend themselves
        // start a new one before they end.
        backend.stop();
    }

    /** A form POST to the backend, as another device of the user's would send it. */
    protected static void post(String endpoint, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The request is only sent and answered here; the status is ignored, so a refused form
        // goes unnoticed.
        connection.getResponseCode();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens a screen from the drawer, as a user does: the toolbar's button, then the item. */
    protected void navigate(MainActivity main, int item) {
        toolbarButton(main);
        click(main, item);
        // Half a second of app time lets the drawer close and the fragment change run before the
        // caller checks the screen.
        host.run(500);
    }

    protected static void toolbarButton(MainActivity main) {
        android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found by type, and every ImageButton child of the toolbar
            // gets clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** The message of the message dialog on screen, or null. */
    protected static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be dismissed or use another layout, so both are checked before its
        // text is read.
        boolean shown = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_message_message) != null;
        return shown ? text(dialog, R.id.tv_dialog_message_message) : null;
    }

    protected void awaitMessage(int expected) throws InterruptedException {
        String text = host.current.getString(expected);
        // Polls instead of asserting once, because the answer comes back over the network.
        host.waitFor(() -> text.equals(message()));
    }

    /** Fills in the sign-up form, presses Register and waits for the answer's dialog. */
    protected void signUp(String name, int gender, String email, String password, String confirm, String invite,
                          int expected) throws InterruptedException {
        Activity register = host.start(RegisterActivity.class);
        type(register, R.id.et_activity_register_name, name);
        ((Spinner) register.findViewById(R.id.sp_activity_register_gender)).setSelection(gender);
        type(register, R.id.et_activity_register_email, email);
        type(register, R.id.et_activity_register_password, password);
        type(register, R.id.et_activity_register_confirmpassword, confirm);
        type(register, R.id.et_activity_register_invitecode, invite);
        click(register, R.id.bt_activity_register_register);
        awaitMessage(expected);
    }

    /** Logs in from the login screen and waits for the screen or dialog it leads to. */
    protected Activity logIn(String email, String password) {
        Activity login = host.start(LoginActivity.class);
        type(login, R.id.et_activity_login_email, email);
        type(login, R.id.et_activity_login_password, password);
        click(login, R.id.bt_activity_login_login);
        return login;
    }

    protected MainActivity logInToMain(String email, String password) throws InterruptedException {
        logIn(email, password);
        host.waitFor(() -> host.current instanceof MainActivity);
        return (MainActivity) host.current;
    }

    protected MainActivity newUser(String email) throws InterruptedException {
        signUp("Ann", 1, email, "secret", "secret", "", R.string.dialog_account_created);
        MainActivity main = logInToMain(email, "secret");
        // A new account starts with no cash, shown in the app bar as $0.
        assertEquals("$0", text(main, R.id.tv_app_bar_cash));
        return main;
    }
}
