/*
 * Keeps telemetry fields short: session IDs become fixed-width hash codes and result codes must
 * match a strict character set.
 */
@file:JvmName("WebTelemetryKt")

package com.elroren.web.telemetry

private const val MaxTelemetryCodeLength = 64

/** 生成具有确定性但保持短码的会话关联 ID。 */
fun hashWebSessionId(value: String): String {
    val unsigned = value.hashCode().toLong() and 0xffff_ffffL
    // For example, a hashCode of -1 gives s_ffffffff, and smaller values are zero-padded to eight
    // digits.
    return "s_${unsigned.toString(radix = 16).padStart(length = 8, padChar = '0')}"
}

internal fun String.toSafeTelemetryCode(): String {
    val code = lowercase()
    val safe = code.isNotBlank() &&
        code.length <= MaxTelemetryCodeLength &&
        code.all { character ->
            character in 'a'..'z' || character in '0'..'9' || character == '_'
        }
    // Blank codes, codes over 64 characters and codes with characters outside a-z, 0-9 and
    // underscore become redacted.
    return if (safe) code else "redacted"
}
