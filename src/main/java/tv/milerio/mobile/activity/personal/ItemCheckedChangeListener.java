/*
 * Per-row checkbox listener for VideoCollectionAdapter. In delete mode it writes the row's checked
 * state into the adapter's checkedMap under its position, then relabels the adapter's action
 * button with the number of checked rows.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

import tv.milerio.mobile.R;

/**
 * checkbox点击监听
 */
class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    final VideoCollectionAdapter adapter;
    final int position;

    ItemCheckedChangeListener(VideoCollectionAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Outside delete mode, checkbox changes are ignored and checkedMap is left as it is.
        if (this.adapter.deleteMode) {
            this.adapter.checkedMap.put(position, isChecked);

            if (this.adapter.getCheckedNum() == 0){
                this.adapter.actionButton.setText(this.adapter.context.getResources().getString(R.string.delete));
                this.adapter.actionButton.setTextColor(buttonView.getResources().getColor(R.color.black));
            } else{
                // Example: with three rows checked the label becomes the delete string followed by
                // "(3)" in the highlight colour; at zero the count is dropped and the text turns
                // black.
                this.adapter.actionButton.setText(this.adapter.context.getResources().getString(R.string.delete) + "(" + this.adapter.getCheckedNum() + ")");
                this.adapter.actionButton.setTextColor(buttonView.getResources().getColor(R.color.tab_text_highlight_color));
            }
        }
    }
}
