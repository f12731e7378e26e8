/*
 * Holds the top-level helpers of an image detail screen. These include plain readers and writers
 * over Compose state holders, action entry points that check their inputs and launch image edits,
 * undo and redo stacks for mask strokes, and pure index arithmetic for paging through images. Each
 * action entry point checks a busy flag, the session ID and the source file in turn, showing a
 * toast and returning on failure. It then launches a coroutine in the given scope, runs
 * executeImageEditAction with an action descriptor and hands the token to a same-named or related
 * overload. All state holders come from the caller and are shared with it, so writes made here are
 * what the screen observes.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.inputarea.AlbumPhotoPickerListenerHandle
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.domain.conversation.ChatRepository

/**
 * Each reader in this group returns the holder's current value and changes nothing. When called
 * during composition or inside a snapshot observer, the read subscribes the caller to later
 * changes of that holder.
 */
private fun extractFrameIndex(state: MutableIntState): Int = state.intValue

private fun loadMoreGeneration(state: MutableIntState): Int = state.intValue

internal fun currentIndex(state: MutableIntState): Int = state.intValue

private fun extractPositionMs(state: MutableLongState): Long = state.longValue

private fun isExtractPlaying(state: MutableState<Boolean>): Boolean = state.value

internal fun extractScrubProgress(state: MutableState<Float>): Float = state.value

internal fun imageHistories(state: MutableState<Map<String, ClawImageHistory>>): Map<String, ClawImageHistory> =
    state.value

private fun isChromeVisible(state: MutableState<Boolean>): Boolean = state.value

private fun editMode(state: MutableState<ClawImageEditMode>): ClawImageEditMode = state.value

private fun isMoreMenuVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun favoriteStatus(state: MutableState<FavoriteFileStatus?>): FavoriteFileStatus? = state.value

private fun conversationSummary(state: State<ConversationSummary?>): ConversationSummary? = state.value

private fun isDeleteDialogVisible(state: MutableState<Boolean>): Boolean = state.value

private fun isReportDialogVisible(state: MutableState<Boolean>): Boolean = state.value

private fun isSaving(state: MutableState<Boolean>): Boolean = state.value

private fun isSubmitting(state: MutableState<Boolean>): Boolean = state.value

private fun isLoadingEditBytes(state: MutableState<Boolean>): Boolean = state.value

private fun editImageBytes(state: MutableState<ByteArray?>): ByteArray? = state.value

private fun isAlbumPickerVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun albumPickerSession(state: MutableState<AlbumPickerSession?>): AlbumPickerSession? = state.value

internal fun albumPickerListener(
    state: MutableState<AlbumPhotoPickerListenerHandle?>,
): AlbumPhotoPickerListenerHandle? = state.value

private fun isMaskEraseMode(state: MutableState<Boolean>): Boolean = state.value

private fun brushWidth(state: MutableState<Float>): Float = state.value

internal fun maskStrokes(state: MutableState<List<ClawImageMaskStroke>>): List<ClawImageMaskStroke> = state.value

private fun redoMaskStrokes(state: MutableState<List<ClawImageMaskStroke>>): List<ClawImageMaskStroke> =
    state.value

internal fun maskCanvasSize(state: MutableState<IntSize>): IntSize = state.value

internal fun images(state: MutableState<List<ClawImageItem>>): List<ClawImageItem> = state.value

private fun editPrompt(state: MutableState<String>): String = state.value

private fun extractErrorMessage(state: MutableState<String>): String = state.value

// Attachment callback that ignores the attachment.
private fun consumeAttachment(attachment: MessageAttachment) = Unit

/**
 * Each writer in this group stores the value straight into the holder, which triggers
 * recomposition of its readers. None of them validates the value, so callers that write indices
 * must keep them in range themselves, for example with clawImageInitialIndex.
 */
private fun setExtractFrameIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setLoadMoreGeneration(state: MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setCurrentIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setExtractPositionMs(state: MutableLongState, value: Long) {
    state.longValue = value
}

internal fun setImages(state: MutableState<List<ClawImageItem>>, value: List<ClawImageItem>) {
    state.value = value
}

private fun setExtractPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setExtractScrubProgress(state: MutableState<Float>, value: Float) {
    state.value = value
}

internal fun setImageHistories(
    state: MutableState<Map<String, ClawImageHistory>>,
    value: Map<String, ClawImageHistory>,
) {
    state.value = value
}

private fun setChromeVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setEditMode(state: MutableState<ClawImageEditMode>, value: ClawImageEditMode) {
    state.value = value
}

private fun setMoreMenuVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setFavoriteStatus(state: MutableState<FavoriteFileStatus?>, value: FavoriteFileStatus?) {
    state.value = value
}

internal fun setDeleteDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setReportDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setSaving(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setLoadingEditBytes(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setEditImageBytes(state: MutableState<ByteArray?>, value: ByteArray?) {
    state.value = value
}

private fun setAlbumPickerVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setAlbumPickerSession(state: MutableState<AlbumPickerSession?>, value: AlbumPickerSession?) {
    state.value = value
}

internal fun setAlbumPickerListener(
    state: MutableState<AlbumPhotoPickerListenerHandle?>,
    value: AlbumPhotoPickerListenerHandle?,
) {
    state.value = value
}

internal fun setMaskEraseMode(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setBrushWidth(state: MutableState<Float>, value: Float) {
    state.value = value
}

internal fun setMaskStrokes(state: MutableState<List<ClawImageMaskStroke>>, value: List<ClawImageMaskStroke>) {
    state.value = value
}

internal fun setRedoMaskStrokes(
    state: MutableState<List<ClawImageMaskStroke>>,
    value: List<ClawImageMaskStroke>,
) {
    state.value = value
}

private fun setMaskCanvasSize(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

private fun setEditPrompt(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setExtractErrorMessage(state: MutableState<String>, value: String) {
    state.value = value
}

// Initial page state, clamped to the available images.
private fun initialIndexState(initialIndex: Int, images: List<*>): MutableIntState =
    mutableIntStateOf(clawImageInitialIndex(initialIndex, images.size))

/**
 * Sends the "space_chatbox_action" event with the properties from imageInputAreaClickProperties
 * through reportSafely, so the reporter, not this caller, decides how a failed report is handled.
 */
private fun reportInputAreaClick(reporter: ImageProductTrackingReporter) {
    reporter.reportSafely("space_chatbox_action", imageInputAreaClickProperties())
}

/**
 * Applies an edit template to the image on screen. After the guards pass, it launches a coroutine
 * that marks a submission in flight and runs the template action through executeImageEditAction.
 * It then forwards every processing and paging holder to applyTemplateAndReport, which updates
 * them as the edit progresses.
 */
internal fun applyTemplate(
    busy: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    currentImage: ClawImageItem,
    currentIndex: MutableIntState,
    actionExecution: ActionExecutionContract?,
    submitInFlight: MutableState<Boolean>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    editMode: MutableState<ClawImageEditMode?>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    imageItems: MutableState<List<ClawImageItem>>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    template: ImageEditTemplate,
) {
    // The file and the page index are read before the guards and before launch. The coroutine
    // therefore edits, and later writes back to, the image that was current at the tap, even if
    // currentIndex moves while the action runs.
    val file: ImageEditFile? = currentEditFile(currentImage)
    val targetIndex = currentIndex.intValue
    // A busy call returns without any feedback. The later guards show a toast before returning, so
    // only the missing session or file case is visible to the user.
    if (busy) return
    if (sessionId.isBlank()) {
        CozeToastManager.showText("缺少会话 ID"); return
    }
    if (file == null) {
        CozeToastManager.showText("缺少图片文件"); return
    }
    // The file needs either a local URI or a remote URL.
    if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件"); return
    }
    // submitInFlight is raised inside the coroutine before the action and lowered after
    // executeImageEditAction returns. Callers can read it to block a second submission while the
    // edit runs.
    scope.launch {
        submitInFlight.value = true
        executeImageEditAction(actionExecution, ClawTemplateImageEditAction) { token ->
            applyTemplateAndReport(
                token,
                technicalReporter,
                imageEditRepository,
                sessionId,
                file,
                template,
                targetIndex,
                productTrackingReporter,
                currentImage,
                onOpenSession,
                currentIndex,
                templatePreview,
                comparing,
                editMode,
                processingActionId,
                processingGeneration,
                processingMessageId,
                imageItems,
                processingTargetIndex,
                isProcessing,
                processingProgress,
            )
        }
        submitInFlight.value = false
    }
}

/**
 * Steps the image history backward or forward. The redo flag picks history.redo() or
 * history.undo() and the matching action descriptor. The overload receives both the old and the
 * new history, along with the holders it may update.
 */
internal fun moveImageHistory(
    busy: Boolean,
    history: ClawImageHistory?,
    scope: CoroutineScope,
    actionExecution: ActionExecutionContract?,
    historyDiagnostics: ClawImageHistoryDiagnostics,
    inputAreaModel: ImageDetailInputAreaModel,
    imageHistories: MutableState<Map<String, ClawImageHistory>>,
    imageItems: MutableState<List<ClawImageItem>>,
    currentIndex: MutableIntState,
    currentImage: ClawImageItem,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String,
    comparing: MutableState<Boolean>,
    redo: Boolean,
) {
    if (busy) return
    // A null history means there is nothing to undo or redo for this image, so the call returns
    // without a toast.
    if (history == null) return
    // The next history is computed synchronously, before launch. The coroutine therefore works
    // from the history that was passed in, not from whatever imageHistories holds when it runs.
    val nextHistory = if (redo) history.redo() else history.undo()
    scope.launch {
        val descriptor = if (redo) ClawImageHistoryRedoAction else ClawImageHistoryUndoAction
        executeImageEditAction(actionExecution, descriptor) { token ->
            moveImageHistory(
                token,
                historyDiagnostics,
                redo,
                history,
                nextHistory,
                inputAreaModel,
                imageHistories,
                imageItems,
                currentIndex,
                currentImage,
                productTrackingReporter,
                sessionId,
                comparing,
            )
        }
    }
}

/**
 * Moves the newest stroke from the undo stack to the end of the redo stack. For example, undo [a,
 * b, c] with redo [] becomes undo [a, b] and redo [c]. An empty undo stack shows a toast and
 * leaves both stacks unchanged.
 */
internal fun undoMaskStroke(
    undoStack: MutableState<List<ClawImageMaskStroke>>,
    redoStack: MutableState<List<ClawImageMaskStroke>>,
) {
    val currentUndo = undoStack.value
    val stroke = currentUndo.lastOrNull() ?: run { CozeToastManager.showText("没有可撤销的涂抹"); return }
    // Both stacks get new lists instead of being changed in place, so each write is a new value
    // and the state holders notify their readers.
    undoStack.value = currentUndo.dropLast(1)
    redoStack.value = redoStack.value + stroke
}

/**
 * Mirrors undoMaskStroke, but note that the redo stack is the first parameter here. For example,
 * redo [c] with undo [a, b] becomes redo [] and undo [a, b, c]. An empty redo stack shows a toast
 * and leaves both stacks unchanged.
 */
internal fun redoMaskStroke(
    redoStack: MutableState<List<ClawImageMaskStroke>>,
    undoStack: MutableState<List<ClawImageMaskStroke>>,
) {
    val currentRedo = redoStack.value
    val stroke = currentRedo.lastOrNull() ?: run { CozeToastManager.showText("没有可重做的涂抹"); return }
    redoStack.value = currentRedo.dropLast(1)
    undoStack.value = undoStack.value + stroke
}

/**
 * Submits a mask-based edit of the current image. When no edit mode is selected, it delegates
 * everything to submitImageEdit and returns, and that function applies its own checks. Otherwise
 * it checks busy, session, file, strokes and canvas size in that order, builds the prompt and mask
 * file name, and runs the masked action in a coroutine.
 */
internal fun submitMaskedImageEdit(
    isSubmitting: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    editMode: MutableState<ClawImageEditMode?>,
    currentImage: ClawImageItem,
    currentIndex: MutableIntState,
    imageItems: MutableState<List<ClawImageItem>>,
    technicalReporter: ImageEditTechnicalReporter,
    actionExecution: ActionExecutionContract?,
    submitInFlight: MutableState<Boolean>,
    imageEditRepository: ImageEditRepository,
    neutralChatRepository: ChatRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    maskStrokes: MutableState<List<ClawImageMaskStroke>>,
    maskCanvasSize: MutableState<IntSize>,
    redoMaskStrokes: MutableState<List<ClawImageMaskStroke>>,
    promptInput: String,
) {
    // The mode, source file and target index are captured at call time, so a later change to
    // editMode or the page does not redirect a submission that is already queued.
    val selectedEditMode = editMode.value
    val sourceFile = currentEditFile(currentImage)
    val targetIndex = currentIndex.intValue

    // The null-mode branch runs before the isSubmitting check, so the whole-image path receives
    // the busy flag and decides for itself whether to proceed.
    if (selectedEditMode == null) {
        submitImageEdit(
            currentImage,
            isSubmitting,
            sessionId,
            scope,
            currentIndex,
            editMode,
            imageItems,
            technicalReporter,
            actionExecution,
            submitInFlight,
            imageEditRepository,
            neutralChatRepository,
            productTrackingReporter,
            onOpenSession,
            templatePreview,
            comparing,
            processingActionId,
            processingGeneration,
            processingMessageId,
            processingTargetIndex,
            isProcessing,
            processingProgress,
        )
        return
    }
    if (isSubmitting) return
    if (sessionId.isBlank()) {
        CozeToastManager.showText("缺少会话 ID")
        return
    }
    // && binds tighter than ||, so this rejects a null file or a file whose URI is blank and whose
    // URL is null or blank. A file with only one of the two still passes.
    if (sourceFile == null || sourceFile.fileUri.isBlank() && sourceFile.fileUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    // At least one stroke is required, because without strokes there is no region to send as a
    // mask.
    if (maskStrokes.value.isEmpty()) {
        CozeToastManager.showText("请先在图片上涂抹需要处理的区域")
        return
    }
    val canvasSize = maskCanvasSize.value
    // A zero or negative width or height is rejected. For example, an IntSize of 0 by 800, as
    // before the canvas has been measured, stops here with a toast.
    if (canvasSize.width <= 0 || canvasSize.height <= 0) {
        CozeToastManager.showText("蒙层尺寸异常，请重新进入编辑")
        return
    }

    // The prompt comes from the selected mode and the typed input. The mask file name embeds the
    // value of currentSettingsTimeMillis(), giving a name of the form "mask_<value>.png" that is
    // fixed before the coroutine starts.
    val editPrompt = selectedEditMode.prompt(promptInput)
    val maskFileName = "mask_${currentSettingsTimeMillis()}.png"
    scope.launch {
        submitInFlight.value = true
        val operation = selectedEditMode.technicalOperation()
        // executeImageEditAction yields a result here. On failure, the throwable's message is
        // shown, with a fixed fallback text when the message is null. submitInFlight is lowered
        // after either outcome.
        executeImageEditAction(actionExecution, ClawMaskedImageEditAction) { token ->
            submitMaskedImageEdit(
                token = token,
                reporter = technicalReporter,
                operation = operation,
                maskStrokes = maskStrokes,
                maskCanvasSize = maskCanvasSize,
                repository = imageEditRepository,
                sessionId = sessionId,
                prompt = editPrompt,
                file = sourceFile,
                maskFileName = maskFileName,
                mode = selectedEditMode,
                targetIndex = targetIndex,
                productTrackingReporter = productTrackingReporter,
                currentImage = currentImage,
                redoMaskStrokes = redoMaskStrokes,
                onOpenSession = onOpenSession,
                currentIndex = currentIndex,
                templatePreview = templatePreview,
                comparing = comparing,
                editMode = editMode,
                processingActionId = processingActionId,
                processingGeneration = processingGeneration,
                processingMessageId = processingMessageId,
                imageItems = imageItems,
                processingTargetIndex = processingTargetIndex,
                isProcessing = isProcessing,
                processingProgress = processingProgress,
            )
        }.onFailure { throwable ->
            CozeToastManager.showText(throwable.message ?: "局部图片编辑提交失败")
        }
        submitInFlight.value = false
    }
}

// Moves the current index by one image when the drag passes the swipe threshold.
private fun clawImageSwipeStep(
    images: List<ClawImageItem>,
    currentIndex: MutableIntState,
    dragAmount: Float,
) {
    // The current index is also normalized by clawImageIndexAfterSwipe, so a stale out-of-range
    // value is pulled back into range even when the drag is too short to page.
    currentIndex.intValue = clawImageIndexAfterSwipe(currentIndex.intValue, images.size, dragAmount)
}

/**
 * Maps an exact, case-sensitive key to an edit mode. Three different keys all map to Erase, and
 * any unlisted key yields null.
 */
internal fun String.toClawImageEditMode(): ClawImageEditMode? =
    when (this) {
        "remove_background_inpaint" -> ClawImageEditMode.Erase
        "text_replace" -> ClawImageEditMode.TextReplace
        "redraw" -> ClawImageEditMode.LocalAdjust
        "erase" -> ClawImageEditMode.Erase
        "inpainting" -> ClawImageEditMode.Erase
        else -> null
    }

/**
 * Clamps a requested index into 0 to imageCount - 1. For example, 7 with 3 images gives 2, and -1
 * gives 0. With no images it returns 0 even though no valid index exists, so callers must still
 * check for an empty list.
 */
internal fun clawImageInitialIndex(
    initialImageIndex: Int,
    imageCount: Int,
): Int = if (imageCount <= 0) 0 else initialImageIndex.coerceIn(0, imageCount - 1)

/**
 * Pages by at most one image per call. A drag of -48 or less moves forward, 48 or more moves back,
 * and anything in between keeps the page. For example, index 1 of 3 with a drag of -60 gives 2,
 * the same drag at index 2 stays at 2, and a drag of 30 leaves the index unchanged.
 */
internal fun clawImageIndexAfterSwipe(
    currentIndex: Int,
    imageCount: Int,
    dragAmount: Float,
): Int {
    if (imageCount <= 0) return 0
    // The current index is normalized first, so an index of 5 with 3 images becomes 2 before any
    // step. That keeps the result in range even after the list shrinks.
    var nextIndex = clawImageInitialIndex(currentIndex, imageCount)
    if (dragAmount <= -48f) {
        nextIndex = (nextIndex + 1).coerceAtMost(imageCount - 1)
    } else if (dragAmount >= 48f) {
        nextIndex = (nextIndex - 1).coerceAtLeast(0)
    }
    return nextIndex
}

/**
 * Returns a new list in which the image at the clamped target index is replaced by the completed
 * image, and all other items are unchanged. For example, [a, b, c] with target 9 and image X gives
 * [a, b, X]. An empty list yields just [X].
 */
internal fun clawImagesAfterProcessingCompletion(
    images: List<ClawImageItem>,
    targetIndex: Int,
    completedImage: ClawImageItem,
): List<ClawImageItem> {
    if (images.isEmpty()) return listOf(completedImage)
    // Clamping the target means a completion aimed at an index that no longer exists replaces the
    // last or the first item. It never fails and never grows the list.
    val normalizedTarget = clawImageInitialIndex(targetIndex, images.size)
    return images.mapIndexed { index, item ->
        if (index == normalizedTarget) completedImage else item
    }
}
