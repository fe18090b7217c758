/*
 * A Gallery that advances by itself on a timer while it is on screen. The pending step is one
 * WHAT_FLIP message on flipHandler. updateSchedule cancels that message and posts a new one only
 * if the window is visible, flipping has started, no finger is down and the screen receiver allows
 * it. Touches, window visibility, attach and detach all change these flags and then call
 * updateSchedule again.
 */
package tv.milerio.mobile.widget.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BaseBanner extends Gallery {

	private final Handler flipHandler = new FlipHandler(this);

	private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	static final int WHAT_FLIP = 1;
	private static final String SCREEN_OFF_ACTION = "android.intent.action.SCREEN_OFF";
	private static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
	private static final int DEFAULT_FLIP_INTERVAL = 3000;
	
	private boolean autoStart;
	int flipInterval;
	/**
	 * Set by every updateSchedule call; startAutoFlip and stopAutoFlip check it to skip calls that
	 * change nothing, and a touch pauses the timer only while it is true.
	 */
	private boolean scheduled;
	private boolean flipping;
	/**
	 * True from a touch down until the next up or cancel; no flip is posted while it is set.
	 */
	private boolean touchHeld;
	/**
	 * Package-visible so ScreenReceiver can pause flipping while the screen is off.
	 */
	boolean flipAllowed;
	private boolean windowVisible;
	
	public BaseBanner(Context context) {
		super(context);
		autoStart = true;
		flipInterval = DEFAULT_FLIP_INTERVAL;
		scheduled = false;
		flipping = false;
		touchHeld = false;
		flipAllowed = true;
		windowVisible = false;
	}
	
	public BaseBanner(Context context, AttributeSet attrs) {
		super(context,attrs);
		autoStart = true;
		flipInterval = DEFAULT_FLIP_INTERVAL;
		scheduled = false;
		flipping = false;
		touchHeld = false;
		flipAllowed = true;
		windowVisible = false;
	}
	
	public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		autoStart = true;
		flipInterval = DEFAULT_FLIP_INTERVAL;
		scheduled = false;
		flipping = false;
		touchHeld = false;
		flipAllowed = true;
		windowVisible = false;
	}
	
	private void advanceItem() {
        this.onScroll(null,null, 1, 0);
        this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
	
    private void resumeAutoFlip() {
        updateSchedule(true);
    }
    
    protected void startAutoFlip() {
        if (!scheduled) {
        	updateSchedule(true);
        }
    }

    protected void stopAutoFlip() {
        if (scheduled) {
            updateSchedule(false);
        }
    }

    // Cancels any pending flip, then posts the next one only while the banner is visible, started and not being touched.
    final void updateSchedule(boolean allowed) {
        scheduled = allowed;
        flipHandler.removeMessages(WHAT_FLIP);
        // If any condition fails, no message is left posted and the next flip waits for a later
        // call; e.g. while touchHeld is true the timer stays cancelled until the finger lifts.
        if (windowVisible && flipping && !touchHeld && flipAllowed) {
            if (scheduled) {
                Message msg = flipHandler.obtainMessage(WHAT_FLIP);
                flipHandler.sendMessageDelayed(msg, flipInterval);
            }
            else
            {
            	flipHandler.removeMessages(WHAT_FLIP);
            }
        }
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (scheduled) {
                touchHeld = true;
                // touchHeld is already true here, so this call only cancels the pending flip.
                updateSchedule(true);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (touchHeld) {
		    // Reached on any action other than down and move, such as up or cancel; the countdown
		    // restarts from a full interval.
		    touchHeld = false;
            updateSchedule(true);
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean isAutoStart() {
		return autoStart;
	}

	public boolean isFlipping() {
		return flipping;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SCREEN_OFF_ACTION);
		intentFilter.addAction(USER_PRESENT_ACTION);
		getContext().registerReceiver(screenReceiver, intentFilter);
		// Unless the window has already been reported visible, this only sets flipping, and the
		// first flip is posted later by onWindowVisibilityChanged.
		if(autoStart)
			startFlipping();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing windowVisible before rescheduling makes that call cancel the pending flip
		// without posting a new one.
		windowVisible = false;
		getContext().unregisterReceiver(screenReceiver);
		updateSchedule(true);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling that ends more than 50 px right of its start returns false without moving; any
		// other fling, leftward or short, steps exactly one item right.
		if (e2.getX() > e1.getX() + 50) {
			return false;
		} else {
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			return true;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Visibility 0 is View.VISIBLE; any other value leaves the timer cancelled.
		windowVisible = visibility == 0;
        updateSchedule(windowVisible);
	}

	public void setAutoStart(boolean start) {
		autoStart = start;
	}

	public void setFlipInterval(int milliseconds) {
		flipInterval = milliseconds;
	}

	public void startFlipping() {
		flipping = true;
        updateSchedule(true);
	}

	public void stopFlipping() {
		flipping = false;
        updateSchedule(true);
	}
	
}
