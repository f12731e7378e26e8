package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPhotoPickerOptions
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaAppLifecycle
import com.elroren.inputarea.createAlbumPhotoAttachment
import com.elroren.inputarea.createAlbumPickerSession
import com.elroren.inputarea.getAlbumPhotoAttachmentId
import com.elroren.inputarea.getPickerSelectedPhotoIds
import com.elroren.inputarea.isAlbumPermissionReadable
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.random.Random

// Opens the image detail album picker, collects the chosen photos and updates the input model.
private suspend fun openImageDetailPicker(
    actions: ClawImagePlatformActions,
    model: ImageDetailInputAreaModel,
    pickerKey: String,
    sessionId: String,
    openingPicker: MutableState<Boolean>,
    pickerSession: MutableState<AlbumPickerSession?>,
) {
    // Re-entrancy guard: a second call while the picker is open does nothing, and the flag is
    // always reset in finally.
    if (openingPicker.value) return
    val albumDataSource = actions.getAlbumDataSource()
    if (albumDataSource == null) {
        CozeToastManager.showError("打开相册失败，请重试")
        return
    }
    openingPicker.value = true
    // Set before the try so that every exit path, including denial and cancel, reaches the
    // matching clearInterrupted.
    InputAreaAppLifecycle.setInterrupted()
    try {
        val permissionStatus = albumDataSource.ensureReadPermission()
        if (!isAlbumPermissionReadable(permissionStatus)) {
            return
        }
        val draft = model.state.value.draft
        // Attachments tagged with this source belong to the picker; all others are kept as they
        // are.
        val currentPickerAttachments = draft.attachments.filter { it.meta["source"] == "image-detail-picker" }
        val currentSession = createAlbumPickerSession(currentPickerAttachments)
        pickerSession.value = currentSession
        val picked = albumDataSource.showPhotoPicker(AlbumPhotoPickerOptions(10, 70, getPickerSelectedPhotoIds(currentSession), pickerKey))
        if (picked.cancelled) return
        // A photo that is chosen again reuses its existing attachment, so it keeps its id instead
        // of being rebuilt.
        val pickerPhotoAttachmentsById = currentPickerAttachments.mapNotNull { attachment -> getAlbumPhotoAttachmentId(attachment)?.let { it to attachment } }.toMap()
        // Order follows the session's selection, with duplicates removed and a cap of 10 matching
        // the picker's first option.
        val orderedPhotoIds = getPickerSelectedPhotoIds(currentSession).distinct().take(10)
        val selectedPhotoAttachments = orderedPhotoIds.mapNotNull { photoId ->
            pickerPhotoAttachmentsById[photoId]?.let { return@mapNotNull it }
            try {
                // Reuse the session's photo only when it carries data or a source; otherwise load it again.
                val photo = currentSession.selectedPhotos[photoId]?.takeIf { !(it.data.isBlank() && it.source == null) }
                    ?: albumDataSource.getPhoto(photoId, 70)
                if (photo.data.isBlank() && photo.source == null) error("图片读取失败，请重新选择")
                // 10485760 = 10 × 1024 × 1024 bytes; a larger photo is dropped while the rest go
                // on.
                if (photo.size > 10485760L) {
                    CozeToastManager.showError("图片最大 10MB")
                    null
                } else {
                    val photoAttachment = createAlbumPhotoAttachment(photo)
                    // The random base-36 suffix keeps ids distinct when the same photo is added
                    // again.
                    photoAttachment.copy(id = "image-detail-photo-${photo.id}-${Random.nextLong().toString(36)}", meta = photoAttachment.meta + mapOf("source" to "image-detail-picker", "imageId" to photo.id))
                }
            } catch (error: Throwable) {
                CozeToastManager.showError(error.message ?: "图片读取失败，请重新选择")
                null
            }
        }
        val nonPickerAttachments = draft.attachments.filter { it.meta["source"] != "image-detail-picker" }
        val nextAttachments = clawImageAttachmentsAfterPicker(sessionId, nonPickerAttachments, selectedPhotoAttachments)
        if (sessionId.isBlank() && selectedPhotoAttachments.isNotEmpty()) CozeToastManager.showText("会话未准备完成，请稍后再试")
        // Dispatch comes last, so a failure before it leaves the draft unchanged.
        model.dispatch(InputAreaAction.AttachmentsSet(nextAttachments))
    } catch (error: Throwable) {
        CozeToastManager.showError("打开相册失败，请重试")
    } finally {
        pickerSession.value = null
        openingPicker.value = false
        InputAreaAppLifecycle.clearInterrupted()
    }
}
