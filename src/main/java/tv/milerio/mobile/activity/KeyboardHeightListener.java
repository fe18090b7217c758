/*
 * Measures the floating editor's keyboard height again after every global layout pass of the tree
 * this listener is attached to.
 */
package tv.milerio.mobile.activity;

import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditFloatingActivity activity;

    KeyboardHeightListener(EditFloatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.detectKeyBoradHeight();
    }
}
