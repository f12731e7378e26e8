/*
 * Exposes timing and message-count figures for one SSE request by reading through a nullable
 * RetrofitMetrics on each access, and toJson gathers them into a JSONObject. Every Long getter
 * falls back to -1 when the delegate or any link of its chain is null, so a missing source and an
 * unset stage look alike. Since nothing is cached, each read and each toJson call reflects the
 * delegate's values at that moment.
 */
package com.bytedance.retrofit2.sse

import com.bytedance.retrofit2.RetrofitMetrics
import org.json.JSONObject

class SseMetrics(private val delegate: RetrofitMetrics? = null) {
    /**
     * Reads the stored request exception through requestException's get(). It is null with no
     * delegate or nothing stored, and the cast throws ClassCastException if the stored value is
     * not a Throwable.
     */
    val exception: Throwable?
        get() = delegate?.retrofit?.misc?.requestException?.get() as Throwable?

    val sseResponseProcess: Long
        get() = delegate?.retrofit?.innerSpan?.sseResponseProcess ?: -1
    /**
     * Counters from the retrofit misc section; -1 means no delegate or no misc data rather than
     * zero messages.
     */
    val messageCount: Long
        get() = delegate?.retrofit?.misc?.sseMessageCount ?: -1
    val messageMaxInterval: Long
        get() = delegate?.retrofit?.misc?.sseMessageMaxInterval ?: -1

    /**
     * Stage timestamps from the retrofit layer's eventTs, each with the same -1 fallback.
     */
    val bizInvokeRetrofitRequestInterfaceStart: Long
        get() = delegate?.retrofit?.eventTs?.bizInvokeRetrofitRequestInterfaceStart ?: -1
    val bizInvokeRetrofitRequestInterfaceEnd: Long
        get() = delegate?.retrofit?.eventTs?.bizInvokeRetrofitRequestInterfaceEnd ?: -1
    val toRequestStart: Long
        get() = delegate?.retrofit?.eventTs?.toRequestStart ?: -1
    val toRequestEnd: Long
        get() = delegate?.retrofit?.eventTs?.toRequestEnd ?: -1
    val requestRealStart: Long
        get() = delegate?.retrofit?.eventTs?.requestRealStart ?: -1
    val ssHttpCallApiStart: Long
        get() = delegate?.retrofit?.eventTs?.ssHttpCallApiStart ?: -1
    val ssHttpCallApiEnd: Long
        get() = delegate?.retrofit?.eventTs?.ssHttpCallApiEnd ?: -1
    val requestInterceptorStart: Long
        get() = delegate?.retrofit?.eventTs?.requestInterceptorStart ?: -1
    val requestInterceptorEnd: Long
        get() = delegate?.retrofit?.eventTs?.requestInterceptorEnd ?: -1
    val executeSsCallStart: Long
        get() = delegate?.retrofit?.eventTs?.executeSsCallStart ?: -1
    val executeSsCallEnd: Long
        get() = delegate?.retrofit?.eventTs?.executeSsCallEnd ?: -1
    val responseInterceptorStart: Long
        get() = delegate?.retrofit?.eventTs?.responseInterceptorStart ?: -1
    val responseInterceptorEnd: Long
        get() = delegate?.retrofit?.eventTs?.responseInterceptorEnd ?: -1
    val bizReceiveResponseHeader: Long
        get() = delegate?.retrofit?.eventTs?.bizReceiveResponseHeader ?: -1
    val requestEnd: Long
        get() = delegate?.retrofit?.eventTs?.requestEnd ?: -1

    /**
     * Timestamps from the networklib layer, covering connection setup and response-body reads.
     */
    val prepareConnectionStart: Long
        get() = delegate?.networklib?.eventTs?.prepareConnectionStart ?: -1
    val prepareConnectionEnd: Long
        get() = delegate?.networklib?.eventTs?.prepareConnectionEnd ?: -1
    val executeConnectionStart: Long
        get() = delegate?.networklib?.eventTs?.executeConnectionStart ?: -1
    val executeConnectionEnd: Long
        get() = delegate?.networklib?.eventTs?.executeConnectionEnd ?: -1
    val processResponseBodyStart: Long
        get() = delegate?.networklib?.eventTs?.processResponseBodyStart ?: -1
    val processResponseBodyEnd: Long
        get() = delegate?.networklib?.eventTs?.processResponseBodyEnd ?: -1
    val firstReadResponseBodyStart: Long
        get() = delegate?.networklib?.eventTs?.firstReadResponseBodyStart ?: -1
    val latestReadResponseBodyEnd: Long
        get() = delegate?.networklib?.eventTs?.latestReadResponseBodyEnd ?: -1
    /**
     * Unlike the numeric getters, this has no fallback and is null when absent.
     */
    val networkKernelRequestLog: String?
        get() = delegate?.networklib?.networkKernelRawRequestLog

    /**
     * Builds a fresh object on each call with one key per property except exception. Keys are
     * grouped as retrofit start stages, then network stages, then end stages and SSE counters.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("bizInvokeRetrofitRequestInterfaceStart", bizInvokeRetrofitRequestInterfaceStart)
        json.put("bizInvokeRetrofitRequestInterfaceEnd", bizInvokeRetrofitRequestInterfaceEnd)
        json.put("ssHttpCallApiStart", ssHttpCallApiStart)
        json.put("toRequestStart", toRequestStart)
        json.put("toRequestEnd", toRequestEnd)
        json.put("requestRealStart", requestRealStart)
        json.put("requestInterceptorStart", requestInterceptorStart)
        json.put("requestInterceptorEnd", requestInterceptorEnd)
        json.put("executeSsCallStart", executeSsCallStart)

        json.put("prepareConnectionStart", prepareConnectionStart)
        json.put("prepareConnectionEnd", prepareConnectionEnd)
        json.put("executeConnectionStart", executeConnectionStart)
        // With org.json, putting a null value removes the key, so networkKernelRequestLog is
        // absent from the output when the delegate has no log.
        json.put("networkKernelRequestLog", networkKernelRequestLog)
        json.put("executeConnectionEnd", executeConnectionEnd)
        json.put("processResponseBodyStart", processResponseBodyStart)
        json.put("processResponseBodyEnd", processResponseBodyEnd)

        json.put("responseInterceptorStart", responseInterceptorStart)
        json.put("responseInterceptorEnd", responseInterceptorEnd)
        json.put("executeSsCallEnd", executeSsCallEnd)
        json.put("bizReceiveResponseHeader", bizReceiveResponseHeader)
        json.put("ssHttpCallApiEnd", ssHttpCallApiEnd)
        json.put("firstReadResponseBodyStart", firstReadResponseBodyStart)
        json.put("latestReadResponseBodyEnd", latestReadResponseBodyEnd)
        json.put("requestEnd", requestEnd)

        // A value of -1 here marks a figure the delegate could not supply.
        json.put("sseResponseProcess", sseResponseProcess)
        json.put("messageCount", messageCount)
        json.put("messageMaxInterval", messageMaxInterval)
        return json
    }
}
