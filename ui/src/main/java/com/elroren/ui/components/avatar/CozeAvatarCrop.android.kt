/*
 * Decodes avatar bytes into a Compose bitmap for preview, and separately crops a square region out
 * of them and re-encodes it as PNG. The crop rectangle is clamped to the decoded image, possibly
 * rescaled to the size `cozeAvatarCropOutputSize` returns, compressed, and then the intermediate
 * bitmaps are recycled.
 */
package com.elroren.ui.components.avatar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.ByteArrayOutputStream

@Composable
internal fun rememberCozeAvatarCropBitmap(content: ByteArray): ImageBitmap? {
    // Keyed on `content`, so decoding reruns when the array changes; the value stays null while
    // decoding and after a failed decode.
    return produceState<ImageBitmap?>(initialValue = null, content) {
        value = runCatching {
            BitmapFactory.decodeByteArray(content, 0, content.size)?.asImageBitmap()
        }.getOrNull()
    }.value
}

internal suspend fun cropCozeAvatarImage(
    content: ByteArray,
    cropRect: CozeAvatarCropRect,
): ByteArray {
    val source = BitmapFactory.decodeByteArray(content, 0, content.size)
        ?: error("头像图片解码失败")
    val left = cropRect.left.coerceIn(0, source.width - 1)
    val top = cropRect.top.coerceIn(0, source.height - 1)
    // Clamping keeps the square inside the image. For example, a 100x80 source with rect (90, 10,
    // 50) gives size = min(100-90, 80-10) = 10.
    val size = cropRect.size.coerceIn(1, minOf(source.width - left, source.height - top))
    val croppedSource = Bitmap.createBitmap(source, left, top, size, size)
    val outputSize = cozeAvatarCropOutputSize(size)
    val cropped = if (outputSize == size) {
        croppedSource
    } else {
        Bitmap.createScaledBitmap(croppedSource, outputSize, outputSize, true)
    }

    val bytes = ByteArrayOutputStream().use { output ->
        val compressed = cropped.compress(Bitmap.CompressFormat.PNG, 100, output)
        check(compressed) { "头像裁剪失败" }
        output.toByteArray()
    }

    // The identity checks stop a bitmap that two references share from being recycled twice.
    if (cropped !== croppedSource) {
        cropped.recycle()
    }
    if (croppedSource !== source) {
        croppedSource.recycle()
    }
    source.recycle()
    return bytes
}
