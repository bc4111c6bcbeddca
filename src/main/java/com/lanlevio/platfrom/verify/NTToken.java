/*
 * Holds a login token as plain mutable fields with getters and setters. Nothing is validated or
 * derived, so any field stays null until something sets it.
 */
package com.lanlevio.platfrom.verify;

/**
 * The platform's login token handed to the game. The channel sets extension and sdkUserID;
 * YZXSDK.onLoginResult fills the rest.
 */
public class NTToken {
    private String extension;
    private String sdkUserID;
    private String openid;
    private String timeStamp;
    private String sign;
    private String channelid;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    /**
     * Prints every field, sign included, on one line; a field that was never set shows as the text
     * null.
     */
    @Override
    public String toString() {
        return "NTToken{extension=" + extension + ", sdkUserID=" + sdkUserID + ", openid=" + openid
                + ", timeStamp=" + timeStamp + ", sign=" + sign + ", channelid=" + channelid + "}";
    }
}
