/*
 * Robolectric tests of the start screen: it waits out the splash ad and then opens login, still
 * moves on when no ad is filled, and opens the main screen for a logged-in start.
 */
package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppCase {

    @Test
    public void freshInstallReachesLoginAfterTheSplashAd() {
        host.start(InitActivity.class);
        assertEquals(InitActivity.class, host.run(10000).getClass());
        assertEquals(LoginActivity.class, host.run(2000).getClass());
    }

    @Test
    public void withNoAdToShowTheStartStillGoesOn() {
        adsFilled(false);
        host.start(InitActivity.class);
        assertEquals(LoginActivity.class, host.run(20000).getClass());
    }

    @Test
    public void loggedInStartLogsInAgainAndOpensTheMainScreen() throws Exception {
        newUser("ann@mail.test");
        host.start(InitActivity.class);
        host.run(11000);
        host.waitFor(() -> host.current instanceof MainActivity);
    }
}
