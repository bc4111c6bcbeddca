/*
 * Mutable holder for one purchase request. Every field is a String, so numeric values such as
 * count, paybill and rolelevel keep whatever format the game passed.
 */
package com.core.sdk.module;

/**
 * One purchase as the game asks for it; paybill is the price in cents.
 */
public class PayModule {

    private String warename;
    private String currency;
    private String orderId;
    /**
     * The item count, kept as text; nothing here checks that it is numeric.
     */
    private String count;
    /**
     * Minor units as text: "499" stands for 4.99 in the chosen currency.
     */
    private String paybill;
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    /**
     * extstr is passed through as text; this class adds no encoding.
     */
    private String extstr;
    private String openid;
    /**
     * timestamp and signature are stored as given; no signing happens in this class.
     */
    private String timestamp;
    private String signature;

    public String getWarename() {
        return warename;
    }

    public void setWarename(String warename) {
        this.warename = warename;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * orderId has a setter only; nothing in this class reads it back.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPaybill() {
        return paybill;
    }

    public void setPaybill(String paybill) {
        this.paybill = paybill;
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

    public String getExtstr() {
        return extstr;
    }

    public void setExtstr(String extstr) {
        this.extstr = extstr;
    }

    /**
     * Like orderId, openid can be set but has no getter.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
