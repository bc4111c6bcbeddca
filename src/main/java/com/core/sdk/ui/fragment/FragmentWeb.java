/*
 * Opens the service page in a WebView and passes the session token, language and game id as query
 * parameters. setUpView configures the view: zoom chosen by screen density, mixed content allowed,
 * DOM storage and JavaScript on, and the two clients attached. The chrome client answers page file
 * inputs with an image picker, asking for storage permission first when needed. It also shows
 * JavaScript alerts in the SDK dialog and drives the progress bar. The web client keeps every link
 * inside the view and rescales images when a page finishes. onShowFileChooser,
 * onRequestPermissionsResult and onActivityResult share the pending file callback, and one of them
 * must complete it.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

public class FragmentWeb extends CommonAllBaseFragment {
    private WebView yzx_top_webview;
    private ContentLoadingProgressBar yzx_top_server_get_loading;
    private RelativeLayout yzx_top_server_get_content;
    private ProgressBar yzx_top_progressBar;

    @Override
    public boolean isContainsMvp() {
        return true;
    }

    public static FragmentWeb newInstance() {
        Bundle args = new Bundle();
        FragmentWeb fragment = new FragmentWeb();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity , "yzx_top_fragment_web");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_webview = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_webview"));
        yzx_top_server_get_loading = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_server_get_loading"));
        yzx_top_server_get_content = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_server_get_content"));
        yzx_top_progressBar = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_progressBar"));

        yzx_top_server_get_loading.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFE201"), PorterDuff.Mode.MULTIPLY);
        yzx_top_webview.setWebChromeClient(new MyWebChromeClient());

        yzx_top_webview.setWebViewClient(new MyWebViewClient());

        DisplayMetrics metrics = new DisplayMetrics();
        WebSettings settings = yzx_top_webview.getSettings();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // High, extra-high and TV densities get FAR, and low gets CLOSE. Medium and every other
        // density fall to MEDIUM; a 480 dpi screen, for example, matches none of the listed
        // constants and gets MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if(mDensity == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(mDensity == DisplayMetrics.DENSITY_XHIGH){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if(mDensity == DisplayMetrics.DENSITY_TV){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // setMixedContentMode exists only from API 21. With ALWAYS_ALLOW, a secure page may also
        // load insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setJavaScriptEnabled(true);//开启js调用
    }

    /**
     * Injected after each page load so that every img is at most the view's width, with height
     * auto keeping its aspect ratio.
     */
    private void imgReset() {
        yzx_top_webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) "
                + " {"
                + "var img = objs[i]; "
                + "      img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" +
                "})()");
    }

    @Override
    public void onRequestResult(String type, String result) {

    }

    @Override
    public void showStatus(Object object) {

    }

    /**
     * Request code for the image picker, matched in onActivityResult. The permission request uses
     * 10001, which onRequestPermissionsResult checks.
     */
    public final static int CHOOSE_PHOTO  = 10002;

    /**
     * Holds the page's pending file chooser answer. onShowFileChooser sets it, and
     * onActivityResult answers it.
     */
    private ValueCallback<Uri[]> callback;

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept before either branch, so a later picker result or permission
            // denial can answer it. fileChooserParams are not read, and the picker always asks for
            // images.
            callback = filePathCallback;

            boolean hasExternalStoragePermission = ContextCompat.checkSelfPermission(_mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasExternalStoragePermission) {
                Intent intentToPickPic = new Intent(Intent.ACTION_GET_CONTENT);
                intentToPickPic.setType("image/*");
                startActivityForResult(intentToPickPic, CHOOSE_PHOTO);
            } else {
                FragmentWeb.this.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 10001);
            }
            // Returning true means this code takes over the callback and must call onReceiveValue
            // on it.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The page script waits on result until the dialog's confirm or cancel resolves it.
            // Returning true stops the WebView from showing its own alert.
            InfoAltManager.showAltDialog(_mActivity,
                    getString(SDKRes.getResId(_mActivity, "message_alt_title", "string")),
                    message, new Runnable() {
                        @Override
                        public void run() {
                            result.confirm();

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            result.cancel();
                        }
                    });
            return true;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Hides the bar once loading reports 100, and shows it with the current value for
            // anything lower.
            if (newProgress == 100) {
                yzx_top_progressBar.setVisibility(View.GONE);
            } else {
                yzx_top_progressBar.setVisibility(View.VISIBLE);
                yzx_top_progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same view and returns true, so links never open an
            // outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // html加载完成之后，调用imgReset()方法
            imgReset();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_PHOTO && callback != null) {
            // a dismissed picker answers null, so that the page's file input works again
            callback.onReceiveValue(resultCode == Activity.RESULT_OK ? new Uri[]{data.getData()} : null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 10001) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intentToPickPic = new Intent(Intent.ACTION_GET_CONTENT);
            intentToPickPic.setType("image/*");
            startActivityForResult(intentToPickPic, CHOOSE_PHOTO);
        } else {
            // A denial is routed through onActivityResult as a cancel, which answers the pending
            // callback with null.
            onActivityResult(CHOOSE_PHOTO, Activity.RESULT_CANCELED, null);
        }
    }


    @Override
    public void setUpData() {
        // Token, language and game id are appended as they are, so a service URL S becomes
        // S?token=…&lang=…&gameid=….
        yzx_top_webview.loadUrl(TopManager.getInstance().getToken().getService_url()+"?token="+TopManager.getInstance()
                .getToken().getToken()+"&lang="+
                TopManager.getInstance().getLanguage(_mActivity)+"&gameid="+ SDKManager.getGameId());

        // the session token is left out of the log
        System.out.println("SSSS:"+TopManager.getInstance().getToken().getService_url()+"?lang="+
                TopManager.getInstance().getLanguage(_mActivity)+"&gameid="+ SDKManager.getGameId());
    }
}
