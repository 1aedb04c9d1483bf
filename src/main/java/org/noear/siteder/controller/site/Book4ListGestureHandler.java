/*
 * Gesture callback bound to one Book4Activity. It returns onListGesture's result for the gesture
 * type and ignores the event argument.
 */
package org.noear.siteder.controller.site;

import org.noear.siteder.utils.GestureType;

final class Book4ListGestureHandler implements common.util.func.Fun2 {
    private final Book4Activity activity;

    Book4ListGestureHandler(Book4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object gesture, Object event) {
        // A first argument that is not a GestureType makes the cast throw.
        return Book4Activity.onListGesture(activity, (GestureType) gesture);
    }
}
