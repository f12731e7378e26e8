package com.elroren.inputarea

import androidx.compose.runtime.Composable

internal object VoiceLongPressTargetLambda {
    /**
     * Marks every long-press from this wrapper as coming from the text input.
     */
    @Composable
    operator fun invoke(model: InputAreaModel, child: @Composable () -> Unit) {
        // The third parameter keeps its default value.
        VoiceLongPressTarget(model, VoiceLongPressSource.TextInput) { child() }
    }
}
