/*
 * Plain mutable holder of total and done counts plus a thread reference.
 */
package common.lib.callback;

public class TaskCounter {
    public int total;
    public int done;
    public Thread task;
}
