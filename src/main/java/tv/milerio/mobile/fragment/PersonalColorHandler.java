/*
 * On any message, whatever its content, sets the text of the stored view's children to the
 * font_color_black color through the fragment's setChildrenTextColor.
 */
package tv.milerio.mobile.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import tv.milerio.mobile.R;

class PersonalColorHandler extends Handler {

  PersonalColorHandler(PersonalFragment fragment, View view) {
    this.fragment = fragment;
    item = view;
  }

  final PersonalFragment fragment;
  final View item;

  public void handleMessage(Message message) {
    fragment.setChildrenTextColor(item, fragment.getResources().getColor(R.color.font_color_black));
  }
}
