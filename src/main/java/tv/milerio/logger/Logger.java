/*
 * Each level method goes through one filter, formats the message, sends it to android.util.Log at
 * the matching priority and, once initialize has set a file, appends a timestamped line to it.
 * config and logFile are volatile; log reads each once into a local so one call works with a
 * single value of each. initialize and writeLine share the class lock, so file writes do not
 * overlap re-initialization.
 */
package tv.milerio.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static log front end. Works before initialize (android.util.Log only); after initialize, lines
 * at or above the configured level are also appended to the log file.
 */
public class Logger {

    /**
     * Levels rise with severity; log drops a call below the configured logLevel.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public static class LoggerConfig {
        /**
         * A null fileName leaves file logging off.
         */
        public String fileName;
        public int logLevel;
        /**
         * When true, VERBOSE calls pass even if logLevel is higher.
         */
        public boolean verbose;
    }

    private static volatile LoggerConfig config;
    private static volatile File logFile;

    public static synchronized void initialize(String logDir, LoggerConfig cfg) {
        config = cfg;
        // Cleared first so a failed setup leaves file logging off instead of pointing at an
        // earlier file.
        logFile = null;
        if (logDir != null && cfg != null && cfg.fileName != null) {
            File dir = new File(logDir);
            // An existing directory or one created now is used; otherwise there is no file and
            // lines go to logcat only.
            if (dir.isDirectory() || dir.mkdirs()) {
                logFile = new File(dir, cfg.fileName);
            }
        }
    }

    /** The directory given to initialize, or null before it. */
    public static String getLogDir() {
        File f = logFile;
        return f == null ? null : f.getParent();
    }

    public static void verbose(Object tag, String fmt, Object... args) {
        log(LEVEL_VERBOSE, tag, fmt, args);
    }

    public static void debug(Object tag, String fmt, Object... args) {
        log(LEVEL_DEBUG, tag, fmt, args);
    }

    public static void info(Object tag, String fmt, Object... args) {
        log(LEVEL_INFO, tag, fmt, args);
    }

    public static void warn(Object tag, String fmt, Object... args) {
        log(LEVEL_WARN, tag, fmt, args);
    }

    public static void error(Object tag, String fmt, Object... args) {
        log(LEVEL_ERROR, tag, fmt, args);
    }

    public static void error(Object tag, Throwable t) {
        // A null throwable logs an empty message.
        StringWriter sw = new StringWriter();
        if (t != null) {
            t.printStackTrace(new PrintWriter(sw));
        }
        // No arguments are passed, so format returns the trace text as it is and any '%' in it is
        // not interpreted.
        log(LEVEL_ERROR, tag, sw.toString());
    }

    private static String tagOf(Object tag) {
        // A String is used as given, a Class gives its simple name and any other object its
        // class's simple name, so passing this tags a line with the caller's class.
        if (tag == null) {
            return "Logger";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        // With no arguments fmt is returned verbatim, so a literal '%' is left as it is.
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(fmt);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void log(int level, Object tag, String fmt, Object... args) {
        LoggerConfig cfg = config;
        // Before initialize cfg is null and every level passes. Otherwise a level below logLevel
        // is dropped unless it is VERBOSE with verbose set: with logLevel INFO, DEBUG is dropped
        // while VERBOSE passes when verbose is true.
        if (cfg != null && level < cfg.logLevel && !(level == LEVEL_VERBOSE && cfg.verbose)) {
            return;
        }
        String t = tagOf(tag);
        String msg = format(fmt, args);
        switch (level) {
            case LEVEL_VERBOSE: Log.v(t, msg); break;
            case LEVEL_DEBUG: Log.d(t, msg); break;
            case LEVEL_INFO: Log.i(t, msg); break;
            case LEVEL_WARN: Log.w(t, msg); break;
            // Any level above WARN, including values above 4, goes out as an error.
            default: Log.e(t, msg); break;
        }
        File f = logFile;
        if (f != null) {
            // The letter comes from "VDIWE" by level, capped at index 4; level 2 with tag "Net"
            // gives "I/Net: msg".
            writeLine(f, "VDIWE".charAt(Math.min(level, 4)) + "/" + t + ": " + msg);
        }
    }

    /**
     * The class lock keeps lines from different threads from interleaving in the file.
     */
    private static synchronized void writeLine(File f, String line) {
        FileWriter w = null;
        try {
            // Opening in append mode and closing per line flushes each line before the call
            // returns, at the cost of one file open per line.
            w = new FileWriter(f, true);
            // A new formatter per call, since SimpleDateFormat is not meant to be shared across
            // threads; the stamp has no year.
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            w.write(time + " " + line + "\n");
        } catch (IOException e) {
            // the log file is best effort; logcat already has the line
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
