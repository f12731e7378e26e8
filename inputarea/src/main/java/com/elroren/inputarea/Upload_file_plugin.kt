/*
 * Decodes the Base64 payload after the first comma of a "data:" URL into bytes, returning null for
 * other prefixes, a missing or empty payload, or invalid Base64.
 */
package com.elroren.inputarea

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
internal fun String.decodeDataUrl(): ByteArray? {
    if (!startsWith("data:")) return null
    val base64 = substringAfter(',', "").takeIf(String::isNotEmpty) ?: return null
    return runCatching { Base64.decode(base64) }.getOrNull()
}
