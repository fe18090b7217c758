/*
 * Routes every posted request object to six dispatchers, one per request kind, all on the base
 * class's single looper thread. getInstance creates the singleton and calls start on every lookup,
 * so the looper and dispatchers exist before a caller posts anything. The base class's handler
 * passes each object to dispatchRequest, where each dispatcher acts only if its request or cancel
 * class equals the object's exact class. stop quits the looper and shuts the dispatchers'
 * executors down.
 */
package tv.milerio.http;

import android.util.Log;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.FileUtils;

public class HttpService extends HttpServiceBase {
    private static HttpService instance = null;
    private static final String TAG = "Service";

    private RequestDispatcher downloadDispatcher = null;
    private RequestDispatcher simpleDispatcher = null;
    private RequestDispatcher multipartDispatcher = null;
    private RequestDispatcher postDispatcher = null;
    private RequestDispatcher uploadDispatcher = null;
    private RequestDispatcher getDispatcher = null;

    public static HttpService getInstance() {
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) {
                    instance = new HttpService();
                }
            }
        }

        // start does nothing after the first call until stop runs, so calling it on each lookup is
        // cheap and restarts a stopped service.
        instance.start();
        return instance;
    }

    public boolean isExecuting(String url) {
        try {
            boolean result = false;
            // Only the download and multipart dispatchers are asked; any exception, such as a
            // dispatcher not yet created, reads as not executing.
            if (downloadDispatcher.isExecuting(url) || multipartDispatcher.isExecuting(url)) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static void removeDownloadTempFile(String path) {
        if (!CollectionUtils.empty(path)) {
            FileUtils.removeFile(getDownloadTempPath(path));
        }
    }

    public static String getDownloadTempPath(String path) {
        // For example "video.mp4" becomes "video.mp4.tmp", the same suffix
        // DownloadRequest.getDownloadTempFile adds; an empty path gives null.
        return !CollectionUtils.empty(path) ? path + ".tmp" : null;
    }

    @Override
    protected void dispatchRequest(Object request) {
        try {
            // Each request and cancel class is registered with one dispatcher, so at most one acts
            // here; an exception in one skips the dispatchers after it for this request.
            downloadDispatcher.onHandleRequest(request);
            simpleDispatcher.onHandleRequest(request);
            multipartDispatcher.onHandleRequest(request);
            postDispatcher.onHandleRequest(request);
            uploadDispatcher.onHandleRequest(request);
            getDispatcher.onHandleRequest(request);
        } catch (Exception e) {
        }
    }

    @Override
    protected void startServices() {
        Log.v(TAG, "doStart");
        // looper is already set because start runs startLooper before startServices; the Context
        // argument is null and the dispatcher constructor does not store it.
        downloadDispatcher =
                new RequestDispatcher(looper, null,
                        RequestWrapper.DownloadRequest.class,
                        RequestWrapper.CancelDownloadRequest.class);
        downloadDispatcher.onStart();

        simpleDispatcher = new RequestDispatcher(looper, null,
                RequestWrapper.SimpleRequest.class,
                RequestWrapper.CancelSimpleRequest.class);
        simpleDispatcher.onStart();

        multipartDispatcher = new RequestDispatcher(looper, null,
                RequestWrapper.MultipartRequest.class,
                RequestWrapper.CancelMultipartRequest.class);
        multipartDispatcher.onStart();

        postDispatcher = new RequestDispatcher(looper, null,
                RequestWrapper.PostRequest.class,
                RequestWrapper.CancelPostRequest.class);
        postDispatcher.onStart();

        uploadDispatcher = new RequestDispatcher(looper, null,
                RequestWrapper.UploadRequest.class,
                RequestWrapper.CancelUploadRequest.class);
        uploadDispatcher.onStart();

        getDispatcher = new RequestDispatcher(looper, null,
                RequestWrapper.GetRequest.class, RequestWrapper.CancelGetRequest.class);
        getDispatcher.onStart();
    }

    @Override
    protected void stopServices() {
        try {
            Log.v(TAG, "doStop");
            downloadDispatcher.onStop();
            simpleDispatcher.onStop();
            multipartDispatcher.onStop();
            postDispatcher.onStop();
            uploadDispatcher.onStop();
            getDispatcher.onStop();
        } catch (Exception e) {
        }
    }
}
