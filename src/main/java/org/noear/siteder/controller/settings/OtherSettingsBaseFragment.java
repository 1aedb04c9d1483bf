/*
 * Drives the other settings screen. onStart underlines the five action texts, attaches their click
 * handlers, which clear caches or open the URL center and storage pages, and gives each of the
 * eight switches a shared change handler. It then sets every switch from its stored value. The
 * static methods hold the effects for tablet mode, immersion, Wi-Fi-only downloads, auto-rotate
 * and the storage page, and take the new value or the fragment as an argument. The listener
 * classes reach activity and devPanel through the fragment passed to create.
 */
package org.noear.siteder.controller.settings;

import android.graphics.Paint;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import common.core.prefs.PrefsStore;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.WifiOnlySetting;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.skin.UCSwitch;

public class OtherSettingsBaseFragment extends BaseFragment {
    /**
     * Tablet mode is stored only on a large screen, followed by a restart hint. On any other
     * screen nothing is stored and a phone-only hint is shown. A null value throws on
     * booleanValue.
     */
    static void onTabletModeChanged(Boolean value) {
        if (AppInfo.isLargeScreen()) {
            ThemeManager.setTabletMode(value.booleanValue());
            DialogHelper.showToast(R.string.hint_app_restart);
        } else {
            DialogHelper.showToast(R.string.hint_only_phone);
        }
    }

    /**
     * The value is stored even when immersion is unsupported. The toast only tells whether a
     * restart will apply it.
     */
    static void onImmersiveChanged(Boolean value) {
        ThemeManager.setImmersive(value);
        if (AppInfo.isImmersionSupported()) {
            DialogHelper.showToast(R.string.hint_app_restart);
        } else {
            DialogHelper.showToast(R.string.hint_no_immersion);
        }
    }

    static void onWifiOnlyChanged(Boolean value) {
        // Writes straight to the preference key isWIFIOnlyDown instead of going through
        // ThemeManager.
        PrefsStore.setBoolean("isWIFIOnlyDown", value.booleanValue());
    }

    static void onAutoRotateChanged(Boolean value) {
        ThemeManager.setAutoRotate(value);
    }

    static void openStoragePage(OtherSettingsBaseFragment owner) {
        Navigator.navigate(owner, new StorageFragment());
    }

    @Override
    public final void onInit() {
        super.onInit();

        // Pads the scroll view for the system bars, passing the tablet flag so the fit follows the
        // current layout mode.
        DensityUtil.fitSystemBars(scrollView, true, ThemeManager.isTabletMode());
    }

    @Override
    public void onStart() {
        super.onStart();

        // setFlags replaces all of the paint's flags with the underline flag, so any other flag
        // set before is dropped.
        delLogoCacheText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        delAllCacheText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        delOfflineText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        urlCenterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        storageText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        delOfflineText.setTextColor(ThemeManager.current().textColor);
        delLogoCacheText.setTextColor(ThemeManager.current().textColor);

        delLogoCacheText.setOnClickListener(DelLogoCacheListener.create(this));
        delAllCacheText.setOnClickListener(DelAllCacheListener.create(this));
        delOfflineText.setOnClickListener(DelOfflineListener.create(this));
        urlCenterText.setOnClickListener(OpenUrlCenterListener.create(this));
        storageText.setOnClickListener(OpenStorageListener.create(this));

        tabletModeSwitch.setOnCheckedChangeListener(TabletModeSwitchListener.getInstance());
        autoRotateSwitch.setOnCheckedChangeListener(AutoRotateSwitchListener.getInstance());
        wifiOnlySwitch.setOnCheckedChangeListener(WifiOnlySwitchListener.getInstance());
        immersiveSwitch.setOnCheckedChangeListener(ImmersiveSwitchListener.getInstance());
        saveImageSwitch.setOnCheckedChangeListener(SaveImageSwitchListener.getInstance());
        outerPlayerSwitch.setOnCheckedChangeListener(OuterPlayerSwitchListener.getInstance());
        copyTextSwitch.setOnCheckedChangeListener(CopyTextSwitchListener.getInstance());
        devModeSwitch.setOnCheckedChangeListener(DevModeToggleListener.getInstance());

        // The developer panel is reached only through a long press on this view.
        devTriggerView.setOnLongClickListener(DevTriggerLongClickListener.create(this));

        // The switches are reread from storage on every onStart, so they match settings changed
        // elsewhere after the screen comes back.
        tabletModeSwitch.setIsChecked(ThemeManager.isTabletMode());
        wifiOnlySwitch.setIsChecked(WifiOnlySetting.isWifiOnlyDown());
        autoRotateSwitch.setIsChecked(ThemeManager.isAutoRotate());
        immersiveSwitch.setIsChecked(ThemeManager.isImmersive());
        saveImageSwitch.setIsChecked(ThemeManager.canSaveImage());
        outerPlayerSwitch.setIsChecked(ThemeManager.useOuterPlayer());
        devModeSwitch.setIsChecked(ThemeManager.isDevMode());
        copyTextSwitch.setIsChecked(ThemeManager.canCopyText());
    }

    ScrollView scrollView;

    UCSwitch tabletModeSwitch;

    UCSwitch wifiOnlySwitch;

    UCSwitch autoRotateSwitch;

    UCSwitch immersiveSwitch;

    UCSwitch saveImageSwitch;

    UCSwitch outerPlayerSwitch;

    UCSwitch copyTextSwitch;

    UCSwitch devModeSwitch;

    TextView delLogoCacheText;

    TextView delAllCacheText;

    TextView delOfflineText;

    TextView urlCenterText;

    TextView storageText;

    View devTriggerView;

    View devPanel;
}
