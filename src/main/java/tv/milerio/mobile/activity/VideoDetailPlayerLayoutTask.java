/*
 * Runnable that, when a commentary touch listener exists, refreshes its width and height first and
 * then repositions the commentary.
 */
package tv.milerio.mobile.activity;

class VideoDetailPlayerLayoutTask implements Runnable {
	final VideoDetailActivity activity;

	VideoDetailPlayerLayoutTask(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.commentaryTouchListener != null) {
			activity.commentaryTouchListener.setWWidthAndHeight();
			activity.commentaryTouchListener.controllCommentaryLocation();
		}
	}
}
