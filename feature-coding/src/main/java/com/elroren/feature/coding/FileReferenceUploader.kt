/*
 * Adapts the chat repository's welcome-file upload to the suspend function the file-reference
 * upload plugin expects. It maps the stored file's url, path and name into an upload result.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatRepository
import com.elroren.inputarea.WelcomeFileTechnicalReporter
import com.elroren.inputarea.WelcomeFileUploadPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult

/**
 * Returns a lambda instead of uploading, so each call the plugin makes performs one separate
 * upload.
 */
private fun fileReferenceUploader(
    codingChatRepository: CodingChatRepository,
): suspend (String, String, ByteArray) -> FileReferenceUploadResult {
    // The second argument is ignored, and null is sent to the repository in that position.
    // getOrThrow turns a failed Result into an exception thrown to the caller.
    return { fileName, _, bytes ->
        val file = codingChatRepository.uploadWelcomeFile(
            fileName,
            null,
            bytes,
        ).getOrThrow()
        FileReferenceUploadResult(
            url = file.url,
            filePath = file.path,
            fileName = file.name,
        )
    }
}

/**
 * Builds the welcome input's file-reference upload plugin: files go up through the welcome upload
 * endpoint, and technical upload failures go to [technicalReporter].
 */
internal fun createWelcomeFileReferenceUploader(
    codingChatRepository: CodingChatRepository,
    technicalReporter: WelcomeFileTechnicalReporter,
    productTrackingReporter: CodingProductTrackingReporter?,
): WelcomeFileUploadPlugin = WelcomeFileUploadPlugin(
    uploadWelcomeFile = fileReferenceUploader(codingChatRepository),
    technicalReporter = technicalReporter,
)
