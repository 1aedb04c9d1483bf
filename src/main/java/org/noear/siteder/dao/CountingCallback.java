/*
 * Wraps one source's load callback: each completion increments the shared counter's done and
 * forwards the result code with the counter, so the receiver can compare done against total.
 */
package org.noear.siteder.dao;

import common.lib.callback.BiCallback;
import common.lib.callback.TaskCounter;
import org.noear.sited.LoadCallback;

final class CountingCallback implements LoadCallback
{
    private final TaskCounter counter;
    private final BiCallback callback;

    CountingCallback(final TaskCounter counter, final BiCallback callback)
    {
        this.counter = counter;
        this.callback = callback;
    }

    @Override
    public final void run(final Integer arg)
    {
        counter.done++;
        callback.run(arg, counter);
    }
}
