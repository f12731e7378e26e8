/*
 * Holds a segment id counter and normalizes restored segment ids to strings.
 */
package com.elroren.inputarea

internal var nextTextSegmentId = 0L

internal fun restoredClawSegmentId(value: Any?): String {
    return when (value) {
        is String -> value.trim()
        is Long, is Int -> value.toString()
        else -> ""
    }
}
