/*
 * Base for the reader's section fragments. onStart takes the shared navigator from
 * Section1Activity as host, paints the theme background, and records screen size and aspect ratio,
 * counting the navigation bar. Subclasses that use host or the screen fields must call
 * super.onStart first. loadData, refreshPager, onPageShown and onPageHidden are empty hooks for
 * subclasses to override. onHiddenChanged shows the hint bar only while the fragment is visible
 * and the title setting is on.
 */
package org.noear.siteder.controller.site;

import android.util.DisplayMetrics;
import android.view.View;

import org.noear.siteder.App;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.model.SectionNavigator;
import common.func.callback.Callback;

public abstract class Section1Fragment extends BaseFragment {
    public int screenWidth;
    public int screenHeight;
    public float aspectRatio;
    /**
     * Null until onStart, which is why onHiddenChanged checks it first.
     */
    protected SectionNavigator host;

    protected void loadData(boolean refresh, Callback<Boolean> callback) {
    }

    public abstract boolean isPullEnabled();

    public abstract boolean isPagerMode();

    public void refreshPager() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes can arrive before onStart has set host, or before the host has controls.
        if (host != null && host.controls != null) {
            if (!hidden && ReaderSettings.isShowTitle()) {
                host.controls.hintBar.setVisibility(View.VISIBLE);
            } else {
                host.controls.hintBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        ThemeManager.current();
        view.setBackgroundColor(ThemeManager.current().backgroundColor);

        // Every section fragment shares the single navigator held statically by the activity.
        host = Section1Activity.navigator;
        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        // With a navigation bar, its height is added to the width in landscape (isOrientationLandscape holds
        // for orientation 0, SCREEN_ORIENTATION_LANDSCAPE) and to the height otherwise. For
        // example, 1080 + 126 gives 1206.
        if (ThemeManager.hasNavBar()) {
            if (ReaderSettings.isOrientationLandscape(host.viewSettings)) {
                screenWidth = displayMetrics.widthPixels + DensityUtil.navigationBarHeight();
                screenHeight = displayMetrics.heightPixels;
            } else {
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels + DensityUtil.navigationBarHeight();
            }
        } else {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        // Multiplying by 1.0F makes the division float; for example 1080 / 2094 gives about 0.516
        // instead of the 0 integer division would give.
        aspectRatio = 1.0F * screenWidth / screenHeight;
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }
}
