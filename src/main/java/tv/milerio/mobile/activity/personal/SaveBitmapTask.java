/*
 * Runnable that writes its bitmap to the given file path as JPEG; if the path cannot be opened,
 * the exception is only printed.
 */
package tv.milerio.mobile.activity.personal;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class SaveBitmapTask implements Runnable {
    final InformationActivity activity;
    final String path;
    final Bitmap bitmap;

    SaveBitmapTask(InformationActivity activity, String path, Bitmap bitmap) {
        this.activity = activity;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting, keeping the most detail at the largest file
            // size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
