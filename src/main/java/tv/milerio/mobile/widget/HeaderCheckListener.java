/*
 * Makes the header checkbox act as a button: ticking it calls the action listener's checkClick,
 * and the box is then unticked again.
 */
package tv.milerio.mobile.widget;

import android.widget.CompoundButton;

class HeaderCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    
    final GameListAdapter2 owner;
    final GameListAdapter2.HeaderHolder header;
    
    HeaderCheckListener(GameListAdapter2 gameListAdapter2, GameListAdapter2.HeaderHolder headerHolder) {
        owner = gameListAdapter2;
        header = headerHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking the box, including the programmatic reset below, calls this method again with
        // false, which is ignored, so checkClick runs once per tap.
        if(isChecked){
            owner.actionListener.checkClick();
            // 还原它的状态
            header.checkBox.setChecked(false);
        }
    }
}
