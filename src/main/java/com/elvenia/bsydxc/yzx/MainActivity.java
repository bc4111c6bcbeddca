/*
 * Hosts the game's web page in a full-screen WebView and connects it to YZXGameSDK for login,
 * payment, analytics and lifecycle events. onCreate sets up the window, exposes this activity to
 * the page's JavaScript as AndroidCall and the VersionCompare instance as Version, loads the
 * bundled page from assets, and then starts SDK init. A successful init starts login, and a
 * successful login replaces the page with a remote login page built from the token. Logout or an
 * account switch reloads the bundled page and logs in again. The page calls bridge methods with
 * JSON strings that become SDK parameter objects, and payment results go back to the page through
 * a payResult JavaScript call.
 */
package com.elvenia.bsydxc.yzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.elvenia.bsydxc.yzx.ui.VersionWebClient;
import com.elvenia.bsydxc.yzx.version.Global;
import com.elvenia.bsydxc.yzx.version.ResManager;
import com.elvenia.bsydxc.yzx.version.VersionCompare;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.SDKRes;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends Activity {
   public boolean isIntercept = false;

   /**
    * The same instance is exposed to JavaScript as Version and is also set up from Java in
    * initVersionInfo, so both paths share its state.
    */
   private VersionCompare versionCompare;

    private WebView webView;
    /**
     * Becomes true only when the init callback reports CODE_INIT_SUC, so a call made before that
     * result arrives still reaches the SDK's init.
     */
    private boolean sdkHasInit;
    public final String TAG = "MyTest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Global.main is set first, before any other step that may use it.
        Global.main = this;
        // 游戏资源存放路径
        ResManager.resPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();

        versionCompare = new VersionCompare();
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window= getWindow();
       window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display-cutout mode exists only from API 28, so the layout is stretched into the cutout
        // area only on those devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            this.getWindow().getDecorView().setSystemUiVisibility(flags);

            // 内容延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        // Must come after the requestWindowFeature call above, because the platform rejects window
        // feature requests once content has been set.
        setContentView(SDKRes.getResId(this, "activity_main", "layout"));

        webView = findViewById(SDKRes.getResId(this, "webView", "id"));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new VersionWebClient());

        WebView.setWebContentsDebuggingEnabled(true);

        // Every @JavascriptInterface method below becomes callable from the page as
        // AndroidCall.name(...), and WebView runs these calls on its own background thread, not
        // the main thread.
        webView.addJavascriptInterface(this, "AndroidCall");

        webView.addJavascriptInterface(versionCompare, "Version");
        webView.getSettings().setDomStorageEnabled(true);
        try {
            // The setter is looked up by reflection; getMethod throws NoSuchMethodException rather
            // than returning null, and the catch below absorbs that.
            Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
            if(method != null) {
                method.invoke(webView.getSettings(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window win = getWindow();
        View view = win.getDecorView();

        view.setKeepScreenOn(true);
        // Runs on every layout pass, so the immersive flags are applied again whenever a layout
        // change brings the system bars back.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MainActivity.this.setSystemUiVisibility();
            }
        });

        // The page load is queued before initSdk, so SDK callbacks that call loadUrl later replace
        // this bundled page.
        webView.loadUrl("file:///android_asset/bin/index.html");
        initSdk();
    }

    private void setSystemUiVisibility() {
        View view = getWindow().getDecorView();
        // Devices above Honeycomb and below KitKat take this branch because the immersive-sticky
        // flag used in the else branch only exists from KitKat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            view.setSystemUiVisibility(8);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void log (String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Turns an SDK message into a JavaScript argument: text that parses as a JSON object, array,
     * number, boolean or null is passed as that literal, and anything else becomes a quoted
     * string. For example, {"a":1} stays {"a":1}, 42 stays 42, ok becomes "ok", and an empty
     * string fails to parse and becomes "".
     */
    private static String toJsArgument(String msg) {
        if (msg == null) {
            return "null";
        }
        String literal;
        try {
            Object value = new JSONTokener(msg).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean
                    || value == JSONObject.NULL) {
                literal = String.valueOf(value);
            } else {
                literal = JSONObject.quote(msg);
            }
        } catch (JSONException e) {
            literal = JSONObject.quote(msg);
        }
        // A javascript: URL passed to loadUrl is percent-decoded, so each % is written as a
        // JavaScript unicode escape to keep it a literal percent sign.
        return literal.replace("%", "\\u0025");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YZXGameSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls the superclass first and then forwards the same event to
        // the SDK singleton.
        YZXGameSDK.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YZXGameSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YZXGameSDK.getInstance().onResume();
        setSystemUiVisibility();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXGameSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YZXGameSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YZXGameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YZXGameSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs before onCreate, so the SDK receives this call before init has started.
        YZXGameSDK.getInstance().attachBaseContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YZXGameSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 返回键交给SDK弹出退出界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a press is handled, so holding the key does not call
        // exit again. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            YZXGameSDK.getInstance().exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @JavascriptInterface
    public void initSdk() {

        if (sdkHasInit) {
            return;
        }
        log("call init");
        YZXGameSDK.getInstance().init(this, new YZXInitCallback(){

            @Override
            public void onInitResult ( int resultCode, String msg) {

                // Init failure, a missing network and other codes leave sdkHasInit false and do
                // not log in, so a later initSdk call from the page can try again.
                if(resultCode == SdkEventStatus.CODE_INIT_SUC) {
                    sdkHasInit = true;
                    login();
                }


            }

            @Override
            public void onLoginResult ( int resultCode, NTToken token) {

                log(token.toString());

                // Only success and CODE_LOGIN_FAI are handled; other codes, such as
                // CODE_LOGIN_TIMEOUT, leave the page unchanged.
                if(resultCode == SdkEventStatus.CODE_LOGIN_SUC) {
                    // Passes the token's openid, timeStamp, sign and channelid as query parameters
                    // to the remote login page.
                    String projectUrl =
                            "https://login.example/sdk/index.php?openid=" + token.getOpenid() +
                                    "&timeStamp=" + token.getTimeStamp() +
                                    "&sign=" + token.getSign() +
                                    "&channelid=" + token.getChannelid();
                    log("load login url");

                    webView.loadUrl(projectUrl);

                } else if(resultCode == SdkEventStatus.CODE_LOGIN_FAI) {
                    log("login fail");
                    Toast.makeText(MainActivity.this, "登录失败，请重试", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onSubmitExtraDataResult ( int resultCode) {

            }

            @Override
            public void onSwitchAccount(NTToken token) {

                log("onSwitchAccount");

                // Reloading the bundled page before login discards the previous account's page,
                // and the next login result replaces the page again.
                webView.loadUrl("file:///android_asset/bin/index.html");

                login();
            }

            @Override
            public void onLogout ( ) {
                log("onlogout");
                webView.loadUrl("file:///android_asset/bin/index.html");

                login();
            }

            @Override
            public void onPayResult ( int resultCode, String msg) {
                // Only msg reaches the page; resultCode is dropped. The page must define a global
                // payResult. For example, msg {"id":"a"} produces
                // javascript:payResult({"id":"a"}).
                webView.loadUrl("javascript:payResult(" + toJsArgument(msg) + ")");
            }

            @Override
            public void onExit ( ) {

            }

            @Override
            public void onProductQueryResult ( List<NTProductQueryResult> productList) {

            }
        });
    }


    @JavascriptInterface
    public void login() {
        YZXGameSDK.getInstance().login(this);
    }

    @JavascriptInterface
    public void submitExtraData(String para) {
        // Every key read below is required; a missing key throws JSONException, so the SDK
        // receives nothing for that call.
        log("收到传入： " + para);
        log(para);
        try {
            YZXAnalyticsParams params = new YZXAnalyticsParams();
            JSONObject obj = new JSONObject(para);
            params.setType(obj.getString("type"));

            params.setOpenid(obj.getString("openid"));
            params.setServerid(obj.getString("serverId"));
            params.setServername(obj.getString("serverName"));
            params.setRoleid(obj.getString("roleId"));
            params.setRolename(obj.getString("roleName"));
            params.setRolelevel(obj.getString("roleLevel"));

            YZXGameSDK.getInstance().submitExtraData(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void pay(String json) {
        log("pay para : " + json);
        YZXPayParams params = new YZXPayParams();
        try {
            // Any missing key or any non-numeric price, buyNum or roleLevel throws here, and the
            // early return below means the SDK's pay is never called.
            JSONObject obj = new JSONObject(json);
            //以下参数为必传项
            params.setProductId(obj.getString("productId"));
            params.setProductName(obj.getString("productName"));
            params.setOpenid(obj.getString("openid"));
            params.setPrice(obj.getInt("price"));

            params.setServerName(obj.getString("serverName"));
            params.setBuyNum(obj.getInt("buyNum"));
            params.setServerId(obj.getString("serverId"));
            params.setServerName(obj.getString("serverName"));
            params.setRoleId(obj.getString("roleId"));
            params.setRoleName(obj.getString("roleName"));
            params.setRoleLevel(obj.getInt("roleLevel"));
            params.setExtension1(obj.getString("extension1"));

            params.setSign(obj.getString("signature"));
            params.setCurrency(obj.getString("currency"));

            // 交易码使用商品ID
            params.setTradecode(params.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        YZXGameSDK.getInstance().pay(this, params);
    }

    @JavascriptInterface
    public void analyticsEvent(String eventName, String key, String value) {

        // Each call sends exactly one key/value pair; sending more attributes takes more calls.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);

        YZXGameSDK.getInstance().analyticsEvent(eventName, map);
    }

    @JavascriptInterface
    public void share() {
        YZXGameSDK.getInstance().shareGoogleLink(this);
    }

    @JavascriptInterface
    public void attentionOrLikes() {
        YZXGameSDK.getInstance().openFacebookHome(this);
    }

    @JavascriptInterface
    public void openFaq() {
        Log.e(TAG, "openFaq");
        YZXGameSDK.getInstance().openFaq(this);
    }

    @JavascriptInterface
    public void logout() {
        YZXGameSDK.getInstance().logOut();
    }

    @JavascriptInterface
    public void initVersionInfo (String resMap) {
        Log.e(TAG, resMap);
        try {
            JSONObject resMapJSON = new JSONObject(resMap);
            int gameVersion = resMapJSON.getInt("version");
            String url = resMapJSON.getString("mapUrl");
            String callbackName = resMapJSON.getString("callbackName");
            versionCompare.initVersion(gameVersion, url, callbackName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
