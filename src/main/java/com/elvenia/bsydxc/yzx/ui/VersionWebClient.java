/*
 * Serves game resources to the WebView from local files. When the running MainActivity has
 * interception on and the URL is in the resource map, the mapped file under resPath is returned,
 * and it is downloaded first if missing. Returning null at any point lets the WebView load the URL
 * from the network as usual.
 */
package com.elvenia.bsydxc.yzx.ui;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvenia.bsydxc.yzx.version.Global;
import com.elvenia.bsydxc.yzx.version.ResManager;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLConnection;

/**
 * H5 壳的 WebViewClient: 开启拦截时, 映射表里的资源从 resPath 下的本地副本返回 (没有则先下载)
 */
public class VersionWebClient extends WebViewClient {

    // WebViewClient's shouldInterceptRequest(WebView, WebResourceRequest) hands its URL to this one
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (Global.main == null || !Global.main.isIntercept) {
            return null;
        }
        String name = ResManager.resMap.get(url);
        if (name == null) {
            return null;
        }
        File file = new File(ResManager.resPath, name);
        // This callback runs on a WebView worker thread rather than the UI thread, so a missing
        // file holds back only this resource until the download finishes or fails.
        if (!file.exists() && !ResManager.download(url, file)) {
            return null;
        }
        try {
            // The MIME type comes from the URL's extension first, then from the local file name,
            // and it may still be null.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if (mime == null) {
                mime = URLConnection.guessContentTypeFromName(name);
            }
            return new WebResourceResponse(mime, null, new FileInputStream(file));
        } catch (Exception e) {
            // A file that cannot be opened also falls back to normal loading.
            return null;
        }
    }
}
