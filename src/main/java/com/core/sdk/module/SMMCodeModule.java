package com.core.sdk.module;

/**
 * Answer of /comm/checkcode as read by the forgot-password screen: data.status is 1 when the code matches.
 */
public class SMMCodeModule extends CheckCodeBean {
}
