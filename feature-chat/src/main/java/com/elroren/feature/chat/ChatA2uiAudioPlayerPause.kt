/*
 * Bound zero-argument function reference whose invocation pauses its receiver audio player.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.audio.CozeAudioPlayer
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChatA2uiAudioPlayerPause(receiver: Any?) : FunctionReferenceImpl(0, receiver, CozeAudioPlayer::class.java, "pause", "pause()V", 0), () -> Any? {
    override fun invoke() {
        (receiver as CozeAudioPlayer).pause()
    }
}
