/*
 * Feeds banner images to a gallery that should scroll without end: a non-empty list is reported as
 * Integer.MAX_VALUE items, and the inherited getItem wraps each position back into the list.
 */
package tv.milerio.mobile.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public final class BannerAdapter extends DataAdapter<BannerInfo> {

	private ImageLoader imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);

	public BannerAdapter(Context context) {
		super(context);
	}

	// Reports a near-endless count so the gallery keeps cycling through the banners.
	@Override
	public int getCount() {
		return items.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			ImageView imageView = new ImageView(context);
			view = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// -1 is MATCH_PARENT for both sides, so each banner fills its gallery cell.
			imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
			ImageHolder newHolder = new ImageHolder();
			newHolder.imageView = imageView;
			imageView.setTag(newHolder);
		}
		ImageHolder holder = (ImageHolder) view.getTag();
		BannerInfo banner = getItem(position);
		String localPath = Utils.getBannerPicPathFromUrl(banner.imageUrl);
		// Width and height are read from the view as it is now, so a freshly created ImageView
		// that has not been laid out yet passes 0 for both.
		imageLoader.setImageAsync(holder.imageView, banner.imageUrl, localPath, holder.imageView.getWidth(),
				holder.imageView.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);

		return view;
	}

	class ImageHolder {
		ImageView imageView;
	}

}
