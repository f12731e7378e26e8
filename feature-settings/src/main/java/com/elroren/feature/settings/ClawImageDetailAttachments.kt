/*
 * Converts images between the chat input model (InputAttachment), the image-detail model
 * (ClawImageItem) and the domain types, and uploads pending images for a session. routeClawImages
 * builds the initial ClawImageItem list from route arguments. Picker results are appended to
 * preserved attachments by clawImageAttachmentsAfterPicker. uploadImageDetailAttachments then
 * uploads every attachment not yet Uploaded, one at a time and optionally under an
 * ActionExecutionContract. The meta keys "fileUri", "fileUrl" and "localPath" carry ClawImageItem
 * fields through InputAttachment, so clawImageInputAttachment and toClawImageItem round-trip them,
 * and clawImageSelectionAfterAttachments keeps the selected index stable when the list changes.
 */
package com.elroren.feature.settings

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.image.ImageEditFile
import com.elroren.domain.image.ImageEditRepository
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.InputAttachmentStatus
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException

/**
 * Used both to mark picked attachments as failed and to reject an upload, so a blank session id
 * reports the same message on both paths.
 */
internal const val CLAW_IMAGE_SESSION_NOT_READY_MESSAGE = "会话未准备完成，请稍后再试"

internal fun clawImageSelectionAfterAttachments(
    previous: List<ClawImageItem>,
    next: List<ClawImageItem>,
    currentIndex: Int,
    selectAddedImage: Boolean,
): Int {
    // Returning early matters because coerceIn on the empty range of an empty list throws.
    if (next.isEmpty()) return 0
    if (selectAddedImage) return next.lastIndex

    // An out-of-range currentIndex gives null, and the isNotBlank checks stop blank fields from
    // matching each other, so no stale item is preserved by accident.
    val current = previous.getOrNull(currentIndex)
    val preservedIndex = next.indexOfFirst {
        (it.previewUrl.isNotBlank() && it.previewUrl == current?.previewUrl) ||
            (it.fileUri.isNotBlank() && it.fileUri == current?.fileUri)
    }
    if (preservedIndex >= 0) return preservedIndex
    // With no identity match, the selection steps back after a removal. Example: previous has 3
    // items with index 2, next has 2 and nothing matches, so (2-1).coerceIn(0..1) gives 1.
    // Otherwise the index is only clamped.
    return if (next.size < previous.size) {
        (currentIndex - 1).coerceIn(next.indices)
    } else {
        currentIndex.coerceIn(next.indices)
    }
}

internal fun clawImageAttachmentsAfterPicker(
    sessionId: String,
    preserved: List<InputAttachment>,
    selected: List<InputAttachment>,
): List<InputAttachment> {
    // With no session, no upload can succeed, so every new pick becomes an Error with zero
    // progress instead of waiting. Preserved attachments stay first and unchanged.
    val selectedReady = if (sessionId.isBlank()) {
        selected.map {
            it.copy(
                status = InputAttachmentStatus.Error,
                progress = 0f,
                errorMessage = CLAW_IMAGE_SESSION_NOT_READY_MESSAGE,
            )
        }
    } else {
        selected
    }
    return preserved + selectedReady
}

/**
 * The id prefers fileUri, then fileUrl, then the list index. Progress is clamped to 0..1 and
 * scaled to percent, e.g. 0.42 becomes 42f and 1.5 becomes 100f.
 */
internal fun clawImageInputAttachment(index: Int, image: ClawImageItem): InputAttachment {
    return InputAttachment(
        id = "image-detail-${image.fileUri.ifBlank { image.fileUrl.ifBlank { index.toString() } }}",
        kind = InputAttachmentKind.Image,
        name = image.name.ifBlank { "图片" },
        status = image.uploadStatus,
        uri = image.previewUrl.ifBlank { image.fileUrl.ifBlank { image.fileUri } },
        url = image.fileUrl.ifBlank { null },
        size = 0L,
        mimeType = image.name.clawImageMimeType(),
        progress = image.uploadProgress.coerceIn(0f, 1f) * 100f,
        errorMessage = image.uploadErrorMessage,
        meta = mapOf(
            "fileUri" to image.fileUri,
            "fileUrl" to image.fileUrl,
            "localPath" to image.previewUrl,
            "isAiGenerated" to image.isAiGenerated.toString(),
            "width" to image.width.toString(),
            "height" to image.height.toString(),
        ),
    )
}

/**
 * A null mimeType counts as empty, so it only matches through kind.
 */
internal fun InputAttachment.isImage(): Boolean = kind == InputAttachmentKind.Image || mimeType.orEmpty().startsWith("image/")

internal fun InputAttachment.toClawImageItem(): ClawImageItem {
    // Both camelCase and snake_case keys are accepted before falling back to the attachment's own
    // uri or url.
    val fileUri = meta["fileUri"] as? String ?: meta["file_uri"] as? String ?: uri ?: ""
    val fileUrl = meta["fileUrl"] as? String ?: meta["file_url"] as? String ?: url ?: ""
    // localPath wins, then uri. If both are blank, the preview falls back to fileUrl and then
    // fileUri.
    val previewUrl = (meta["localPath"] as? String ?: uri ?: "").ifBlank { fileUrl.ifBlank { fileUri } }
    // InputAttachment progress is a percentage. A null progress means 100 when Uploaded and 0
    // otherwise, and dividing by 100 returns a 0..1 fraction, e.g. 42f becomes 0.42.
    val progressText = progress ?: if (status == InputAttachmentStatus.Uploaded) 100f else 0f
    return ClawImageItem(
        previewUrl = previewUrl,
        fileUri = fileUri,
        fileUrl = fileUrl,
        name = name,
        uploadStatus = status,
        uploadProgress = progressText / 100f,
        uploadErrorMessage = errorMessage,
        isAiGenerated = (meta["isAiGenerated"] as? String)?.toBooleanStrictOrNull() ?: false,
        width = (meta["width"] as? String)?.toIntOrNull()?.coerceAtLeast(0) ?: 0,
        height = (meta["height"] as? String)?.toIntOrNull()?.coerceAtLeast(0) ?: 0,
    )
}

/**
 * Uploads run sequentially in list order, and already Uploaded entries pass through untouched. The
 * first failure aborts the whole batch and is wrapped with a generic message, with the original as
 * its cause. Cancellation is rethrown as is, so it is never reported as an upload failure.
 */
internal suspend fun uploadImageDetailAttachments(
    repository: ChatRepository,
    sessionId: String,
    attachments: List<InputAttachment>,
    imageEditRepository: ImageEditRepository,
    actionExecution: ActionExecutionContract?,
    onProgress: (attachmentId: String, progress: Float) -> Unit = { _, _ -> },
): List<InputAttachment> {
    return try {
        attachments.map { attachment ->
            if (attachment.status == InputAttachmentStatus.Uploaded) {
                attachment
            } else {
                executeImageUploadAction(
                    actionExecution = actionExecution,
                    sessionId = sessionId,
                ) {
                    uploadImageDetailAttachment(repository, imageEditRepository, sessionId, attachment, onProgress)
                }
            }
        }
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        throw IllegalStateException("图片上传失败，请重试", throwable)
    }
}

private suspend fun executeImageUploadAction(
    actionExecution: ActionExecutionContract?,
    sessionId: String,
    upload: suspend () -> InputAttachment,
): InputAttachment {
    // Without a contract, the upload runs directly with no tracking.
    if (actionExecution == null) return upload()
    var uploadResult: Result<InputAttachment>? = null
    var started = false
    // Outcomes of the outer catch: a recorded success is returned even if execute failed
    // afterwards, and a recorded failure rethrows the upload's own exception. If the block started
    // but recorded nothing, execute's error is rethrown. If the block never started, the upload
    // runs once directly, so it is never attempted twice.
    return try {
        actionExecution.execute(
            ActionDescriptor("settings", "image_editor", "upload", "image_attachment"),
        ) { operationId ->
            started = true
            try {
                actionExecution.attachOperation(operationId, sessionId)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (ignored: Exception) {
                // Attaching the operation is best effort; the upload still runs.
            }
            val result = try {
                Result.success(upload())
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                Result.failure(throwable)
            }
            // The result is stored before rethrowing so the outer catch still sees the real
            // outcome, even when execute replaces or wraps the exception.
            uploadResult = result
            result.getOrThrow()
        }
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        // Prefer the upload's own outcome; only upload directly if the action never started.
        uploadResult?.getOrThrow() ?: if (started) throw throwable else upload()
    }
}

/**
 * Preconditions, checked in order: a non-blank session, a non-empty ByteArray source, and a
 * resolved claw id that is neither blank nor "0". Any failure throws before the repository upload
 * starts.
 */
private suspend fun uploadImageDetailAttachment(
    repository: ChatRepository,
    imageEditRepository: ImageEditRepository,
    sessionId: String,
    attachment: InputAttachment,
    onProgress: (attachmentId: String, progress: Float) -> Unit,
): InputAttachment {
    if (sessionId.isBlank()) {
        throw IllegalStateException(CLAW_IMAGE_SESSION_NOT_READY_MESSAGE)
    }
    val bytes = attachment.source as? ByteArray
        ?: throw IllegalStateException("附件文件不存在，请重新选择")
    if (bytes.isEmpty()) {
        throw IllegalStateException("附件文件不存在，请重新选择")
    }
    val ensuredClawId = imageEditRepository.resolveClawIdForSession(sessionId).getOrThrow()
    if (ensuredClawId.isBlank() || ensuredClawId == "0") {
        throw IllegalStateException("会话未准备完成，请稍后再试")
    }

    val uploaded = repository.uploadAttachment(
        sessionId = sessionId,
        clawId = ensuredClawId,
        fileName = attachment.name,
        mimeType = attachment.mimeType,
        content = bytes,
        onProgress = { progress -> onProgress(attachment.id, progress.toFloat()) },
    ).getOrThrow()
    // The pre-upload uri is kept as localPath so the preview stays local, while the remote uri and
    // url go into meta for toClawImageItem. A blank name or a non-positive size from the server
    // keeps the earlier value.
    return attachment.copy(
        name = uploaded.name.ifBlank { attachment.name },
        status = InputAttachmentStatus.Uploaded,
        uri = uploaded.uri,
        url = uploaded.url,
        size = uploaded.sizeBytes.takeIf { it > 0L } ?: attachment.size,
        mimeType = uploaded.mimeType ?: attachment.mimeType,
        progress = 100f,
        errorMessage = null,
        meta = attachment.meta + mapOf(
            "fileUri" to uploaded.uri,
            "fileUrl" to uploaded.url,
            "localPath" to attachment.uri,
        ),
    )
}

internal fun ClawImageItem.hasRemoteFile(): Boolean {
    // All three fields must be non-blank; a local-only image fails this check.
    return fileUri.isNotBlank() && fileUrl.isNotBlank() && name.isNotBlank()
}

internal fun ClawImageItem.toEditFile(): ImageEditFile =
    ImageEditFile(fileName = name, fileUri = fileUri, fileUrl = fileUrl)

internal fun ClawImageItem.toMessageAttachment(): MessageAttachment =
    MessageAttachment(
        name = name,
        uri = fileUri.ifBlank { previewUrl },
        url = fileUrl.ifBlank { null },
        mimeType = name.clawImageMimeType(),
        width = width,
        height = height,
        isAiGenerated = isAiGenerated,
    )

/**
 * Non-empty route images take priority and ignore the single-image arguments and sessionId. Editor
 * mode keeps only the image at initialIndex. Otherwise a single item is built, which requires both
 * imageUrl and sessionId.
 */
internal fun routeClawImages(
    imageUrl: String,
    fileUri: String,
    sessionId: String,
    fileName: String,
    images: List<ClawImageRouteItem>,
    editor: Boolean = false,
    initialIndex: Int = 0,
): List<ClawImageItem> {
    if (images.isNotEmpty()) {
        // coerceIn is safe here because images is known to be non-empty.
        val routeImages = if (editor) listOf(images[initialIndex.coerceIn(images.indices)]) else images
        return routeImages.map { item ->
            val preview = item.imageUrl.ifBlank { item.fileUri }
            ClawImageItem(
                previewUrl = preview,
                fileUri = item.fileUri.ifBlank { item.fileUrl.ifBlank { preview } },
                fileUrl = item.fileUrl.ifBlank { if (preview.startsWith("http")) preview else "" },
                name = item.fileName.ifBlank {
                    preview.substringAfterLast('/').substringBefore('?').ifBlank { "图片" }
                },
                isAiGenerated = item.isAiGenerated,
                width = item.width,
                height = item.height,
            )
        }
    }

    if (imageUrl.isBlank() || sessionId.isBlank()) return emptyList()

    val derivedName = fileName.ifBlank {
        imageUrl.substringAfterLast('/').substringBefore('?').ifBlank { "图片" }
    }
    val fileReference = fileUri.ifBlank { imageUrl }
    // Only http(s) URLs count as remote; a local path leaves fileUrl empty.
    val remoteUrl = if (imageUrl.startsWith("http")) imageUrl else ""
    return listOf(
        ClawImageItem(
            previewUrl = imageUrl,
            fileUri = fileReference,
            fileUrl = remoteUrl,
            name = derivedName,
        ),
    )
}

internal fun ClawImageItem.previewAspectRatio(): Float? = previewAspectRatio(
    width,
    height,
)

internal fun String.clawImageMimeType(): String {
    // The query is stripped and the text after the last dot is compared case-insensitively, so
    // "Photo.PNG?x=1" gives image/png. A name without a dot compares whole and falls to
    // image/jpeg.
    return when (substringBefore('?').substringAfterLast('.').lowercase()) {
        "png" -> "image/png"
        "webp" -> "image/webp"
        "gif" -> "image/gif"
        "avif" -> "image/avif"
        "bmp" -> "image/bmp"
        else -> "image/jpeg"
    }
}
