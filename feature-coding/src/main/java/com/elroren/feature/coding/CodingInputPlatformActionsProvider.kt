package com.elroren.feature.coding

import androidx.compose.runtime.Composable

/**
 * Provides platform-specific input actions for the coding input.
 */
interface CodingInputPlatformActionsProvider {
    /**
     * Must be called during composition because it is a composable.
     */
    @Composable
    fun rememberActions(
        photoSelectionAction: (String) -> Unit,
        loadText: suspend () -> String,
        loadList: suspend () -> List<String>,
    ): CodingInputPlatformActions
}
