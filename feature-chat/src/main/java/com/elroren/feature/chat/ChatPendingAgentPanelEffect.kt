/*
 * Opens an agent panel when a pending request arrives through a composition local, but only once
 * the registry is loaded and the conversation is ready. Remembered keys stop one request from
 * being handled twice. A missing manifest may trigger one refresh before the request is consumed.
 * A successful open consumes the request, while a rejected open leaves it pending.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.util.concurrent.CancellationException

/**
 * The default request has id 0, which the effect ignores.
 */
internal val LocalChatPendingAgentPanelRequest = compositionLocalOf { ChatPendingAgentPanelRequest() }

@Composable
internal fun ChatPendingAgentPanelEffect(
    registryState: ChatAgentPanelRegistryState,
    canonicalEntries: List<ChatHeaderPanelEntry>,
    conversationReady: Boolean,
    technicalReporter: ChatDeviceToolPanelTechnicalReporter = NoopChatDeviceToolPanelTechnicalReporter,
    onRefreshMissingEntry: (String) -> Boolean,
    onOpen: (ChatHeaderPanelEntry, SimpleJsonValue?) -> Boolean,
) {
    val request = LocalChatPendingAgentPanelRequest.current
    // Holds the key of the last consumed request, so a re-run with the same key does nothing.
    val lastHandledRequestKey = remember { mutableStateOf("") }
    val lastRefreshRequestKey = remember { mutableStateOf("") }
    // For example, "7:foo:null" and "8:foo:null" differ, so a new id is handled again even for the
    // same manifest.
    val requestKey = "${request.requestId}:${request.manifestName}:${request.activationPayload}"
    LaunchedEffect(
        request.requestId,
        request.manifestName,
        request.activationPayload,
        registryState.status,
        canonicalEntries,
        conversationReady,
    ) {
        // Any failing guard skips this run, and a later change of a key argument, such as the
        // status reaching Loaded, starts it again.
        if (
            request.requestId <= 0L ||
            request.manifestName.isBlank() ||
            requestKey == lastHandledRequestKey.value ||
            registryState.status != ChatAgentPanelRegistryStatus.Loaded ||
            !conversationReady
        ) {
            return@LaunchedEffect
        }
        val entry = canonicalEntries.firstOrNull { it.pluginManifestName == request.manifestName }
        if (entry == null) {
            // A refresh is attempted at most once per request key.
            val refreshQueued = request.refreshWhenMissing &&
                requestKey != lastRefreshRequestKey.value &&
                run {
                    // The key is recorded before the call, so a refresh that returns false is not
                    // retried for this key.
                    lastRefreshRequestKey.value = requestKey
                    onRefreshMissingEntry(request.manifestName)
                }
            // A queued refresh keeps the request pending until canonicalEntries changes.
            if (refreshQueued) return@LaunchedEffect
            // The manifest is not in the canonical entry list, so the request is consumed instead of kept pending.
            lastHandledRequestKey.value = requestKey
            request.onConsumed(request.requestId)
            return@LaunchedEffect
        }
        val opened = try {
            onOpen(entry, request.activationPayload)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportPanelOpenFailure(technicalReporter, request.manifestName, error)
            throw error
        }
        // A false result for any other manifest leaves the request pending and unreported.
        if (opened) {
            lastHandledRequestKey.value = requestKey
            request.onConsumed(request.requestId)
        } else if (request.manifestName == "plg-builtin-mobile-use") {
            // The request is left pending so that a later run of this effect can retry the open.
            reportPanelOpenFailure(
                technicalReporter,
                request.manifestName,
                IllegalStateException("Cloud phone panel open was rejected"),
            )
        }
    }
}

private fun reportPanelOpenFailure(
    reporter: ChatDeviceToolPanelTechnicalReporter,
    manifestName: String,
    error: Throwable,
) {
    // Only plg-builtin-mobile-use gets a non-empty second field.
    reporter.reportSafely(
        ChatDeviceToolPanelObservation(
            "",
            if (manifestName == "plg-builtin-mobile-use") "mobile_use" else "",
            "",
            true,
            ChatDeviceToolPanelFailureOperation.PanelOpenFailed,
            error,
            manifestName,
        ),
    )
}
