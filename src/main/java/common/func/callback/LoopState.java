/*
 * Plain mutable holder of an index, a count and a completion listener.
 */
package common.func.callback;

import common.util.callback.OnCompletionListener;

public class LoopState {
    public int index;
    public int count;
    public OnCompletionListener next;
}
