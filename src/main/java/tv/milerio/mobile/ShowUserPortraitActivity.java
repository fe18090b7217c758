/*
 * Full-screen viewer for either a user portrait or a game image, chosen by intent extras. onCreate
 * reads the two URLs and a gender code and shows a gender-based placeholder for portraits. It then
 * asks ImageLoader to fetch the image into a local file named after the last path segment of the
 * URL. PortraitImageCallback hides the spinner once the image is set, and a tap on the picture
 * closes the screen through PortraitClickListener.
 */
package tv.milerio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.cache.ImageLoader.ImageCallback;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.utils.Utils.BITMAP_TYPE;

public class ShowUserPortraitActivity extends Activity {
	public static final String KEY_USER_IMAGE_LARGER = "intent_key_userimg_larger";
	public static final String KEY_GAME_IMAGE_LARGER = "intent_key_gameimg_larger";
	public static final String KEY_USER_IMAGE_GENDER = "intent_key_userimg_gender";
	private String userImageUrl;
	private String gameImageUrl;
	private int gender;
	private ImageLoader imageLoader;
	private ImageView pictureView;
	private ImageCallback imageCallback = new PortraitImageCallback(this);
	/**
	 * Package-private so that PortraitImageCallback can hide it once the image has been applied.
	 */
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_user_portrait);
		imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
		pictureView = (ImageView) findViewById(R.id.pictureimv);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		Intent intent = getIntent();
		gameImageUrl = intent.getStringExtra(KEY_GAME_IMAGE_LARGER);
		userImageUrl = intent.getStringExtra(KEY_USER_IMAGE_LARGER);
		// A missing gender extra reads as 0, which selects the women placeholder.
		gender = intent.getIntExtra(KEY_USER_IMAGE_GENDER, 0);
		String path;
		progressBar.setVisibility(View.VISIBLE);
		// The portrait branch runs only when no game URL is given; if both URLs are present, only
		// the game image is loaded.
		if (userImageUrl != null && gameImageUrl == null) {
			// Gender 0 or 2 shows the women drawable, and any other value shows the men drawable.
			if (gender == 0 || gender == 2) {
				pictureView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.women));
			} else {
				pictureView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.men));
			}
			// The file name is the text after the last slash, e.g. img/u/42.png gives 42.png; with
			// no slash, lastIndexOf returns -1 and the whole URL is used.
			int index = userImageUrl.lastIndexOf("/");
			String userImageName = userImageUrl.substring(index + 1);
			path = Utils.userPortraitDir + userImageName;
			// The width and height are whatever the view reports at this moment; ImageLoader
			// replaces non-positive values with the screen size.
			imageLoader.setImageAsync(pictureView, userImageUrl, path, pictureView.getWidth(),
					pictureView.getHeight(), BITMAP_TYPE.NORMAL, imageCallback);
		} else if (gameImageUrl == null && userImageUrl == null) {
			// With neither URL there is nothing to download, so the spinner is hidden at once and
			// only the placeholder shows.
			progressBar.setVisibility(View.GONE);
			if (gender == 0 || gender == 2) {
				pictureView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.women));
			} else {
				pictureView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.men));
			}
		}
		// Game images load as RECT into the game image folder, with no placeholder set first.
		if (gameImageUrl != null) {
			int index = gameImageUrl.lastIndexOf("/");
			String userImageName = gameImageUrl.substring(index + 1);
			path = Utils.gameImageDir + userImageName;
			imageLoader.setImageAsync(pictureView, gameImageUrl, path, pictureView.getWidth(),
					pictureView.getHeight(), BITMAP_TYPE.RECT, imageCallback);
		}
		pictureView.setOnClickListener(new PortraitClickListener(this));
	}
}
