/*
 * Base activity that the app's screens can extend to share theme-driven window styling, animated
 * transitions, stats reporting and back handling. applyWindowStyle makes the status bar
 * transparent when the theme is immersive, and also the navigation bar on large screens when the
 * theme asks for it. It then picks light or dark status bar icons for night or day mode, and
 * setFullScreen switches sticky immersive UI on or off on top of that. finish and startActivity
 * add the app's close and open animations, onCreate paints the window with the theme background,
 * and onPause and onResume report to the stats agent.
 */
package org.noear.siteder.controller;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.stats.agent.StatsAgent;

import org.noear.siteder.R;
import org.noear.siteder.utils.StatusBarHelper;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.widget.LoadingPopup;

import common.util.callback.OnCompletionListener;

public class BaseActivity extends Activity {

    /**
     * Public slots for subclasses and helpers; this class never reads loadingPopup or toast
     * itself.
     */
    public LoadingPopup loadingPopup;
    public Toast toast;
    /**
     * When non-null, this replaces all default back handling in onBackPressed, including popup
     * dismissal and fragment popping.
     */
    public OnCompletionListener backHandler;

    /**
     * Closes through Activity.finish directly, so the close animation that the finish override
     * adds is skipped.
     */
    public final void superFinish() {
        super.finish();
    }


    /**
     * Does nothing unless the theme is immersive. true hides the status and navigation bars with
     * sticky immersive mode; false keeps only LAYOUT_STABLE, which brings the bars back. The
     * translucent flags are added in both cases and are never cleared here.
     */
    public final void setFullScreen(boolean enabled) {
        if (ThemeManager.isImmersive()) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flags = enabled ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public final void applyWindowStyle() {
        if (ThemeManager.isImmersive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // On M and later the translucent flags are cleared so the status bar colour itself
                // can be set transparent, while the layout flags let content draw underneath it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    // The navigation bar goes transparent only on large screens with the theme's
                    // navigation bar option turned on.
                    if (org.noear.siteder.AppInfo.isLargeScreen() && ThemeManager.isNavBarTransparent()) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                    }
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (org.noear.siteder.AppInfo.isLargeScreen() && ThemeManager.isNavBarTransparent()) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Night mode asks for light icons (dark false) and day mode for dark icons (dark
            // true). The flag-based helper is tried first, then the field-based one. Only if both
            // return false is the system UI visibility set directly on M and later, which replaces
            // the layout flags set above and adds LIGHT_STATUS_BAR only in day mode.
            if (ThemeManager.isNightMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (StatusBarHelper.setDarkModeByFlags(this.getWindow(), false) == false && StatusBarHelper.setDarkModeByField(getWindow(), false) == false) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (StatusBarHelper.setDarkModeByFlags(this.getWindow(), true) == false && StatusBarHelper.setDarkModeByField(getWindow(), true) == false) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void onBackPressed() {
        // A registered handler fully owns the back press; nothing else runs.
        if (backHandler != null) {
            backHandler.onComplete();
        } else {
            DialogHelper.dismissPopup(this);

            FragmentManager fm = getFragmentManager();

            // Fragments on the back stack are popped one per press before a press finally reaches
            // the activity's own back handling.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background takes the current theme's colour, so any area the content does not
        // cover shows that colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeManager.current().backgroundColor));
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The open animation is applied after every startActivity call made through this class.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
}
