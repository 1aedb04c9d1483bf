/*
 * Base fragment that links to its hosting BaseActivity, paints its view with the theme background
 * on the first start, and reports pause and resume to the stats agent. onInit is a hook for
 * subclasses; it runs once, on the first onStart, and only when the theme is immersive.
 */
package org.noear.siteder.controller;

import android.app.Fragment;
import android.os.Bundle;

import com.stats.agent.StatsAgent;

import org.noear.siteder.dao.ThemeManager;

public abstract class BaseFragment extends Fragment {
    public BaseActivity activity;
    private String loadTag;

    @Override
    public void onPause() {
        super.onPause();

        StatsAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        StatsAgent.onResume(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view returned by getView is used here, so subclasses must create a view before
        // onStart.
        if (activity == null) {
            activity = (BaseActivity) getActivity();
            getView().setBackgroundColor(ThemeManager.current().backgroundColor);
        }

        // runs only on the first start
        if (loadTag == null) {
            loadTag = "";

            if(org.noear.siteder.dao.ThemeManager.isImmersive()) {
                onInit();
            }
        }
    }

    public void onInit(){

    }
}
