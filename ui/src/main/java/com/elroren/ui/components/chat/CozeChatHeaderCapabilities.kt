/*
 * Passes an optional upgrade header entry down the Compose tree, so descendants can read it
 * without parameters.
 */
package com.elroren.ui.components.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reads outside any provider get null; being static, a changed value recomposes the whole provided
 * subtree.
 */
val LocalCozeAgentUpgradeHeaderEntry: ProvidableCompositionLocal<CozeAgentUpgradeHeaderEntry?> =
    staticCompositionLocalOf<CozeAgentUpgradeHeaderEntry?> { null }
