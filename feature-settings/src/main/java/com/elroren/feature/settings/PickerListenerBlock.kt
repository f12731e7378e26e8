/*
 * Registers a photo-picker listener that forwards events into the current picker session, and
 * keeps the returned handle in state.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPhotoPickerListenerHandle
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.applyPhotoPickerEvent

internal suspend fun pickerListenerBlock(
    source: NativeAlbumDataSource,
    imagePickerId: String,
    imagePickerSession: MutableState<AlbumPickerSession?>,
    imagePickerListener: MutableState<AlbumPhotoPickerListenerHandle?>,
) {
    // A failed registration is swallowed, so the handle state stays unchanged.
    runCatching {
        source.addPhotoPickerListener { event ->
            if (event.pickerId != imagePickerId) return@addPhotoPickerListener
            val session = imagePickerSession.value ?: return@addPhotoPickerListener
            applyPhotoPickerEvent(session, event)
        }
    }.onSuccess { handle ->
        imagePickerListener.value = handle
    }
}
