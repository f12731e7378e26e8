/*
 * Keeps the image list and the selected index in step with the draft's image attachments when a
 * draft change arrives.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.inputarea.DraftChangePayload
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAttachment

internal fun removeDraftListenerBlock(
    imageItems: MutableState<List<ClawImageItem>>,
    currentIndex: MutableIntState,
    value: Any?,
) {
    // Values that are not draft-change payloads are ignored.
    val payload = value as? DraftChangePayload ?: return
    val images = payload.draft.attachments
        .filter(InputAttachment::isImage)
        .map(InputAttachment::toClawImageItem)

    if (images.isEmpty()) {
        // With no images, state is cleared only for AttachmentsSet, and other actions keep the old
        // list.
        if (payload.action is InputAreaAction.AttachmentsSet) {
            imageItems.value = emptyList()
            currentIndex.intValue = 0
        }
        return
    }

    // Only an AttachmentsSet that grows the list, for example from 2 to 3 images, selects the
    // added image.
    val selectionChanged =
        payload.action is InputAreaAction.AttachmentsSet &&
            images.size > imageItems.value.size

    currentIndex.intValue = clawImageSelectionAfterAttachments(
        previous = imageItems.value,
        next = images,
        currentIndex = currentIndex.intValue,
        selectAddedImage = selectionChanged,
    )
    imageItems.value = images
}
