/*
 * Tracks a paywall's Compose-observed visibility through a one-way exit: after beginExit, present
 * cannot show it again, and completeExit pops at most once.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class ListeningPaywallVisibilityController {
    var visible by mutableStateOf(false)
        private set

    private var exitRequested = false
    private var exitCompleted = false

    fun present() {
        if (!exitRequested) visible = true
    }

    fun beginExit(): Boolean {
        if (exitRequested) return false
        exitRequested = true
        visible = false
        return true
    }

    /**
     * Returns false when exit was not begun or already completed.
     */
    fun completeExit(pop: () -> Unit): Boolean {
        if (!exitRequested || exitCompleted) return false
        exitCompleted = true
        pop()
        return true
    }
}
