package org.noear.siteder.controller.site;

final class Book4LoginCallback implements common.func.callback.Callback {

    private final Book4Activity activity;

    Book4LoginCallback(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The result value is ignored, and the book is loaded again.
     */
    @Override
    public final void run(Object result) {
        Book4Activity.onLoggedIn(this.activity);
    }
}
