/*
 * Shares the running MainActivity through one static field that VersionWebClient reads.
 */
package com.elvenia.bsydxc.yzx.version;

import com.elvenia.bsydxc.yzx.MainActivity;

/**
 * 全局对象: 正在运行的 H5 壳 MainActivity (onCreate 里设置)
 */
public class Global {
    public static MainActivity main;
}
