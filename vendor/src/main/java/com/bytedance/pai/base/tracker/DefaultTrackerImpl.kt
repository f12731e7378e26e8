/*
 * Fallback tracker that only logs: it keeps global params in a map, merges them into each event
 * and writes the result to the debug log.
 */
package com.bytedance.pai.base.tracker

import com.bytedance.pai.base.logger.DefaultLogImpl
import com.bytedance.pai.base.logger.PAILogInterface

/**
 * 默认埋点实现类
 */
object DefaultTrackerImpl : PAITrackerInterface {
    private val logger: PAILogInterface = DefaultLogImpl
    private val globalParams = mutableMapOf<String, Any>()

    override fun getDid(): String {
        return ""
    }

    override fun setGlobalParams(params: Map<String, Any>) {
        this.globalParams.putAll(params)
    }

    override fun clearGlobalParams() {
        globalParams.clear()
    }

    override fun trackEvent(event: String, params: Map<String, Any>?) {
        val eventParams = mutableMapOf<String, Any>()
        eventParams.putAll(globalParams)
        // Event params go in last and win on duplicate keys: global {a=1} with params {a=2} gives
        // a=2.
        params?.let { eventParams.putAll(it) }
        logger.d("PAITracker", "Track event: $event, params: $eventParams")
    }
}
