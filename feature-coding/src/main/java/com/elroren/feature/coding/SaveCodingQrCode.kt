/*
 * Encodes a URL as a QR PNG, saves it as a data URL image and reports the result as a toast.
 * qrSaving stays true only while this runs.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException

private suspend fun saveCodingQrCode(
    encodeQrCodePng: suspend (String) -> Result<ByteArray>,
    resolvedUrl: String,
    saveCodingImage: suspend (String) -> Boolean,
    qrSaving: MutableState<Boolean>,
) {
    qrSaving.value = true
    try {
        // getOrThrow turns an encoding failure into an exception, so it reaches the same error
        // toast.
        val pngBytes = encodeQrCodePng(resolvedUrl).getOrThrow()
        val saved = saveCodingImage(codingQrCodePngDataUrl(pngBytes))
        if (saved) {
            CozeToastManager.showText("已保存到相册")
        } else {
            CozeToastManager.showError("保存失败，请重试")
        }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled coroutine is not reported as a failed save.
        throw e
    } catch (_: Throwable) {
        CozeToastManager.showError("保存失败，请重试")
    } finally {
        qrSaving.value = false
    }
}
