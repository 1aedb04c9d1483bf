/*
 * Puts plain text on the system clipboard, and reads a character stream to its end into a string.
 */
package org.noear.siteder.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.noear.siteder.App;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Copies text to the clipboard; reads a whole text stream.
 */
public class ClipboardHelper {

    /**
     * Does nothing when the clipboard service is unavailable; the clip has no label.
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Reads in chunks of 4096 characters until read returns -1, so an empty stream gives "". The
     * reader is closed in every case, even on error.
     */
    public static String readText(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
