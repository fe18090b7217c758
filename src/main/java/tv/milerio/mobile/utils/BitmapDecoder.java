/*
 * Decodes an image file at reduced size. A first pass reads only the image's dimensions,
 * calculateInSampleSize turns them into a whole-number shrink factor, and a second pass decodes
 * the pixels using that factor.
 */
package tv.milerio.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	public Bitmap decodeBitmap(String filename, int reqWidth, int reqHeight){
		return decodeSampledBitmapFromFile(filename, reqWidth,reqHeight);
	}
	
	public static Bitmap decodeSampledBitmapFromFile(String filename,
			int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	// calculate inSampleSize
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only an image larger than the request on either side is shrunk. For a 4000x3000 image
		// with 800x600 requested, width is greater, so the factor is round(3000/600) = 5.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				// A very flat image can round down to 0. For example, height 100 with reqHeight
				// 400 gives round(0.25) = 0, and BitmapFactory treats that the same as 1.
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

}
