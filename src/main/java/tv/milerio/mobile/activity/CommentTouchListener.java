/*
 * Handles touches on the floating comment editor by comparing the touch-down y against a threshold
 * fixed at construction. Below that line, a tap while the keyboard is open only hides it, and a
 * tap while it is closed saves the draft and closes the editor. At or above the line, the keyboard
 * height is measured again.
 */
package tv.milerio.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

import tv.milerio.mobile.fragment.CustomHeaderCommentFragment;

class CommentTouchListener implements View.OnTouchListener {
    final EditFloatingActivity activity;
    final int threshold;

    CommentTouchListener(EditFloatingActivity activity, int value) {
        this.activity = activity;
        this.threshold = value;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Larger y is lower on screen; for example, with a threshold of 400, a touch at
                // y=600 takes this branch.
                if (y > threshold) {
                    if (!activity.keyboardShown) {
                        activity.shouldNotifyPause = false;
                        // The draft goes into the same static field that the send path clears, so
                        // text typed but not sent outlives the closed editor.
                        CustomHeaderCommentFragment.cachedText = activity.commentInput.getText().toString();
                        activity.closeEditor();
                    } else {
                        activity.hideKeyboard();
                    }
                } else {
                    activity.detectKeyBoradHeight();
                }
                break;
        }
        // Returning true consumes every event, moves and ups included, so the view's own touch
        // handling never runs.
        return true;
    }
}
