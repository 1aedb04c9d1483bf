/*
 * Callback with no arguments and no result, called through onComplete.
 */
package common.util.callback;

public interface OnCompletionListener {
    void onComplete();
}
