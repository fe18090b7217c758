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
        // Any tap toggles the checkbox; rows without an ItemViewHolder tag are ignored.
        if (view.getTag() instanceof OfflineDownloadActivity.DownloadAdapter.ItemViewHolder) {
            OfflineDownloadActivity.DownloadAdapter.ItemViewHolder holder =
                    (OfflineDownloadActivity.DownloadAdapter.ItemViewHolder) view.getTag();
            holder.checkBox.toggle();
            // Runs after the toggle so the delete button reflects the new state.
            activity.updateDeleteButtonState(holder);
        }
    }
}
