/*
 * Checks and uploads one input attachment at a time through callbacks from the config. Each
 * checked attempt records a success or failure tracking event. When the network drops, every
 * Uploading attachment in the bound draft becomes an upload error. bind must run first, because it
 * stores the context and registers the disconnect listener. dispose undoes both and swaps in a
 * fresh coroutine scope so the manager can be bound again. Upload failures come back as
 * error-state attachments rather than exceptions, except for coroutine cancellation.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * CozeClaw 文件管理器：覆写附件上传逻辑，并在网络断开时将上传中的附件标记为上传失败。
 */
@OptIn(ExperimentalTime::class)
class ClawFileManager(
    private val config: ClawFileManagerConfig,
) : BaseFileManager() {

    /**
     * Set by bind and cleared by dispose; disconnect handling returns early while it is null.
     */
    private var context: FileManagerContext? = null
    private var unsubscribeNetworkDisconnected: (() -> Unit)? = null
    /**
     * A var because dispose cancels it and replaces it, since a cancelled scope would not run
     * newly launched handlers.
     */
    private var scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

    override fun bind(context: FileManagerContext) {
        this.context = context
        // Drops any earlier subscription first so rebinding does not leave two listeners that each
        // rewrite the draft.
        unsubscribeNetworkDisconnected?.invoke()
        // When subscribeNetworkDisconnected is null, the result is null and no disconnect handling
        // is registered.
        unsubscribeNetworkDisconnected = config.subscribeNetworkDisconnected?.invoke {
            scope.launch {
                handleNetworkDisconnected()
            }
        }
        super.bind(context)
    }

    /**
     * Cancellation passes through unreported. Any other error is reported and rethrown; under the
     * SupervisorJob it fails only the launched child, not the scope.
     */
    internal suspend fun handleNetworkDisconnected() {
        try {
            markUploadingAttachmentsAsNetworkError()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reportErrorSafely("input-area-upload-network-failure-mark-error", e)
            throw e
        }
    }

    override fun dispose() {
        unsubscribeNetworkDisconnected?.invoke()
        unsubscribeNetworkDisconnected = null
        context = null
        // Stops in-flight disconnect handlers; the new scope lets a later bind launch again.
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        super.dispose()
    }

    override suspend fun uploadAttachment(attachment: InputAttachment): InputAttachment =
        uploadAttachment(attachment) { }

    override suspend fun uploadAttachment(
        attachment: InputAttachment,
        onProgress: (Float) -> Unit,
    ): InputAttachment {
        val startedAt = TimeSource.Monotonic.markNow()
        // An already uploaded attachment with a submit URI is returned unchanged, with no tracking
        // event.
        if (attachment.status == InputAttachmentStatus.Uploaded && attachment.submitFileUri() != null) return attachment
        // Prefers the session id and falls back to the project id; only tracking events use this
        // value.
        val sessionId = normalizedId(config.getSessionId()) ?: normalizedId(config.getProjectId())
        if (attachment.source == null) {
            trackFailure(attachment, sessionId)
            return attachment.asUploadError("附件文件不存在，请重新选择")
        }
        // A byte-array source is measured directly, while other sources use the declared size, and
        // a null size skips the limit. A 60 MiB array gives 62914560 > 52428800 and fails.
        val sizeBytes = (attachment.source as? ByteArray)?.size?.toLong() ?: attachment.size
        if (sizeBytes != null && sizeBytes > MaxUploadFileSize) {
            InputAreaToast.error("文件过大，无法上传，单个文件最大 50MB")
            trackFailure(attachment, sessionId)
            return attachment.asUploadError("文件过大，无法上传，单个文件最大 50MB")
        }
        // Because sessionId already falls back to the project id, this holds only when both ids
        // normalize to null.
        if (sessionId == null && normalizedId(config.getProjectId()) == null) {
            trackFailure(attachment, null)
            return attachment.asUploadError("会话未准备完成，请稍后再试")
        }
        if (!config.isNetworkConnected()) {
            trackFailure(attachment, sessionId)
            return attachment.asUploadError("网络连接失败，请检查网络设置后重试")
        }
        return runCatching {
            // Uses the progress uploader when configured and forwards only progress for this
            // attachment's id; otherwise the plain uploader runs and no progress is reported.
            val uploaded = config.uploadAttachmentsWithProgress?.invoke(listOf(attachment)) { attachmentId, progress ->
                if (attachmentId == attachment.id) onProgress(progress)
            } ?: config.uploadAttachments(listOf(attachment))
            // A disconnect during the upload turns even a returned result into a failure.
            if (!config.isNetworkConnected()) throw IllegalStateException(
                "网络连接失败，请检查网络设置后重试"
            )
            val uploadedAttachment = uploaded.firstOrNull { it.id == attachment.id }
                ?: throw IllegalStateException("Upload result is missing attachment ${attachment.id}")
            val submitFileUri = uploadedAttachment.submitFileUri() ?: throw IllegalStateException(
                "上传失败"
            )
            // An empty URI fails the same way as a missing one.
            if (submitFileUri.isNotEmpty()) Unit else throw IllegalStateException(
                "上传失败"
            )
            uploadedAttachment
        }.fold(
            onSuccess = { uploadedAttachment ->
                config.track(
                    ClawFileUploadTrackingEvent(
                        action = "upload_success",
                        fileType = attachment.trackingFileType(),
                        projectType = config.getProjectType() ?: "normal",
                        sessionId = sessionId ?: "",
                        durationMillis = startedAt.elapsedNow().inWholeMilliseconds,
                        sizeBytes = sizeBytes,
                    )
                )
                uploadedAttachment.copy(status = InputAttachmentStatus.Uploaded, progress = 100f)
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                trackFailure(
                    attachment = attachment,
                    sessionId = sessionId,
                    durationMs = startedAt.elapsedNow().inWholeMilliseconds,
                    fileSizeBytes = sizeBytes,
                )
                reportFailure(error)
                attachment.asUploadError(normalizeAttachmentUploadErrorMessage(attachment, error.message))
            }
        )
    }

    /**
     * durationMs defaults to null because the pre-upload checks fail before any timing. The size
     * default is the declared size, not a measured byte-array length.
     */
    private fun trackFailure(
        attachment: InputAttachment,
        sessionId: String?,
        durationMs: Long? = null,
        fileSizeBytes: Long? = attachment.size,
    ) {
        config.track(
            ClawFileUploadTrackingEvent(
                action = "upload_fail",
                fileType = attachment.trackingFileType(),
                projectType = config.getProjectType() ?: "normal",
                sessionId = sessionId ?: "",
                durationMillis = durationMs,
                sizeBytes = fileSizeBytes,
            )
        )
    }

    private fun reportFailure(error: Throwable) {
        reportErrorSafely("uploadTaskFile error", error)
    }

    private fun reportErrorSafely(message: String, error: Throwable) {
        // Exceptions from the reporter are swallowed so reporting cannot replace the original
        // error.
        runCatching { config.reportError(message, error) }
    }

    private suspend fun markUploadingAttachmentsAsNetworkError() {
        val currentContext = context ?: return
        if (!currentContext.isActive()) return
        val draft = currentContext.getDraft()
        var changed = false
        val message = "网络连接失败，请检查网络设置后重试"
        // Only Uploading entries are replaced; every other entry keeps its instance.
        val nextAttachments = draft.attachments.map { attachment ->
            if (attachment.status != InputAttachmentStatus.Uploading) return@map attachment
            changed = true
            attachment.asUploadError(message)
        }
        if (!changed) return
        // The base clear() runs only when at least one entry changed, and before the new draft is
        // set.
        clear()
        currentContext.setDraft(draft.copy(attachments = nextAttachments))
    }

    private companion object {
        /**
         * Checked with a strict greater-than, so a file of exactly 52428800 bytes is accepted.
         */
        const val MaxUploadFileSize = 50L * 1024L * 1024L
    }
}
