// Stand-in for the app's backend server (Config.SERVER_URL), which can't be had here: the bytes it
// serves besides JSON - generated PNG images, HLS playlists and MPEG-TS segments, the version APK.
package tv.milerio.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class BackendMedia {
    static final int TS_PACKET = 188, PACKETS_PER_SECOND = 20;

    private BackendMedia() {
    }

    /** An RGB PNG of w x h: its colour comes from the name, with a darker lower half. */
    static byte[] png(int w, int h, String name) {
        int rgb = name.hashCode() | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                int shade = y < h / 2 ? 1 : 2;
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (((rgb >> 16) & 0xff) / shade);
                    row[2 + 3 * x] = (byte) (((rgb >> 8) & 0xff) / shade);
                    row[3 + 3 * x] = (byte) ((rgb & 0xff) / shade);
                }
                z.write(row);
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    static int segmentCount(double duration) {
        // There is always at least one segment, even for a duration of 0 or below; with duration 0
        // that single segment has segmentDuration 0, and segment() still gives it one packet.
        return Math.max(1, (int) Math.ceil(duration / BackendStore.SEGMENT_SECONDS));
    }

    static double segmentDuration(double duration, int index) {
        return Math.min(BackendStore.SEGMENT_SECONDS, duration - index * BackendStore.SEGMENT_SECONDS);
    }

    /** The playlist of stream "v<id>" or "c<id>": segments /<stream>/N.ts, no blank lines. */
    static String playlist(String stream, double duration) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(BackendStore.SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < segmentCount(duration); i++) {
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n/%s/%d.ts\n", segmentDuration(duration, i), stream, i));
        }
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Segment bytes: MPEG-TS null packets (188 bytes each), PACKETS_PER_SECOND per second of the segment. */
    static byte[] segment(String stream, double duration, int index) {
        // Players discard null packets, so a segment has the expected size but no program tables,
        // audio or video to play; e.g. a 4.5 s segment gets round(4.5 × 20) = 90 packets, or 16920
        // bytes.
        int packets = Math.max(1, (int) Math.round(segmentDuration(duration, index) * PACKETS_PER_SECOND));
        byte[] b = new byte[packets * TS_PACKET];
        byte[] tag = (stream + "/" + index).getBytes(StandardCharsets.US_ASCII);
        for (int p = 0; p < packets; p++) {
            int o = p * TS_PACKET;
            b[o] = 0x47;
            b[o + 1] = 0x1f;
            b[o + 2] = (byte) 0xff;
            b[o + 3] = (byte) (0x10 | (p & 0x0f));
            for (int i = 4; i < TS_PACKET; i++) {
                b[o + i] = i - 4 < tag.length ? tag[i - 4] : (byte) 0xff;
            }
        }
        return b;
    }

    /** The version's APK: a zip holding its release notes (fixed entry times, so its MD5 is stable). */
    static byte[] apk(String versionName, String notes) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            String[][] entries = {{"META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nVersion-Name: " + versionName + "\n"},
                    {"assets/release.txt", notes + "\n"}};
            for (String[] e : entries) {
                ZipEntry entry = new ZipEntry(e[0]);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
