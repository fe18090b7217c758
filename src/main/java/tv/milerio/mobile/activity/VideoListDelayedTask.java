/*
 * Wraps a call to the activity's loadVideos() as a Runnable, so it can be posted or scheduled.
 */
package tv.milerio.mobile.activity;

class VideoListDelayedTask implements Runnable {
    final VideoListActivity activity;

    VideoListDelayedTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadVideos();
    }
}
