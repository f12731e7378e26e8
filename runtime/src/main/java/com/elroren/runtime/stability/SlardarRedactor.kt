/*
 * Scrubs diagnostic strings, key-value maps, HTTP headers and URLs before they are reported. The
 * text method applies four regex replacements in a fixed order and then truncates the result. The
 * values and httpHeaders methods trim each key and cut it to 128 characters, then pass each value
 * through text. The values method drops keys on a denylist, while httpHeaders keeps only keys on
 * an allowlist. The url method reduces an address to its scheme and host, or to a fixed
 * placeholder.
 */
package com.elroren.runtime.stability

internal object SlardarRedactor {
    private const val MAX_KEY_LENGTH = 128
    private val bearerPattern = Regex("(?i)(bearer\\s+)[^\\s,;]+")
    private val secretQueryPattern =
        Regex("(?i)(token|password|secret|file_uri|fileuri|local_path|localpath)=([^&\\s]+)")
    private val localUriPattern = Regex("(?i)(?:file|content|capacitor)://[^\\s,;]+")
    private val absoluteLocalPathPattern = Regex("/(?:data|storage|private|var|Users)/[^\\s,;]+")
    private val sensitiveKeys = setOf(
        "authorization",
        "cookie",
        "set-cookie",
        "x-tt-token",
        "token",
        "access_token",
        "refresh_token",
        "password",
        "secret",
        "file_uri",
        "fileuri",
        "local_path",
        "localpath",
        "request_body",
        "response_body",
    )
    private val safeHttpHeaderKeys = setOf("content-type", "content-encoding")

    /**
     * Null input gives null. The replacements run before truncation, so a secret that the limit
     * would cut through is still masked. Example: "Bearer abc, token=x" becomes "Bearer
     * [REDACTED], token=[REDACTED]".
     */
    fun text(value: String?, limit: Int = 2048): String? {
        return value
            ?.replace(bearerPattern, "$1[REDACTED]")
            ?.replace(secretQueryPattern, "$1=[REDACTED]")
            ?.replace(localUriPattern, "[REDACTED_URI]")
            ?.replace(absoluteLocalPathPattern, "[REDACTED_PATH]")
            ?.take(limit)
    }

    fun values(
        values: Map<String, String>,
        valueLimit: Int = 1024,
    ): Map<String, String> = buildMap {
        values.forEach { (key, value) ->
            val normalizedKey = key.trim().take(MAX_KEY_LENGTH)
            // Keys are compared without regard to ASCII case. A key that is empty after trimming
            // is dropped. If two keys are equal after trimming, the later one overwrites the
            // earlier.
            if (normalizedKey.isNotEmpty() && normalizedKey.asciiLowercase() !in sensitiveKeys) {
                put(
                    normalizedKey,
                    text(value, limit = valueLimit).orEmpty(),
                )
            }
        }
    }

    fun httpHeaders(
        values: Map<String, String>,
        valueLimit: Int = 256,
    ): Map<String, String> = buildMap {
        values.forEach { (key, value) ->
            val normalizedKey = key.trim().take(MAX_KEY_LENGTH)
            // Any header other than content-type or content-encoding is dropped, whatever its
            // case.
            if (normalizedKey.asciiLowercase() in safeHttpHeaderKeys) {
                put(
                    normalizedKey,
                    text(value, limit = valueLimit).orEmpty(),
                )
            }
        }
    }

    fun url(value: String): String {
        val normalized = value.trim()
        val schemeEnd = normalized.indexOf("://")
        // A result of zero or less rejects both a missing "://" and one at the start, where the
        // scheme would be empty.
        if (schemeEnd <= 0) return "[REDACTED_URL]"

        val scheme = normalized.substring(0, schemeEnd).asciiLowercase()
        if (scheme != "http" && scheme != "https") return "[REDACTED_URL]"

        val authorityAndRest = normalized.substring(schemeEnd + 3)
        val authorityEnd = authorityAndRest.indexOfAny(charArrayOf('/', '?', '#'))
            .takeIf { it >= 0 } ?: authorityAndRest.length
        val authority = authorityAndRest.substring(0, authorityEnd)
            .substringAfterLast('@')
            .take(512)
        if (authority.isBlank() || authority.any { it.isWhitespace() || it.isISOControl() || it == '\\' }) {
            return "[REDACTED_URL]"
        }
        return "$scheme://$authority"
    }

    /**
     * Only A–Z are folded, so the result does not depend on the default locale's casing rules.
     */
    private fun String.asciiLowercase(): String =
        map { character ->
            if (character in 'A'..'Z') character + ('a' - 'A') else character
        }.joinToString(separator = "")
}
