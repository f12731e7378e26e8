/*
 * Builds the default engine and pulls recognized text out of JSON payloads. Text comes from a
 * top-level result, or from one nested under message when the top level has none. A result may be
 * an object with a text field, or an array searched for the first entry that yields text.
 */
package com.elroren.voice.asr

import com.elroren.voice.VoiceTechnicalEventReporter
import com.elroren.voice.NoopVoiceTechnicalEventReporter
import com.elroren.voice.utils.VoiceNetworkStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

const val PARTIAL_GAP_THRESHOLD_MS = 2000L

fun createAsrEngine(
    manager: AsrManager,
    permissionChecker: VoicePermissionChecker,
    scope: CoroutineScope,
    networkStatusProvider: VoiceNetworkStatusProvider? = null,
    onPartialGap: (PartialGapPayload) -> Unit = {},
    /** 技术埋点。 */
    technicalReporter: VoiceTechnicalEventReporter = NoopVoiceTechnicalEventReporter,
): AsrEngine = DefaultAsrEngine(
    manager = manager,
    permissionChecker = permissionChecker,
    scope = scope,
    networkStatusProvider = networkStatusProvider,
    onPartialGap = onPartialGap,
    technicalReporter = technicalReporter,
)

/**
 * Malformed JSON gives null instead of throwing, because runCatching swallows the parse error.
 */
fun String.asrPayloadText(): String? = runCatching {
    Json.parseToJsonElement(this).asrPayloadText()
}.getOrNull()

private fun JsonElement.asrPayloadText(): String? {
    val objectValue = this as? JsonObject ?: return null
    // For example, {"message":{"result":{"text":"hi"}}} gives "hi" because the top level has no
    // result.
    return objectValue.asrResultText()
        ?: (objectValue["message"] as? JsonObject)?.asrResultText()
}

private fun JsonObject.asrResultText(): String? =
    this["result"]?.asrResultTextValue()

private fun JsonElement.asrResultTextValue(): String? = when (this) {
    is JsonObject -> (this["text"] as? JsonPrimitive)?.contentOrNull
    is JsonArray -> firstResultText()
    else -> null
}

/**
 * Nested arrays recurse; entries that are neither objects nor arrays, or objects without a
 * primitive text, are skipped.
 */
private fun JsonArray.firstResultText(): String? =
    firstNotNullOfOrNull { it.asrResultTextValue() }
