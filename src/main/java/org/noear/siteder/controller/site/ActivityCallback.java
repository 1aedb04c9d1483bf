package org.noear.siteder.controller.site;

final class ActivityCallback implements c.a.b.b_2 {

    private final Book4Activity activity;

    ActivityCallback(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The result value is ignored, and the activity's content is shown.
     */
    @Override
    public final void a(Object p0) {
        this.activity.showContent();
    }
}
