/*
 * Posted task that falls back to the cached video list, but only if the adapter is still empty
 * when it runs.
 */
package tv.milerio.mobile.activity.personal;

class MyVideoEmptyCheckRunnable implements Runnable {
    final MyVideoActivity activity;

    MyVideoEmptyCheckRunnable(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoAdapter.getCount() == 0) {
            activity.loadCachedVideos();
        }
    }
}
