/*
 * Defines the request, cancel and result objects that callers build and post to HttpService.
 * perform on a request or cancel gets the service, which starts it if needed, and posts the object
 * to the looper thread, where the dispatcher whose registered class equals the object's exact
 * class handles it. url identifies a task for duplicate and cancel matching, priority picks its
 * group and scheduling weight, and retryCount sets how many failures are retried before the result
 * is reported.
 */
package tv.milerio.http;

import java.util.List;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.logger.Logger;

public class RequestWrapper {

    public static class RequestResult extends ResultBase {
        @Override
        public String toString() {
            // Formats status and body, for example "Success:ok".
            return String.format("%s:%s", result, content);
        }

        public boolean isResultValid() {
            // Valid only when the status is Success and content is non-empty; a successful call
            // with an empty body counts as invalid.
            return !StringUtils.isNullOrEmpty(content) && (result == Result.Success);
        }
    }

    public static enum RequestPriority {
        /**
         * Values are scheduling weights: within one dispatcher a non-empty High group is picked
         * three times as often as a non-empty Low group.
         */
        Low(1), Default(2), High(3),
        ;

        private int value;

        private RequestPriority(int v) {
            this.value = v;
        }

        public int getIntValue() {
            return this.value;
        }
    }

    public static class HttpRequest {
        public String url;
        public RequestPriority priority;
        public int retryCount;
        /**
         * Compared with a running task's result data to detect a repeat of a running request; null
         * turns that check off.
         */
        public Object tag;
        /**
         * The GetRequest, PostRequest, MultipartRequest, UploadRequest and SimpleRequest
         * constructors store their extra argument here.
         */
        public String body;
        public void perform() {
            Logger.debug(this, "schedule request with url:%s", url);
            // getInstance also starts the service, so a request posted before any explicit start
            // is still handled.
            HttpService.getInstance().request(this);
        }
    }

    public static class GetRequest extends HttpRequest {
        public String extra;
        public List<String> params;
        public String contentType;

        public GetRequest(String url, List<String> params,
                          RequestPriority priority, int retryCount, String contentType, String extra) {
            this.url = url;
            this.params = params;
            this.priority = priority;
            this.retryCount = retryCount;
            this.contentType = contentType;
            this.body = extra;
        }
    }

    public static class GetResult extends ResultBase {

    }

    public static class PostRequest extends HttpRequest {
        public String extra;
        public List<String> params;
        public String contentType;

        public PostRequest(String url, List<String> params,
                           RequestPriority priority, int retryCount, String contentType, String extra) {
            this.url = url;
            this.params = params;
            this.priority = priority;
            this.retryCount = retryCount;
            this.contentType = contentType;
            this.body = extra;
        }
    }

    public static class PostResult extends ResultBase {

    }

    public static class MultipartRequest extends HttpRequest {
        public String extra;
        public List<String> params;
        public List<FormEntry> entries;

        public MultipartRequest(String url, List<FormEntry> entries, List<String> params,
                                RequestPriority priority, int retryCount, String extra) {
            this.url = url;
            this.params = params;
            this.entries = entries;
            this.priority = priority;
            this.retryCount = retryCount;
            this.body = extra;
        }
    }

    /**
     * One part of a multipart form; index, size and position are not set by the constructor and
     * stay 0 until assigned.
     */
    public static class FormEntry {
        public static enum Type {
            String, File, ZipData, ZipFile, FileBlock,
        }

        public Type type;
        public String name;
        public String value;
        public int index;
        public int size;
        public int position;

        public FormEntry(Type type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    public static class UploadRequest extends HttpRequest {
        public String extra;
        public List<String> params;
        public String contentType;

        public UploadRequest(String url, List<String> params,
                             RequestPriority priority, int retryCount, String contentType, String extra) {
            this.url = url;
            this.params = params;
            this.priority = priority;
            this.retryCount = retryCount;
            this.contentType = contentType;
            this.body = extra;
        }
    }

    public static class UploadResult extends ResultBase {

    }

    public static class SimpleRequest extends HttpRequest {

        public SimpleRequest(String url, RequestPriority priority,
                             int retryCount, String extra) {
            this.url = url;
            this.priority = priority;
            this.retryCount = retryCount;
            this.body = extra;
        }
    }

    public static class SimpleResult extends ResultBase {

    }

    public static class DownloadRequest extends HttpRequest {


        public String tempFile;
        public List<String> headers;
        public boolean resume = false;

        /**
         * resume defaults to false with this constructor.
         */
        public DownloadRequest(String url, String tempFile,
                               RequestPriority priority, int retryCount) {
            this(url, tempFile, priority, retryCount, false);
        }

        public DownloadRequest(String url, String tempFile,
                               RequestPriority priority, int retryCount, boolean resume
        ) {
            this.url = url;
            this.tempFile = tempFile;
            this.priority = priority;
            this.retryCount = retryCount;
            this.resume = resume;
        }

        public String getDownloadTempFile() {
            // Appends ".tmp": "clip.mp4" becomes "clip.mp4.tmp", the same path
            // HttpService.getDownloadTempPath builds for a non-empty name; a null tempFile gives
            // null.
            return tempFile == null ? null : tempFile + ".tmp";
        }
    }

    public static class DownloadResult extends ResultBase {

    }

    /**
     * Matched by url only: the dispatcher removes the queued task with that url from its group,
     * and a running task is not affected.
     */
    public static class CancelRequest {
        public String url;

        public void perform() {
            Logger.debug(this, "cancel request with url:%s", url);
            HttpService.getInstance().request(this);
        }
    }

    public static class CancelSimpleRequest extends CancelRequest {
        public String tag;
        public CancelSimpleRequest(String url) {
            this.url = url;
        }
    }

    public static class CancelGetRequest extends CancelRequest {
        public CancelGetRequest(String url) {
            this.url = url;
        }
    }

    public static class CancelPostRequest extends CancelRequest {
        public CancelPostRequest(String url) {
            this.url = url;
        }
    }

    public static class CancelMultipartRequest extends CancelRequest {
        public CancelMultipartRequest(String url) {
            this.url = url;
        }
    }

    public static class CancelUploadRequest extends CancelRequest {
        public CancelUploadRequest(String url) {
            this.url = url;
        }
    }

    public static class CancelDownloadRequest extends CancelRequest {
        public String tempFile;

        public CancelDownloadRequest(String url, String tempfile) {
            this.url = url;
            this.tempFile = tempfile;
        }
    }
}
