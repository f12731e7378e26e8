/*
 * Inserts one shot reference segment per index, in list order, then activates text input once. An
 * empty list still activates input, and each duplicate index gets its own segment.
 */
package com.elroren.feature.video

import com.elroren.inputarea.ShotReferencePlugin
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.activateTextInput

internal suspend fun insertShotReferences(
    shotIndexes: List<Int>,
    inputAreaModel: VideoProjectInputAreaModel,
) {
    shotIndexes.forEach { shotIndex ->
        inputAreaModel.editor.insertSegment(ShotReferencePlugin.createSegment(shotIndex))
    }
    activateTextInput(inputAreaModel)
}
