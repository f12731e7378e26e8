/*
 * Exposes VoiceInputContextBridge as an invokable object that passes the model straight through.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

internal object VoiceInputContextBridgeLambda {
    @Composable
    operator fun invoke(model: InputAreaModel) {
        VoiceInputContextBridge(model)
    }
}
