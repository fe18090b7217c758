package tv.milerio.mobile.widget.rv;

import android.content.Context;

/**
 * recyclerview-v7's LinearSmoothScroller under the name SmoothScroller extends.
 */
public class LinearSmoothScroller extends android.support.v7.widget.LinearSmoothScroller {

    /**
     * The context is passed through unchanged.
     */
    public LinearSmoothScroller(Context context) {
        super(context);
    }
}
