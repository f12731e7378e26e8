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

// State accessors and small callbacks used by the Claw image detail screen.
private fun extractFrameIndex(state: MutableIntState): Int = state.intValue

/**
 * The load-more generation is a plain Int held in state, and it changes only when its setter is
 * called.
 */
private fun loadMoreGeneration(state: MutableIntState): Int = state.intValue

/**
 * Reads go through the Compose snapshot system, so a composable that calls one of these getters
 * recomposes when the value is written.
 */
internal fun currentIndex(state: MutableIntState): Int = state.intValue

private fun extractPositionMs(state: MutableLongState): Long = state.longValue

private fun isExtractPlaying(state: MutableState<Boolean>): Boolean = state.value

internal fun extractScrubProgress(state: MutableState<Float>): Float = state.value

internal fun imageHistories(state: MutableState<Map<String, ClawImageHistory>>): Map<String, ClawImageHistory> =
    state.value

private fun isChromeVisible(state: MutableState<Boolean>): Boolean = state.value

private fun editMode(state: MutableState<ClawImageEditMode>): ClawImageEditMode = state.value

private fun isMoreMenuVisible(state: MutableState<Boolean>): Boolean = state.value

private fun favoriteStatus(state: MutableState<FavoriteFileStatus?>): FavoriteFileStatus? = state.value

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
 * Int and Long states hold primitive values, so frame indices and positions are stored without
 * boxing.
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

/**
 * The extract position is kept in milliseconds as a Long.
 */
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

/**
 * Replaces the whole map. Observers only see a change when a new value is assigned, so updating
 * one image's history still means building a new map and passing it here.
 */
internal fun setImageHistories(
    state: MutableState<Map<String, ClawImageHistory>>,
    value: Map<String, ClawImageHistory>,
) {
    state.value = value
}

private fun setChromeVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setEditMode(state: MutableState<ClawImageEditMode>, value: ClawImageEditMode) {
    state.value = value
}

private fun setMoreMenuVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setFavoriteStatus(state: MutableState<FavoriteFileStatus?>, value: FavoriteFileStatus?) {
    state.value = value
}

private fun setDeleteDialogVisible(state: MutableState<Boolean>, value: Boolean) {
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

/**
 * As with the history map, any change to the strokes needs a new list assigned, so readers of the
 * state pick it up.
 */
internal fun setMaskStrokes(state: MutableState<List<ClawImageMaskStroke>>, value: List<ClawImageMaskStroke>) {
    state.value = value
}

/**
 * The redo strokes live in their own state, separate from the visible strokes, and each one is
 * replaced as a whole.
 */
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
 * Sends the "space_chatbox_action" event with the properties built by
 * imageInputAreaClickProperties, going through reportSafely instead of calling the reporter
 * directly.
 */
private fun reportInputAreaClick(reporter: ImageProductTrackingReporter) {
    reportSafely(reporter, "space_chatbox_action", imageInputAreaClickProperties())
}
