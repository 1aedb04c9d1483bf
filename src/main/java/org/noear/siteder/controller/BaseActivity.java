package org.noear.siteder.controller;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.stats.agent.StatsAgent;

import org.noear.siteder.R;
import org.noear.siteder.utils.StatusBarHelper;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.widget.LoadingPopup;

import common.util.callback.OnCompletionListener;

public class BaseActivity extends Activity {

    public LoadingPopup loadingPopup;
    public Toast toast;
    public OnCompletionListener backHandler;

    public final void superFinish() {
        super.finish();
    }


    public final void setFullScreen(boolean enabled) {
        if (ThemeManager.isImmersive()) {
            Window window = this.getWindow();
            window.addFlags(134217728);
            window.addFlags(67108864);
            int flags = enabled ? 5894 : 256;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public final void applyWindowStyle() {
        if (ThemeManager.isImmersive()) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (Build.VERSION.SDK_INT >= 23) {
                    window.clearFlags(201326592);
                    window.getDecorView().setSystemUiVisibility(1792);
                    window.addFlags(-2147483648);
                    window.setStatusBarColor(0);
                    if (org.noear.siteder.AppInfo.isLargeScreen() && ThemeManager.isNavBarTransparent()) {
                        window.addFlags(134217728);
                        window.setNavigationBarColor(0);
                    }
                } else {
                    window.addFlags(67108864);
                    if (org.noear.siteder.AppInfo.isLargeScreen() && ThemeManager.isNavBarTransparent()) {
                        window.addFlags(134217728);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                this.getWindow().setFlags(67108864, 67108864);
            }

            if (ThemeManager.isNightMode()) {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (StatusBarHelper.setDarkModeByFlags(this.getWindow(), false) == false && StatusBarHelper.setDarkModeByField(getWindow(), false) == false) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            getWindow().getDecorView().setSystemUiVisibility(1280);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (StatusBarHelper.setDarkModeByFlags(this.getWindow(), true) == false && StatusBarHelper.setDarkModeByField(getWindow(), true) == false) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            getWindow().getDecorView().setSystemUiVisibility(9216);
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
        if (backHandler != null) {
            backHandler.onComplete();
        } else {
            DialogHelper.dismissPopup(this);

            FragmentManager fm = getFragmentManager();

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
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
}
