/*
 * Handles the resize button: it calls the activity's blowUp, then sets the button icon from the
 * activity's resulting isPortrait flag.
 */
package tv.milerio.mobile.player;

import android.view.View;

class BlowUpClickListener implements View.OnClickListener {
    final MediaController controller;

    BlowUpClickListener(MediaController c) {
        controller = c;
    }

    @Override
    public void onClick(View v) {
        controller.activity.blowUp();
        controller.setBlowUpBtnImg(controller.activity.isPortrait);
    }
}
