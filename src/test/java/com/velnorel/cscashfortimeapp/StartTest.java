package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallReachesLoginAfterTheSplashAd() {
        Host host = new Host();
        host.start(InitActivity.class);
        assertEquals(InitActivity.class, host.run(10000).getClass());
        assertEquals(LoginActivity.class, host.run(2000).getClass());
    }
}
