/*
 * Turns player protocol messages into technical failures and forwards them to a reporter,
 * swallowing any exception the reporter throws.
 */
package com.elroren.feature.device

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Must match the whole string: an optional minus and one to eight digits, so "-1002" passes while
 * "12a" or a nine-digit code becomes unknown.
 */
private val DeviceErrorCodePattern = Regex("-?[0-9]{1,8}")

private val DeviceSupportFailureReasons = setOf(
    "is_supported_false",
    "support_check_failed",
)

private val DeviceStopFailurePhases = setOf(
    "stop_or_destroy",
)

internal fun DevicePlayerUiTechnicalReporter.reportSafely(
    failure: DevicePlayerUiTechnicalFailure,
) {
    // The failed Result is discarded, so an exception from report never reaches the caller.
    runCatching { report(failure) }
}

// Parses "event|<name>|<json payload>" messages; values outside the allowed sets become "unknown".
internal fun mobilePlayerTechnicalFailureFromProtocolMessage(
    message: String,
): DevicePlayerUiTechnicalFailure? {
    // limit = 3 keeps any '|' inside the JSON payload in the third part.
    val parts = message.split('|', limit = 3)
    if (parts.firstOrNull() != "event") return null

    // Malformed JSON or a non-object payload gives null, so every field falls back to unknown
    // while the event is still reported.
    val payload = runCatching {
        Json.parseToJsonElement(parts.getOrNull(2) ?: "{}").jsonObject
    }.getOrNull()

    // A missing name becomes "", which, like any unlisted name, returns null.
    return when (parts.getOrElse(1) { "" }) {
        "error" -> DevicePlayerUiTechnicalFailure(
            operation = DevicePlayerUiTechnicalOperation.SdkError,
            reason = "sdk_callback",
            errorCode = (payload?.get("code") as? JsonPrimitive)
                ?.contentOrNull
                ?.takeIf(DeviceErrorCodePattern::matches) ?: "unknown",
        )

        "support-check-failed" -> DevicePlayerUiTechnicalFailure(
            operation = DevicePlayerUiTechnicalOperation.SupportCheck,
            reason = (payload?.get("reason") as? JsonPrimitive)
                ?.contentOrNull
                ?.takeIf { it in DeviceSupportFailureReasons } ?: "unknown",
        )

        "stop-error" -> DevicePlayerUiTechnicalFailure(
            operation = DevicePlayerUiTechnicalOperation.Stop,
            phase = (payload?.get("phase") as? JsonPrimitive)
                ?.contentOrNull
                ?.takeIf { it in DeviceStopFailurePhases } ?: "unknown",
        )

        else -> null
    }
}
