package tv.milerio.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs all request dispatching on one background HandlerThread, so dispatchers and their queues
 * are touched only from that thread.
 */
public abstract class HttpServiceBase {
    private volatile RequestHandler mHandler;
    private AtomicBoolean mStartFlag = new AtomicBoolean(false);
    protected volatile Looper looper;

    public synchronized void start() {
        // The flag makes start and stop idempotent; only the first call after a stop restarts the
        // thread and services. Synchronized, so that a second caller (getInstance calls start)
        // waits until the dispatchers exist rather than sending a request that none of them takes.
        if (mStartFlag.compareAndSet(false, true)) {
            startLooper();
            startServices();
        }
    }

    /**
     * Also called from request, so a request before start still gets a looper, but services are
     * not created until start.
     */
    private void startLooper() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("DaemonService");
            thread.start();

            this.looper = thread.getLooper();
            mHandler = new RequestHandler(looper);
        }
    }

    /**
     * Posting through the handler serializes every request and cancel onto the looper thread.
     */
    public void request(Object request) {
        startLooper();
        Message msg = mHandler.obtainMessage();
        msg.obj = request;
        mHandler.sendMessage(msg);
    }

    public void stop() {
        if (mStartFlag.compareAndSet(true, false)) {
            // Quitting drops any pending messages; clearing the handler lets a later start create
            // a new thread.
            looper.quit();
            mHandler = null;
            stopServices();
        }
    }

    protected abstract void dispatchRequest(Object object);

    protected abstract void startServices();

    protected abstract void stopServices();

    private final class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchRequest(msg.obj);
        }
    }
}
