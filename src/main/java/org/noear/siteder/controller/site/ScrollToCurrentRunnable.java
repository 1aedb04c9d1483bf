/*
 * Task that, when run, makes its fragment scroll to the current item at once.
 */
package org.noear.siteder.controller.site;

final class ScrollToCurrentRunnable implements Runnable {
    final SiteBookFragment owner;

    ScrollToCurrentRunnable(SiteBookFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        owner.scrollToCurrentNow();
    }
}
