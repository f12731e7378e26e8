/*
 * Wraps the detail screen's state, store and navigation callbacks in a callable composable that
 * renders BackgroundTaskDetailContent. Retry goes to the store as an intent. Stop only raises the
 * confirmation flag. The navigation callbacks get extra context from the session id or the current
 * task. The state delegate is read again inside the schedule callback, so the claw id passed is
 * the one present at click time.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

internal class BackgroundTaskDetailScreenContent(
    private val currentTimeMillis: () -> Long,
    private val store: BackgroundTaskDetailStore,
    private val showStopConfirmation: MutableState<Boolean>,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onOpenScheduleDetail: (String, String?) -> Unit,
    private val stateDelegate: State<BackgroundTaskDetailUiState>,
    private val onOpenBackgroundTask: (String, String) -> Unit,
    private val sessionId: String,
    private val executionToolCallOverlay: ChatExecutionToolCallOverlayState,
    private val platformActions: ChatPlatformActions,
    private val loadPreviewImage: @Composable (String) -> Painter?,
) {
    @Composable
    operator fun invoke() {
        BackgroundTaskDetailContent(
            state = stateDelegate.value,
            currentTimeMillis = currentTimeMillis,
            onRetry = { store.dispatch(BackgroundTaskDetailIntent.Retry) },
            onShowStopConfirmation = { showStopConfirmation.value = true },
            onAttachmentRoute = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onOpenScheduleDetail = { scheduleId ->
                onOpenScheduleDetail(
                    scheduleId,
                    stateDelegate.value.task?.clawId,
                )
            },
            onOpenBackgroundTask = { nestedTaskId ->
                onOpenBackgroundTask(sessionId, nestedTaskId)
            },
            onOpenToolCall = remember(executionToolCallOverlay) {
                // Remembering the bound reference keyed on the overlay passes the same function
                // object on each recomposition until the overlay instance changes.
                executionToolCallOverlay::open
            },
            onUpdateToolCall = remember(executionToolCallOverlay) {
                // Uses the same caching as the open reference, keyed on the same overlay.
                executionToolCallOverlay::update
            },
            onCopyClick = platformActions.copyText,
            loadPreviewImage = loadPreviewImage,
        )
    }
}
