/*
 * Posts callbacks to one lazily created Handler on the main looper; runDelayed and post are the
 * same call as postDelayed, so post also waits delay milliseconds.
 */
package org.noear.siteder.utils;

import android.os.Handler;
import android.os.Looper;

import common.util.callback.OnCompletionListener;

/**
 * Runs tasks on the main thread after a delay in milliseconds.
 */
public class ThreadUtil {
    private static Handler handler;

    /**
     * Synchronized so threads racing on first use share a single Handler.
     */
    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postDelayed(int delay, OnCompletionListener task) {
        mainHandler().postDelayed(task::onComplete, delay);
    }

    public static void runDelayed(int delay, OnCompletionListener task) {
        postDelayed(delay, task);
    }

    public static void post(int delay, OnCompletionListener task) {
        postDelayed(delay, task);
    }
}
