/*
 * Function with no arguments that returns a value of type R.
 */
package common.util.func;

public interface Fun0<R> {
    R run();
}
