/*
 * Runnable posted by AnnotatedSiteSearchFragment.refreshResults that runs a silent search, which
 * leaves the keyboard open.
 */
package org.noear.siteder.controller.site;

final class DelayedSearchTask implements Runnable {
    final AnnotatedSiteSearchFragment fragment;

    DelayedSearchTask(AnnotatedSiteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.search(true);
    }
}
