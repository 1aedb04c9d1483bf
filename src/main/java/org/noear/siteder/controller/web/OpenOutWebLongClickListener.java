/*
 * Long-click listener that opens the fragment's current url outside the app with
 * Navigator.openOutWeb. A static factory is the only way to build one.
 */
package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.Navigator;

final
class OpenOutWebLongClickListener implements  View.OnLongClickListener{
    private final WebPageFragment owner;

    private
    OpenOutWebLongClickListener(WebPageFragment owner) {
        this.owner = owner;
    }

    public
    static View.OnLongClickListener create(WebPageFragment webFragment){
        return new OpenOutWebLongClickListener(webFragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        Navigator.openOutWeb(owner.activity, owner.url);
        // Returning true consumes the long click.
        return true;
    }

}
