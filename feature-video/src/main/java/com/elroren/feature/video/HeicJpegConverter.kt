/*
 * Forwards input, tmpDir and nonce, in that order, to the suspend function
 * convertVideoHeicToJpegBase64 and returns its HeicConversionResult unchanged.
 */
package com.elroren.feature.video

import com.elroren.inputarea.HeicConversionResult

private object HeicJpegConverter {
    suspend operator fun invoke(
        input: String,
        tmpDir: String,
        nonce: String,
    ): HeicConversionResult =
        convertVideoHeicToJpegBase64(
            input,
            tmpDir,
            nonce,
        )
}
