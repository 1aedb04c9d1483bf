// Stand-in for the content-source engine: the result of a load (1 ok, 99 login needed, below 0 an error).
package org.noear.sited;

public interface LoadCallback {
    void run(Integer code);
}
