/*
 * Formats milliseconds as minutes:seconds, for example 65500 becomes "1:05" and negatives give
 * "0:00".
 */
package com.elroren.inputarea

import kotlin.ranges.coerceAtLeast

fun formatTemplateVideoTime(timeMillis: Long): String {
    val totalSeconds = (timeMillis.coerceAtLeast(0L) / 1000L).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}
