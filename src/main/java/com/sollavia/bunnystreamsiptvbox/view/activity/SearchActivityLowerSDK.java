/*
 * Runs a search screen with four tabs (live channels, movies, series and a program box), each
 * paired with one panel. onCreate picks a phone or TV layout, binds views with ButterKnife, then
 * makes this activity the click listener of every tab and gives each tab its own
 * FocusScaleListener. A tab click selects that tab, hides the other three panels (which resets
 * their tab backgrounds) and shows its own panel, so after any tab click only that tab's panel is
 * visible. The focus listener reads panel visibility to choose between focused and unfocused
 * backgrounds, so both parts depend on the same visibility state.
 */
package com.sollavia.bunnystreamsiptvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mbtelecom.megatelplay.R;

import app.resource.attr.model.storage.prefs.AppPreferences;
import app.resource.attr.util.config.AppConfig;

/**
 * Extends the plain Activity and acts as its own View.OnClickListener, so the single onClick
 * method dispatches all tab and back-button clicks by view id.
 */
public class SearchActivityLowerSDK extends Activity implements View.OnClickListener {

    public final int defaultLevel = 1;
    @BindView(R.id.iv_back_button)
    public ImageView iv_back_button;
    @BindView(R.id.tv_program_name_right_side)
    public TextView tv_program_name_right_side;
    @BindView(R.id.tv_program_start_date_right)
    public TextView tv_program_start_date_right;
    @BindView(R.id.tv_program_stop_date_right)
    public TextView tv_program_stop_date_right;
    @BindView(R.id.tv_description)
    public TextView tv_description;
    @BindView(R.id.epgList)
    public RecyclerView programRecyclerView;
    @BindView(R.id.recycler_view)
    public RecyclerView channelRecyclerView;
    @BindView(R.id.recycler_view2)
    public RecyclerView liveRecyclerView;
    @BindView(R.id.recycler_view3)
    public RecyclerView movieRecyclerView;
    @BindView(R.id.recycler_view4)
    public RecyclerView seriesRecyclerView;
    @BindView(R.id.pb_recent_watch)
    public ProgressBar pb_recent_watch;
    @BindView(R.id.ll_pb_recent_watch)
    public LinearLayout ll_pb_recent_watch;
    @BindView(R.id.tv_no_record_found)
    public TextView tv_no_record_found;
    @BindView(R.id.tabs_layout)
    public LinearLayout tabs_layout;
    /**
     * The four tab fields are bound to ids whose names differ from their roles; onClick switches
     * on these same ids, so each id must stay paired with the same tab here and in onClick.
     */
    @BindView(R.id.linearlayout)
    public TextView live_channels_tab;
    @BindView(R.id.month_navigation_next)
    public TextView movies_tab;
    @BindView(R.id.selection_type)
    public TextView series_tab;
    @BindView(R.id.player_view)
    public TextView program_tab;
    @BindView(R.id.llProgramBox)
    public LinearLayout llProgramBox;
    public static AppPreferences appPreferences;
    /**
     * Assigned to this activity at the start of onCreate, before super.onCreate, and used to build
     * the preferences object.
     */
    public Context activityContext;

    /**
     * Posts the work through runOnUiThread, so it may be called from any thread; on the main
     * thread it runs at once, which lets onClick finish hiding before it shows the new panel.
     */
    public void hideLiveChannels() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveRecyclerView != null) {
                    liveRecyclerView.setVisibility(View.GONE);
                }
                // Clears this tab's selected background together with hiding its panel, keeping
                // tab look and panel visibility in step.
                unselectLiveTab();
            }
        });
    }

    public void hideMovies() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (movieRecyclerView != null) {
                    movieRecyclerView.setVisibility(View.GONE);
                }
                unselectMoviesTab();
            }
        });
    }

    public void hideProgramBox() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (llProgramBox != null) {
                    llProgramBox.setVisibility(View.GONE);
                }
                unselectProgramTab();
            }
        });
    }

    public void hideSeries() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seriesRecyclerView != null) {
                    seriesRecyclerView.setVisibility(View.GONE);
                }
                unselectSeriesTab();
            }
        });
    }

    /**
     * Requests immersive sticky fullscreen, which hides the status and navigation bars while the
     * layout keeps their space stable; any exception is swallowed and the bars stay as they were.
     */
    public final void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bars
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the drawable that every unselect and lose-focus path applies, while epg_stop marks the
     * selected tab.
     */
    public void unselectLiveTab() {
        if (live_channels_tab != null)
            live_channels_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    /**
     * Marks live as selected and resets the other three, so after any select call at most one tab
     * carries the selected background.
     */
    public void selectLiveTab() {
        if (live_channels_tab != null)
            live_channels_tab.setBackgroundResource(R.drawable.epg_stop);
        if (movies_tab != null)
            movies_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (series_tab != null)
            series_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (program_tab != null)
            program_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    public void unselectMoviesTab() {
        if (movies_tab != null)
            movies_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    public void selectMoviesTab() {
        if (movies_tab != null)
            movies_tab.setBackgroundResource(R.drawable.epg_stop);
        if (live_channels_tab != null)
            live_channels_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (series_tab != null)
            series_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (program_tab != null)
            program_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    /**
     * Must run after ButterKnife.bind; iv_back_button is used without a null check, so both
     * layouts need that view.
     */
    public final void setClickListeners() {
        if (live_channels_tab != null) {
            live_channels_tab.setOnClickListener(this);
        }
        if (movies_tab != null) {
            movies_tab.setOnClickListener(this);
        }
        if (series_tab != null) {
            series_tab.setOnClickListener(this);
        }
        if (program_tab != null) {
            program_tab.setOnClickListener(this);
        }
        iv_back_button.setOnClickListener(this);
    }

    /**
     * Each tab gets its own listener instance that holds that tab, because onFocusChange reads the
     * stored view rather than its parameter.
     */
    public final void setFocusListeners() {
        if (live_channels_tab != null) {
            live_channels_tab.setOnFocusChangeListener(new FocusScaleListener(live_channels_tab));
        }
        if (movies_tab != null) {
            movies_tab.setOnFocusChangeListener(new FocusScaleListener(movies_tab));
        }
        if (series_tab != null) {
            series_tab.setOnFocusChangeListener(new FocusScaleListener(series_tab));
        }
        if (program_tab != null) {
            program_tab.setOnFocusChangeListener(new FocusScaleListener(program_tab));
        }
    }

    public void unselectProgramTab() {
        if (program_tab != null)
            program_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    public void selectProgramTab() {
        if (program_tab != null)
            program_tab.setBackgroundResource(R.drawable.epg_stop);
        if (live_channels_tab != null)
            live_channels_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (movies_tab != null)
            movies_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (series_tab != null)
            series_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    public void unselectSeriesTab() {
        if (series_tab != null)
            series_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    public void selectSeriesTab() {
        if (series_tab != null)
            series_tab.setBackgroundResource(R.drawable.epg_stop);
        if (live_channels_tab != null)
            live_channels_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (movies_tab != null)
            movies_tab.setBackgroundResource(R.drawable.epg_selection_icon);
        if (program_tab != null)
            program_tab.setBackgroundResource(R.drawable.epg_selection_icon);
    }

    /**
     * For example, a click on the movies tab selects movies, hides live, series and program (each
     * hide resets its tab), then showMovies makes the movie list visible and selects movies again,
     * leaving movies as the only selected tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.month_navigation_next:
                selectMoviesTab();
                hideLiveChannels();
                hideSeries();
                hideProgramBox();
                showMovies();
                break;
            case R.id.linearlayout:
                selectLiveTab();
                hideMovies();
                hideSeries();
                hideProgramBox();
                showLiveChannels();
                break;
            case R.id.selection_type:
                selectSeriesTab();
                hideLiveChannels();
                hideMovies();
                hideProgramBox();
                showSeries();
                break;
            case R.id.player_view:
                selectProgramTab();
                hideLiveChannels();
                hideMovies();
                hideSeries();
                showProgramBox();
                break;
            // The back arrow behaves like the system back key.
            case R.id.iv_back_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is stored before super.onCreate so the preferences below can use it.
        activityContext = this;
        super.onCreate(savedInstanceState);
        // appPreferences is static, so each new instance of this activity replaces the shared
        // preferences object.
        appPreferences = new AppPreferences(activityContext);
        // finish() only marks the activity to close; the rest of onCreate still runs and the
        // layout is still inflated.
        if (AppConfig.is_allow_one_account_at_same_time && !appPreferences.isSessionActive()) {
            finish();
        }

        // Any device type other than the TV value gets the phone layout.
        if (!appPreferences.getDeviceType().equals(AppConfig.device_type_tv)){
            setContentView(R.layout.activity_search_lower_sdk);
        }else{
            setContentView(R.layout.activity_search_lower_sdk_tv);
        }
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and the listener setup below needs them.
        ButterKnife.bind(SearchActivityLowerSDK.this);

        setClickListeners();
        setFocusListeners();
    }


    @Override
    public boolean onSearchRequested() {
        return true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    /**
     * Unlike the hide methods, the show methods do not post to runOnUiThread, so they must be
     * called on the main thread.
     */
    public void showLiveChannels() {
        if (liveRecyclerView != null) {
            liveRecyclerView.setVisibility(View.VISIBLE);
        }
        selectLiveTab();
    }

    public void showMovies() {
        if (movieRecyclerView != null) {
            movieRecyclerView.setVisibility(View.VISIBLE);
        }
        selectMoviesTab();
    }

    public void showProgramBox() {
        if (llProgramBox != null) {
            llProgramBox.setVisibility(View.VISIBLE);
        }
        selectProgramTab();
    }

    public void showSeries() {
        if (seriesRecyclerView != null) {
            seriesRecyclerView.setVisibility(View.VISIBLE);
        }
        selectSeriesTab();
    }

    /**
     * A non-static inner class, so it can read the activity's panel and tab fields to decide
     * backgrounds.
     */
    public class FocusScaleListener implements View.OnFocusChangeListener {
        public final View view;

        public FocusScaleListener(View view) {
            this.view = view;
        }

        /**
         * Animates the view's scaleX property to the given value over 150 ms, starting from its
         * current scale.
         */
        public final void animateScaleX(float scale) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", scale);
            scaleAnimator.setDuration(150);
            scaleAnimator.start();
        }

        public final void animateScaleY(float scale) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", scale);
            scaleAnimator.setDuration(150);
            scaleAnimator.start();
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
            if (hasFocus) {
                if (view != null && view.getTag() != null) {
                    // A tab that gains focus while its own panel is visible gets the
                    // focused-and-selected background; otherwise it gets the focused-only
                    // background, and no scaling is applied.
                    if (view.getTag().equals("10")) {
                        if (liveRecyclerView != null && liveRecyclerView.getVisibility() == View.VISIBLE) {
                            live_channels_tab.setBackgroundResource(R.drawable.episode_cast_tab_background);
                            return;
                        }
                        live_channels_tab.setBackgroundResource(R.drawable.epgprogress);
                    } else if (view.getTag().equals("11")) {
                        if (movieRecyclerView != null && movieRecyclerView.getVisibility() == View.VISIBLE) {
                            movies_tab.setBackgroundResource(R.drawable.episode_cast_tab_background);
                            return;
                        }
                        movies_tab.setBackgroundResource(R.drawable.epgprogress);
                    } else if (view.getTag().equals("12")) {
                        if (seriesRecyclerView != null && seriesRecyclerView.getVisibility() == View.VISIBLE) {
                            series_tab.setBackgroundResource(R.drawable.episode_cast_tab_background);
                            return;
                        }
                        series_tab.setBackgroundResource(R.drawable.epgprogress);
                    } else if (view.getTag().equals("13")) {
                        if (llProgramBox != null && llProgramBox.getVisibility() == View.VISIBLE) {
                            program_tab.setBackgroundResource(R.drawable.episode_cast_tab_background);
                            return;
                        }
                        program_tab.setBackgroundResource(R.drawable.epgprogress);
                    } else {
                        animateScaleX(1.15f);
                        animateScaleY(1.15f);
                    }
                }
            } else {
                // Only views with a non-null tag are handled here, so untagged views never scale
                // back.
                if (!hasFocus && view != null && view.getTag() != null) {
                    // This branch runs only when focus is lost, so scale resolves to 1.0 and
                    // undoes the 1.15 growth applied on focus.
                    float scale = hasFocus ? 1.09f : 1.0f;
                    animateScaleX(scale);
                    animateScaleY(scale);
                    if (view.getTag() != null) {
                        // On losing focus, the tab's background goes back to selected or
                        // unselected according to whether its panel is visible, matching the
                        // select and unselect methods.
                        if (view.getTag().equals("10")) {
                            if (liveRecyclerView != null && liveRecyclerView.getVisibility() == View.VISIBLE) {
                                live_channels_tab.setBackgroundResource(R.drawable.epg_stop);
                                return;
                            }
                            live_channels_tab.setBackgroundResource(R.drawable.epg_selection_icon);
                        } else if (view.getTag() != null && view.getTag().equals("11")) {
                            if (movieRecyclerView != null && movieRecyclerView.getVisibility() == View.VISIBLE) {
                                movies_tab.setBackgroundResource(R.drawable.epg_stop);
                                return;
                            }
                            movies_tab.setBackgroundResource(R.drawable.epg_selection_icon);
                        } else if (view.getTag() != null && view.getTag().equals("12")) {
                            if (seriesRecyclerView != null && seriesRecyclerView.getVisibility() == View.VISIBLE) {
                                series_tab.setBackgroundResource(R.drawable.epg_stop);
                                return;
                            }
                            series_tab.setBackgroundResource(R.drawable.epg_selection_icon);
                        } else if (view.getTag() != null && view.getTag().equals("13")) {
                            if (llProgramBox != null && llProgramBox.getVisibility() == View.VISIBLE) {
                                program_tab.setBackgroundResource(R.drawable.epg_stop);
                                return;
                            }
                            program_tab.setBackgroundResource(R.drawable.epg_selection_icon);
                        }
                    }
                }
            }
        }
    }
}
