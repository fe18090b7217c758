/*
 * On click, records that the keyboard is showing; CommentTouchListener reads keyboardShown to
 * choose between hiding the keyboard and closing the editor.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class EditFloatingCloseListener implements View.OnClickListener {
    final EditFloatingActivity activity;

    EditFloatingCloseListener(EditFloatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyboardShown = true;
        activity.keyboardHidden = false;
    }
}
