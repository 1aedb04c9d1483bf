/*
 * Shows or hides WebPageFragment's back-to-top button from web view scroll offsets.
 */
package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.widget.OnScrollChangeListener;

final
class ScrollListener implements  OnScrollChangeListener{
    final WebPageFragment owner;


    ScrollListener (WebPageFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged(int top, int oldTop) {
        // Visible only while scrolling up with the new offset below 10: 8 after 40 shows it; 8
        // after 5 or 40 after 100 hides it.
        if(top<oldTop && top<10){
            owner.backToTopBtn.setVisibility(View.VISIBLE);
        }else{
            owner.backToTopBtn.setVisibility(View.GONE);
        }
    }
}
