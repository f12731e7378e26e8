/*
 * Gathers a streamed HTTP response into mutable holders that the creator of the collector
 * supplies, checking on every event that the bridge generation is still current. Header and
 * completion events validate the resolved URL. Header and chunk events enforce a 5 MiB cap by
 * throwing a cancellation. A failure event only records its kind and does not throw, and progress
 * events are ignored.
 */
package com.elroren.web.bridge

import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkErrorKind

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * The Ref cells and the chunk list are shared with the code that built this collector, and writing
 * to them is the collector's only way of returning results.
 */
internal class ExecuteRequestHopCollector<T : Any?>(
    private val context: AnnieXBridgeHandlerContext,
    private val handlers: AnnieXBridgeHandlers,
    private val statusCode: Ref.ObjectRef<Int?>,
    private val responseHeaders: Ref.ObjectRef<Map<String, List<String>>?>,
    private val responseSize: Ref.LongRef,
    private val responseChunks: MutableList<ByteArray?>,
    private val completed: Ref.BooleanRef,
    private val failureKind: Ref.ObjectRef<CozeNetworkErrorKind?>,
) : FlowCollector<CozeHttpStreamEvent> {

    override suspend fun emit(event: CozeHttpStreamEvent) {
        // Abort the stream once a newer bridge generation has taken over.
        val isCurrent: Boolean = context.isGenerationCurrent()
        if (!isCurrent) {
            throw AnnieXBridgeHandlers.StaleGenerationCancellation()
        } else {
            when (event) {
                is CozeHttpStreamEvent.Headers -> {
                    // This runs before status and headers are stored, so if it throws, both
                    // holders stay unset.
                    handlers.validateResolvedRequestUrl(context, event.trace.resolvedUrl)
                    // The header value may be missing, in which case this is null and only the
                    // per-chunk byte count below enforces the cap.
                    val contentLength: Number? = handlers.contentLength(event.headers)
                    // Responses are capped at 5 MiB.
                    if (contentLength != null && contentLength.toLong() > 5242880L) {
                        throw AnnieXBridgeHandlers.ResponseTooLargeCancellation()
                    } else {
                        statusCode.element = event.statusCode
                        responseHeaders.element = event.headers
                    }
                }

                is CozeHttpStreamEvent.Chunk -> {
                    // The running total plus this chunk is tested before anything is stored. With
                    // 5,242,000 bytes already held, a 1,000-byte chunk gives 5,243,000 and is
                    // rejected unstored, while a total of exactly 5,242,880 is allowed.
                    if (this.responseSize.element + event.bytes.size > 5242880L) {
                        throw AnnieXBridgeHandlers.ResponseTooLargeCancellation()
                    } else {
                        // The list and the size counter are updated together, so responseSize
                        // always equals the summed length of the stored chunks.
                        responseChunks.add(event.bytes)
                        responseSize.element += event.bytes.size.toLong()
                    }
                }

                is CozeHttpStreamEvent.Complete -> {
                    // The final URL is checked again at completion, and completed is set only if
                    // this call returns normally.
                    handlers.validateResolvedRequestUrl(context, event.trace.resolvedUrl)
                    completed.element = true
                }

                is CozeHttpStreamEvent.Progress -> {
                }

                is CozeHttpStreamEvent.Failure -> {
                    // Only the kind is recorded; no exception is thrown here, so the creator of
                    // the collector has to read this holder to detect the failure.
                    failureKind.element = event.error.kind
                }
            }
        }
    }
}
