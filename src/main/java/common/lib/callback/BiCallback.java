/*
 * Callback that takes two values of types A and B and returns nothing.
 */
package common.lib.callback;

public interface BiCallback<A, B> {
    void run(A a, B b);
}
