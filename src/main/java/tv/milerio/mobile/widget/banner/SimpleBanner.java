package tv.milerio.mobile.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.BannerInfo;

/**
 * Auto-flipping banner gallery showing banner images through one BannerAdapter.
 */
public class SimpleBanner extends BaseBanner {

    /**
     * Null until the first setData; the banner has no adapter before then.
     */
    private BannerAdapter adapter;

    public SimpleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<BannerInfo> list) {
        // The adapter is made and attached once; later lists replace its data.
        if (adapter == null) {
            adapter = new BannerAdapter(getContext());
            setAdapter(adapter);
        }
        adapter.setData(list);
    }
}
