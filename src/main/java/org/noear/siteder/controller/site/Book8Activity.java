/*
 * Hosts SiteBook8Fragment in its own layout. On large screens it first asks for portrait unless
 * portrait is already set, and on each start it enters full screen.
 */
package org.noear.siteder.controller.site;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.db.BookConfigDao;

public class Book8Activity extends BaseActivity {
    /**
     * Static and shared by all instances, so callers set it before launching.
     */
    public static BookConfigDao bookData;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (AppInfo.isLargeScreen() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_book8);
        Navigator.showFragment(this, new SiteBook8Fragment());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }
}
