// Stand-in for the AppLog priority SDK's host callback (com.bytedance.applog.priority.PriorityCallback): what the
// priority groups ask of the host app (log lines, network state, the report header, monitor counters).
package com.bytedance.applog.priority

interface PriorityCallback {
    fun printLog(level: Int, message: String)
    fun isNetworkAvailable(): Boolean
    fun getHeaderJson(): String?
    fun isMonitorEnabled(): Boolean
    fun monitorError(message: String, error: String)
    fun monitorIncreaseStats(key: String, count: Int)
}
