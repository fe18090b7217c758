/*
 * Outcome of one HTTP task; result starts as Fail_Unknown, so a result never marked Success is
 * treated as a failure.
 */
package tv.milerio.http;

public class ResultBase {
    public String content;
    public String errorMessage;
    public int statusCode;
    public Result result = Result.Fail_Unknown;
    public Object data;
    public Exception exception;

    public enum Result {
        Success,
        Fail_InvalidContent,
        Fail_Exception,
        Fail_Server,
        Fail_Unknown,
    }
}
