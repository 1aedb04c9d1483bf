package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.Navigator;

final
class LongClickListener implements  View.OnLongClickListener{
    private final WebPageFragment owner;

    private
    LongClickListener(WebPageFragment owner) {
        this.owner = owner;
    }

    public
    static View.OnLongClickListener create(WebPageFragment webFragment){
        return new LongClickListener(webFragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        Navigator.openOutWeb(owner.activity, owner.url);
        return true;
    }

}
