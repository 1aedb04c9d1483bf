/*
 * Forwards editor actions from the site search box to SiteSearchFragment.handleEditorAction. Its
 * result tells the editor whether the action was consumed; a consumed action has already triggered
 * resetSearch.
 */
package org.noear.siteder.controller.site;

import android.view.KeyEvent;
import android.widget.TextView;

final class SiteSearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SiteSearchFragment owner;

    private SiteSearchEditorActionListener(SiteSearchFragment owner) {
        this.owner = owner;
    }

    /**
     * Private constructor; instances come only from this factory.
     */
    public static TextView.OnEditorActionListener create(SiteSearchFragment owner) {
        return new SiteSearchEditorActionListener(owner);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return owner.handleEditorAction(actionId, keyEvent);
    }
}
