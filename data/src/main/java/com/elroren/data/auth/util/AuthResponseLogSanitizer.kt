package com.elroren.data.auth.util

/**
 * Makes an auth response body fit for the debug log: string values under credential-like keys
 * (tokens, tickets, sessions, passwords, codes, phone numbers) are masked, and the text is cut to
 * maxLength characters.
 */
internal class AuthResponseLogSanitizer(
    private val maxLength: Int,
) {
    fun sanitize(body: String): String {
        val masked = SensitiveValuePattern.replace(body) { match -> "${match.groupValues[1]}\"***\"" }
        return if (masked.length <= maxLength) masked else masked.take(maxLength) + "…(${masked.length} chars)"
    }

    private companion object {
        val SensitiveValuePattern = Regex(
            """("[A-Za-z_]*(?:token|ticket|session|password|code|phone|mobile)[A-Za-z_]*"\s*:\s*)"(?:[^"\\]|\\.)*"""",
            RegexOption.IGNORE_CASE,
        )
    }
}
