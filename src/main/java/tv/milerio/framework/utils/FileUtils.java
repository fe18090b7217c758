/*
 * File-system helpers taking path strings, where a null path gives false or null instead of
 * throwing. copyFile streams 8 KB at a time and closes both streams quietly; rm deletes a tree
 * depth first, and removeFile simply calls it.
 */
package tv.milerio.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.milerio.logger.Logger;

public class FileUtils {

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the directory; with recursive, missing parents too. True when it exists afterwards.
     */
    public static boolean createDir(String path, boolean recursive) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success, because mkdir and mkdirs return false when
        // nothing was created.
        if (dir.isDirectory()) {
            return true;
        }
        return recursive ? dir.mkdirs() : dir.mkdir();
    }

    /** The directory part of a file path, e.g. "/a/b/c.ts" gives "/a/b". */
    public static String getDirOfFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        // getParent gives null for a bare name with no separator, such as "c.ts".
        return new File(filePath).getParent();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // FileOutputStream truncates a target that already exists.
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error("FileUtils", "copyFile %s -> %s failed: %s", from, to, e.toString());
            return false;
        } finally {
            // close swallows its own IOException, so a failure closing in cannot stop out from
            // being closed.
            close(in);
            close(out);
        }
    }

    public static boolean rm(String path) {
        return path != null && rm(new File(path));
    }

    /** Deletes a file, or a directory with everything under it. */
    public static boolean rm(File file) {
        // A path that does not exist returns false, so deleting something already gone reports
        // failure.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only directories recurse; children go first
        // because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that stays leaves the directory non-empty and
                // the delete below then returns false.
                rm(child);
            }
        }
        return file.delete();
    }

    public static boolean removeFile(String path) {
        return rm(path);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
