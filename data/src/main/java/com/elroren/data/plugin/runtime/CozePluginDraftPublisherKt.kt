/*
 * Helpers for the publisher: they check id strings and response codes, limit request-id
 * characters, throw the typed publish failure and build random request ids in UUID form.
 */
@file:JvmName("CozePluginDraftPublisherKt")

package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginDraftPublishException
import com.elroren.domain.plugin.runtime.PluginDraftPublishFailure
import com.elroren.domain.plugin.runtime.PluginDraftPublishStage

import kotlin.math.floor
import kotlin.random.Random
import kotlin.text.Regex

private val PositiveInteger = Regex("^[1-9][0-9]*$")

private const val MaxInt64Digits = 19

internal const val MaximumRequestIdLength = 128

internal const val PublishServerName = "plugin-creator"

internal const val PublishToolName = "publish_plugin"

/**
 * Accepts trimmed digits with no leading zero, at most 19 of them, that fit a Long.
 * "9223372036854775808" has 19 digits but overflows, so toLongOrNull gives null and it is
 * rejected.
 */
internal fun String.positiveInt64OrNull(): String? {
    val value = trim()
    if (
        !PositiveInteger.matches(value) ||
        value.length > MaxInt64Digits ||
        (value.toLongOrNull() ?: 0L) <= 0L
    ) {
        return null
    }
    return value
}

// Returns the value as an Int only when it is finite, whole and within Int range.
internal fun Double?.safeIntOrNull(): Int? {
    val value = this ?: return null
    // The range is checked before toInt, which would clamp, so 3.0E9 gives null instead of
    // Int.MAX_VALUE.
    if (!value.isFinite() || floor(value) != value || value < Int.MIN_VALUE || value > Int.MAX_VALUE) {
        return null
    }
    return value.toInt()
}

internal fun Char.isSafeRequestIdCharacter(): Boolean {
    // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
    return Character.isLetterOrDigit(this) || this == '-' || this == '_'
}

/**
 * Returning Nothing lets callers use fail after ?: and as the last step of a branch.
 */
internal fun fail(
    stage: PluginDraftPublishStage,
    failure: PluginDraftPublishFailure,
    businessCode: Int? = null
): Nothing {
    throw PluginDraftPublishException(stage, failure, businessCode)
}

private val HexDigits = "0123456789abcdef"

// Builds a random UUID-formatted string with version 4 and variant bits set.
internal fun newPluginDraftRequestId(): String {
    val bytes = Random.nextBytes(16)
    bytes[6] = ((bytes[6].toInt() and 0x0F) or 0x40).toByte()
    bytes[8] = ((bytes[8].toInt() and 0x3F) or 0x80).toByte()
    return buildString(36) {
        for (index in bytes.indices) {
            // Dashes before bytes 4, 6, 8 and 10 give groups of 8-4-4-4-12 hex digits, 36
            // characters, each byte written high nibble first.
            if (index == 4 || index == 6 || index == 8 || index == 10) append('-')
            val value = bytes[index].toInt() and 0xFF
            append(HexDigits[value ushr 4])
            append(HexDigits[value and 0x0F])
        }
    }
}
