/*
 * Checks that an SsResponse carries a text/event-stream Content-Type, then reads its body as UTF-8
 * line by line. Each line goes to an SseMessageParser, and each parsed event is forwarded to an
 * SseEventCallback. tryProcess is the entry point: on a header mismatch it cancels the call and
 * reports failure without reading the body. While reading, it writes several values into the
 * response's metrics: the longest gap between consecutive lines, a message count, and start and
 * end markers.
 */
package com.bytedance.retrofit2.sse

import com.bytedance.common.utility.Logger
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import kotlin.math.max

// Sse响应解析器
// 由于是流式解析，建议SseResponseProcessor在其他线程执行解析流程
object SseResponseProcessor {
    private const val TAG = "SseResponseParse"

    private const val CONTENT_TYPE_KEY = "Content-Type"

    private const val SSE_RESPONSE_CONTENT_TYPE = "text/event-stream"

    @JvmStatic
    fun <T> tryProcess(call: Call<T>, response: SsResponse<T>, callback: SseEventCallback) {
        // A null result means at least one Content-Type value matched; any other result is the
        // failure to report.
        val ex = checkHeader(response)
        if (ex != null) {
            // check header失败，如果返回数据不是 SseResponse，使用call.cancel取消
            if (Logger.debug()) {
                Logger.d(TAG, "checkHeader false")
            }
            call.cancel()
            callback.onSseFailure(ex, SseMetrics(response.retrofitMetrics))
            return
        }
        // The response is marked as SSE and timing starts only after the header check passes, so a
        // rejected response never records a start.
        response.retrofitMetrics.retrofit.misc.isSseResponse = true
        response.retrofitMetrics?.sseResponseProcessStart()
        process(response, callback)
    }

    private fun <T> checkHeader(response: SsResponse<T>?): Exception? {
        // A null response, raw response or header list falls through to the Exception branch; the
        // prefix match also accepts values such as "text/event-stream; charset=utf-8".
        return if (response?.raw()?.headers(CONTENT_TYPE_KEY)?.find { it.value?.startsWith(SSE_RESPONSE_CONTENT_TYPE) == true } != null) {
            null
        } else {
            Exception("Invalid content-type")
        }
    }

    private fun <T> process(response: SsResponse<T>, callback: SseEventCallback) {
        val metrics = SseMetrics(response.retrofitMetrics)
        val parser = SseMessageParser()
        var reader: BufferedReader? = null
        try {
            val raw = response.raw()
            val stream = raw.body.`in`()
            if (stream != null) {
                reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8))
                var line = ""
                // read line 阻塞等待，记录相邻两次读到数据的最大时间间隔
                var startTime: Long = System.nanoTime()
                while (reader.readLine()?.also { line = it } != null) {
                    val endTime = System.nanoTime()

                    response.retrofitMetrics.retrofit.misc.sseMessageMaxInterval = max(response.retrofitMetrics.retrofit.misc.sseMessageMaxInterval, endTime - startTime)
                    startTime = endTime
                    val pe = parser.parseSseEvent(line)
                    // Only non-null parser results are counted as messages and reach the callback.
                    if (pe != null) {
                        response.retrofitMetrics?.retrofit?.increaseSseMessageCount()
                        callback.onSseMessage(pe, raw.headers)
                    }
                }
            }
            val innerSpan = response.retrofitMetrics?.retrofit?.innerSpan
            // The end marker is written only if no process duration has been stored yet.
            if (innerSpan != null && innerSpan.sseResponseProcess <= 0L) {
                response.retrofitMetrics?.sseResponseProcessEnd()
            }
            callback.onSseSuccess(metrics)
        } catch (e: Throwable) {
            // The failure is kept only weakly in the metrics, so they do not hold the exception
            // alive.
            response.retrofitMetrics?.retrofit?.misc?.requestException = WeakReference(e)
            callback.onSseFailure(e, metrics)
        } finally {
            reader?.close()
        }
    }
}
