/*
 * Checks the launcher's two paths with Robolectric. Without a saved login, the splash screen's
 * buttons open the public report and the officer login; with one, the splash moves on to
 * MainActivity and finishes.
 */
package com.zalrilia.anti.quacker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOffersPublicReportAndLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalrilia.anti.quacker");
        // Needs no saved login; otherwise the splash finishes before its layout is set and the
        // buttons are not found.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Button publicReport = splash.findViewById(R.id.publicReport);
        publicReport.performClick();
        assertEquals(PublicActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this check sees only the login
        // start.
        splash.findViewById(R.id.officerLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInOfficerGoesStraightToMain() {
        // Must be saved before the activity is built, since the splash reads it once in onCreate.
        new SharedPref(RuntimeEnvironment.getApplication()).Saveloggedin("true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
