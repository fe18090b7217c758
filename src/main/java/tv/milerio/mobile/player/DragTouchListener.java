/*
 * Lets the user drag the commentary overlay around its FrameLayout container. On release it
 * animates the overlay to the nearest of four corners, stored in corner as 0 to 3. Positions are
 * applied as left and top margins through setViewPosition and are clamped to the container while
 * dragging. A resting point sits edgeMargin from the edges, below the title bar when it is visible
 * and above the media controller when it is shown. initLocation places the view once
 * LocationHandler sees it laid out, and controllCommentaryLocation later animates it back to the
 * stored corner.
 */
package tv.milerio.mobile.player;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.utils.Utils;

public class DragTouchListener implements View.OnTouchListener {
    /**
     * Message code for the layout poll in LocationHandler; it is static, so every instance shares
     * it.
     */
    static int LOCATION_MSG = 0;
    private VideoDetailActivity activity;
    /**
     * Gap in pixels between the overlay and the container edges, converted from 12.5 dp.
     */
    private int edgeMargin = Utils.dip2px(12.5f);

    /**
     * 矫正方向。<br>
     * 0=左上角； 1=右上角； 2=左下角； 3=右下角（默认）。
     */
    private int corner = 3;
    /**
     * Set by initLocation. Until then, controllCommentaryLocation posts the layout poll instead of
     * animating.
     */
    private boolean initialized = false;
    /**
     * Container size cached by setWWidthAndHeight; 0 means not cached, and
     * computeCommentaryPosition then falls back to the live size.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    private MediaController controller;
    private View titleView;
    private FrameLayout container;
    LinearLayout commentaryView;
    /**
     * Touch point inside the dragged view at ACTION_DOWN. It is kept so the view does not jump to
     * put its top-left corner under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Last clamped top-left of the view during a drag, used as the animation start on release.
     */
    private int dragX;
    private int dragY;
    /**
     * Corner-snap animation, kept so that a new touch can end it.
     */
    private ValueAnimator animator;

    public DragTouchListener() {
        super();
    }

    public DragTouchListener(FrameLayout container, View titleView, MediaController controller,
                             LinearLayout commentaryView, int corner) {
        super();
        this.container = container;
        this.titleView = titleView;
        this.controller = controller;
        this.commentaryView = commentaryView;
        this.corner = corner;
    }

    /**
     * Animates from (sx, sy) to (ex, ey) over 1000 ms; the listener maps the animator's steps 1 to
     * 100 to positions.
     */
    private void animateTo(final View view, final int sx, final int sy, final int ex, final int ey) {
        animator = ValueAnimator.ofInt(1, 100);
        final IntEvaluator evaluator = new IntEvaluator();
        animator.addUpdateListener(new LocationAnimatorListener(this, evaluator, sx, ex, sy, ey, view));
        animator.setDuration(1000).start();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int containerW = this.container.getWidth();
        final int containerH = this.container.getHeight();
        // Every event is consumed, because the method returns true. ACTION_DOWN falls through into
        // ACTION_MOVE, so the view is placed under the finger on press as well.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // end jumps the running snap to its final value, so the drag starts from a settled
                // position.
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }
                // 按下时也更新位置
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates minus the container's screen position and the touch offset
                // inside the view give the view's top-left point within the container.
                int[] containerXY = new int[2];
                this.container.getLocationOnScreen(containerXY);
                dragX = (int) (event.getRawX() - containerXY[0] - downX);
                dragY = (int) (event.getRawY() - containerXY[1] - downY);
                // Clamps to the container. Example: container 1000 wide and view 300 wide, a raw
                // 800 becomes 700 and -20 becomes 0.
                if (dragX < 0) {
                    dragX = 0;
                }
                if (dragY < 0) {
                    dragY = 0;
                }
                // 不要越界
                if (dragX + view.getWidth() > containerW) {
                    dragX = containerW - view.getWidth();
                }
                if (dragY + view.getHeight() > containerH) {
                    dragY = containerH - view.getHeight();
                }
                setViewPosition(view, dragX, dragY);
                break;
            case MotionEvent.ACTION_UP:
                // Snaps from the last drag point. A tap without movement also snaps, since
                // ACTION_DOWN already set dragX and dragY.
                int[] xy = computeCorner(dragX, dragY);
                animateTo(view, dragX, dragY, xy[0], xy[1]);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Top corners sit below the title bar only while it is visible.
     */
    public int getTitleHeight() {
        return titleView.getVisibility() == View.VISIBLE ? titleView.getHeight() : 0;
    }

    /**
     * 返回控制条高度，如果没显示就返回0。
     */
    public int getControllerHeight() {
        return this.controller.isShowing() ? this.controller
                .getControllerHeight() : 0;
    }

    /**
     * 通过手指释放的位置来计算最接近的方向。
     *
     * @return 返回坐标
     */
    private int[] computeCorner(final int x, final int y) {
        final int containerW = this.container.getWidth();
        final int containerH = this.container.getHeight();

        int titleH = getTitleHeight();
        int controllerH = this.getControllerHeight();

        int pW = commentaryView.getWidth();
        int pH = commentaryView.getHeight();

        int[] xy = new int[2];
        int midW = containerW / 2;
        int midH = containerH / 2;
        // Compares the view's top-left point, not its centre, with the container midpoint. The
        // comparisons are strict, so a point exactly on either midline falls to the bottom-right
        // branch: in a 1000-wide container, x 500 is neither left nor right.
        if (x < midW && y < midH) {
            // top left
            xy[0] = edgeMargin + (0);
            xy[1] = edgeMargin + (titleH + 0);
            // Saved so computeCommentaryPosition reuses the chosen corner later.
            corner = 0;
        } else if (x > midW && y < midH) {
            // top right
            xy[0] = containerW - pW - edgeMargin;
            xy[1] = edgeMargin + (titleH + 0);
            corner = 1;
        } else if (x < midW && y > midH) {
            // bottom left
            xy[0] = edgeMargin + (0);
            // Bottom corners clear the controller bar only while it shows, since
            // getControllerHeight is 0 when hidden. Example: container 600, view 150, bar 60,
            // margin 20 gives 600 - 150 - 60 - 20 = 370.
            xy[1] = containerH - pH - controllerH - edgeMargin;
            corner = 2;
        } else {
            // bottom right
            xy[0] = containerW - pW - edgeMargin;
            xy[1] = containerH - pH - controllerH - edgeMargin;
            corner = 3;
        }
        return xy;
    }

    /**
     * Same offsets as computeCorner, but taken from the stored corner rather than a touch point.
     * It measures against the cached container size when setWWidthAndHeight has saved one.
     */
    private int[] computeCommentaryPosition(LinearLayout commentaryView) {
        int[] xy = new int[2];

        final int cw = ((this.containerWidth != 0
                ? this.containerWidth
                : this.container.getWidth()));
        final int ch = ((this.containerHeight != 0
                ? this.containerHeight
                : this.container.getHeight()));
        int pW = commentaryView.getWidth();
        int pH = commentaryView.getHeight();
        int titleH = getTitleHeight();
        int controllerH = this.getControllerHeight();
        switch (corner) {
            case 0: // top left
                xy[0] = edgeMargin + (0);
                xy[1] = edgeMargin + (titleH + 0);
                break;
            case 1: // top right
                xy[0] = cw - pW - edgeMargin;
                xy[1] = edgeMargin + (titleH + 0);
                break;
            case 2: // bottom left
                xy[0] = edgeMargin + (0);
                xy[1] = ch - pH - controllerH - edgeMargin;
                break;
            default: // bottom right
                xy[0] = cw - pW - edgeMargin;
                xy[1] = ch - pH - controllerH - edgeMargin;
                break;
        }
        return xy;
    }

    /**
     * Builds new FrameLayout params with the view's current width and height, no gravity and only
     * left and top margins, so the margins act as the view's coordinates inside the container.
     */
    final void setViewPosition(View view, int left, int top) {
        final ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, 0, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(lp);
    }

    /**
     * Before initLocation has run, posts LOCATION_MSG so the view is placed once it is laid out.
     * Afterwards, animates from the view's current spot to the stored corner.
     */
    public void controllCommentaryLocation() {
        int[] xy = computeCommentaryPosition(commentaryView);
        if (!initialized) {
            handler.sendEmptyMessage(LOCATION_MSG);
        } else {
            int[] origXY = new int[2];
            // The screen position minus the container's gives the start point as margins.
            commentaryView.getLocationOnScreen(origXY);
            int[] containerXY = new int[2];
            container.getLocationOnScreen(containerXY);
            // A target outside the cached container size is not animated to.
            if (xy[0] < containerWidth && xy[1] < containerHeight) {
                animateTo(commentaryView, origXY[0] - containerXY[0], origXY[1] - containerXY[1], xy[0], xy[1]);
            }
        }
    }

    /**
     * Caches the container size for computeCommentaryPosition and for the bound check in
     * controllCommentaryLocation.
     */
    public void setWWidthAndHeight() {
        this.containerWidth = this.container.getWidth();
        this.containerHeight = this.container.getHeight();
    }

    public void setInitLocation(boolean flag) {
        this.initialized = flag;
    }

    /**
     * Makes the overlay visible and places it at the stored corner without animation, then marks
     * it placed and caches the container size.
     */
    public void initLocation() {
        commentaryView.setVisibility(View.VISIBLE);
        int[] xy = computeCommentaryPosition(commentaryView);
        setViewPosition(commentaryView, xy[0], xy[1]);
        initialized = true;
        setWWidthAndHeight();
    }

    /**
     * Created with the Looper of the thread that builds this listener; it drives the layout poll.
     */
    Handler handler = new LocationHandler(this);

}
