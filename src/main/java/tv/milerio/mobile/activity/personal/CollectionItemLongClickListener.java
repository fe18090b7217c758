/*
 * Long-pressing a collection row opens a dialog built from the activity's clear-dialog view and
 * wires its two text buttons: one removes that video, the other only dismisses the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyCollectionActivity activity;

    CollectionItemLongClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        final VideoInfo info = (VideoInfo) activity.adapter.getItem(position);
        if (info != null) {
            View clearView = activity.createClearDialogView();
            AlertDialog clearDialog = new AlertDialog.Builder(activity)
                    .setView(clearView).show();
            // The confirm listener captures this video, its position and the dialog, so one click
            // can remove the row and close the dialog.
            activity.exitLoadText.setOnClickListener(new ConfirmDeleteClickListener(this, info, position, clearDialog));
            activity.exitCancelText.setOnClickListener(new CancelDialogClickListener(this, clearDialog));
        }
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
