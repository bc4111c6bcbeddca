/*
 * Holds one shared static Runnable, not assigned in this class.
 */
package com.core.sdk.platfrom;

public class TopManagerHelp {

    /**
     * 版本检测任务
     */
    public static Runnable versionRunnable ;

}
