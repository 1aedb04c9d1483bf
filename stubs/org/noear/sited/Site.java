// Stand-in for the content-source engine: its static set-up (node factory, host) and the threads loads run on.
package org.noear.sited;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Site {
    static NodeFactory factory = new NodeFactory();
    static SourceHost host;
    static Executor worker = Executors.newFixedThreadPool(2);
    static Executor ui = Runnable::run;

    public static void init(NodeFactory nodeFactory, SourceHost sourceHost, Object context) {
        if (nodeFactory != null) {
            factory = nodeFactory;
        }
        host = sourceHost;
        ui = mainThread();
    }

    public static void setExecutors(Executor background, Executor main) {
        worker = background;
        ui = main;
    }

    static Executor mainThread() {
        try {
            final android.os.Looper looper = android.os.Looper.getMainLooper();
            if (looper != null) {
                final android.os.Handler handler = new android.os.Handler(looper);
                return r -> {
                    if (android.os.Looper.myLooper() == looper) {
                        r.run();
                    } else {
                        handler.post(r);
                    }
                };
            }
        } catch (Throwable ex) {
        }
        return Runnable::run;
    }

    static void log(Source source, String tag, String text, Throwable err) {
        if (host != null) {
            try {
                host.logEvent(source, tag, text, err);
            } catch (Throwable ex) {
            }
        }
    }
}
