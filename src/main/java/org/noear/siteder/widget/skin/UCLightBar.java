/*
 * A screen-brightness panel that pairs a vertical seek bar (0 to 100) with a "use system light"
 * checkbox. refresh reads the useSysLight (default true) and lightValue preferences, applies a
 * brightness to the host window and moves the bar to match. The context must be an Activity,
 * because init casts it to reach the window and content resolver.
 */
package org.noear.siteder.widget.skin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.noear.siteder.R;
import org.noear.siteder.widget.VerticalSeekBar;
import common.core.prefs.PrefsStore;

public class UCLightBar extends LinearLayout {
    Activity activity;
    VerticalSeekBar brightnessBar;
    CheckBox useSysLightBox;



    //构造
    public UCLightBar(Context context) {
        super(context);
        init(context);

    }

    public UCLightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCLightBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        activity = (Activity) context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_light_bar, this);

        brightnessBar = findViewById(R.id.brightnessBar);
        useSysLightBox = findViewById(R.id.useSysLightSel);

        // The listeners are attached after refresh, so its first setProgress and setChecked calls
        // reach no listener.
        refresh();

        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        useSysLightBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // refresh then calls setChecked with the value just stored; since the value is
            // unchanged, this listener does not fire again.
            PrefsStore.putBoolean("useSysLight", isChecked);
            refresh();
        });
    }

    final void refresh(){
        useSysLightBox.setChecked(PrefsStore.getBoolean("useSysLight", true));
        if (PrefsStore.getBoolean("useSysLight", true)) {
            // -1 hands brightness back to the system setting; the bar only shows the saved value
            // or the converted system value.
            setWindowBrightness(-1f);

            int progress = PrefsStore.getInt("lightValue", -1);
            if (progress < 0) {

                progress = getSysBrightness();
                // In this branch a missing or zero system value shows as 50, while the manual
                // branch below shows it as 0.
                if (progress <= 0) {
                    progress = 50;
                }

                if (progress > 100) {
                    progress = 100;
                }
            }
            brightnessBar.setProgress(progress);

        } else {

            int progress = PrefsStore.getInt("lightValue", -1);
            if (progress < 0) {
                progress = getSysBrightness();
                if (progress < 0) {
                    progress = 0;
                }

                if (progress > 100) {
                    progress = 100;
                }
            }

            // Example: a saved lightValue of 40 sets the window brightness to 0.4.
            setWindowBrightness(progress / 100f);
            brightnessBar.setProgress(progress);
        }
    }

    final void setWindowBrightness(float brightness) {
        if (activity != null) {

            // Any value of 0 or below except -1 is raised to 0.01, so a progress of 0 dims the
            // window without handing control back to the system.
            if (brightness <= 0 && brightness != -1) {
                brightness = 0.01f;
            }

            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }
    }


    int getSysBrightness() {
        int brightness = -1;
        try {
            int systemValue = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            // The system setting runs 0 to 255, and dividing by 2.5 maps it to roughly 0 to 102;
            // for example, 255 gives 102, which callers clamp to 100. If the setting cannot be
            // read, -1 is returned.
            brightness = (int)(systemValue/2.5);
        } catch (Exception e) {
        }

        return brightness;
    }
}
