/*
 * Typed gesture callback bound to one Book4NavigationActivity. apply passes the gesture type to
 * onGesture and returns its Boolean unchanged, and it ignores the MotionEvent.
 */
package org.noear.siteder.controller.site;

import android.view.MotionEvent;

import common.util.func.Fun2;

import org.noear.siteder.utils.GestureType;

/**
 * Gestures on the chapter list, handed to the owner.
 */
final class GestureHandler implements Fun2<GestureType, MotionEvent, Boolean> {
    private final Book4NavigationActivity activity;

    GestureHandler(Book4NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean apply(GestureType type, MotionEvent event) {
        return Book4NavigationActivity.onGesture(activity, type);
    }
}
