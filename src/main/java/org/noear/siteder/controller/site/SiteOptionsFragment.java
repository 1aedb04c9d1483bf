/*
 * Reader options panel. onStart puts each spinner at the index saved in settings.viewSettings and
 * sets each switch from ReaderSettings. It then attaches the listeners, which write each new
 * choice back to the settings and to preferences.
 */
package org.noear.siteder.controller.site;

import android.widget.Spinner;
import android.widget.TextView;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.model.SectionNavigator;
import org.noear.siteder.widget.skin.UCSwitch;

public class SiteOptionsFragment extends BaseFragment {

    UCSwitch showLineSwitch;

    Spinner modelSpinner;

    Spinner scaleSpinner;

    Spinner splitSpinner;

    Spinner directionSpinner;

    TextView headerTitle;

    UCSwitch showTitleSwitch;

    /**
     * Must be assigned before onStart. The select listeners write their indexes into
     * settings.viewSettings and save them under bookKey and sourceKey.
     */
    public SectionNavigator settings;

    @Override
    public void onStart() {
        super.onStart();

        // Passing false sets each position without animation; the values are restored before the
        // listeners are attached.
        modelSpinner.setSelection(settings.viewSettings.modelIndex, false);
        directionSpinner.setSelection(settings.viewSettings.directionIndex, false);
        scaleSpinner.setSelection(settings.viewSettings.scaleIndex, false);
        splitSpinner.setSelection(settings.viewSettings.splitIndex, false);

        showTitleSwitch.setIsChecked(ReaderSettings.isShowTitle());
        showLineSwitch.setIsChecked(ReaderSettings.isShowPicLine());
        
        // These run on every start; a spinner keeps only the most recently set item-selected
        // listener.
        modelSpinner.setOnItemSelectedListener(new ModelSelectListener(this));
        directionSpinner.setOnItemSelectedListener(new DirectionSelectListener(this));
        scaleSpinner.setOnItemSelectedListener(new ScaleSelectListener(this));
        splitSpinner.setOnItemSelectedListener(new SplitSelectListener(this));
        showTitleSwitch.setOnCheckedChangeListener(ShowTitleCallback.getInstance());
        showLineSwitch.setOnCheckedChangeListener(ShowLineCallback.getInstance());
    }
}
