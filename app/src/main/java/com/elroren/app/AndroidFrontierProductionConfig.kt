/*
 * Builds the realtime Frontier configuration from string inputs. Every field except the headers is
 * trimmed, and the numeric ids are parsed as integers that must be positive. Malformed settings
 * therefore fail at creation time with an IllegalArgumentException that names the field.
 */
package com.elroren.app

import com.elroren.platform.android.realtime.AndroidFrontierConfig

internal fun createAndroidFrontierConfig(
    aid: String,
    fpid: String,
    appKey: String,
    appVersion: String,
    url: String,
    environmentHeaders: Map<String, String> = emptyMap(),
): AndroidFrontierConfig {
    return AndroidFrontierConfig(
        aid = aid.requirePositiveInt("AID"),
        fpid = fpid.requirePositiveInt("FPID"),
        appKey = appKey.trim(),
        appVersion = appVersion.requirePositiveInt("AppVersion"),
        url = url.trim(),
        environmentHeaders = environmentHeaders,
    )
}

internal fun cozeListeningEnvironmentHeaders(isDebugBuild: Boolean): Map<String, String> {
    // The environment headers are only sent from debug builds.
    return if (isDebugBuild) {
        mapOf(
            "x-tt-env" to "ppe_coze_listen",
            "x-use-ppe" to "1",
        )
    } else {
        emptyMap()
    }
}

private fun String.requirePositiveInt(name: String): Int {
    // For example, " 42 " becomes 42, while "0", "-3" or "abc" all throw.
    return trim().toIntOrNull()?.takeIf { it > 0 }
        ?: throw IllegalArgumentException("Frontier $name must be a positive integer")
}
