package tv.milerio.mobile.widget.rv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RecyclerView: recyclerview-v7's widget under the name the layouts and adapters use.
 * Its nested types (Adapter, ViewHolder, ItemAnimator) are inherited.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation calls, with the XML attributes.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three constructors match the platform widget's.
     */
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
