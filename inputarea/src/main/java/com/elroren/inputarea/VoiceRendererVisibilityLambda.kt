/*
 * Exposes VoiceRendererVisibilityBridge as an invokable object that passes the model straight
 * through.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

internal object VoiceRendererVisibilityLambda {
    @Composable
    operator fun invoke(model: InputAreaModel) {
        VoiceRendererVisibilityBridge(model)
    }
}
