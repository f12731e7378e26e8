/*
 * Prepares the input area for typing: an empty draft gets one "text-replace" prompt segment, then
 * the UI loading flags are switched, one frame passes and the editor focuses its bottom.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.withFrameNanos
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment

internal suspend fun focusBottomBlock(inputAreaModel: ImageDetailInputAreaModel) {
    if (inputAreaModel.state.value.draft.bodySegments.isEmpty()) {
        inputAreaModel.dispatch(
            InputAreaAction.DraftUpdate(
                patch = InputDraftPatch(
                    bodySegments = listOf(
                        InputSegment.Text("text-replace", "帮我把此处文字改成："),
                    ),
                ),
            ),
        )
    }
    inputAreaModel.dispatch(
        InputAreaAction.UiUpdate { state -> state.copy(isSecondLoading = true, isThirdLoading = false) },
    )
    // Waiting one frame lets the dispatched updates take effect before focus moves.
    withFrameNanos { }
    inputAreaModel.editor.focusToBottom()
}
