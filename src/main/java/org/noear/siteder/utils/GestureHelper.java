package org.noear.siteder.utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import common.util.func.Fun2;

/**
 * Feeds a view's touches to a GestureDetector and reports each gesture to a handler. On a plain
 * view the handler's result says whether the gesture was consumed; otherwise the view handles the
 * touch.
 */
public class GestureHelper {

    public static void attach(View view, Fun2<GestureType, MotionEvent, Boolean> handler) {
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return call(handler, GestureType.onDown, e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                call(handler, GestureType.onShowPress, e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return call(handler, GestureType.onSingleTapUp, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return call(handler, GestureType.onScroll, e2);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                call(handler, GestureType.onLongPress, e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return call(handler, GestureType.onFling, e2);
            }
        });
        if (view instanceof RecyclerView) {
            // A list sees every touch, also those its items take, and leaves them to the list.
            ((RecyclerView) view).addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });
            return;
        }
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN);
    }

    public static void bind(View view, Fun2<GestureType, MotionEvent, Boolean> handler) {
        attach(view, handler);
    }

    private static boolean call(Fun2<GestureType, MotionEvent, Boolean> handler, GestureType type, MotionEvent e) {
        Boolean r = handler.apply(type, e);
        return r != null && r;
    }
}
