/*
 * Builds the JSON payload and string keys for a browser task, picks the browser plugin's entry out
 * of the chat header panels, and decides whether to refresh or open that panel.
 * presentBrowserPluginAutomatically reads the presentation snapshot and calls at most one of the
 * caller's update or open callbacks, matching the shown entry through its plugin and panel ids.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationEntry
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Matched against trimmed manifest names, ignoring case.
 */
internal const val BrowserPanelManifestName = "plg-builtin-browser"
private const val BrowserPluginActivationSchemaVersion = "browser-panel-v1"

internal fun BrowserTaskChanged.toBrowserPluginActivationPayload(): JsonObject =
    buildJsonObject {
        put("schemaVersion", BrowserPluginActivationSchemaVersion)
        put("view", "task")
        put(
            "task",
            buildJsonObject {
                put("root_session_id", rootSessionId.value)
                // When deviceId is null the device_id field is left out rather than written as
                // null.
                deviceId?.let { put("device_id", it) }
                put("session_id", sessionId)
                put("session_key", sessionKey)
                put("claw_id", clawId)
                put("title", title)
                put("description", description.orEmpty())
                put("status", status)
            },
        )
    }

/**
 * For example, generation 3, root session r1 and session s2 give task:3:r1:s2.
 */
internal fun BrowserTaskChanged.presentationKey(accountGeneration: Long): String =
    "task:$accountGeneration:${rootSessionId.value}:$sessionId"

/**
 * The guide: prefix keeps these keys apart from task: keys of the same session.
 */
internal fun browserGuidePresentationKey(
    accountGeneration: Long,
    rootSessionId: String,
): String = "guide:$accountGeneration:$rootSessionId"

internal fun List<ChatHeaderPanelEntry>.browserPluginEntry(): ChatHeaderPanelEntry? =
    firstOrNull { it.pluginManifestName?.trim()?.equals(BrowserPanelManifestName, ignoreCase = true) == true }

// Updates the shown panel if it is the browser panel; opens a new one only when nothing is shown or pending.
internal suspend fun presentBrowserPluginAutomatically(
    presentation: PluginRuntimePresentationSnapshot,
    entry: ChatHeaderPanelEntry,
    update: suspend (PluginRuntimePresentationEntry) -> Boolean,
    open: suspend () -> Boolean,
): Boolean {
    // A floating preview counts only when nothing is active.
    val active = presentation.active ?: presentation.floatingPreview
    return if (active == null) {
        if (presentation.pending == null) open() else false
    } else {
        // When another panel is shown the result is false and that panel is left in place.
        if (active.matchesBrowserPanel(entry)) update(active) else false
    }
}

private fun PluginRuntimePresentationEntry.matchesBrowserPanel(entry: ChatHeaderPanelEntry): Boolean {
    // A null or blank id on the header entry means no match, so nothing is updated.
    val pluginId = entry.pluginId?.trim()?.takeIf { it.isNotEmpty() } ?: return false
    val panelId = entry.panelId?.trim()?.takeIf { it.isNotEmpty() } ?: return false
    return key.pluginId == pluginId && key.panelId == panelId
}
