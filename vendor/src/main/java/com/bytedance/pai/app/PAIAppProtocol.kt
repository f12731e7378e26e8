package com.bytedance.pai.app

/** PAI App */
interface PAIAppProtocol {
    /** 获取 App 相关的基础信息 */
    fun getAppInfo(): PAIAppInfo

    /** 获取并加载 App */
    fun load()

    /** 设置App的生命周期的代理对象 */
    fun setDelegate(delegate: PAIAppLifecycle?)

    /** 重新加载 App */
    fun reload()

    /** 释放 App */
    fun close()

    /** 标记 可见状态
     * @param visible 设置是否可见
     */
    fun markVisible(visible : Boolean)
}
