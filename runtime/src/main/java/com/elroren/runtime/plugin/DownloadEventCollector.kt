/*
 * Checks HTTP stream events for a bundle download and writes chunk bytes into the staging archive.
 * Its state lives in Ref boxes passed in by its creator, who can read them after collection:
 * whether headers and Complete arrived, the resolved URL, the declared length and the bytes
 * written. Headers must come first and only once, Chunk and Progress only between Headers and
 * Complete, and nothing may follow Complete; any other order fails as download_event_order.
 * Validation reuses the store's failure, contentLength, validateResolvedUrl and safeAdd.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.network.CozeHttpStreamEvent

import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class DownloadEventCollector(
    private val headersReceived: Ref.BooleanRef,
    private val completed: Ref.BooleanRef,
    private val store: DefaultPluginResourceStore,
    private val resolvedUrlRef: Ref.ObjectRef<String?>,
    private val bundleUrl: String,
    private val declaredLengthRef: Ref.ObjectRef<Long?>,
    private val actualLengthRef: Ref.LongRef,
    private val staging: PluginResourceStagingRef,
) : FlowCollector<CozeHttpStreamEvent> {
    override suspend fun emit(value: CozeHttpStreamEvent) {
        when (value) {
            is CozeHttpStreamEvent.Headers -> {
                if (headersReceived.element || completed.element) {
                    throw store.failure("download_event_order")
                }
                headersReceived.element = true
                // Only status 200 is accepted, and this check runs before the redirect and
                // Content-Length checks.
                if (value.statusCode != 200) {
                    throw store.failure("download_http_status")
                }
                resolvedUrlRef.element = value.trace.resolvedUrl
                store.validateResolvedUrl(bundleUrl, resolvedUrlRef.element)
                declaredLengthRef.element = store.contentLength(value.headers)
                val declared = declaredLengthRef.element
                // Bundles are limited to 128 MiB.
                if (declared != null && declared > 134217728L) {
                    throw store.failure("download_declared_size_limit")
                }
            }

            is CozeHttpStreamEvent.Chunk -> {
                if (!headersReceived.element || completed.element) {
                    throw store.failure("download_event_order")
                }
                actualLengthRef.element = store.safeAdd(
                    actualLengthRef.element,
                    value.bytes.size.toLong(),
                    "download_size_overflow",
                )
                // The size is checked before appendArchive, so the chunk that crosses the limit is
                // never written.
                if (actualLengthRef.element > 134217728L) {
                    throw store.failure("download_actual_size_limit")
                }
                store.backend.appendArchive(staging, value.bytes)
            }

            is CozeHttpStreamEvent.Progress -> {
                if (!headersReceived.element || completed.element) {
                    throw store.failure("download_event_order")
                }
            }

            is CozeHttpStreamEvent.Complete -> {
                if (!headersReceived.element || completed.element) {
                    throw store.failure("download_event_order")
                }
                // The redirect check runs again at completion, using this event's resolved URL or,
                // when it has none, the one seen with the headers.
                store.validateResolvedUrl(bundleUrl, value.trace.resolvedUrl ?: resolvedUrlRef.element)
                completed.element = true
            }

            is CozeHttpStreamEvent.Failure -> {
                throw store.failure(
                    "download_network_${value.error.kind.name.lowercase(Locale.ROOT)}"
                )
            }
        }
    }
}
