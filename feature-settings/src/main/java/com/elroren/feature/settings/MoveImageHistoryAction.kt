/*
 * Applies one undo or redo step to editor state. It logs the step and points every image of the
 * target history at that history. It swaps the current item for the history's current image, then
 * tracks the action and ends compare mode. Finally it rebuilds the input-area attachments from the
 * new list.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaAction
import com.elroren.ui.architecture.diagnostics.ActionToken

internal suspend fun moveImageHistory(
    token: ActionToken?,
    historyDiagnostics: ClawImageHistoryDiagnostics,
    redo: Boolean,
    history: ClawImageHistory,
    next: ClawImageHistory,
    inputAreaModel: ImageDetailInputAreaModel,
    imageHistories: MutableState<Map<String, ClawImageHistory>>,
    imageItems: MutableState<List<ClawImageItem>>,
    currentIndex: MutableIntState,
    currentImage: ClawImageItem,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String,
    comparing: MutableState<Boolean>
): Result<Unit> {
    val action = if (redo) "redo" else "undo"
    historyDiagnostics.record(action, history, next, token?.actionId)
    val histories = imageHistories.value
    // Merging with + overwrites existing entries that share a historyKey, so those images now
    // resolve to next.
    val restoredHistories = next.images.associate { image -> image.historyKey() to next }
    imageHistories.value = histories + restoredHistories
    val currentIndexValue = currentIndex.intValue
    val nextItems = imageItems.value
        .toMutableList()
        .also { it[currentIndexValue] = next.current }
    // The last argument is false for redo and null for undo.
    trackImageAction(currentImage, productTrackingReporter, sessionId, action, "click", if (redo) false else null)
    imageItems.value = nextItems
    comparing.value = false
    // Attachments are rebuilt for the whole list, not only the changed slot.
    val inputAttachments = nextItems.mapIndexed { imageIndex, item -> clawImageInputAttachment(imageIndex, item) }
    inputAreaModel.dispatch(InputAreaAction.AttachmentsSet(inputAttachments))
    // This always returns success; any exception above propagates instead of being wrapped.
    return Result.success(Unit)
}
