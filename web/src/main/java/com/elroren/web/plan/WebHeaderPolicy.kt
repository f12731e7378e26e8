/*
 * Checks request headers against a fixed allow-list and rejects the whole map rather than dropping
 * entries; isCanonical reuses sanitize to test whether a map already has its lowercased form.
 */
package com.elroren.web.plan

import java.util.Locale

object WebHeaderPolicy {
    private val AllowedNames = setOf("x-tt-env", "x-tt-env-fe", "x-use-ppe", "x-request-id")
    private const val MaxValueLength = 1024

    fun sanitize(headers: Map<String, String>): Map<String, String>? {
        val result = mutableMapOf<String, String>()
        for ((rawName, value) in headers) {
            val name = rawName.lowercase(Locale.ROOT)
            // Names differing only in case, such as X-Request-Id and x-request-id, count as
            // duplicates.
            if (
                name !in AllowedNames ||
                value.length > MaxValueLength ||
                result.containsKey(name) ||
                value.any { character -> character < ' ' || character == '\u007F' }
            ) {
                return null
            }
            result[name] = value
        }
        return result
    }

    fun isCanonical(headers: Map<String, String>): Boolean = sanitize(headers) == headers
}
