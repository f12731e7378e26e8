/*
 * Re-encodes a base64 image, such as HEIC or HEIF, as full-quality JPEG base64 using Android's
 * bitmap decoder. Any decode or compress failure returns the original input marked as not
 * converted.
 */
package com.elroren.feature.video

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.elroren.inputarea.HeicConversionResult
import java.io.ByteArrayOutputStream

suspend fun convertVideoHeicToJpegBase64(
    base64: String,
    mimeType: String,
    name: String
): HeicConversionResult {
    // Drops a data-URL prefix ending in "base64," when present; otherwise the whole string is
    // decoded.
    val base64Data = base64.substringAfter("base64,", base64)
    // Malformed base64 makes decode throw, which is caught and turned into an unconverted result.
    val decoded = runCatching { Base64.decode(base64Data, Base64.DEFAULT) }.getOrNull()
        ?: return HeicConversionResult(converted = false, base64 = base64)
    // Null here means the platform decoder could not read the bytes as an image.
    val bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
        ?: return HeicConversionResult(converted = false, base64 = base64)
    val jpegBytes = ByteArrayOutputStream().use { output ->
        val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (!compressed) {
            // This returns from the whole function, and use still closes the stream.
            return HeicConversionResult(converted = false, base64 = base64)
        }
        output.toByteArray()
    }
    val encoded = Base64.encodeToString(jpegBytes, Base64.NO_WRAP)
    // Only a trailing .heic or .heif extension is replaced, in any letter case: "IMG.HEIC" becomes
    // "IMG.jpg", and other names pass through unchanged.
    val targetName = name.replace(Regex("\\.(heic|heif)$", RegexOption.IGNORE_CASE), ".jpg")
    return HeicConversionResult(
        converted = true,
        base64 = encoded,
        mimeType = "image/jpeg",
        name = targetName
    )
}
