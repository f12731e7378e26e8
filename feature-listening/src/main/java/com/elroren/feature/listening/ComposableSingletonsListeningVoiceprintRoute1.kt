/*
 * Provides the back-to-voiceprint-list button label as one reusable composable lambda.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

internal val ComposableSingletonsListeningVoiceprintRoute1: @Composable () -> Unit = {
    CozeButtonText("返回声纹列表")
}
