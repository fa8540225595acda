/*
 * Drives the search screen under Robolectric: each test stores a session flag and a device type in
 * the preferences file AppPreferences reads, builds the activity, then checks its bound views. The
 * helpers pair the four tabs with their panels by array index, read back which drawable resource a
 * view's background came from, and advance the main looper so posted work runs before an
 * assertion.
 */
package com.sollavia.bunnystreamsiptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mbtelecom.megatelplay.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityLowerSDKTest {

    /** Stores what the app's sign-in and device detection would, in AppPreferences' file. */
    static void storeSignIn(boolean sessionActive, String deviceType) {
        // Uses AppPreferences' file name and keys, and commit writes synchronously, so both values
        // are stored before the activity is built.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("session_active", sessionActive)
                .putString("device_type", deviceType)
                .commit();
    }

    /**
     * Order matters: index i here must match index i in panels (live, movies, series, program),
     * because assertShown compares them pairwise.
     */
    static TextView[] tabs(SearchActivityLowerSDK screen) {
        return new TextView[] {screen.live_channels_tab, screen.movies_tab, screen.series_tab,
                screen.program_tab};
    }

    static View[] panels(SearchActivityLowerSDK screen) {
        return new View[] {screen.liveRecyclerView, screen.movieRecyclerView,
                screen.seriesRecyclerView, screen.llProgramBox};
    }

    /**
     * Gives the drawable resource id the background was inflated from, so tests can compare it
     * with R.drawable ids.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * setup drives the activity through create, start, resume and visible, so the screen returned
     * is fully set up.
     */
    private static SearchActivityLowerSDK open(boolean sessionActive, String deviceType) {
        storeSignIn(sessionActive, deviceType);
        return Robolectric.buildActivity(SearchActivityLowerSDK.class).setup().get();
    }

    private static void assertShown(SearchActivityLowerSDK screen, int shown) {
        View[] panels = panels(screen);
        TextView[] tabs = tabs(screen);
        // Exactly one panel is visible and its tab has the selected drawable; e.g. shown = 2
        // expects the series panel VISIBLE with epg_stop, and the other three GONE with
        // epg_selection_icon.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == shown ? View.VISIBLE : View.GONE, panels[i].getVisibility());
            assertEquals(i == shown ? R.drawable.epg_stop : R.drawable.epg_selection_icon,
                    background(tabs[i]));
        }
    }

    /**
     * Runs the main-looper tasks due within the next 300 ms, which covers work the screen posts or
     * delays.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void opensOnPhoneWithLivePanelShown() throws Exception {
        // A null device type removes the key, so AppPreferences falls back to phone.
        SearchActivityLowerSDK screen = open(true, null);

        // getFields sees only public fields, so this checks that every public view binding was
        // filled; the field name is the failure message.
        for (Field field : SearchActivityLowerSDK.class.getFields()) {
            if (field.isAnnotationPresent(BindView.class)) {
                assertNotNull(field.getName(), field.get(screen));
            }
        }
        assertEquals(LinearLayout.HORIZONTAL, screen.tabs_layout.getOrientation());
        assertShown(screen, 0);
        for (TextView tab : tabs(screen)) {
            // The activity itself is each tab's click listener.
            assertSame(screen, shadowOf(tab).getOnClickListener());
            assertTrue(tab.getOnFocusChangeListener()
                    instanceof SearchActivityLowerSDK.FocusScaleListener);
        }
    }

    @Test
    public void opensTvLayoutOnTv() {
        // "tv" is the value of AppConfig.device_type_tv.
        SearchActivityLowerSDK screen = open(true, "tv");

        // The tabs come first on a TV, so the remote's focus starts on the selected live tab.
        assertEquals(LinearLayout.VERTICAL, screen.tabs_layout.getOrientation());
        assertTrue(screen.live_channels_tab.isFocused());
        assertEquals(R.drawable.episode_cast_tab_background, background(screen.live_channels_tab));
    }

    @Test
    public void finishesWithoutActiveSession() {
        // With the session flag false, the screen is expected to be finishing once setup returns.
        assertTrue(open(false, null).isFinishing());
    }

    @Test
    public void eachTabShowsItsPanelAndHidesTheOthers() throws Exception {
        SearchActivityLowerSDK screen = open(true, null);

        // The sequence ends on 0, so switching from the program tab back to live is checked too.
        for (int tab : new int[] {1, 2, 3, 0}) {
            tabs(screen)[tab].performClick();
            assertShown(screen, tab);
        }

        // Called off the main thread: after join the panel is still visible, and it hides only
        // once the main looper runs, so the change must be posted there.
        Thread worker = new Thread(screen::hideLiveChannels);
        worker.start();
        worker.join();
        assertEquals(View.VISIBLE, screen.liveRecyclerView.getVisibility());
        idle();
        assertEquals(View.GONE, screen.liveRecyclerView.getVisibility());
        assertEquals(R.drawable.epg_selection_icon, background(screen.live_channels_tab));
    }

    @Test
    public void focusStylesTabsByTheirPanelsAndScalesOtherTags() {
        SearchActivityLowerSDK screen = open(true, null);
        TextView live = screen.live_channels_tab;
        TextView movies = screen.movies_tab;

        // Focus listeners are called directly rather than moving real focus.
        live.getOnFocusChangeListener().onFocusChange(live, true);
        movies.getOnFocusChangeListener().onFocusChange(movies, true);
        // The focused drawable differs between live, whose panel is shown, and movies, whose panel
        // is hidden.
        assertEquals(R.drawable.episode_cast_tab_background, background(live));
        assertEquals(R.drawable.epgprogress, background(movies));
        live.getOnFocusChangeListener().onFocusChange(live, false);
        movies.getOnFocusChangeListener().onFocusChange(movies, false);
        // Once both tabs lose focus and posted work runs, the tabs are back to the plain selected
        // and unselected look.
        idle();
        assertShown(screen, 0);
        assertEquals(1f, live.getScaleX(), 0.001f);

        // With a tag set, gaining focus scales the tab up by 15% and gives it epg_stop, and losing
        // focus scales it back to 1.
        live.setTag(10);
        live.getOnFocusChangeListener().onFocusChange(live, true);
        idle();
        assertEquals(1.15f, live.getScaleX(), 0.001f);
        assertEquals(1.15f, live.getScaleY(), 0.001f);
        assertEquals(R.drawable.epg_stop, background(live));
        live.getOnFocusChangeListener().onFocusChange(live, false);
        idle();
        assertEquals(1f, live.getScaleY(), 0.001f);

        // A null tag gets neither the scaling nor a focused drawable.
        movies.setTag(null);
        movies.getOnFocusChangeListener().onFocusChange(movies, true);
        idle();
        assertEquals(R.drawable.epg_selection_icon, background(movies));
        assertEquals(1f, movies.getScaleX(), 0.001f);
    }

    @Test
    public void backButtonLeavesTheScreen() {
        SearchActivityLowerSDK screen = open(true, null);

        screen.iv_back_button.performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void windowFocusChangesKeepTheScreenImmersive() {
        SearchActivityLowerSDK screen = open(true, null);
        View decor = screen.getWindow().getDecorView();
        // The full immersive flag set the screen is expected to reapply.
        int immersive = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // The flags are cleared before each round, so the assertion shows that
        // onWindowFocusChanged itself restores them, both on gaining and on losing focus.
        for (boolean hasFocus : new boolean[] {true, false}) {
            decor.setSystemUiVisibility(0);
            screen.onWindowFocusChanged(hasFocus);
            assertEquals(immersive, decor.getSystemUiVisibility());
        }
    }

    @Test
    public void searchKeyIsHandledWithoutStartingAnything() {
        SearchActivityLowerSDK screen = open(true, null);

        // true reports the search key as handled, and no activity intent was started.
        assertTrue(screen.onSearchRequested());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
