/*
 * Appends timestamped entries to one file. write opens the file in append mode on first use and
 * keeps the writer open. Each entry is a line with the time and the tag, then the text, any
 * error's stack trace and a blank line. close drops the writer so that the next write reopens it.
 * The static log, error and print fields are not assigned in this class.
 */
package org.noear.siteder.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a file in the log folder.
 */
public class FileLogger {
    public static FileLogger log;
    public static FileLogger error;
    public static FileLogger print;

    private final File file;
    private Writer writer;

    public FileLogger(File dir, String fileName) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        this.file = new File(dir, fileName);
    }

    /**
     * Synchronized, so entries from several threads never interleave; IO errors are printed and
     * the entry is lost.
     */
    public synchronized void write(String tag, String text, Throwable err) {
        try {
            if (writer == null) {
                writer = new FileWriter(file, true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // Every line ends in \r\n.
            writer.write(time + " [" + tag + "]\r\n");
            if (text != null) {
                writer.write(text + "\r\n");
            }
            if (err != null) {
                PrintWriter pw = new PrintWriter(writer);
                err.printStackTrace(pw);
                // Flushing pushes the trace into the file writer; the PrintWriter is not closed,
                // because closing it would close the file writer too.
                pw.flush();
            }
            writer.write("\r\n");
            // Flushing after each entry means the entry has reached the file when write returns.
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reset to null so that the next write opens the file again.
            writer = null;
        }
    }
}
