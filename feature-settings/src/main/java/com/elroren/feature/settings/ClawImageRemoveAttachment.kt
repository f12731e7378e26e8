/*
 * Drops one attachment from the image-detail draft and dispatches the shortened list.
 */
package com.elroren.feature.settings

import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaAction

internal class ClawImageRemoveAttachment(
    private val inputAreaModel: ImageDetailInputAreaModel,
    private val deletedIndex: Int,
) {
    suspend fun invoke() {
        // Reads the draft at call time, not at construction. filterIndexed keeps order, so [a, b,
        // c] with deletedIndex 1 becomes [a, c], and an index outside the list keeps every entry.
        val nextAttachments =
            inputAreaModel.state.value.draft.attachments.filterIndexed { index, _ -> index != deletedIndex }
        inputAreaModel.dispatch(InputAreaAction.AttachmentsSet(nextAttachments))
    }
}
