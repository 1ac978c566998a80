/*
 * Deletes depth first, children before their folder, because File.delete removes only an empty
 * directory.
 */
package app.api2;

import java.io.File;

/**
 * Deletes a file, or a directory with everything in it.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The children's results are not checked, so the return value reports only this top entry.
        return file.delete();
    }
}
