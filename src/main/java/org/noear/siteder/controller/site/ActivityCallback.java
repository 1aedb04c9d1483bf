package org.noear.siteder.controller.site;

final class ActivityCallback implements common.func.callback.Callback {

    private final Book4Activity activity;

    ActivityCallback(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The result value is ignored, and the activity's content is shown.
     */
    @Override
    public final void run(Object p0) {
        Book4Activity.onLoggedIn(this.activity);
    }
}
