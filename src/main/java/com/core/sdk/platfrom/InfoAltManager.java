/*
 * Static helpers that forward to the SDK's dialog and toast classes. The showDialog overloads open
 * a single-action alert (flag false, no cancel action), while showAltDialog opens a two-choice one
 * (flag true) with both callbacks and an empty button name. Overloads taking ints resolve them as
 * string resources through the context before forwarding. The message-only overload fetches its
 * title and button text by resource name through SDKRes.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.ui.common.YZXAltManagerDialog;
import com.core.sdk.ui.common.YZXAltManagerWebDialog;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.widget.alt.ToastUtil;

public class InfoAltManager {
    /**
     * Passes every argument through unchanged; no text is resolved here.
     */
    public static void showWebDialog(
            final Activity activity,
            String submitName,
            String content,
            final Runnable callback) {
        YZXAltManagerWebDialog.showWebDialog(activity, submitName, content, callback);
    }

    /**
     * 显示警告对话框
     *
     * @param context        上下文
     * @param title          标题
     * @param message        内容
     * @param btn_name       按钮名称
     * @param closeAfterSure 点击确认后执行的操作
     */
    public static void showDialog(
            Context context,
            String title,
            String message,
            String btn_name,
            Runnable closeAfterSure) {
        // The null last argument means no action is attached to a cancel choice.
        YZXAltManagerDialog.showDialog(context, false, title, message, btn_name, closeAfterSure, null);
    }

    public static void showDialog(
            Context context,
            String message,
            Runnable closeAfterSure) {
        // Title and button text come from the resources named "message_alt_title" and
        // "message_sure", looked up by name and then loaded with getString.
        YZXAltManagerDialog.showDialog(context, false, context.getString(SDKRes.getStringId(context, "message_alt_title")), message, context.getString(SDKRes.getStringId(context, "message_sure")), closeAfterSure, null);
    }

    /**
     * 显示警告对话框（点击确认执行一个方法）
     *
     * @param context        上下文
     * @param title          标题id
     * @param message        内容id
     * @param btn_name       按钮名称id
     * @param closeAfterSure 点击确认后执行的操作
     */
    public static void showDialog(
            Context context,
            int title,
            int message,
            int btn_name,
            Runnable closeAfterSure) {
        // An id that is not a string resource makes getString throw Resources.NotFoundException
        // before any dialog is requested.
        YZXAltManagerDialog.showDialog(context, false, context.getString(title), context.getString(message), context.getString(btn_name), closeAfterSure, null);
    }

    /**
     * 显示提示判断弹框
     *
     * @param context        上下文
     * @param title          标题
     * @param message        内容
     * @param closeAfterSure 点击确认后执行的操作
     * @param closeAfterNo   点击取消后执行的操作
     */
    public static void showAltDialog(
            Context context,
            String title,
            String message,
            Runnable closeAfterSure,
            Runnable closeAfterNo) {
        // The button name is passed as "" and both callbacks are forwarded.
        YZXAltManagerDialog.showDialog(context, true, title, message, "", closeAfterSure, closeAfterNo);
    }

    public static void showAltDialog(
            Context context,
            int title,
            int message,
            Runnable closeAfterSure,
            Runnable closeAfterNo) {
        // Same as the String overload, after resolving both ids with getString.
        YZXAltManagerDialog.showDialog(context, true, context.getString(title), context.getString(message), "", closeAfterSure, closeAfterNo);
    }

    public static void showToast(String toast) {
        // No context is passed; the text goes straight to ToastUtil's centered toast.
        ToastUtil.showAtCenter(toast);
    }

    public static void showLoginSucToast(String toast) {
        ToastUtil.showLoginSuc(toast);
    }
}
