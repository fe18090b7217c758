/*
 * Empty-list callback that forwards GameListAdapter's showEmpty notification to
 * MyFollowActivity.checkEmpty, which decides what the screen shows.
 */
package tv.milerio.mobile.activity.personal;

import tv.milerio.mobile.widget.GameListAdapter;

class MyFollowEmptyCallback implements GameListAdapter.EmptyListener {

    final MyFollowActivity activity;

    MyFollowEmptyCallback(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showEmpty() {
        this.activity.checkEmpty();
    }
}
