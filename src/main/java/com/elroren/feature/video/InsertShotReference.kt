/*
 * Inserts one shot reference segment for the given shot index into the input area's editor, then
 * activates text input on that same model.
 */
package com.elroren.feature.video

import com.elroren.inputarea.ShotReferencePlugin
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.activateTextInput

internal suspend fun insertShotReference(
    inputAreaModel: VideoProjectInputAreaModel,
    shotIndex: Int,
) {
    inputAreaModel.editor.insertSegment(
        ShotReferencePlugin.createSegment(shotIndex),
    )
    activateTextInput(inputAreaModel)
}
