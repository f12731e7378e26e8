/*
 * Implementers must give the Gecko app name and channel list; defaults are update level 1, loop
 * level 2, empty ak, throttling not disabled.
 */
package com.android.ttcjpaysdk.base.service

interface IUpdateConfig {

    /**
     * Gecko 应用名
     *
     * @return geckoAppName
     */
    fun getGeckoAppName(): String

    /**
     * Gecko 更新级别
     *
     * @return 默认返回 1
     */
    fun getUpdateLevel(): Int {
        return 1
    }

    fun getAk() = ""

    fun getLoopLevel(): Int {
        return 2
    }

    fun disableThrottle(): Boolean {
        return false
    }

    fun getChannelList(): MutableList<String>?
}
