/*
 * Saves a claw image to the photo album and renders a watermarked PNG copy of an image. The export
 * fetches the image's file preview and optionally takes a watermarked source from the supplied
 * capture callback. It then resolves one save source through chatImagePreviewSaveSource and hands
 * that source to the album saver. The whole export runs inside saveImagePreviewWithDiagnostics, so
 * failures are thrown within that block rather than returned.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import com.elroren.domain.file.FilePreviewRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

internal suspend fun exportClawImageToAlbum(
    image: ClawImageItem,
    filePreviewRepository: FilePreviewRepository,
    saveImageToAlbum: (suspend (String) -> Boolean)?,
    actionExecution: ActionExecutionContract?,
    reporter: ImagePreviewExportReporter,
    shareId: String = "",
    clawId: String = "",
    shouldWatermark: Boolean = false,
    captureWatermarkedImage: suspend () -> String? = { null },
): Boolean {
    // The Boolean returned here is whatever saveImagePreviewWithDiagnostics yields for the block
    // and its thrown failures.
    return saveImagePreviewWithDiagnostics(
        actionExecution,
        reporter,
    ) {
        // A null saver throws IllegalStateException before any preview is requested.
        val imageSaver = checkNotNull(saveImageToAlbum) { "Image album saving is unavailable" }
        // getOrThrow turns a failed Result into a thrown exception, stopping the export.
        val preview = filePreviewRepository.getFilePreview(
            image.fileUri,
            image.fileUrl,
            image.name,
            false,
            true,
            true,
            shareId,
            clawId,
        ).getOrThrow()
        val watermarkedSourceUrl = if (shouldWatermark) {
            // When a watermark is required, a null or blank capture throws rather than falling
            // back to the plain preview.
            checkNotNull(captureWatermarkedImage()?.takeIf { it.isNotBlank() }) {
                "Watermarked image is unavailable"
            }
        } else {
            null
        }
        // A blank resolved source throws before the saver is called.
        chatImagePreviewSaveSource(
            preview.binaryContent,
            preview.url,
            watermarkedSourceUrl,
        ).let { saveSource ->
            check(saveSource.isNotBlank()) { "Image export source is unavailable" }
            imageSaver(saveSource)
        }
    }
}

internal fun renderClawImageWatermarkedPng(
    image: ImageBitmap,
    watermark: Painter,
): String {
    // The output has the same pixel size as the source, and density 1 makes draw units equal
    // pixels.
    val output = ImageBitmap(image.width, image.height)
    val drawScope = CanvasDrawScope()
    val canvas = Canvas(output)
    drawScope.draw(
        density = Density(1f),
        layoutDirection = LayoutDirection.Ltr,
        canvas = canvas,
        size = Size(image.width.toFloat(), image.height.toFloat()),
    ) {
        canvas.save()
        drawImage(image)
        // For a 1000×800 image, the watermark is 150 px wide and about 65.97 px tall, offset 20 px
        // from the left and 16 px from the top.
        val watermarkWidth = size.width * 0.15f
        translate(
            left = size.width * 0.02f,
            top = size.height * 0.02f,
        ) {
            with(watermark) {
                draw(
                    size = Size(
                        watermarkWidth,
                        // watermark width-to-height ratio
                        watermarkWidth / 2.2738094f,
                    ),
                )
            }
        }
        canvas.restore()
    }
    return chatImagePreviewPngDataUrl(encodeProjectInviteQrPosterPng(output))
}
