package org.noear.siteder.controller.site;

final class RefreshRunnable implements Runnable {
    final SiteBookFragment2 owner;

    RefreshRunnable(SiteBookFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        owner.scrollToCurrentNow();
    }
}
