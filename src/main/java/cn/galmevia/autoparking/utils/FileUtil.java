/*
 * Holds one lazily created instance whose only job is writing a byte array to a file. getInstance
 * uses double-checked locking on the class, so concurrent first calls share one object.
 */
package cn.galmevia.autoparking.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully constructed; the
     * unlocked first check in getInstance relies on this.
     */
    private static volatile FileUtil instance;

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        if (instance == null) {
            synchronized (FileUtil.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new FileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the file's content with data, creating missing parent folders. A failure is only
     * printed.
     */
    public void writeFile(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the FileOutputStream below throws, and the catch only
            // prints it.
            parent.mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            // Opening without append truncates an existing file first, so the old content is gone
            // even if the write then fails.
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    // Closed in finally, so the file handle is released even when the write
                    // throws.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
