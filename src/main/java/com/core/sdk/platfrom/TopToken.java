/*
 * Mutable user record. Every value, flags and timestamp included, is kept as a String. suc,
 * userid, pw, sign, isauth, timestamp and authtype have setters but no getters here, so they can
 * be written but not read through this class.
 */
package com.core.sdk.platfrom;

/**
 * The signed-in user as TopManager.setToken builds it from a TopUserBean.
 */
public class TopToken {

    private boolean suc;
    private String openid;
    private String userid;
    private String pw;
    private String token;
    private String sign;
    private String username;
    /**
     * id is set separately from openid and userid; this class does not derive one from another.
     */
    private String id;
    /**
     * Flags are Strings here, so a server int 1 arrives as "1" and must be compared as text.
     */
    private String resetflag;
    private String isauth;
    private String isbindemail;
    private String timestamp;
    private String service_url;
    private String authtype;

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /**
     * Read by YZXTopSDK.getOpenId, which returns null when there is no token at all.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResetflag() {
        return resetflag;
    }

    public void setResetflag(String resetflag) {
        this.resetflag = resetflag;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getIsbindemail() {
        return isbindemail;
    }

    public void setIsbindemail(String isbindemail) {
        this.isbindemail = isbindemail;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }
}
