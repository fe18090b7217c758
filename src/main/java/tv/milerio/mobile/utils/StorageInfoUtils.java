package tv.milerio.mobile.utils;

import java.io.File;
import java.util.HashMap;

import android.content.Context;
import android.os.Environment;

import tv.milerio.mobile.bizmodel.model.SDCardInfo;

/**
 * The phone storage ("internal", the primary external storage) and the second SD card
 * ("external", mounted at /mnt/sdcard2, where the sdcard2 video folders are written).
 */
public class StorageInfoUtils {
    public static final String INTERNAL = "internal";
    public static final String EXTERNAL = "external";
    private static final String SD_CARD2 = "/mnt/sdcard2";

    /**
     * Always holds both keys; a volume that is absent is reported as not mounted.
     */
    public static HashMap<String, SDCardInfo> getSDCardInfo(Context context) {
        HashMap<String, SDCardInfo> map = new HashMap<String, SDCardInfo>();
        File primary = Environment.getExternalStorageDirectory();
        // Counts as mounted only when the state is MEDIA_MOUNTED exactly (read-only does not
        // count) and the directory exists.
        boolean primaryMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && primary != null && primary.isDirectory();
        // The path is null when no primary directory is returned.
        map.put(INTERNAL, new SDCardInfo(primary == null ? null : primary.getPath(), primaryMounted));
        File card2 = new File(SD_CARD2);
        // The card counts as mounted only if the directory exists and can be written. Its path is
        // reported either way.
        boolean card2Mounted = card2.isDirectory() && card2.canWrite();
        map.put(EXTERNAL, new SDCardInfo(SD_CARD2, card2Mounted));
        return map;
    }
}
