/*
 * Forwards editor actions from the tabbed search box to SearchTabsFragment.handleEditorAction. Its
 * result tells the editor whether the action was consumed; a consumed action has already submitted
 * the search.
 */
package org.noear.siteder.controller.site;

import android.view.KeyEvent;
import android.widget.TextView;

final class TabsEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchTabsFragment owner;

    private TabsEditorActionListener(SearchTabsFragment owner) {
        this.owner = owner;
    }

    /**
     * Private constructor; instances come only from this factory.
     */
    public static TextView.OnEditorActionListener create(SearchTabsFragment owner) {
        return new TabsEditorActionListener(owner);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return owner.handleEditorAction(actionId, keyEvent);
    }
}
