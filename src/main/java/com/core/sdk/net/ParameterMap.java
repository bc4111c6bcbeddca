/*
 * Assembles the common request parameters sent with SDK network calls: device details from
 * PhoneUtil, the language cached at construction, channel packet id, game id, SDK and app
 * versions, a millisecond timestamp, the Android ID, and a signature. One shared instance is
 * created lazily through getInstance. Most values, including the signature input, are read through
 * the activity currently held by TopManager, so getParameterMap needs that activity to be set.
 * Each call builds a new map with a fresh timestamp and signature.
 */
package com.core.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.GenerateSign;
import com.core.sdk.utils.PhoneUtil;
import com.core.sdk.utils.SDKChannelUtils;
import com.core.sdk.utils.SDKInstallations;
import com.core.sdk.utils.SDKTimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParameterMap {
    private static PhoneUtil phoneUtil;
    private String language;
    private static ParameterMap instance;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ParameterMap getInstance(Context context) {
        if (null == instance) {
            instance = new ParameterMap(context);
        }
        return instance;
    }

    /**
     * phoneUtil is static, so every construction replaces the one shared by all instances;
     * language is read once here, so a later language change is not reflected by this instance.
     */
    public ParameterMap(Context context) {
        phoneUtil = PhoneUtil.getInstance(context);
        language = TopManager.getInstance().getLanguage(context);
    }

    /**
     * S 获取请求参数的Map
     *
     * @return 请求参数的Map
     */
    public Map<String, Object> getParameterMap() {
        Map<String, Object> parameterMap = new HashMap<>();
        Date date = new Date();
        long longts = SDKTimeUtil.date2Millis(date);

        // Prefixing with "" turns a null value into the text "null" rather than leaving a null
        // entry; e.g. a null IMEI is sent as "null".
        parameterMap.put("packagename", "" + phoneUtil.getPackageName());
        parameterMap.put("imei", "" + phoneUtil.getIMEI());
        parameterMap.put("mac", "" + phoneUtil.getMacAddress());
        parameterMap.put("model", "" + PhoneUtil.getModel());
        parameterMap.put("screenwidth", "" + phoneUtil.getScreenWidth());
        parameterMap.put("screenheight", "" + phoneUtil.getScreenHeight());
        parameterMap.put("manufacturer", "" + PhoneUtil.getBrand());
        parameterMap.put("osver", "" + PhoneUtil.getVersion());
        parameterMap.put("imsi", "" + phoneUtil.getIMSI());
        parameterMap.put("platform", "1");

        parameterMap.put("lang", "" + language);
        // oaid is always sent as an empty string.
        parameterMap.put("oaid", "");
        String uuid = SDKInstallations.id(TopManager.getInstance().getActivity());
        // Unlike most entries, uuid has no "" prefix, so a null id stays null in the map.
        parameterMap.put("uuid", uuid);
        parameterMap.put("userip", "" + PhoneUtil.getIPAddress());

        // Packet id fallback order: channel read from the activity, then SDKManager's value, then
        // "", so the signature below never receives null for it.
        String packetid = SDKChannelUtils.getChannel(TopManager.getInstance().getActivity());
        if(TextUtils.isEmpty(packetid)){
            packetid = SDKManager.getPacketid();
        }
        if (TextUtils.isEmpty(packetid)) {
            packetid = "";
        }
        parameterMap.put("packetid", packetid);

        parameterMap.put("gameid", "" + SDKManager.getGameId());

        parameterMap.put("sdkverid", SDKEntity.SDKVERID);
        parameterMap.put("sdkver", SDKEntity.SDKVER);

        // Becomes "0" when the package lookup fails, because getLocalVersion returns its default.
        parameterMap.put("versioncode", "" + getLocalVersion(TopManager.getInstance().getActivity()));// 版本号
        parameterMap.put("versionname", getLocalVersionName(TopManager.getInstance().getActivity()));

        // The same longts goes into "ts" and into the signature, so the two always match within
        // one call.
        parameterMap.put("ts", String.valueOf(longts));

        // If this lookup throws, the exception is only printed and "androidid" is left out of the
        // map entirely.
        try {
            String androidId = Settings.Secure.getString(TopManager.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            parameterMap.put("androidid", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Computed last; only the timestamp, SDK version id, packet id and uuid are passed in, so
        // the other entries do not feed this call.
        String sign = GenerateSign.getSign(TopManager.getInstance().getActivity(), longts, SDKEntity.SDKVERID,packetid,uuid);
        parameterMap.put("sign", sign);
        return parameterMap;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getLocalVersion(Activity ctx) {
        // Stays 0 when the package cannot be found.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "本软件的版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static String getLocalVersionName(Context ctx) {
        // Stays "" when the package cannot be found.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本名：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
