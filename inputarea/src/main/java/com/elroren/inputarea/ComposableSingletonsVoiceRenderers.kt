/*
 * Holds two stored composable lambdas, and each draws a voice input button with its default
 * arguments.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import com.elroren.voice.VoiceInputButton

internal object ComposableSingletonsVoiceRenderers {
    val voiceInputButtonDefault: @Composable () -> Unit = {
        VoiceInputButton()
    }

    /**
     * Has the same body as the default lambda, and also calls the button with no arguments.
     */
    val voiceInputButtonAlternate: @Composable () -> Unit = {
        VoiceInputButton()
    }
}
