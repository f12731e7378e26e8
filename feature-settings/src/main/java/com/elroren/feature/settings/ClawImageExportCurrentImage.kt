/*
 * Bundles the inputs for exporting the currently shown image into a no-argument callback, and
 * calling it hands them all to exportCurrentImage. The captured preview bitmap may be null. The
 * in-flight flag, the byte buffer and the conversation are state holders shared with the caller,
 * so exportCurrentImage sees their values at call time rather than at construction. Saving to the
 * album is injected as a suspend function that takes a String and returns a Boolean.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.coroutines.CoroutineScope

/**
 * Argument names differ from field names: effectiveActionPolicy is passed as actionPolicy,
 * currentImageBytes as exportBytes, imageConversation as currentConversation,
 * exportWatermarkPainter as aiWatermarkPainter and productTrackingReporter as trackingReporter.
 */
private class ClawImageExportCurrentImage(
    private val currentImage: ClawImageItem,
    private val effectiveActionPolicy: ClawImageEffectiveActionPolicy,
    private val currentImageBitmap: ImageBitmap?,
    private val scope: CoroutineScope,
    private val exportInFlight: MutableState<Boolean>,
    private val currentImageBytes: MutableState<ByteArray>,
    private val imageConversation: State<ConversationSummary>,
    private val filePreviewRepository: FilePreviewRepository,
    private val saveImageToAlbum: suspend (String) -> Boolean,
    private val actionExecution: ActionExecutionContract,
    private val exportReporter: ImagePreviewExportReporter,
    private val shareId: String,
    private val commonSettingsRepository: CommonSettingsRepository,
    private val exportWatermarkPainter: Painter,
    private val productTrackingReporter: ImageProductTrackingReporter,
    private val sessionId: String,
) : () -> Unit {
    override fun invoke() {
        exportCurrentImage(
            item = currentImage,
            actionPolicy = effectiveActionPolicy,
            previewBitmap = currentImageBitmap,
            scope = scope,
            exportInFlight = exportInFlight,
            exportBytes = currentImageBytes,
            currentConversation = imageConversation,
            filePreviewRepository = filePreviewRepository,
            saveImageToAlbum = saveImageToAlbum,
            actionExecution = actionExecution,
            imagePreviewExportReporter = exportReporter,
            shareId = shareId,
            commonSettingsRepository = commonSettingsRepository,
            aiWatermarkPainter = exportWatermarkPainter,
            trackingReporter = productTrackingReporter,
            sessionId = sessionId,
        )
    }
}
