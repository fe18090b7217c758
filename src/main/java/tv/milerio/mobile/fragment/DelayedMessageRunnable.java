/*
 * Sleeps 500 ms on whatever thread runs it, then sends empty message 0 to the handler, so it
 * belongs off the main thread.
 */
package tv.milerio.mobile.fragment;

import android.os.Handler;
import android.os.SystemClock;

class DelayedMessageRunnable implements Runnable {

  DelayedMessageRunnable(PersonalFragment fragment, Handler handler) {
    this.fragment = fragment;
    this.handler = handler;
  }

  final PersonalFragment fragment;
  final Handler handler;

  public void run() {
    SystemClock.sleep(500);
    handler.sendEmptyMessage(0);
  }
}
