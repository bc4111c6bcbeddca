/*
 * Data holder for the role details the game submits. YZXGameSDK hands it to the user plugin, and
 * YZXSDK.submitInfo only logs it.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

/**
 * Role data the game submits (type: 2 create role, 3 enter game, 4 level up).
 */
public class YZXAnalyticsParams {
    private String type;
    private String openid;
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * The level is kept as text, unlike the int roleLevel in YZXPayParams.
     */
    private String rolelevel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * openid has no getter here; it can only be seen through toString.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    @Override
    public String toString() {
        // Prints every field, with null fields shown as null; this is the form YZXSDK.submitInfo
        // writes to the log.
        return "YZXAnalyticsParams{type=" + type + ", openid=" + openid + ", serverid=" + serverid
                + ", servername=" + servername + ", roleid=" + roleid + ", rolename=" + rolename
                + ", rolelevel=" + rolelevel + "}";
    }
}
