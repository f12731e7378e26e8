/*
 * One shared flag decides whether screens pad for the top system area. When it is on, both
 * modifiers add safe-drawing top insets and scaffold content insets cover all system bars; when
 * off, the modifiers return the receiver unchanged and only navigation bars are inset.
 */
package com.elroren.ui.components.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared status-bar inset switch for scaffold content and screen roots.
 */
object CozeWindowInsets {
    /**
     * A plain var, not Compose state, so changing it does not by itself recompose readers; it
     * starts from defaultStatusBarsPaddingEnabled.
     */
    var statusBarsPaddingEnabled: Boolean = defaultStatusBarsPaddingEnabled()
}

@Composable
fun Modifier.cozeStatusBarsPadding(): Modifier {
    return if (CozeWindowInsets.statusBarsPaddingEnabled) {
        windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
    } else {
        this
    }
}

@Composable
fun Modifier.cozeStatusBarsWindowInsetsPadding(): Modifier {
    return if (CozeWindowInsets.statusBarsPaddingEnabled) {
        windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
    } else {
        this
    }
}

@Composable
fun cozeScaffoldContentWindowInsets(): WindowInsets {
    return if (CozeWindowInsets.statusBarsPaddingEnabled) {
        WindowInsets.systemBars
    } else {
        WindowInsets.navigationBars
    }
}
