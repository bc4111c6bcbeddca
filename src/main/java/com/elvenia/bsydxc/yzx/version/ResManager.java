/*
 * Holds the shared state for local game resources, a directory and a URL-to-file-name map, and
 * downloads a single URL into a file. Downloads stream into a .tmp file next to the target. They
 * are renamed into place only after a 200 response has been read to the end, so the target file is
 * never partly written by this code.
 */
package com.elvenia.bsydxc.yzx.version;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏资源管理: 存放路径, 资源映射表 (资源url -> resPath 下的文件名), 下载
 */
public class ResManager {
    /** 游戏资源存放路径 (MainActivity.onCreate 设置) */
    public static String resPath;
    /** 当前版本的资源映射表 */
    public static Map<String, String> resMap = new HashMap<String, String>();

    /** 下载 url 到 file (先写临时文件再改名), 成功返回 true */
    public static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any code other than 200 is a failure, including a redirect that HttpURLConnection
            // did not follow, such as one that changes protocol.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("ResManager", "download " + url + " http " + conn.getResponseCode());
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null) {
                // The result of mkdirs is not checked; a directory that still does not exist shows
                // up as the FileOutputStream failing below.
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The result of the rename is the method's result, so a failed move reports false even
            // though the bytes arrived.
            return tmp.renameTo(file);
        } catch (Exception e) {
            Log.e("ResManager", "download " + url + " failed: " + e);
            // Removes any partial .tmp file, so a later attempt starts from nothing.
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early return for a code other than
                // 200.
                conn.disconnect();
            }
        }
    }
}
