/*
 * Mutable holder for one purchase. The game fills the product, role and price fields.
 * YZXSDK.onPayOrder writes orderID and time and passes the same object to the order callback, and
 * YZXGameSDK.pay passes it to the channel's pay plugin. openid and tradecode can only be set, and
 * sign is not printed by toString.
 */
package com.lanlevio.platfrom.core.plugin.pay;

/**
 * What the game pays for. The platform adds the order id and time in YZXSDK.onPayOrder.
 */
public class YZXPayParams {
    private String productId;
    private String productName;
    private String openid;
    /**
     * price and buyNum are plain ints with no unit or range check here; zero or negative values
     * are stored as given.
     */
    private int price;
    private int buyNum;
    private String tradecode;
    private String extension1;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String sign;
    private String currency;
    /**
     * Null until YZXSDK.onPayOrder fills it with a 32-character hex id.
     */
    private String orderID;
    /**
     * Seconds as decimal text; an order made at 12345678 ms gets "12345".
     */
    private String time;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setTradecode(String tradecode) {
        this.tradecode = tradecode;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The platform's order id, set by YZXSDK.onPayOrder. */
    public String onPayOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /** Order time in seconds, set by YZXSDK.onPayOrder. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Every field except sign is printed, null ones as null; YZXSDK.onPayOrder logs this text.
        return "YZXPayParams{productId=" + productId + ", productName=" + productName + ", openid=" + openid
                + ", price=" + price + ", buyNum=" + buyNum + ", tradecode=" + tradecode
                + ", extension1=" + extension1 + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", currency=" + currency + ", orderID=" + orderID + ", time=" + time + "}";
    }
}
