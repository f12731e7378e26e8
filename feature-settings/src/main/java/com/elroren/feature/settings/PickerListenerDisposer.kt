/*
 * Tears down a photo-picker listener. It cancels the job if one exists, then removes the handle
 * held in state. Clearing that state means a second dispose finds nothing to remove.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPhotoPickerListenerHandle
import kotlinx.coroutines.Job

private class PickerListenerDisposer(
    private val listenerJob: Job?,
    private val imagePickerListenerDelegate: MutableState<AlbumPhotoPickerListenerHandle?>
) : DisposableEffectResult {
    override fun dispose() {
        listenerJob?.cancel()
        imagePickerListenerDelegate.value?.remove()
        imagePickerListenerDelegate.value = null
    }
}
