package org.noear.siteder;

import java.lang.reflect.Field;
import java.util.Map;

import common.core.prefs.PrefsStore;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.EventBus;

/**
 * The app as each Robolectric test starts it (robolectric.properties): every test gets a new App and new files,
 * so the static caches that a real process keeps for its whole life are emptied first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            set(App.class, "instance", this);
            set(PrefsStore.class, "prefs", null);
            ThemeManager.prefs = PrefsStore.prefs();
            SourceApi.sources = null;
            Field topics = EventBus.class.getDeclaredField("topics");
            topics.setAccessible(true);
            ((Map<?, ?>) topics.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        SourceApi.ensureSourceList();
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
