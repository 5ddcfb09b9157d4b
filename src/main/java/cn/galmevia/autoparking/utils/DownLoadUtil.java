package cn.galmevia.autoparking.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具类
 */
public class DownLoadUtil {

    /**
     * Blocking download (call it off the main thread) of url into dirPath/version_fileName.
     * beforeDownload gets the total size in bytes ("-1" when the server sends none), onDownload
     * the bytes received so far; both are called on the calling thread. Returns the file, or null
     * on any failure, when a partial file is deleted.
     */
    public static File downLoadFile(String url, String fileName, String dirPath, String version,
                                    IOnDownLoadListener listener) {
        File file = new File(dirPath + "/" + version + "_" + fileName);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            if (listener != null) {
                listener.beforeDownload(String.valueOf(connection.getContentLength()));
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
                downloaded += count;
                if (listener != null) {
                    listener.onDownload(String.valueOf(downloaded));
                }
            }
            outputStream.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface IOnDownLoadListener {
        void beforeDownload(String total);

        void onDownload(String size);
    }
}
