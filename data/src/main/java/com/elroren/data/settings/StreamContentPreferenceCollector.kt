/*
 * Routes raw HTTP stream events from the content preference request. Headers records the status
 * code. Each Chunk is either buffered as an error body or fed to the SSE decoder, and the
 * resulting frames are dispatched. On Complete, a non-2xx status throws with the buffered body;
 * otherwise the remaining decoder frames are flushed. A Completed event is emitted here only when
 * none was dispatched from the stream. Failure events throw their error message, and Progress
 * events are ignored.
 */
package com.elroren.data.settings

import com.elroren.domain.settings.ContentPreferenceStreamEvent
import com.elroren.runtime.network.CozeHttpStreamEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class StreamContentPreferenceCollector(
    private val statusCode: Ref.ObjectRef<Int?>,
    private val decoder: ContentPreferenceSseDecoder,
    private val responseBody: Ref.ObjectRef<ByteArray>,
    private val streamCompleted: Ref.BooleanRef,
    private val flow: FlowCollector<ContentPreferenceStreamEvent>,
    private val repository: CozeCommonSettingsRepository,
) : FlowCollector<CozeHttpStreamEvent> {
    override suspend fun emit(value: CozeHttpStreamEvent) {
        when (value) {
            is CozeHttpStreamEvent.Headers -> {
                statusCode.element = value.statusCode
            }

            is CozeHttpStreamEvent.Chunk -> {
                val currentStatus = statusCode.element
                // A chunk that arrives before Headers, while the status is still null, is buffered
                // the same way as a non-2xx chunk, for example a 404 body.
                if (currentStatus == null || currentStatus !in 200..299) {
                    // Non-success responses are buffered to report the error body on completion.
                    responseBody.element += value.bytes
                } else {
                    dispatchEvents(repository, flow, streamCompleted, decoder.append(value.bytes))
                }
            }
            is CozeHttpStreamEvent.Complete -> {
                val currentStatus =
                    statusCode.element ?: error("内容偏好请求未返回状态码")
                if (currentStatus !in 200..299) {
                    // A blank body falls back to a fixed message, so a status of 500 with an empty
                    // body gives "HTTP 500: " followed by that fallback.
                    val message = responseBody.element.decodeToString().takeIf(String::isNotBlank)
                    error("HTTP $currentStatus: ${message ?: "内容偏好提交失败"}")
                }
                // finish() supplies any frames still held by the decoder, and these are dispatched
                // before the completion flag is checked.
                dispatchEvents(repository, flow, streamCompleted, decoder.finish())
                if (!streamCompleted.element) {
                    flow.emit(ContentPreferenceStreamEvent.Completed)
                }
                // Set in every successful case so that the check in streamContentPreferenceBlock
                // passes after collection ends.
                streamCompleted.element = true
            }
            is CozeHttpStreamEvent.Failure -> error(value.error.message)
            is CozeHttpStreamEvent.Progress -> Unit
        }
    }

}
