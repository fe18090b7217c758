/*
 * Static helpers that turn playlist entries and URLs into local file names, and recover a segment
 * index from a file name.
 */
package tv.milerio.mobile.player.cache;

import android.net.Uri;

import java.io.File;

import tv.milerio.framework.utils.StringUtils;

public class HlsFileUtils {

    /**
     * Drops any query and converts '/' to the platform separator, so "a/b.ts?k=1" becomes "a/b.ts"
     * on Android; returns null for null or empty input.
     */
    public static String getTsFileNameByUrl(String urlName) {
        if (StringUtils.notNullAndEmpty(urlName)) {
            if (urlName.contains("?"))
                urlName = urlName.substring(0, urlName.indexOf("?"));
            return urlName.replace("/", File.separator);
        }
        return null;
    }

    /**
     * "seg12" gives 12 from the text after the first three characters, "12.ts" gives 12, and other
     * names give -1.
     */
    public static int getIndexBySegName(String filename) {
        int index = -1;
        if (filename.contains("seg"))
            index = Integer.parseInt(filename.substring(3));
        else if (filename.contains(".ts"))
            index = Integer.parseInt(filename.substring(0, filename.lastIndexOf(".ts")));
        return index;
    }


    /**
     * Returns the last path segment with any query removed, or null when the URL has no path.
     */
    public static String getM3U8FileName(String urlPath) {
        String url = Uri.parse(urlPath).getLastPathSegment();
        if (StringUtils.notNullAndEmpty(url)) {
            if (url.contains("?")) {
                return url.substring(0, url.indexOf("?"));
            } else {
                return url;
            }
        }
        return url;
    }

}
