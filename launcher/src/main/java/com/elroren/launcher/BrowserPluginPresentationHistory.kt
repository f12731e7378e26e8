package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BrowserPluginPresentationHistory(
    private val limit: Int = 128,
) {
    private val mutex = Mutex()
    private val pending = linkedSetOf<String>()
    private val handled = linkedSetOf<String>()

    suspend fun reserve(key: String): Boolean = mutex.withLock {
        // Blank keys are refused. Keys are stored trimmed.
        val normalized = key.trim().takeIf(String::isNotEmpty) ?: return@withLock false
        // A key already pending or handled is refused, so each key is reserved once.
        if (normalized in pending || normalized in handled) return@withLock false
        pending += normalized
        true
    }

    suspend fun complete(key: String, success: Boolean) = mutex.withLock {
        val normalized = key.trim()
        pending -= normalized
        // A failed key is released for retry. A limit of 0 or less keeps no history.
        if (success && limit > 0) {
            handled += normalized
            // Drop the oldest handled keys once over the limit.
            while (handled.size > limit) {
                handled -= handled.first()
            }
        }
    }
}

/** The browser plugin presentations of the app: one history shared by every chat route. */
internal val LocalBrowserPluginPresentationHistory =
    staticCompositionLocalOf { BrowserPluginPresentationHistory() }
