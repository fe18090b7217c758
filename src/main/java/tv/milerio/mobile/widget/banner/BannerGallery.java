/*
 * Combines a banner gallery with a title line and a row of radio-button dots that follow the
 * current banner. setData copies the list, hands it to the gallery and builds one dot per banner.
 * The selection listener then maps each gallery position, which can be far larger than the list,
 * back to a dot and a title by taking it modulo their counts. show and hide start and stop the
 * gallery's timed flipping.
 */
package tv.milerio.mobile.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.BannerInfo;

public class BannerGallery extends RelativeLayout {

	private TextView titleView;
	private SimpleBanner gallery;
	List<BannerInfo> items = new ArrayList<>();
	private RadioGroup indicator;

	private AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener();

	/**
	 * Reads banners from items at click time, so it sees whatever setData last stored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BannerClickListener(this);

	class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public final void onItemSelected(AdapterView<?> adapterView, View view, int selection, long l) {
			if (items.size() > 0) {
				// Dots and items are both built from the same list in setData, so both moduli give
				// the same index; e.g. selection 10 with 4 banners checks dot 2 and shows banner
				// 2's title.
				indicator.check(indicator.getChildAt(selection % indicator.getChildCount()).getId());
				BannerInfo banner = items.get(selection % items.size());

				titleView.setText(banner.title);
			}

		}

		@Override
		public final void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	public BannerGallery(Context context) {
		super(context);
		initViews();
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_gallery, this, true);
		gallery = (SimpleBanner) findViewById(R.id.ad_gallery);
		gallery.setOnItemClickListener(itemClickListener);
		indicator = (RadioGroup) findViewById(R.id.ad_indicator);
		titleView = (TextView) findViewById(R.id.banner_text);
		gallery.setOnItemSelectedListener(itemSelectedListener);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gallery.setOnItemClickListener(listener);
	}

	public void show() {
		gallery.startAutoFlip();
	}

	public void hide() {
		gallery.stopAutoFlip();
	}

	public final void setData(List<BannerInfo> data) {
		// A null list, or one equal to the current items, is ignored, so the dots and the
		// gallery's position stay as they are.
		if (!items.equals(data) && data != null) {
			items.clear();
			items.addAll(data);
			gallery.setData(data);

			indicator.removeAllViews();
			for (int i = 0; i < data.size(); i++) {
				float density = getResources().getDisplayMetrics().density;
				RadioButton radioButton = new RadioButton(getContext());
				// Ids run upward from a fixed base in list order, so dot i can be checked by id.
				radioButton.setId(0x1234 + i);
				// Each dot is 10 dp square with 10 dp of space to its right and 4 dp below,
				// converted by screen density; at density 2.0 that is 20 px.
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) (10 * density), (int) (10 * density));
				layoutParams.setMargins(0, 0, (int) (10 * density), (int) (4 * density));
				radioButton.setButtonDrawable(R.drawable.gallery_selector);
				indicator.addView(radioButton, layoutParams);
			}
			if (indicator.getChildCount() > 0) {
				indicator.check(indicator.getChildAt(0).getId());
			}
		}
	}
}
