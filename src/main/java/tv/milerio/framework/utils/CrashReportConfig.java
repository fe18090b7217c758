package tv.milerio.framework.utils;

/**
 * Crash report config.
 *
 */
public interface CrashReportConfig {

    /**
     * Get crash report url.
     *
     * @return crash report url
     */
    String getCrashReportUrl();

    /**
     * error log type.
     *
     * @return error log type
     */
    String getErrorLogType();

    /**
     * Uncaught exceptions logger name.
     *
     * @return uncaught exceptions logger name
     */
    String getUncaughtExceptionsLogName();

}
