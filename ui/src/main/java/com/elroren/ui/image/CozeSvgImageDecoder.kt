/*
 * Decodes an SVG encoded image into a static bitmap for the image pipeline. It reads the whole
 * input stream, passes the positive encoded width and height as the target size, and wraps the
 * result with a simple bitmap releaser.
 */
package com.elroren.ui.image

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo

internal object CozeSvgImageDecoder : ImageDecoder {
    @Suppress("UNUSED_PARAMETER")
    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions,
    ): CloseableImage {
        // A missing stream throws IllegalStateException through error(), so the decode fails
        // instead of producing an empty image.
        val bytes = encodedImage.inputStream
            ?.use { it.readBytes() }
            ?: error("SVG encoded image has no input stream")
        // Zero or negative sizes (Fresco reports -1 when it cannot read an SVG's size) are passed as null
        // rather than as a size.
        val targetWidth = encodedImage.width.takeIf { it > 0 }
        val targetHeight = encodedImage.height.takeIf { it > 0 }
        val bitmap = decodeCozeSvg(
            bytes = bytes,
            targetWidth = targetWidth,
            targetHeight = targetHeight,
        )
        // The bitmap is wrapped with the given quality info and a rotation angle of 0, and
        // SimpleBitmapReleaser frees it when the image closes.
        return CloseableStaticBitmap.of(
            bitmap,
            SimpleBitmapReleaser.getInstance(),
            qualityInfo,
            0
        )
    }
}
