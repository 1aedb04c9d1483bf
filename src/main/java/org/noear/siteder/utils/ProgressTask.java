package org.noear.siteder.utils;

import java.util.TimerTask;

/**
 * One tick of a ProgressTicker, handed to the main thread.
 */
public class ProgressTask extends TimerTask {
    private final ProgressTicker ticker;

    public ProgressTask(ProgressTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        ThreadUtil.post(0, ticker.callback);
    }
}
