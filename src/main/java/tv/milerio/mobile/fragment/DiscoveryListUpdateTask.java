/*
 * Replaces the discovery adapter's data with the given video list when run, so the update can be
 * handed to whatever runs a Runnable.
 */
package tv.milerio.mobile.fragment;

import java.util.List;

class DiscoveryListUpdateTask implements Runnable {
    final DiscoveryFragment fragment;
    final List videoInfoList;

    DiscoveryListUpdateTask(DiscoveryFragment fragment, List list) {
        this.fragment = fragment;
        this.videoInfoList = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.setData(this.videoInfoList);
    }
}
