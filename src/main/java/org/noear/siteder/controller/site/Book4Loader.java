package org.noear.siteder.controller.site;

import org.noear.siteder.utils.GestureType;

final class Book4Loader implements c.a.b.i {
    private final Book4Activity activity;

    Book4Loader(Book4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object a(Object gesture, Object second) {
        return Book4Activity.access$1900(activity, (GestureType) gesture);
    }
}
