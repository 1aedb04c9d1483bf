/*
 * Static topic registry. subscribe keeps one handler per owner for each key and replaces any
 * earlier one. post runs every handler for the key with the posted arguments. unsubscribe drops an
 * owner's handler and removes the key once none remain. publish, register and unregister are other
 * names for the same calls.
 */
package org.noear.siteder.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.func.callback.Callback;

/**
 * In-process event topics. A handler is kept per (key, owner) and receives the posted arguments.
 */
public class EventBus {
    /**
     * Every read and change of this map happens inside synchronized blocks on the map itself.
     */
    private static final Map<String, List<Entry>> topics = new HashMap<>();

    private static class Entry {
        final Object owner;
        final Callback<? super Object[]> handler;

        Entry(Object owner, Callback<? super Object[]> handler) {
            this.owner = owner;
            this.handler = handler;
        }
    }

    /**
     * Copies the handler list under the lock and runs the handlers outside it. A handler can
     * therefore subscribe or unsubscribe without a ConcurrentModificationException. Handlers run
     * on the posting thread, and a key with no handlers does nothing.
     */
    public static void post(String key, Object... args) {
        List<Entry> list;
        synchronized (topics) {
            List<Entry> entries = topics.get(key);
            if (entries == null) {
                return;
            }
            list = new ArrayList<>(entries);
        }
        // A null argument array, as in post(key, (Object[]) null), reaches the handlers as an
        // empty array.
        if (args == null) {
            args = new Object[0];
        }
        for (Entry e : list) {
            e.handler.run(args);
        }
    }

    public static void publish(String key, Object... args) {
        post(key, args);
    }

    public static void subscribe(String key, Object owner, Callback<? super Object[]> handler) {
        synchronized (topics) {
            List<Entry> entries = topics.get(key);
            if (entries == null) {
                entries = new ArrayList<>();
                topics.put(key, entries);
            }
            // Owners are compared by identity, so two equal but distinct owners keep separate
            // handlers. Walking backwards keeps each removal from skipping the next entry.
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i).owner == owner) {
                    entries.remove(i);
                }
            }
            // The new handler is appended, so it runs after the handlers already there.
            entries.add(new Entry(owner, handler));
        }
    }

    public static void register(String key, Object owner, Callback<? super Object[]> handler) {
        subscribe(key, owner, handler);
    }

    public static void unsubscribe(String key, Object owner) {
        synchronized (topics) {
            List<Entry> entries = topics.get(key);
            if (entries == null) {
                return;
            }
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i).owner == owner) {
                    entries.remove(i);
                }
            }
            if (entries.isEmpty()) {
                topics.remove(key);
            }
        }
    }

    public static void unregister(String key, Object owner) {
        unsubscribe(key, owner);
    }
}
