/*
 * Cached collapse measurement, stored with the line count and content size it was computed for.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.IntSize

data class ChatMessageCollapseMeasurementCacheEntry(
    val lineCount: Int,
    val contentSize: IntSize,
    val measurement: ChatMessageCollapseMeasurement,
)
