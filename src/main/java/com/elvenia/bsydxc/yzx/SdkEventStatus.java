package com.elvenia.bsydxc.yzx;

/**
 * SDK回调事件状态码
 */
public class SdkEventStatus {
    /** 网络异常 */
    public static final int CODE_NO_NETWORK = 0;
    /** 初始化成功 */
    public static final int CODE_INIT_SUC = 1;
    /** 初始化失败 */
    public static final int CODE_INIT_FAI = 2;
    /** 未初始化 */
    public static final int CODE_UNINIT = 3;
    /** 登录成功 */
    public static final int CODE_LOGIN_SUC = 4;
    /** 登录失败 */
    public static final int CODE_LOGIN_FAI = 5;
    /** 登录超时 */
    public static final int CODE_LOGIN_TIMEOUT = 6;
    /** 未登录 */
    public static final int CODE_UNLOGIN = 7;
    /** 登出成功 */
    public static final int CODE_LOGOUT_SUC = 8;
    /** 登出失败 */
    public static final int CODE_LOGOUT_FAI = 9;
    /** 支付成功 */
    public static final int CODE_PAY_SUC = 10;
    /** 支付失败 */
    public static final int CODE_PAY_FAI = 11;
    /** 添加标签成功 */
    public static final int CODE_TAG_ADD_SUC = 12;
    /** 添加标签失败 */
    public static final int CODE_TAG_ADD_FAI = 13;
    /** 删除标签成功 */
    public static final int CODE_TAG_DEL_SUC = 14;
    /** 删除标签失败 */
    public static final int CODE_TAG_DEL_FAILED = 15;
    /** 添加别名成功 */
    public static final int CODE_ALIAS_ADD_SUC = 16;
    /** 添加别名失败 */
    public static final int CODE_ALIAS_ADD_FAILED = 17;
    /** 删除别名成功 */
    public static final int CODE_ALIAS_REMOVE_SUC = 18;
    /** 删除别名失败 */
    public static final int CODE_ALIAS_REMOVE_FAILED = 19;
    /** 推送消息已接收 */
    public static final int CODE_PUSH_MSG_RECEIVED = 20;
    /** 参数错误 */
    public static final int CODE_PARAM_ERROR = 21;
    /** 参数未填写完整 */
    public static final int CODE_PARAM_NOT_COMPLETE = 22;

    /** 分享成功 */
    public static final int CODE_SHARE_SUCCESS = 23;

    /** 分享失败 */
    public static final int CODE_SHARE_FAILED = 24;

    /** 版本更新成功 */
    public static final int CODE_UPDATE_SUCCESS = 25;

    /** 版本更新失败*/
    public static final int CODE_UPDATE_FAILED = 26;

    /** 实名登记成功 */
    public static final int CODE_REAL_NAME_REG_SUC = 27;

    /** 实名登记失败 */
    public static final int CODE_REAL_NAME_REG_FAILED = 28;

    /** 防沉迷查询结果 */
    public static final int CODE_ADDICTION_ANTI_RESULT = 29;

    /** 推送对象开启 */
    public static final int CODE_PUSH_ENABLED = 30;

    /** 发放礼包成功*/
    public static final int CODE_POST_GIFT_SUC = 31;
    /** 发放礼包失败*/
    public static final int CODE_POST_GIFT_FAILED = 32;

    /** 支付状态 支付取消 */
    public static final int CODE_PAY_CANCEL = 33;

    /** 支付状态 支付未收到结果 */
    public static final int CODE_PAY_UNKNOWN = 34;

    /** 支付状态 支付中 */
    public static final int CODE_PAYING = 35;

    /** 切换账号失败*/
    public static final int CODE_SWITCH_FAI = 36;

    /** 上报角色数据成功*/
    public static final int CODE_SUBMIT_INFO_SUC = 37;
    /** 上报角色数据失败*/
    public static final int CODE_SUBMIT_INFO_FAI = 38;
    /** 上报角色信息*/
    public static final int CODE_SUBMIT_INFO = 39;

    /** 退出 */
    public static final int CODE_EXIT = 40;

    /** H5初始化完成 */
    public static final int CODE_INIT_SUC_H5 = 41;

    /** 账号切换成功状态码 */
    public static final int CODE_SWITCH_SUC = 42;

    /** 角色创建完成 */
    public static final int CODE_CREATE_ROLE_SUC = 43;

    /** 角色创建失败 */
    public static final int CODE_CREATE_ROLE_FAI = 44;

    /**
     * 渠道接入时配置参数错误
     */
    public static final String CHANNEL_CONFIG_FAILED = "初始化错误,请检查您的基本参数是否配置正确";
}
