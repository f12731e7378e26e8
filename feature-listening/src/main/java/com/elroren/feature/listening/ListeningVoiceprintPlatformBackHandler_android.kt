/*
 * Android back hook that delegates to AndroidX BackHandler, which intercepts back presses only
 * while enabled is true.
 */
package com.elroren.feature.listening

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

@Composable
internal fun ListeningVoiceprintPlatformBackHandler(enabled: Boolean, onBack: () -> Unit) {
    BackHandler(enabled = enabled, onBack = onBack)
}
