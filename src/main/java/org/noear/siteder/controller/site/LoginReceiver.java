/*
 * Callback bound to one Book4NavigationActivity. Each time it runs, it ignores its argument and
 * calls onLoggedIn with that activity.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * On "addin_logged_in", refetches the owner's chapters.
 */
final class LoginReceiver implements Callback<Object> {
    private final Book4NavigationActivity activity;

    LoginReceiver(Book4NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run(Object args) {
        Book4NavigationActivity.onLoggedIn(activity);
    }
}
