/*
 * Fills the about screen's views in onStart: the app version label, a fixed engine label, and a
 * link text coloured by the current theme and underlined. A subclass must bind the three fields
 * before onStart runs.
 */
package org.noear.siteder.controller.settings;

import android.graphics.Paint;
import android.widget.TextView;

import org.noear.siteder.AppInfo;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.widget.skin.UCText;

public class InfoFragment extends BaseFragment {

    TextView versionText;

    UCText engineText;

    TextView linkText;

    @Override
    public void onStart() {
        super.onStart();

        versionText.setText("版本：" + AppInfo.getVersionName());
        versionText.setTextColor(ThemeManager.current().textColor);

        engineText.setText("引擎：sited.v33");

        linkText.setTextColor(ThemeManager.current().textColor);
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
