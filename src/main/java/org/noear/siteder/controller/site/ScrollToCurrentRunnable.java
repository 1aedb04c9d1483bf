package org.noear.siteder.controller.site;

final class ScrollToCurrentRunnable implements Runnable {
    final SiteBookFragment2 owner;

    ScrollToCurrentRunnable(SiteBookFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        owner.scrollToCurrentNow();
    }
}
