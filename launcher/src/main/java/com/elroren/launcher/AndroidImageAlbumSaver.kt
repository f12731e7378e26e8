/*
 * Saves an image into the device's shared Pictures collection through MediaStore.
 * resolveAndroidAlbumImage accepts either a base64 data URL, whose declared MIME type is trusted,
 * or an HTTPS URL, whose downloaded bytes are identified by their leading signature.
 * saveAndroidImageToAlbum then inserts a pending row, writes the bytes, and clears the pending
 * flag to publish it. Any failure deletes the row and rethrows.
 */
package com.elroren.launcher

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.IOException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

private val PNG_SIGNATURE = byteArrayOf(
  0x89.toByte(),
  'P'.code.toByte(),
  'N'.code.toByte(),
  'G'.code.toByte(),
  0x0D,
  0x0A,
  0x1A,
  0x0A,
)
private val JPEG_SIGNATURE =
  byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
private val RIFF_SIGNATURE = "RIFF".encodeToByteArray()
private val WEBP_SIGNATURE = "WEBP".encodeToByteArray()
/**
 * Twelve bytes hold "RIFF" at offsets 0..3, a four-byte size at 4..7 and "WEBP" at 8..11.
 */
private const val WEBP_SIGNATURE_SIZE = 12

suspend fun saveAndroidImageToAlbum(
  context: Context,
  source: String,
  dispatcher: CoroutineDispatcher,
  fetchRemoteImage: suspend (String) -> ByteArray,
): Boolean = withContext(dispatcher) {
  // The image is resolved before any MediaStore row exists, so bad input or a failed fetch leaves
  // nothing behind.
  val image = resolveAndroidAlbumImage(source, fetchRemoteImage)
  val resolver = context.contentResolver
  val values =
    ContentValues().apply {
      put(
        MediaStore.Images.Media.DISPLAY_NAME,
        "coze_image_${System.currentTimeMillis()}.${image.extension}",
      )
      put(MediaStore.Images.Media.MIME_TYPE, image.mimeType)
      put(
        MediaStore.Images.Media.RELATIVE_PATH,
        "${Environment.DIRECTORY_PICTURES}/Coze",
      )
      // A pending entry stays hidden from other apps until the bytes are written and the flag is
      // cleared below.
      put(MediaStore.Images.Media.IS_PENDING, 1)
    }
  val uri =
    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
      ?: throw IllegalStateException("Cannot create the image in MediaStore")
  try {
    resolver.openOutputStream(uri)?.use { output ->
      output.write(image.bytes)
      output.flush()
    } ?: throw IllegalStateException("Cannot open the MediaStore image")
    // The values are cleared so that the update changes only IS_PENDING and does not resend the
    // name or path.
    values.clear()
    values.put(MediaStore.Images.Media.IS_PENDING, 0)
    check(resolver.update(uri, values, null, null) > 0) {
      "Cannot publish the MediaStore image"
    }
    true
  } catch (exception: Throwable) {
    try {
      resolver.delete(uri, null, null)
    } catch (cleanupException: Throwable) {
      // A failed delete is attached as suppressed, so the caller still sees the original error.
      exception.addSuppressed(cleanupException)
    }
    throw exception
  }
}

suspend fun resolveAndroidAlbumImage(
  source: String,
  fetchRemoteImage: suspend (String) -> ByteArray,
): AndroidAlbumImage {
  val normalized = source.trim()
  return when {
    normalized.startsWith("data:", ignoreCase = true) ->
      decodeAndroidAlbumImage(normalized)
    normalized.startsWith("https://", ignoreCase = true) ->
      decodeAndroidAlbumImageBytes(fetchRemoteImage(normalized))
    else -> throw IllegalArgumentException("Image source must be a data URL or HTTPS URL")
  }
}

fun decodeAndroidAlbumImage(source: String): AndroidAlbumImage {
  val comma = source.indexOf(',')
  require(comma > 0) { "Image source must be a data URL" }
  val header = source.substring(0, comma)
  require(header.endsWith(";base64", ignoreCase = true)) {
    "Image data URL must use base64"
  }

  // For example, "data:image/PNG;base64" becomes "image/png" and then the extension "png". The
  // decoded bytes are never checked against this type.
  val mimeType = header.substringAfter("data:", "").substringBefore(';').lowercase()
  val extension =
    when (mimeType) {
      "image/png" -> "png"
      "image/jpeg" -> "jpg"
      "image/webp" -> "webp"
      else -> throw IOException("Unsupported image MIME type: $mimeType")
    }
  // Base64 here is the standard alphabet, and malformed input throws IllegalArgumentException.
  val bytes = Base64.decode(source.substring(comma + 1))
  require(bytes.isNotEmpty()) { "Image data URL is empty" }
  return AndroidAlbumImage(bytes, mimeType, extension)
}

fun decodeAndroidAlbumImageBytes(bytes: ByteArray): AndroidAlbumImage {
  require(bytes.isNotEmpty()) { "Downloaded image is empty" }
  val format =
    when {
      bytes.startsWith(PNG_SIGNATURE) -> "image/png" to "png"
      bytes.startsWith(JPEG_SIGNATURE) -> "image/jpeg" to "jpg"
      bytes.size >= WEBP_SIGNATURE_SIZE &&
        bytes.copyOfRange(0, RIFF_SIGNATURE.size).contentEquals(RIFF_SIGNATURE) &&
        bytes.copyOfRange(8, WEBP_SIGNATURE_SIZE).contentEquals(WEBP_SIGNATURE) ->
        "image/webp" to "webp"
      else -> throw IOException("Unsupported downloaded image format")
    }
  return AndroidAlbumImage(bytes, format.first, format.second)
}

/**
 * A prefix longer than the array returns false instead of letting copyOfRange throw.
 */
private fun ByteArray.startsWith(prefix: ByteArray): Boolean =
  size >= prefix.size && copyOfRange(0, prefix.size).contentEquals(prefix)
