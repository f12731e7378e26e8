/*
 * Turns a string into a QR code, either as PNG bytes or as an image. The PNG path runs on the
 * given dispatcher and either asks the supplied encoder or draws a fixed-size black-on-white
 * matrix and compresses it. The image path then decodes that PNG.
 */
package com.elroren.ui.components.qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Side length in pixels of the code drawn here; it does not bound what a supplied encoder returns.
 */
private const val CozeQrCodeSizePx = 512

/**
 * PNG bytes of content's QR code, on [dispatcher]: from the platform [encoder] when one is
 * provided, else drawn here. Every failure but cancellation comes back as a failed Result.
 */
internal suspend fun encodeCozeQrCodePng(
    content: String,
    dispatcher: CoroutineDispatcher,
    encoder: CozeQrCodePngEncoder?,
): Result<ByteArray> = try {
    Result.success(
        withContext(dispatcher) {
            if (encoder != null) {
                encoder.encode(content) ?: error("QR code encoder returned no image")
            } else {
                ByteArrayOutputStream().use { out ->
                    check(drawCozeQrCode(content).compress(Bitmap.CompressFormat.PNG, 100, out)) { "QR code PNG encoding failed" }
                    out.toByteArray()
                }
            }
        },
    )
} catch (e: CancellationException) {
    // CancellationException is itself an Exception, so it must be caught and rethrown first, or a
    // cancelled call would come back as an ordinary failure.
    throw e
} catch (e: Exception) {
    Result.failure(e)
}

/** The QR code as an image, decoded from the PNG of [encodeCozeQrCodePng]. */
internal suspend fun encodeCozeQrCode(
    content: String,
    dispatcher: CoroutineDispatcher,
    encoder: CozeQrCodePngEncoder?,
): Result<ImageBitmap> = encodeCozeQrCodePng(content, dispatcher, encoder).mapCatching { png ->
    (BitmapFactory.decodeByteArray(png, 0, png.size) ?: error("QR code PNG could not be decoded")).asImageBitmap()
}

private fun drawCozeQrCode(content: String): Bitmap {
    // Margin 0 leaves no quiet zone around the modules, and level H is the highest error
    // correction level.
    val matrix = QRCodeWriter().encode(
        content,
        BarcodeFormat.QR_CODE,
        CozeQrCodeSizePx,
        CozeQrCodeSizePx,
        mapOf(EncodeHintType.MARGIN to 0, EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H),
    )
    // Pixels are row-major: index % width is the column and index / width is the row. With width
    // 512, index 513 is column 1, row 1.
    val pixels = IntArray(matrix.width * matrix.height) { index ->
        if (matrix[index % matrix.width, index / matrix.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
