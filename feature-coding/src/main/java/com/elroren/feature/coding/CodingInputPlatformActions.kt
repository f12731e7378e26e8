/*
 * Bundles the platform album and file picker sources, the photo picker choice and an optional
 * voice plugin factory that takes a text supplier.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.FilePickerDataSource
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.VoiceInputAreaPlugin

data class CodingInputPlatformActions(
    val albumDataSource: NativeAlbumDataSource?,
    val useSystemPhotoPicker: Boolean = false,
    val filePickerDataSource: FilePickerDataSource?,
    val createVoicePlugin: ((() -> String) -> VoiceInputAreaPlugin?)?,
)
