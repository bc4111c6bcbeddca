/*
 * Mutable holder for one role submission. All values, including level and type, are Strings, so
 * "10" and "010" stay distinct and nothing here checks them.
 */
package com.core.sdk.module;

/**
 * Role data the game submits (type: the game's event type, e.g. "2" create, "4" level up).
 */
public class TopRoleModule {

    private String roleid;
    private String rolename;
    /**
     * The level as text, for example "25"; callers convert it if they need a number.
     */
    private String rolelevel;
    private String serverid;
    private String servername;
    /**
     * Any string is accepted for type; this class does not check it against known event values.
     */
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
