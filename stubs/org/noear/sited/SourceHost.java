// Stand-in for the content-source engine: the app's per-source key/value storage and event log.
package org.noear.sited;

public abstract class SourceHost {
    public abstract String getValue(Source source, String key);

    public abstract void setValue(Source source, String key, String value);

    public void logEvent(Source source, String tag, String text, Throwable err) {
    }
}
