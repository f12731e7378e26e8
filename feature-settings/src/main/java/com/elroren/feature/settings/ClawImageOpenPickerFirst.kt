/*
 * Wraps the arguments for opening the image-detail album picker so the call can be made later from
 * a coroutine, forwarding them to openImageDetailPicker.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.inputarea.ImageDetailInputAreaModel

private class ClawImageOpenPickerFirst(
    private val platformActions: ClawImagePlatformActions,
    private val inputAreaModel: ImageDetailInputAreaModel,
    private val imagePickerId: String,
    private val sessionId: String,
    private val imagePickerOpening: MutableState<Boolean>,
    private val imagePickerSession: MutableState<AlbumPickerSession?>,
) {
    /**
     * This is not an operator function, so callers must write invoke() explicitly, and only from a
     * coroutine. imagePickerId is passed as pickerKey.
     */
    suspend fun invoke() {
        openImageDetailPicker(
            actions = platformActions,
            model = inputAreaModel,
            pickerKey = imagePickerId,
            sessionId = sessionId,
            openingPicker = imagePickerOpening,
            pickerSession = imagePickerSession,
        )
    }
}
