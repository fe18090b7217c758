/*
 * Computes MD5 digests of strings and files as 32-character lower-case hex. Both share newDigest,
 * which turns a missing algorithm into an unchecked exception, and toHex, which turns the 16
 * digest bytes into text.
 */
package tv.milerio.framework.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String strMd5(String s) {
        // s must not be null; a null s throws NullPointerException at getBytes.
        MessageDigest md = newDigest();
        try {
            md.update(s.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return toHex(md.digest());
    }

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String fileMd5(String path) {
        if (path == null) {
            return null;
        }
        MessageDigest md = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Reads 8 KB at a time, so a large file is hashed without being loaded whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking with 0xf drops the sign bits,
            // so byte -81 (0xAF) gives 10 then 15, written "af".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
