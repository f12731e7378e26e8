/*
 * Supplies image platform actions inside composition, given a callback that takes a string.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

fun interface ClawImagePlatformActionsProvider {
    @Composable
    fun rememberActions(
        PhotoSelectionAction: (String) -> Unit
    ): ClawImagePlatformActions
}
