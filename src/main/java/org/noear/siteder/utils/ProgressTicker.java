package org.noear.siteder.utils;

import java.util.Timer;
import java.util.TimerTask;

import common.util.callback.OnCompletionListener;

/**
 * A repeating tick: the owner schedules task on timer; each tick runs the callback on the main
 * thread.
 */
public class ProgressTicker {
    final OnCompletionListener callback;
    public Timer timer;
    public TimerTask task;

    public ProgressTicker(OnCompletionListener callback) {
        this.callback = callback;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
