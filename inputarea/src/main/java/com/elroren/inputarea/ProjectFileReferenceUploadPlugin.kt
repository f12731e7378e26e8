/*
 * Uploads a chat file reference to one fixed project through an injected suspend function, and
 * reports progress, completion or failure to callbacks keyed by segment id. The bytes come from
 * the raw file first and otherwise from the file URI. cancel only sets a flag that silences later
 * progress and completion callbacks. Upload failures go to the technical reporter and then to the
 * error callback.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.AbstractFileReferenceUploadPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadCallbacks
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadParams
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult
import java.util.concurrent.CancellationException

internal class ProjectFileReferenceUploadPlugin(
    private val projectId: String,
    private val uploadProjectFile: suspend (
        projectId: String,
        fileName: String,
        mimeType: String?,
        bytes: ByteArray,
        onProgress: (Float) -> Unit,
    ) -> FileReferenceUploadResult,
    private val technicalReporter: FileReferenceTechnicalReporter,
) : AbstractFileReferenceUploadPlugin() {
    /**
     * Shared between upload and cancel on the same instance.
     */
    private var isCanceled = false

    override suspend fun upload(
        params: FileReferenceUploadParams,
        callbacks: FileReferenceUploadCallbacks,
    ): FileReferenceUploadResult? {
        // Reset so an instance canceled earlier can upload again.
        isCanceled = false
        // A blank name such as "  " becomes "untitled".
        val fileName = params.file.name.ifBlank { "untitled" }
        val bytes = params.rawFile?.bytes
            ?: params.file.uri?.decodeCodingDataUrl()
            ?: run {
                // When neither source gives bytes, the error callback fires and no upload is
                // attempted.
                callbacks.onError(
                    IllegalStateException("Cannot resolve file data for upload"),
                    params.segmentId,
                )
                return null
            }

        return try {
            val result = uploadProjectFile(
                projectId,
                fileName,
                params.rawFile?.mimeType ?: params.file.mimeType,
                bytes,
            ) { progress ->
                if (!isCanceled) {
                    // Scales the reported value by 100, so 0.25 is passed on as 25.
                    callbacks.onProgress(progress * 100f, params.segmentId)
                }
            }
            // A canceled upload reports nothing once it finishes.
            if (isCanceled) {
                null
            } else {
                callbacks.onComplete(result, params.segmentId)
                result
            }
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as an upload
            // error.
            throw error
        } catch (error: Throwable) {
            technicalReporter.reportSafely(
                FileReferenceTechnicalOperation.Upload,
                error,
                projectId,
            )
            callbacks.onError(error, params.segmentId)
            null
        }
    }

    override fun cancel() {
        // Does not stop the running upload call; it only suppresses its callbacks.
        isCanceled = true
    }
}
