/*
 * Helpers for locally stored HLS playlists and for playback display. The two parser overloads read
 * a playlist, from a stream or from a file path, into a TsSegmentIndex of numbered segments with
 * durations and cumulative start times. createNewM3U8 writes a copy whose absolute segment URLs
 * are cut down to their paths, and getOffLineHttpUrl builds a localhost URL for that copy's name.
 * The remaining helpers split playlist URLs, format play times, and estimate download speed from a
 * static received-bytes baseline shared across calls.
 */
package tv.milerio.mobile.player.hls;

import android.net.TrafficStats;
import android.net.Uri;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Formatter;
import java.util.Locale;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.utils.Utils;

public class M3u8Utils {
    /**
     * getNetSpeed halves its byte delta, which gives bytes per second when it is called once per
     * this interval.
     */
    public static final long UPDATE_INTERVAL_MS = 2000L;
    private static final String EXTINF_TAG = "#EXTINF:";
    private static final String DURATION_SEPARATOR = ",";
    /**
     * Received-byte total from the previous getNetSpeed call, where 0 means no baseline yet; being
     * static, it is shared by all callers.
     */
    private static volatile long lastRxBytes = 0L;

    /**
     * Reading stops at end of input or at the first empty line, so segments after a blank line are
     * dropped. On an IOException the index still holds every segment read before it, and closing
     * the reader also closes the caller's stream.
     */
    public static TsSegmentIndex parser(InputStream inputStream) {
        if (inputStream == null) return null;
        SparseArray<TsSegment> tsSegmentIndex = new SparseArray<>();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            int segIndex = -1;
            float startTime = 0.0f;
            while ((line = bufferedReader.readLine()) != null && line.length() > 0) {
                // each #EXTINF line is followed by the segment location
                if (line.startsWith(EXTINF_TAG)) {
                    TsSegment segment = new TsSegment();
                    // Indices run 0, 1, 2 and so on, and each start time is the sum of the earlier
                    // durations: durations 10, 10 and 5.5 give start times 0, 10 and 20.
                    segment.index = ++segIndex;
                    float duration = parseExtinfDuration(line);
                    segment.duration = duration;
                    segment.startTime = startTime;
                    startTime += duration;
                    line = bufferedReader.readLine();
                    // Only one leading slash is dropped, so "/seg0.ts" becomes "seg0.ts" while
                    // absolute URLs stay as they are.
                    segment.fileName = line.startsWith("/") ? line.substring(1) : line;
                    tsSegmentIndex.put(segIndex, segment);
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
        }
        return new TsSegmentIndex(tsSegmentIndex);
    }


    /**
     * Parses the same way as the stream overload but opens the file at path src; a null or empty
     * src yields null.
     */
    public static TsSegmentIndex parser(String src) {
        if (src == null || src.length() <= 0) return null;
        SparseArray<TsSegment> tsSegmentIndex = new SparseArray<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(src));
            String line = null;
            int segIndex = -1;
            float startTime = 0.0f;
            while ((line = bufferedReader.readLine()) != null && line.length() > 0) {
                // each #EXTINF line is followed by the segment location
                if (line.startsWith(EXTINF_TAG)) {
                    TsSegment segment = new TsSegment();
                    segment.index = ++segIndex;
                    float duration = parseExtinfDuration(line);
                    segment.duration = duration;
                    segment.startTime = startTime;
                    startTime += duration;
                    line = bufferedReader.readLine();
                    segment.fileName = line.startsWith("/") ? line.substring(1) : line;
                    tsSegmentIndex.put(segIndex, segment);
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            Logger.error(M3u8Utils.class, "Alex Utils parser Exception : %s", e.toString());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.error(M3u8Utils.class, "Alex Utils parser Exception : %s", e.toString());
                }
            }
        }
        return new TsSegmentIndex(tsSegmentIndex);
    }

    /**
     * Writes the copy next to src under the name name_new.m3u8, so /v/a.m3u8 gives /v/a_new.m3u8.
     * src must contain ".m3u8" or the substring call throws, and the new path is returned even if
     * reading or writing failed.
     */
    public static String createNewM3U8(String src) {
        String newM3U8File = src.substring(0, src.indexOf(".m3u8")) + "_new.m3u8";

        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(newM3U8File));
            bufferedReader = new BufferedReader(new FileReader(src));
            String line = null;
            while ((line = bufferedReader.readLine()) != null && line.length() > 0) {

                if (line.contains("http")) {
                    Uri uri = Uri.parse(line);
                    String authority = uri.getScheme() + "://" + uri.getAuthority() + "/";
                    int descIndex = authority.length() - 1;
                    line = line.substring(descIndex);
                }
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            bufferedReader.close();
            bufferedWriter.close();
        } catch (IOException e) {
            Logger.error(M3u8Utils.class, "Alex Utils createNewM3U8 Exception : %s", e.toString());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                Logger.error(M3u8Utils.class, "Alex Utils createNewM3U8 Exception : %s", e.toString());
            }
        }
        return newM3U8File;
    }


    /**
     * In "#EXTINF:9.5,title" the comma sits at index 11, past the 8-character tag, so the text
     * between them is parsed as 9.5. A missing comma, or one right after the tag, gives 0, and
     * non-numeric text makes Float.parseFloat throw.
     */
    private static float parseExtinfDuration(String raw) {
        if (raw != null && raw.length() > 0) {
            int separatorIndex = raw.indexOf(DURATION_SEPARATOR);
            if (separatorIndex > EXTINF_TAG.length()) {
                raw = raw.substring(EXTINF_TAG.length(), separatorIndex);
                return Float.parseFloat(raw);
            }
        }
        return 0.0f;
    }


    /**
     * Returns Utils.hlsDir for any URL, but the URL must still have a '.' after its last '/' or
     * the local substring calls throw.
     */
    public static final String getFolderDir(String m3u8Url) {
        String m3u8File = m3u8Url.substring(m3u8Url.lastIndexOf("/") + 1);
        String folderDir = m3u8File.substring(0, m3u8File.indexOf("."));
        return Utils.hlsDir;
    }

    public static final String getBaseUrl(String m3u8Url) {
        return m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1);
    }

    public static final String getM3u8FileName(String m3u8Url) {
        return m3u8Url.substring(m3u8Url.lastIndexOf("/") + 1);
    }

    /**
     * 3723000 ms is 3723 s, shown as 1:02:03, while 65000 ms has no hours and is shown as 01:05;
     * sub-second remainders are truncated.
     */
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * The first call only records the baseline and reports 0, and later calls report half the
     * bytes received since the previous call. If TrafficStats returns -1 on an unsupported device,
     * the baseline never becomes positive and every call reports 0.
     */
    public static String getNetSpeed() {
        long nowTotalRxBytes = 0;
        long caluSpeed = 0;
        if (lastRxBytes > 0) { //过滤第一次
            nowTotalRxBytes = TrafficStats.getTotalRxBytes();
            caluSpeed = nowTotalRxBytes - lastRxBytes;
            lastRxBytes = TrafficStats.getTotalRxBytes();
            caluSpeed = caluSpeed / 2;
        } else {
            lastRxBytes = TrafficStats.getTotalRxBytes();
        }
        return Utils.getNetWorkBytesFormat(caluSpeed);
    }

    public static String getOffLineHttpUrl(boolean isFirstPlay, String m3u8Path, boolean forDash) {
        Uri uri = Uri.parse(m3u8Path);
        String newM3U8File = uri.getPath();
        newM3U8File = newM3U8File.substring(0, newM3U8File.indexOf(".m3u8")) + "_new.m3u8";
        if (forDash) {
            if (isFirstPlay) {
                newM3U8File = "http://localhost:7171" + newM3U8File;
            } else {
                newM3U8File = "http://localhost:7071" + newM3U8File;
            }
        } else {
            if (isFirstPlay) {
                newM3U8File = "http://localhost:7170" + newM3U8File;
            } else {
                newM3U8File = "http://localhost:7070" + newM3U8File;
            }
        }
        return newM3U8File;
    }

}
