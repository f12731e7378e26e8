/*
 * Builds remembered callbacks that copy text to the clipboard, share text through a system
 * chooser, and save an image to the shared Pictures collection, plus a voice-input hook. Each
 * callback is rebuilt only when the values it captures change. Each callback reports success as a
 * Boolean instead of throwing. The image callback first asks for the photo-write permission, then
 * runs the blocking decode or download and the MediaStore writes on the supplied blocking
 * dispatcher. saveCodingImage accepts a data URL, an http(s) URL or raw Base64, creates a pending
 * entry, and deletes that entry if writing fails.
 */
package com.elroren.feature.coding

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlinx.coroutines.withContext
import java.net.URL

@Composable
internal fun rememberCopyCodingText(): (String) -> Boolean {
    val context = LocalContext.current
    return remember(context) {
        { text ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Blank text or a missing clipboard service returns false without touching the
            // clipboard.
            if (clipboard == null || text.isBlank()) {
                false
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
                true
            }
        }
    }
}

@Composable
internal fun rememberShareCodingText(): (String, String) -> Boolean {
    val context = LocalContext.current
    return remember(context) {
        { title, text ->
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, text)
            try {
                // With no activity able to handle the chooser, the thrown exception is turned into
                // false.
                context.startActivity(Intent.createChooser(intent, title))
                true
            } catch (_: ActivityNotFoundException) {
                false
            }
        }
    }
}

@Composable
internal fun rememberSaveCodingImage(): suspend (String) -> Boolean {
    val context = LocalContext.current
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    val appContext = context.applicationContext
    // Keying on the application context keeps the callback stable when only the local context
    // instance changes.
    return remember(appContext, permissionRequester, blockingDispatcher) {
        { source ->
            val result = permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos)
            // A denied permission returns false before any decoding or network work.
            if (!result.granted) {
                false
            } else {
                withContext(blockingDispatcher) {
                    appContext.saveCodingImage(source)
                }
            }
        }
    }
}

internal fun Context.saveCodingImage(source: String): Boolean {
    if (source.isBlank()) return false
    val mimeType = when {
        // For "data:image/jpeg;base64,AAAA" this yields "image/jpeg"; an empty type such as
        // "data:;base64,AAAA" falls back to PNG.
        source.startsWith("data:") -> source.substringAfter("data:").substringBefore(';').ifBlank { "image/png" }
        else -> "image/png"
    }
    // Any decode, URL or network exception becomes null, so the function returns false instead of
    // throwing.
    val bytes = runCatching {
        when {
            // Only the text after the first comma is decoded; the media-type header is skipped.
            source.startsWith("data:") -> Base64.decode(source.substringAfter(','), Base64.DEFAULT)
            source.startsWith("http://") || source.startsWith("https://") -> {
                val connection = URL(source).openConnection()
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                connection.getInputStream().use { input -> input.readBytes() }
            }
            else -> Base64.decode(source, Base64.DEFAULT)
        }
    }.getOrNull() ?: return false
    if (bytes.isEmpty()) return false

    // Only JPEG types get a .jpg name; any other type, for example image/webp, gets .png while its
    // own MIME type is still stored.
    val extension = if (mimeType.contains("jpeg") || mimeType.contains("jpg")) "jpg" else "png"
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "coze_preview_${System.currentTimeMillis()}.$extension")
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Coze")
        // The entry stays pending while the bytes are written and is switched to non-pending
        // afterwards.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val resolver = contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    val saved = runCatching {
        resolver.openOutputStream(uri)?.use { output -> output.write(bytes) }
            ?: error("Unable to open image output stream")
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }.isSuccess
    // A failed stream open, write or update removes the partly created entry.
    if (!saved) {
        resolver.delete(uri, null, null)
    }
    return saved
}

/**
 * The returned action is onUnsupported itself, remembered for as long as the same onUnsupported is
 * passed.
 */
@Composable
internal fun rememberCodingVoiceInput(
    onResult: (String) -> Unit,
    onUnsupported: () -> Unit,
): () -> Unit = remember(onUnsupported) { onUnsupported }
