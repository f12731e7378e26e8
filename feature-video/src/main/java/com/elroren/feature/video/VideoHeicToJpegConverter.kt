/*
 * Exposes HEIC-to-JPEG base64 conversion as a callable object, passing the URI, filename and MIME
 * type straight through.
 */
package com.elroren.feature.video

import com.elroren.inputarea.HeicConversionResult

internal object VideoHeicToJpegConverter {
    suspend operator fun invoke(
        uri: String,
        filename: String,
        mimeType: String,
    ): HeicConversionResult =
        convertVideoHeicToJpegBase64(
            uri,
            filename,
            mimeType,
        )
}
