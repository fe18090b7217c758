/*
 * Deferred check that falls back to cached videos: when run and the collection adapter still holds
 * no items, it asks the activity to load them from cache.
 */
package tv.milerio.mobile.activity.personal;

class CollectionEmptyCheckRunnable implements Runnable {
    final MyCollectionActivity activity;

    CollectionEmptyCheckRunnable(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter.getCount() == 0) {
            activity.loadCachedVideos();
        }
    }
}
