/*
 * Forwards identity and events to ByteDance AppLog. identify sets the user ID as the unique ID and
 * copies each property into header info. track wraps the properties in a flat JSONObject and sends
 * it through onEventV3, logging it first if enabled. flush asks AppLog to upload asynchronously.
 */
package com.elroren.platform.android.tracker

import android.util.Log
import com.bytedance.applog.AppLog
import com.elroren.runtime.tracker.CozeTracker
import org.json.JSONObject

/**
 * `AndroidCozeTracker` 负责在 Android 上报业务事件到 ByteDance AppLog。
 */
class AndroidCozeTracker(
    private val debugLoggingEnabled: Boolean = false,
) : CozeTracker {
    // 标识当前登录用户到 AppLog。
    override suspend fun identify(
        userId: String,
        properties: Map<String, String>,
    ) {
        // 使用 userId 作为 uniqueId。
        AppLog.setUserUniqueID(userId)

        // 将自定义字段写入 AppLog 头信息。
        properties.forEach { (key, value) ->
            AppLog.setHeaderInfo(key, value)
        }
    }

    // 上报事件。
    override suspend fun track(
        event: String,
        properties: Map<String, String>,
    ) {
        // 事件参数使用扁平 JSON 结构。
        val params = JSONObject(properties)

        // Only logs when enabled at construction; the JSONObject's string form prints all
        // parameters.
        if (debugLoggingEnabled) {
            Log.i(TrackingLogTag, "[sendLog] event=$event params=$params")
        }

        AppLog.onEventV3(event, params)
    }

    // 主动触发立即上送。
    override suspend fun flush() {
        AppLog.flushAsync()
    }

    private companion object {
        const val TrackingLogTag = "CozeKmpTracking"
    }
}
