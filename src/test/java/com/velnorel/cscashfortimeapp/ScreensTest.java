/*
 * Checks the drawer's other screens for a signed-up user against the backend's stored record, read
 * back through backend.login. It covers the account page's fields and the invite page's copy and
 * share of the invite code. It also covers the daily check-in, allowed once per day and refused
 * when already made from another device. The last tests cover the win-more offer wall and logout.
 */
package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.velnorel.cscashfortimeapp.tools.AppData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppCase {

    @Test
    public void myAccountShowsTheUsersData() throws Exception {
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "", R.string.dialog_account_created);
        logInToMain("ann@mail.test", "secret");
        // Bob signs up with the invite code that Ann's login left in AppData, so Ann's record
        // counts one invited friend.
        signUp("Bob", 1, "bob@mail.test", "pw", "pw", AppData.invitecode, R.string.dialog_invited_account_created);
        // Ann logs in again so the app loads her record with the new friend count.
        MainActivity main = logInToMain("ann@mail.test", "secret");
        navigate(main, R.id.nav_myaccount);
        JSONObject user = new JSONObject(backend.login("ann@mail.test", "secret"));
        assertEquals("Ann", text(main, R.id.tv_fragment_account_loged_name));
        assertEquals("ann@mail.test", text(main, R.id.tv_fragment_account_loged_email));
        assertEquals(user.getString("invitecode"), text(main, R.id.tv_fragment_account_loged_invitecode));
        // Gender position 0 on the sign-up spinner is shown as Male.
        assertEquals("Male", text(main, R.id.tv_fragment_account_loged_gender));
        assertEquals(user.getString("registerdate"), text(main, R.id.tv_fragment_account_loged_registerdate));
        assertEquals("$00", text(main, R.id.tv_fragment_account_loged_usd));
        assertEquals(user.getString("ipaddress"), text(main, R.id.tv_fragment_account_loged_ipaddress));
        assertEquals("1", text(main, R.id.tv_fragment_account_loged_invitedfriends));
        assertEquals("0", text(main, R.id.tv_fragment_account_loged_assistance));
    }

    @Test
    public void inviteFriendsCopiesAndSharesTheCode() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        navigate(main, R.id.nav_invitefriends);
        assertTrue(text(main, R.id.tv_fragment_invite_content_a).contains(AppData.invitecode));
        click(main, R.id.bt_fragment_invite_invitefriends);
        host.run(100);
        // The shared text is the share message, a space, the invite code, a newline, then the app
        // link; the clipboard and the chooser's EXTRA_TEXT must both equal it.
        String share = main.getString(R.string.fragment_winmore_share_mesasage) + " " + AppData.invitecode + "\n"
                + main.getString(R.string.app_link);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.fragment_winmore_copy), ShadowToast.getTextOfLatestToast());
        // The chooser is the last intent started by the button.
        Intent chooser = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(share, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dailyCheckInOncePerDay() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        navigate(main, R.id.nav_daily);
        AppData.assistance = 4; // a user who checked in on four earlier days
        click(main, R.id.bt_fragment_daily_assistance);
        awaitMessage(R.string.dialog_thanks_confirm);
        // A check-in raises the count by one and credits 0.01 to the stored cash; a second press
        // is refused without changing the count.
        assertEquals(5, AppData.assistance);
        assertEquals("0.01", new JSONObject(backend.login("ann@mail.test", "secret")).getString("cash"));
        click(main, R.id.bt_fragment_daily_assistance);
        awaitMessage(R.string.dialog_already_confirm);
        assertEquals(5, AppData.assistance);
    }

    @Test
    public void dailyCheckInAlreadyDoneOnAnotherDevice() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        navigate(main, R.id.nav_daily);
        // A check-in posted straight to the backend, as another device would send it, makes the
        // app's first press answer already confirmed with no second credit, and the local count
        // stays at 0.
        post("update.php", "email=ann%40mail.test&cash=0.01&section=updateassistance");
        click(main, R.id.bt_fragment_daily_assistance);
        awaitMessage(R.string.dialog_already_confirm);
        assertEquals("0.01", new JSONObject(backend.login("ann@mail.test", "secret")).getString("cash"));
        assertEquals(0, AppData.assistance);

        // Logging in again reloads the check-in count from the backend as 1, and the press is
        // still refused.
        navigate(logInToMain("ann@mail.test", "secret"), R.id.nav_daily);
        assertEquals(1, AppData.assistance);
        click(host.current, R.id.bt_fragment_daily_assistance);
        awaitMessage(R.string.dialog_already_confirm);
    }

    @Test
    public void winMoreOpensTheOfferWall() throws Exception {
        navigate(newUser("ann@mail.test"), R.id.nav_winmore);
        // The win-more item starts the offer wall activity, which Host opens as the current one.
        assertTrue(host.current instanceof OffersActivity);
    }

    @Test
    public void logOutClearsTheDataAndReturnsToLogin() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        navigate(main, R.id.nav_logout);
        // Logout shows a dialog and empties userdata at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.getSharedPreferences("userdata", 0).getAll().isEmpty());
        // The screen stays on main for 2 s and has moved to login by 3.5 s.
        host.run(2000);
        assertTrue(host.current == main);
        host.run(1500);
        assertTrue(host.current instanceof LoginActivity);
        // A fresh start from InitActivity with the emptied data lands on login rather than the
        // main screen.
        host.start(InitActivity.class);
        assertTrue(host.run(12000) instanceof LoginActivity);
    }
}
