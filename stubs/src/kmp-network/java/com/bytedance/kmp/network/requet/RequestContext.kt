// Stand-in for the KMP network SDK's per-request options (com.bytedance.kmp.network.requet), which no
// registry serves. KmpNativeNetworkManager reads the timeouts and the streaming flag.
package com.bytedance.kmp.network.requet

class RequestContext {
    var connectTimeoutMillis: Long? = null
        private set
    var readTimeoutMillis: Long? = null
        private set
    var writeTimeoutMillis: Long? = null
        private set
    var requestTimeoutMillis: Long? = null
        private set
    var priorityLevel: Int = 1
        private set
    var downloadStreaming: Boolean = false
        private set
    var responseBodyType: String = "ARRAYBUFFER"
        private set
    var bizJsonLogMap: Map<String, String>? = null
        private set

    fun setConnectTimeout(millis: Long) { connectTimeoutMillis = millis }

    fun setReadTimeout(millis: Long) { readTimeoutMillis = millis }

    fun setWriteTimeout(millis: Long) { writeTimeoutMillis = millis }

    fun setRequestTimeout(millis: Long) { requestTimeoutMillis = millis }

    fun setPriorityLevel(level: Int) { priorityLevel = level }

    fun setDownloadStreaming(streaming: Boolean) { downloadStreaming = streaming }

    fun setResponseBodyType(type: String) { responseBodyType = type }

    fun setBizJsonLogMap(values: Map<String, String>?) { bizJsonLogMap = values }
}
