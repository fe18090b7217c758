package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.AdapterView;

class OfflineDownloadItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineDownloadActivity activity;

    OfflineDownloadItemClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any tap toggles the checkbox; rows without a DownloadViewHolder tag are ignored.
        if (view.getTag() instanceof OfflineDownloadActivity.DownloadAdapter.DownloadViewHolder) {
            OfflineDownloadActivity.DownloadAdapter.DownloadViewHolder holder =
                    (OfflineDownloadActivity.DownloadAdapter.DownloadViewHolder) view.getTag();
            holder.checkBox.toggle();
            // Runs after the toggle; outside multi-select mode the row pauses, resumes or plays.
            OfflineDownloadActivity.performItemClick(activity, holder);
        }
    }
}
