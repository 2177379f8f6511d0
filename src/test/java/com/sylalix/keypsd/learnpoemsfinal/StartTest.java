/*
 * Checks the launch handover. The launcher activity must be SplashScreenActivity, and it must be
 * finishing after the first wait. The activity it started must be StarterNavigationActivity, and
 * that home window must then show the poems string among its visible texts.
 */
package com.sylalix.keypsd.learnpoemsfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.SplashScreenActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToTheHomeScreen() throws Exception {
        AppHost.startProcess();
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashScreenActivity);

        AppHost.run(2500);
        assertTrue(splash.isFinishing());
        Activity home = AppHost.next(splash);
        assertTrue(home instanceof StarterNavigationActivity);
        AppHost.run(1000);

        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(home.getWindow().getDecorView(), texts);
        // The list is passed as the assertion message, so a failure prints every text that was
        // visible.
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.poems)));
    }
}
