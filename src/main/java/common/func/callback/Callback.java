/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package common.func.callback;

public interface Callback<T> {
    void run(T t);
}
