/*
 * SourceHost backed by the SharedPreferences store named "sited". Each site's values are kept
 * under a hash of the site id and the key. In dev mode, engine events are written to log files: a
 * general log, a print log and an error log.
 */
package org.noear.siteder.dao.entity;

import android.content.SharedPreferences;

import java.io.File;

import common.lib.util.HashUtil;
import org.noear.sited.Source;
import org.noear.sited.SourceHost;
import org.noear.siteder.App;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.FileLogger;

/// <summary>
/// Prefs 存储器
/// </summary>
public final class PrefsStorage extends SourceHost {
    /**
     * Static, so it is opened once when the class loads and shared by every instance.
     */
    static SharedPreferences prefs = App.getPrefs("sited");

    /// <summary>
    /// 获取值
    /// </summary>
    @Override
    public final String getValue(Source site, final String key) {
        // Joining the site id and key with "::" before hashing gives each site its own namespace,
        // so two sites can use the same key without clashing. setValue must derive the key the
        // same way.
        String storeKey = HashUtil.hash(site.id + "::" + key);
        // A key that was never stored reads as an empty string, not null.
        return prefs.getString(storeKey,"");
    }

    /// <summary>
    /// 设置值
    /// </summary>
    @Override
    public final void setValue(Source site, final String key,  final String value) {
        String storeKey = HashUtil.hash(site.id + "::" + key);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(storeKey, value);

        // commit writes synchronously, so the calling thread waits until the value is stored.
        editor.commit();
    }


    @Override
    public final void logEvent(Source site, final String tag, final String text, final Throwable err){
        if(ThemeManager.isDevMode()) {
            // The three loggers are created together on the first dev-mode event, and log being
            // null stands for all three being unset.
            if(FileLogger.log == null){
                File dir = ThemeManager.getLogDir();
                FileLogger.log = new FileLogger(dir, "sited_log.txt");
                FileLogger.error = new FileLogger(dir, "sited_error.txt");
                FileLogger.print = new FileLogger(dir, "sited_print.txt");
            }

            FileLogger.log.write(tag,text,err);

            // Script print output is also shown as a toast and copied to its own file.
            if("JsEngine.print".equals(tag)){
                DialogHelper.showToastText(text);
                FileLogger.print.write(tag,text,err);
            }

            // Errors also go to the error file with the site URL prefixed to the tag. The
            // Throwable itself is not passed there.
            if (err != null) {
                FileLogger.error.write(site.url + "::\r\n" + tag, text, null);
            }
        }
    }
}
