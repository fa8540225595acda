/*
 * Prints a text view of the launched screen instead of asserting. It stores a signed-in session
 * for the chosen device, resolves and builds the manifest's launcher activity under Robolectric,
 * then writes the direction of the tab layout and, for each tab, its background drawable name, its
 * panel's id name and whether that panel is shown.
 */
package com.sollavia.bunnystreamsiptvbox.view.activity;

import static com.sollavia.bunnystreamsiptvbox.view.activity.SearchActivityLowerSDKTest.background;
import static com.sollavia.bunnystreamsiptvbox.view.activity.SearchActivityLowerSDKTest.panels;
import static com.sollavia.bunnystreamsiptvbox.view.activity.SearchActivityLowerSDKTest.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: signs in as the app would, opens the manifest's launcher activity and prints what
 * the screen shows. Run by the README's start command; -Ddevice=tv opens it as on a TV. Its name
 * keeps it out of surefire's default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenLauncher {

    @Test
    public void start() throws Exception {
        // Without -Ddevice the phone default applies, the same value AppPreferences reports when
        // nothing is stored.
        String device = System.getProperty("device", "phone");
        SearchActivityLowerSDKTest.storeSignIn(true, device);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast requires the launcher activity to be SearchActivityLowerSDK; the launch intent
        // is passed on so the activity receives it as its starting intent.
        SearchActivityLowerSDK screen =
                (SearchActivityLowerSDK) Robolectric.buildActivity(launcher, launch).setup().get();

        Resources res = screen.getResources();
        System.out.println(launcher.getSimpleName() + " on a " + device + ": tabs in a "
                + (screen.tabs_layout.getOrientation() == LinearLayout.VERTICAL ? "column" : "row"));
        View[] panels = panels(screen);
        TextView[] tabs = tabs(screen);
        for (int i = 0; i < 4; i++) {
            View panel = panels[i];
            // Resource ids are printed as entry names, e.g. on a phone the live row shows
            // background epg_stop and its panel shown; the left-aligned widths keep the columns
            // lined up.
            System.out.printf("  tab %-8s background %-27s panel %-14s %s%n",
                    tabs[i].getText(), res.getResourceEntryName(background(tabs[i])),
                    res.getResourceEntryName(panel.getId()),
                    panel.getVisibility() == View.VISIBLE ? "shown" : "gone");
        }
    }
}
