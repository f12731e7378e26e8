package com.elroren.launcher

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.staticCompositionLocalOf

internal class BrowserTaskRefreshState {
    /**
     * The state map lets Compose readers recompose when a token changes.
     */
    private val tokens = mutableStateMapOf<String, Int>()

    fun token(refreshKey: String): Int = tokens[refreshKey] ?: 0

    fun onTaskUpdated(refreshKey: String) {
        tokens[refreshKey] = browserTaskRefreshTokenAfterUpdate(tokens[refreshKey])
    }
}

/** The refresh state that browser task routes and the computer player share; provided at the app root. */
internal val LocalBrowserTaskRefreshState = staticCompositionLocalOf<BrowserTaskRefreshState?> { null }
