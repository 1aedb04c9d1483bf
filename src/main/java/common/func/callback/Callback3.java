/*
 * Callback that takes three values of types A, B and C and returns nothing.
 */
package common.func.callback;

public interface Callback3<A, B, C> {
    void run(A a, B b, C c);
}
