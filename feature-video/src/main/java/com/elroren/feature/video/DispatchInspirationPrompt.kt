package com.elroren.feature.video

import com.elroren.domain.video.VideoInspirationItem
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.createTextSegment

/**
 * The draft's body segments become a single text segment holding the inspiration prompt; the patch
 * passes only body segments.
 */
internal suspend fun dispatchInspirationPrompt(
    resolvedInputAreaModel: VideoProjectInputAreaModel,
    inspiration: VideoInspirationItem
) {
    resolvedInputAreaModel.dispatch(
        InputAreaAction.DraftUpdate(
            patch = InputDraftPatch(
                bodySegments = listOf(createTextSegment(inspiration.prompt))
            )
        )
    )
}
