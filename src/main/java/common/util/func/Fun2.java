/*
 * Function of two arguments, of types A and B, that returns a value of type R.
 */
package common.util.func;

public interface Fun2<A, B, R> {
    R apply(A a, B b);
}
