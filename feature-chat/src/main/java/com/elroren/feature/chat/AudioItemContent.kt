/*
 * Draws one audio card for a lazy list index, reading the item from items and writing card
 * selections into the shared activeAudioKey state.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class AudioItemContent(
    private val items: List<ChatVideoProjectAudio>,
    private val audios: List<ChatVideoProjectAudio>,
    private val activeAudioKey: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val audio = items[index]
        // The third argument is true only when audios, not items, holds exactly one entry.
        ChatVideoProjectAudioCard(
            audio,
            index,
            audios.size == 1,
            activeAudioKey.value,
            onActiveAudioKeyChange = { activeAudioKey.value = it },
        )
    }
}
