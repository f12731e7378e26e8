/*
 * Holds the same set of picker inputs as ClawImageOpenPickerFirst and, when its suspend invoke
 * runs, hands them unchanged to openImageDetailPicker.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.inputarea.ImageDetailInputAreaModel

private class ClawImageOpenPickerSecond(
    private val platformActions: ClawImagePlatformActions,
    private val inputAreaModel: ImageDetailInputAreaModel,
    private val imagePickerId: String,
    private val sessionId: String,
    private val imagePickerOpening: MutableState<Boolean>,
    private val imagePickerSession: MutableState<AlbumPickerSession?>,
) {
    /**
     * The opening flag and the picker session are MutableState holders, so any value
     * openImageDetailPicker writes to them is visible to the caller that created them.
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
