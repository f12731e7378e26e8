/*
 * Keeps keyed root-coordinate rectangles and blocker keys that callers query to decide whether a
 * back gesture should be suppressed. Entries stay until removed with the matching call, and
 * registering a key again replaces its earlier entry.
 */
package com.elroren.ui.navigation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

class CozePageBackGestureExclusionRegistry {
    data class Exclusion(
        val bounds: Rect,
        val allowEdgeBackGesture: Boolean,
    )

    private val exclusions = mutableMapOf<Any, Exclusion>()
    private val blockers = mutableSetOf<Any>()
    private val verticalScrollRegions = mutableMapOf<Any, Rect>()

    fun update(
        key: Any,
        rect: Rect,
        allowEdgeBackGesture: Boolean = false,
    ) {
        exclusions[key] = Exclusion(
            bounds = rect,
            allowEdgeBackGesture = allowEdgeBackGesture,
        )
    }

    fun remove(key: Any) {
        exclusions.remove(key)
    }

    fun contains(
        positionInRoot: Offset,
        edgeGesture: Boolean = false,
    ): Boolean {
        // Edge gestures pass through entries that set allowEdgeBackGesture; any other hit inside
        // bounds counts as excluded.
        return exclusions.values.any { entry ->
            entry.bounds.contains(positionInRoot) &&
                !(edgeGesture && entry.allowEdgeBackGesture)
        }
    }

    fun block(key: Any) {
        blockers += key
    }

    fun unblock(key: Any) {
        blockers -= key
    }

    fun isBlocked(): Boolean {
        // Stays blocked while any key remains; because keys form a set, blocking one key twice
        // needs only one unblock.
        return blockers.isNotEmpty()
    }

    fun updateVerticalScrollRegion(
        key: Any,
        bounds: Rect,
    ) {
        verticalScrollRegions[key] = bounds
    }

    fun removeVerticalScrollRegion(key: Any) {
        verticalScrollRegions.remove(key)
    }

    fun isInVerticalScrollRegion(positionInRoot: Offset): Boolean {
        return verticalScrollRegions.values.any { rect ->
            rect.contains(positionInRoot)
        }
    }
}
