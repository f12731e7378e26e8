/*
 * Uploads a file from the welcome input through an injected suspend function and passes the
 * outcome to the upload callbacks. Missing bytes are reported as a Resolve failure. Errors thrown
 * by the upload, and an empty URL, are reported as an Upload failure unless they are cancellation.
 * Every failure path calls onError and returns null.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.AbstractFileReferenceUploadPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadCallbacks
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadParams
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult
import java.util.concurrent.CancellationException

class WelcomeFileUploadPlugin(
    private val uploadWelcomeFile: suspend (
        fileName: String,
        fileExtension: String,
        bytes: ByteArray,
    ) -> FileReferenceUploadResult,
    private val trackUploadClick: () -> Unit = {},
    private val technicalReporter: WelcomeFileTechnicalReporter = WelcomeFileTechnicalReporter.None,
) : AbstractFileReferenceUploadPlugin() {
    // Set by cancel and cleared when each upload starts; a result that arrives after cancel is
    // dropped without any callback.
    private var canceled = false

    override suspend fun upload(
        params: FileReferenceUploadParams,
        callbacks: FileReferenceUploadCallbacks,
    ): FileReferenceUploadResult? {
        canceled = false
        trackUploadClick()

        // A blank name becomes "untitled", so the extension derived below is empty.
        val fileName = params.file.name.ifBlank { "untitled" }
        val bytes = params.rawFile?.bytes ?: params.file.uri?.decodeDataUrl()
        if (bytes == null) {
            val error = IllegalStateException("Cannot resolve file data for upload")
            technicalReporter.reportSafely(WelcomeFileTechnicalOperation.Resolve, error)
            callbacks.onError(error, params.segmentId)
            return null
        }

        return try {
            // The extension is the text after the last dot, or empty if there is none:
            // "report.pdf" gives "pdf", "README" gives "".
            val result = uploadWelcomeFile(
                fileName,
                fileName.substringAfterLast('.', ""),
                bytes,
            )
            if (canceled) return null
            // The IllegalArgumentException from require is caught below and reported as an Upload
            // failure.
            require(result.url.isNotEmpty()) { "Upload failed: no file_url in response" }
            callbacks.onComplete(result, params.segmentId)
            result
        } catch (error: Throwable) {
            if (error !is CancellationException) {
                technicalReporter.reportSafely(WelcomeFileTechnicalOperation.Upload, error)
            }
            callbacks.onError(error, params.segmentId)
            null
        }
    }

    override fun cancel() {
        canceled = true
    }
}
