/*
 * Called from page script as initVersion, this makes sure a resource map file is on disk, loads it
 * into ResManager.resMap and sets main.isIntercept, then calls a named script function back. The
 * work runs on a new thread because check may download, and callback switches to the UI thread to
 * reach the WebView. The map is fetched when the given version is above the one stored in
 * SharedPreferences or when the file is missing. The stored version is raised only after a
 * download succeeds, so a failed fetch is tried again on the next call.
 */
package com.elvenia.bsydxc.yzx.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvenia.bsydxc.yzx.MainActivity;
import com.lanlevio.platfrom.utils.SDKRes;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 资源版本比较 (JS 对象 "Version").
 * 资源映射表 mapUrl 是一个 JSON 对象: {"资源的完整url": "resPath 下的文件名", ...},
 * 如 {"http://127.0.0.1:18767/res/a.png": "a_v2.png"}; 新版本换新文件名即可让旧缓存失效.
 */
public class VersionCompare {
    private static final String TAG = "VersionCompare";
    private static final String SP_NAME = "yzx_res_version";
    private static final String KEY_VERSION = "version";
    private static final String MAP_FILE = "resmap.json";

    @JavascriptInterface
    public void initVersion(final int version, final String mapUrl, final String callbackName) {
        // The callback runs after check whatever its outcome, including the early return on a
        // failed download, so the page always gets its call back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(version, mapUrl);
                callback(callbackName);
            }
        }).start();
    }

    private void check(int version, String mapUrl) {
        MainActivity main = Global.main;
        SharedPreferences sp = main.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        File mapFile = new File(ResManager.resPath, MAP_FILE);
        // 版本更新 (或本地映射表丢失) 才下载映射表
        if (version > sp.getInt(KEY_VERSION, 0) || !mapFile.exists()) {
            // On failure the stored version stays unchanged and resMap keeps whatever it held
            // before, so the next call with the same version downloads again.
            if (!ResManager.download(mapUrl, mapFile)) {
                Log.e(TAG, "fetch map failed: " + mapUrl);
                main.isIntercept = false;
                return;
            }
            sp.edit().putInt(KEY_VERSION, version).apply();
        }
        try {
            // A file that is not a JSON object, or cannot be read, lands in the catch below
            // instead of filling the map.
            Map<String, String> map = new HashMap<String, String>();
            JSONObject json = new JSONObject(readText(mapFile));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            ResManager.resMap = map;
            main.isIntercept = true;
        } catch (Exception e) {
            Log.e(TAG, "bad map " + mapFile + ": " + e);
            // Deleting the bad file makes mapFile.exists() false, so the next check downloads it
            // again even when the version is unchanged.
            mapFile.delete();
            main.isIntercept = false;
        }
    }

    private void callback(final String callbackName) {
        final MainActivity main = Global.main;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is found by its resource name through SDKRes; a callbackName of
                // onReady becomes the call javascript:onReady().
                WebView webView = main.findViewById(SDKRes.getResId(main, "webView", "id"));
                webView.loadUrl("javascript:" + callbackName + "()");
            }
        });
    }

    private static String readText(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The file is read as UTF-8 in chunks of 4096 chars, and the finally block closes the
        // reader even when a read throws.
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
