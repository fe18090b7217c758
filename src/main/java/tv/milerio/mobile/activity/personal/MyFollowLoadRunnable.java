/*
 * Posted task that asks the follow screen to reload its followed list when it runs.
 */
package tv.milerio.mobile.activity.personal;

class MyFollowLoadRunnable implements Runnable {
    final MyFollowActivity activity;

    MyFollowLoadRunnable(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadFollows();
    }
}
