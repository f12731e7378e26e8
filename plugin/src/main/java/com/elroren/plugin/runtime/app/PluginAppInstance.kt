package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelLocation

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun PluginPanelLocation.toJson(): JsonObject = buildJsonObject {
    put("pluginId", pluginId)
    put("panelId", panelId)
}

private fun PluginPanelActivation.toJson(): JsonObject = buildJsonObject {
    // A null payload omits the key entirely rather than writing JSON null.
    payload?.let { put("payload", it) }
    put("navigation", buildJsonObject { put("action", navigation.wireName) })
}

private fun PluginPanelBeforeLeaveRequest.toJson(): JsonObject = buildJsonObject {
    put("action", action.wireName)
    put("from", from.toJson())
    // No target means no "to" key at all.
    to?.let { put("to", it.toJson()) }
}

/**
 * Rejects blank text and applies both a UTF-16 length cap and a UTF-8 byte cap.
 */
internal fun String.isSafePanelText(): Boolean = isNotBlank() &&
    length <= 512 &&
    encodeToByteArray().size <= 2048

/**
 * isLetterOrDigit also accepts non-ASCII letters and digits.
 */
internal fun String.isSafeChannelId(): Boolean = length in 24..128 &&
    all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Same character set as channel ids plus '.', length 1 to 64.
 */
internal fun String.isSafeLoggerName(): Boolean = length in 1..64 &&
    all { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' }
