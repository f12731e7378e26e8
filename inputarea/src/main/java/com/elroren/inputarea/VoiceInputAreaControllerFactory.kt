/*
 * Builds a voice input controller from provider props and a coroutine scope, and a lambda can
 * implement it.
 */
package com.elroren.inputarea

import com.elroren.voice.VoiceInputProviderController
import com.elroren.voice.VoiceInputProviderProps
import kotlinx.coroutines.CoroutineScope

fun interface VoiceInputAreaControllerFactory {
    fun create(
        props: VoiceInputProviderProps,
        scope: CoroutineScope
    ): VoiceInputProviderController
}
