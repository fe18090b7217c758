/*
 * Records an uncaught exception on disk, then delegates to the handler it was built with, so the
 * earlier handler still runs. The target directory comes from Logger, so whether Logger.initialize
 * has run decides where the file is written.
 */
package tv.milerio.framework.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import tv.milerio.logger.Logger;

/**
 * Default uncaught-exception handler: appends the stack trace to the config's log file in the log
 * directory (the app's files dir before the logger is initialized), then hands the exception on
 * to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;
    private final Context context;
    private final CrashReportConfig config;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, Context context, CrashReportConfig config) {
        this.previous = previous;
        this.context = context;
        this.config = config;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A RuntimeException while writing is logged and swallowed so the previous handler below
        // is still reached.
        try {
            writeTrace(thread, ex);
        } catch (RuntimeException e) {
            Logger.error(this, e);
        }
        // With no previous handler the method returns after writing.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private void writeTrace(Thread thread, Throwable ex) {
        String dir = Logger.getLogDir();
        if (dir == null && context != null) {
            dir = context.getFilesDir().getPath();
        }
        // No Logger directory and no context: nothing is written.
        if (dir == null) {
            return;
        }
        File file = new File(dir, config.getUncaughtExceptionsLogName());
        PrintWriter out = null;
        try {
            // The second argument opens the file in append mode, so each crash is added after
            // earlier traces.
            out = new PrintWriter(new FileWriter(file, true));
            out.println(new Date() + " thread " + thread.getName() + " type " + config.getErrorLogType());
            ex.printStackTrace(out);
        } catch (IOException e) {
            Logger.error(this, "cannot write %s: %s", file.getPath(), e.toString());
        } finally {
            // Closing also flushes the PrintWriter; without it the trace may stay buffered and be
            // lost.
            if (out != null) {
                out.close();
            }
        }
    }
}
