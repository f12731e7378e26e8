package com.elroren.launcher

import androidx.compose.runtime.mutableStateMapOf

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
