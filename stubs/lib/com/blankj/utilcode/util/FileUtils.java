// A small replacement for blankj utilcode 1.x FileUtils: the file operations the app calls, on java.io.File.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    private static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes a directory with everything in it; true when it no longer exists.
     */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFileByPath(dirPath));
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() ? !file.delete() : !deleteDir(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Deletes a file; true when it no longer exists.
     */
    public static boolean deleteFile(String srcFilePath) {
        return deleteFile(getFileByPath(srcFilePath));
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * The extension after the last dot of the file name, or "" when there is none.
     */
    public static String getFileExtension(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * Moves a file; when the destination exists, the listener decides whether it is replaced.
     */
    public static boolean moveFile(String srcFilePath, String destFilePath, OnReplaceListener listener) {
        File src = getFileByPath(srcFilePath);
        File dest = getFileByPath(destFilePath);
        if (src == null || dest == null || !src.exists() || !src.isFile()) {
            return false;
        }
        if (src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            // A null listener keeps the existing destination and returns true in this stub; blankj
            // utilcode replaces the destination when no listener is given.
            if (listener == null || !listener.onReplace()) {
                return true;
            }
            if (!dest.delete()) {
                return false;
            }
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (src.renameTo(dest)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        return src.delete();
    }

    public interface OnReplaceListener {
        boolean onReplace();
    }
}
