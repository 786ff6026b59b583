package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.velnorel.cscashfortimeapp.fragments.HomeFragment;
import com.victor.loading.rotate.RotateLoading;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class HomeTest extends AppCase {

    private MainActivity main;

    /** Starts the timer with a 30 s interval and runs it past its first ad. */
    private void earnPastTheFirstAd() throws Exception {
        main = newUser("ann@mail.test");
        // Gives the main screen half a second to show the home fragment before its seek bar is
        // used.
        host.run(500);
        ((SeekBar) main.findViewById(R.id.fg_home_seek_bar)).setProgress(30);
        click(main, R.id.fg_home_button_play);
        host.run(35000);
    }

    @Test
    public void earnByTimeSavesTheEarnings() throws Exception {
        main = newUser("ann@mail.test");
        host.run(500);
        SeekBar seekBar = main.findViewById(R.id.fg_home_seek_bar);
        seekBar.setProgress(45);
        assertEquals("45", text(main, R.id.fg_home_tv_ads));
        // The shown interval is clamped: progress 10 shows 30 and progress 200 shows 120, so the
        // range is 30 to 120 seconds.
        seekBar.setProgress(10);
        assertEquals("30", text(main, R.id.fg_home_tv_ads));
        seekBar.setProgress(200);
        assertEquals("120", text(main, R.id.fg_home_tv_ads));
        seekBar.setProgress(30);

        click(main, R.id.fg_home_button_play);
        assertEquals("Stop", text(main, R.id.fg_home_tv_play));
        assertTrue(((RotateLoading) main.findViewById(R.id.fg_home_rotate_loading)).isStart());
        host.run(10000);
        assertEquals("10", text(main, R.id.fg_home_tv_elapsed_time));
        click(main, R.id.fg_home_button_play); // before one interval: the timer goes on
        host.run(13000);
        assertEquals("23", text(main, R.id.fg_home_tv_elapsed_time));
        assertEquals("0.0001", text(main, R.id.fg_home_tv_earnings));
        host.run(8500); // the first ad shows at 31 s and pauses the timer for 3 s
        assertEquals("31", text(main, R.id.fg_home_tv_elapsed_time));
        // Trace: the count reads 31 at 31.5 s and still 31 at 33.5 s while the ad holds it, then
        // 33 at 35.5 s.
        host.run(2000);
        assertEquals("31", text(main, R.id.fg_home_tv_elapsed_time));
        host.run(2000);
        assertEquals("33", text(main, R.id.fg_home_tv_elapsed_time));

        click(main, R.id.fg_home_button_play);
        assertEquals("Start", text(main, R.id.fg_home_tv_play));
        host.run(3500); // the stop's ad
        awaitMessage(R.string.dialog_messages_save_earnings_success);
        // The cash stored by the backend must equal the shown earnings string exactly, and the app
        // bar shows the same value after a dollar sign.
        String cash = new JSONObject(backend.login("ann@mail.test", "secret")).getString("cash");
        assertEquals(text(main, R.id.fg_home_tv_earnings), cash);
        assertEquals("$" + cash, text(main, R.id.tv_app_bar_cash));
        // The static counting flag must be down once the stop's save has finished.
        assertFalse(HomeFragment.is_counting);
    }

    @Test
    public void adsRotateThroughTheNetworksInOrder() throws Exception {
        earnPastTheFirstAd();
        // Reads the private ad index by reflection: it is 1 after the first ad, advances by one at
        // each 34 s run and wraps from 4 back to 0.
        java.lang.reflect.Field network = HomeFragment.class.getDeclaredField("TAG_AD_CURRENT");
        network.setAccessible(true);
        Object home = main.getFragmentManager().findFragmentById(R.id.frame);
        for (int next : new int[]{1, 2, 3, 4, 0, 1}) {
            assertEquals(next, network.getInt(home));
            String before = text(main, R.id.fg_home_tv_elapsed_time);
            host.run(34000);
            // The elapsed time must move in each run, so no network in the rotation stalls the
            // timer.
            assertNotEquals(before, text(main, R.id.fg_home_tv_elapsed_time));
        }
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void earningsSaveInACommaDecimalLocale() throws Exception {
        earnPastTheFirstAd();
        click(main, R.id.fg_home_button_play);
        host.run(3500);
        awaitMessage(R.string.dialog_messages_save_earnings_success);
        String cash = new JSONObject(backend.login("ann@mail.test", "secret")).getString("cash");
        // In a Spanish locale the screen shows a comma as the decimal separator while the backend
        // stores a dot, so the comparison swaps the separator.
        assertEquals(text(main, R.id.fg_home_tv_earnings), cash.replace('.', ','));
    }

    @Test
    public void withNoAdAfterTheStopTheEarningsAreStillSaved() throws Exception {
        earnPastTheFirstAd();
        // With no ad filled, the stop has no ad to wait for, so the test awaits the save's dialog
        // straight away.
        adsFilled(false);
        click(main, R.id.fg_home_button_play);
        awaitMessage(R.string.dialog_messages_save_earnings_success);
        assertEquals("$" + text(main, R.id.fg_home_tv_earnings), text(main, R.id.tv_app_bar_cash));
    }

    @Test
    public void savesRetryThenGiveUp() throws Exception {
        earnPastTheFirstAd();
        backend.stop();
        backend = new Backend(8080); // a backend that lost the account: it refuses each save
        click(main, R.id.fg_home_button_play);
        host.run(3500);
        awaitMessage(R.string.dialog_messages_save_earnings_fail);
        // A refused save leaves the app bar cash at $0.
        assertEquals("$0", text(main, R.id.tv_app_bar_cash));
    }

    @Test
    public void savesWithTheBackendDownEndInTheServerError() throws Exception {
        earnPastTheFirstAd();
        backend.stop();
        click(main, R.id.fg_home_button_play);
        host.run(3500);
        awaitMessage(R.string.dialog_messages_error_message_server);
        // Starts a fresh backend on port 8080 before the test ends, so AppCase's @After stop acts
        // on a running one.
        backend = new Backend(8080);
    }
}
