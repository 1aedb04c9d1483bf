/*
 * Callback bound to one Book6NavigationActivity. Each time it runs, it ignores its argument and
 * calls onLoggedIn with that activity.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * On "addin_logged_in", refetches the owner's chapters.
 */
final class LoginHandler implements Callback<Object> {
    private final Book6NavigationActivity activity;

    LoginHandler(Book6NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run(Object args) {
        Book6NavigationActivity.onLoggedIn(activity);
    }
}
