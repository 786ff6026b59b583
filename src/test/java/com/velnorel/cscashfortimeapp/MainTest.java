/*
 * Checks MainActivity's navigation drawer and back button for a new user. Each drawer item is
 * opened with navigate. The fragment in the content frame and the action bar title show where the
 * item landed. Other tests start the home timer first: drawer items must then show a toast and
 * stay on home, and leaving must clear the main looper's scheduled tasks and the counting flag.
 */
package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.velnorel.cscashfortimeapp.fragments.AccountFragment;
import com.velnorel.cscashfortimeapp.fragments.DailyFragment;
import com.velnorel.cscashfortimeapp.fragments.HomeFragment;
import com.velnorel.cscashfortimeapp.fragments.InviteFragment;
import com.velnorel.cscashfortimeapp.fragments.PaymentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainTest extends AppCase {

    /**
     * The fragment class in the content frame, used as the name of the screen shown.
     */
    private static Class<?> screen(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    private static boolean drawerOpen(MainActivity main) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerItemsShowTheirScreensAndTitles() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        host.run(500);
        assertEquals(HomeFragment.class, screen(main));
        assertEquals("Home", main.getActionBar().getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_view).getVisibility());
        int[] items = {R.id.nav_myaccount, R.id.nav_exchange, R.id.nav_invitefriends, R.id.nav_daily, R.id.nav_home};
        Class<?>[] screens = {AccountFragment.class, PaymentFragment.class, InviteFragment.class, DailyFragment.class, HomeFragment.class};
        String[] titles = {"My account", "Exchange", "Invite friends", "Daily", "Home"};
        for (int i = 0; i < items.length; i++) {
            navigate(main, items[i]);
            assertEquals(screens[i], screen(main));
            assertEquals(titles[i], main.getActionBar().getTitle());
            assertFalse(drawerOpen(main));
        }
        // The about and privacy items leave the home fragment in place but still close the drawer.
        for (int item : new int[]{R.id.nav_about_us, R.id.nav_privacy_policy}) {
            navigate(main, item);
            assertEquals(HomeFragment.class, screen(main));
            assertFalse(drawerOpen(main));
        }
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenLeaves() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        navigate(main, R.id.nav_daily);
        toolbarButton(main);
        assertTrue(drawerOpen(main));
        // Back first closes an open drawer, then returns from another screen to home, and only on
        // the home screen finishes the activity.
        main.onBackPressed();
        assertFalse(drawerOpen(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Running the looper lets the switch back to the home fragment take effect before it is
        // checked.
        host.run(500);
        assertEquals(HomeFragment.class, screen(main));
        assertEquals("Home", main.getActionBar().getTitle());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRunningTimerKeepsTheHomeScreen() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        host.run(500);
        click(main, R.id.fg_home_button_play);
        String toast = main.getString(R.string.activity_main_toast_message_a);
        // While the timer runs, the account, win-more and logout items are each refused with the
        // same toast, and neither the fragment nor the activity changes.
        for (int item : new int[]{R.id.nav_myaccount, R.id.nav_winmore, R.id.nav_logout}) {
            ShadowToast.reset();
            navigate(main, item);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertEquals(HomeFragment.class, screen(main));
            assertTrue(host.current == main);
        }
    }

    @Test
    public void leavingWithTheTimerRunningStopsTheTimerAndTheBanner() throws Exception {
        MainActivity main = newUser("ann@mail.test");
        host.run(500);
        click(main, R.id.fg_home_button_play);
        host.run(5000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Drives the finishing activity through pause, stop and destroy, then runs a second so any
        // teardown posts settle.
        host.controller.pause().stop().destroy();
        host.run(1000);
        // A zero next-task time means the main looper has nothing queued, so the timer's and the
        // banner's repeating posts are gone.
        assertEquals(Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());
        assertFalse(HomeFragment.is_counting);
    }
}
