/*
 * Tracking contract: device id, bulk global params, and events with optional params.
 */
package com.bytedance.pai.base.tracker

interface PAITrackerInterface {
    // 获取 did
    fun getDid(): String

    // 设置全局参数
    fun setGlobalParams(params: Map<String, Any>)

    // 清除全局参数
    fun clearGlobalParams()

    // 埋点方法
    fun trackEvent(event: String, params: Map<String, Any>?)
}
