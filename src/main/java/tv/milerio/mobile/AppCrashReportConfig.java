/*
 * Supplies fixed crash-reporting settings through one eagerly created instance: the file name for
 * uncaught-exception logs, the endpoint reports are sent to, and the error log type "1".
 * GameVideoApp hands this instance to CrashHandler when it installs the default handler.
 */
package tv.milerio.mobile;

public class AppCrashReportConfig implements tv.milerio.framework.utils.CrashReportConfig {

    private static final AppCrashReportConfig INSTANCE = new AppCrashReportConfig();

    private AppCrashReportConfig() {

    }

    public static AppCrashReportConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public String getUncaughtExceptionsLogName() {
        return "uncaught_exception.txt";
    }

    @Override
    public String getCrashReportUrl() {
    	return "http://203.0.113.210:8500/android_error_log";
    }

    @Override
    public String getErrorLogType() {
        return "1";
    }

}
