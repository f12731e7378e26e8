/*
 * Gathers the visual line rectangles reported for each text key in snapshot state, so composables
 * that read lines() see changes, and converts text positions into the coordinates set by
 * updateContentCoordinates.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class ChatMessageVisualLineCollector(
    val previewLineLimit: Int? = null,
) {
    private val reportedLines = mutableStateMapOf<Any, List<ChatMessageVisualLineRect>>()
    private var contentCoordinates: LayoutCoordinates? = null

    fun lines(): List<ChatMessageVisualLineRect> = reportedLines.values.flatten()

    fun updateContentCoordinates(coordinates: LayoutCoordinates) {
        contentCoordinates = coordinates
    }

    /**
     * Returns null until content coordinates are set, when either side is detached, or when the
     * offset is not finite.
     */
    fun textTopInContent(textCoordinates: LayoutCoordinates): Float? {
        val contentCoordinates = contentCoordinates ?: return null
        if (!contentCoordinates.isAttached || !textCoordinates.isAttached) {
            return null
        }
        return contentCoordinates.localPositionOf(textCoordinates, Offset.Zero).y.takeIf { it.isFinite() }
    }

    fun update(
        key: Any,
        lines: List<ChatMessageVisualLineRect>,
    ): Boolean {
        // Equal lists skip the state write and return false.
        if (reportedLines[key] == lines) {
            return false
        }
        reportedLines[key] = lines
        return true
    }

    fun remove(key: Any) {
        reportedLines.remove(key)
    }
}
