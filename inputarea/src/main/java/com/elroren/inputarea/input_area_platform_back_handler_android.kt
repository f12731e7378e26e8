/*
 * Forwards Android back presses to onBack through the activity back dispatcher.
 */
package com.elroren.inputarea

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

@Composable
internal fun InputAreaPlatformBackHandler(
    enabled: Boolean,
    onBack: () -> Unit,
) {
    // While enabled is false, back presses go to other handlers.
    BackHandler(
        enabled = enabled,
        onBack = onBack,
    )
}
