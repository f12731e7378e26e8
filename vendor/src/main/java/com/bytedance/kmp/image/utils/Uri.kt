/*
 * Parses a path or URI string into a Uri. The given separator is first turned into `/`, and the
 * text is scanned once to find where the scheme, authority, path, query and fragment begin. Each
 * part found is percent-decoded, and a part that is absent stays null. All five parts are decoded
 * through one shared byte buffer, sized from the longest part.
 */
package com.bytedance.kmp.image.utils

import kotlin.jvm.JvmOverloads
import okio.Path

/**
 * Converts a String into a Uri instance, separator value could be `/` or `\`.
 */
@JvmOverloads
fun String.toUri(separator: String = Path.DIRECTORY_SEPARATOR): Uri {
    val uriString = if (separator != "/") replace(separator, "/") else this
    return parseUri(uriString, this, separator)
}

private fun parseUri(data: String, original: String, separator: String): Uri {
    var separatorIndex = -1
    var queryIndex = -1
    var fragmentIndex = -1
    var authorityIndex = -1
    var maybeProtocol = true
    var schemeIndex = -1

    var i = 0
    while (i < data.length) {
        when (data[i]) {
            ':' -> {
                if (maybeProtocol && queryIndex == -1 && fragmentIndex == -1) {
                    if (i + 2 < original.length && original[i + 1] == '/' && original[i + 2] == '/') {
                        authorityIndex = i + 3
                        schemeIndex = i
                        maybeProtocol = false
                        // skip the "//" following the scheme
                        i += 2
                    } else if (data == original) {
                        // Without `//`, a colon ends a scheme only when no separator was replaced.
                        // So a converted C:\dir keeps no scheme, and its path starts at 0.
                        separatorIndex = i + 1
                        schemeIndex = i
                        i = separatorIndex
                        authorityIndex = separatorIndex
                    }
                }
            }

            '/' -> {
                if (separatorIndex == -1 && queryIndex == -1 && fragmentIndex == -1) {
                    // With no authority, the path begins at index 0. So a/b?x yields the path a/b.
                    separatorIndex = if (authorityIndex == -1) 0 else i
                    maybeProtocol = false
                }
            }

            '?' -> {
                if (queryIndex == -1 && fragmentIndex == -1) {
                    queryIndex = i + 1
                }
            }

            '#' -> {
                if (fragmentIndex == -1) {
                    fragmentIndex = i + 1
                }
            }
        }
        i++
    }

    // Int.MAX_VALUE marks a missing marker, so the minOf calls fall back to the string length.
    // Each part ends one index before the next marker's start index.
    val fragmentPartEndIndex = if (fragmentIndex == -1) Int.MAX_VALUE else fragmentIndex - 1
    val queryPartEndIndex = if (queryIndex == -1) Int.MAX_VALUE else queryIndex - 1

    val end = minOf(fragmentPartEndIndex, data.length)
    val queryEnd = minOf(queryPartEndIndex, end)

    val scheme: String?
    val authority: String?
    if (authorityIndex != -1) {
        scheme = data.substring(0, schemeIndex)
        authority = data.substring(
            authorityIndex,
            minOf(if (separatorIndex != -1) separatorIndex else Int.MAX_VALUE, queryEnd),
        )
    } else {
        scheme = null
        authority = null
    }

    val pathPart = if (separatorIndex != -1) data.substring(separatorIndex, queryEnd) else null
    val queryPart = if (queryIndex != -1) data.substring(queryIndex, end) else null
    val fragmentPart = if (fragmentIndex != -1) data.substring(fragmentIndex, data.length) else null

    val scratchLength =
        maxOf(lengthOf(scheme), lengthOf(authority), lengthOf(pathPart), lengthOf(queryPart), lengthOf(fragmentPart))

    // Each decoded escape turns three chars into one byte. So whenever the buffer is written at
    // all, a part needs at most its length minus 2 bytes.
    val sizeForScratch = maxOf(0, scratchLength - 2)
    val scratch = ByteArray(sizeForScratch)

    return Uri(
        uri = data,
        pathSegmentsSeparator = separator,
        scheme = scheme?.percentDecode(scratch),
        authority = authority?.percentDecode(scratch),
        path = pathPart?.percentDecode(scratch),
        query = queryPart?.percentDecode(scratch),
        fragment = fragmentPart?.percentDecode(scratch),
    )
}

private fun String.percentDecode(scratch: ByteArray): String {
    val count = length
    // The loop stops two chars early, so substring(i + 1, i + 3) stays in bounds. For a%20b, the
    // loop writes a, then byte 0x20, and stops at i 4; then b is copied, giving "a b".
    val maxScratchLength = maxOf(0, count - 2)
    var scratchIndex = 0
    var i = 0
    while (i < maxScratchLength) {
        if (this[i] == '%') {
            // A `%` not followed by two hex digits throws, and the `%` is then copied unchanged.
            try {
                scratch[scratchIndex] = substring(i + 1, i + 3).toInt(16).toByte()
                scratchIndex++
                i += 3
                continue
            } catch (_: NumberFormatException) {
            }
        }
        scratch[scratchIndex++] = this[i].code.toByte()
        i++
    }
    // nothing was decoded, so the string is returned unchanged
    if (scratchIndex == i) return this
    // include the last 2 chars
    while (i < count) {
        scratch[scratchIndex++] = this[i].code.toByte()
        i++
    }
    // Only the first scratchIndex bytes are read, so bytes left over from an earlier, longer part
    // are ignored.
    return scratch.decodeToString(0, scratchIndex)
}

private fun lengthOf(str: String?) = str?.length ?: 0
