/*
 * Adapts caller-supplied batch upload callbacks to a one-attachment upload API: each call wraps
 * the attachment in a one-element list and returns the result entry with the same id. When a
 * progress-capable callback exists, its per-id progress reports are filtered down to this
 * attachment. Failures other than cancellation go to reportError and are then rethrown.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException

class CallbackInputFileManager(
    private val uploadAttachments: suspend (List<InputAttachment>) -> List<InputAttachment>,
    private val uploadAttachmentsWithProgress: (suspend (List<InputAttachment>, (String, Float) -> Unit) -> List<InputAttachment>?)? = null,
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) : BaseFileManager() {
    override suspend fun uploadAttachment(
        attachment: InputAttachment,
    ): InputAttachment = try {
        val result = uploadAttachments(listOf(attachment))
        // An empty list, or one lacking this id, raises IllegalStateException, which the catch
        // below reports and rethrows like any upload failure.
        result.firstOrNull { it.id == attachment.id }
            ?: error("Upload result is missing attachment ${attachment.id}")
    } catch (t: Throwable) {
        // Cancellation is rethrown unreported, so cancelling a coroutine is not logged as an
        // upload error.
        if (t is CancellationException) throw t
        reportUploadFailureSafely(t)
        throw t
    }

    override suspend fun uploadAttachment(
        attachment: InputAttachment,
        onProgress: (Float) -> Unit,
    ): InputAttachment {
        // Without the progress callback, onProgress is never called.
        val withProgress = uploadAttachmentsWithProgress ?: return uploadAttachment(attachment)
        return try {
            val result = withProgress(listOf(attachment)) { id, progress ->
                if (id == attachment.id) {
                    onProgress(progress)
                }
            }
            // A null result from the progress callback is treated like a missing id.
            result?.firstOrNull { it.id == attachment.id }
                ?: error("Upload result is missing attachment ${attachment.id}")
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            reportUploadFailureSafely(t)
            throw t
        }
    }

    // Errors thrown by reportError are swallowed, so the caller still receives the original upload
    // failure.
    private fun reportUploadFailureSafely(error: Throwable) {
        try {
            reportError("uploadTaskFile error", error)
        } catch (_: Throwable) {
        }
    }
}
