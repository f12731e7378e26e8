/*
 * Holds a half-open range: start is included, endExclusive is excluded.
 */
package com.elroren.data.settings

internal data class SseDelimiter(
    val start: Int,
    val endExclusive: Int,
)
