package com.elroren.feature.files

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.system.Os
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Reading this local without a provider fails during composition, because the default factory
 * throws instead of returning a dispatcher.
 */
val LocalCozeFileViewerBlockingDispatcher: ProvidableCompositionLocal<CoroutineDispatcher> =
    staticCompositionLocalOf {
        error("Coze file viewer blocking dispatcher is not provided")
    }

/**
 * Reading this local without a provider succeeds, because the default is a lambda. The error is
 * raised only when that lambda is called with a URL.
 */
val LocalCozeFileViewerNetworkFetcher: ProvidableCompositionLocal<(String) -> Flow<CozeFileViewerNetworkEvent>> =
    staticCompositionLocalOf {
        { _ -> error("Coze file viewer network fetcher is not provided") }
    }

/**
 * Longest sanitized file-name part kept at the end of a cache file name. The hash prefix is added
 * on top of this length.
 */
const val OFFICE_CACHE_BASENAME_MAX_LENGTH = 80

internal val SharedOfficeDownloadLockRegistry = OfficeDownloadLockRegistry()

@Composable
internal fun rememberFileViewerClipboardCopier(): (String, String) -> Boolean {
    val context = LocalContext.current
    // Keyed on the context, so a new lambda is built only when the context changes. The lambda
    // reports true whenever the clipboard service resolved, and false when it is missing.
    return remember(context) {
        { label, text ->
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.setPrimaryClip(ClipData.newPlainText(label, text))
            manager != null
        }
    }
}

@Composable
internal fun rememberFileViewerTextSharer(): (String, String) -> Boolean {
    val context = LocalContext.current
    return remember(context) {
        { title, text ->
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, text)
            // Returns false only when no activity accepts the chooser intent. Any other exception
            // still propagates to the caller.
            try {
                context.startActivity(Intent.createChooser(intent, title))
                true
            } catch (_: ActivityNotFoundException) {
                false
            }
        }
    }
}

@Composable
internal fun rememberFileViewerExternalUrlOpener(): suspend (String, String, String) -> Unit {
    val context = LocalContext.current
    return remember(context) {
        { urlString, mimeType, chooserTitle ->
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(urlString), mimeType)
            try {
                context.startActivity(Intent.createChooser(intent, chooserTitle))
            } catch (e: ActivityNotFoundException) {
                // Converts the missing-handler case into an IllegalStateException so that callers
                // of the suspend lambda see a single failure type.
                throw IllegalStateException("未找到可打开该链接的应用", e)
            }
        }
    }
}

@Composable
internal fun rememberFileViewerSystemOpener(): suspend (String, String, String) -> Unit {
    val context = LocalContext.current
    val blockingDispatcher = LocalCozeFileViewerBlockingDispatcher.current
    val networkFetcher = LocalCozeFileViewerNetworkFetcher.current
    val openLocalFile = LocalCozeFileViewerSystemOpener.current
    return remember(context, blockingDispatcher, networkFetcher, openLocalFile) {
        { urlString, cacheName, mimeType ->
            val scheme = urlString.substringBefore(':', missingDelimiterValue = "").lowercase()
            // An empty, file or content scheme goes to the local opener. Every other scheme is
            // downloaded into the app cache first.
            if (scheme.isEmpty() || scheme == "file" || scheme == "content") {
                openLocalFile(urlString, cacheName, mimeType)
            } else {
                openOfficeFileWithSystemApp(
                    context = context,
                    urlString = urlString,
                    fileName = cacheName,
                    mimeType = mimeType,
                    blockingDispatcher = blockingDispatcher,
                    networkFetcher = networkFetcher,
                )
            }
        }
    }
}

private suspend fun openOfficeFileWithSystemApp(
    context: Context,
    urlString: String,
    fileName: String,
    mimeType: String,
    blockingDispatcher: CoroutineDispatcher,
    networkFetcher: (String) -> Flow<CozeFileViewerNetworkEvent>,
) {
    val cacheDirectory = File(context.cacheDir, "file-viewer-office")
    val downloadedFile = AndroidOfficeCacheDownloader(
        cacheRoot = cacheDirectory,
        blockingDispatcher = blockingDispatcher,
        networkFetcher = networkFetcher,
        atomicPublisher = { partFile, targetFile ->
            Os.rename(partFile.absolutePath, targetFile.absolutePath)
        },
    ).download(
        url = urlString,
        fileName = fileName,
    )
    // The authority must match a FileProvider declared as the package name plus ".fileprovider".
    // The fourth argument sets the display name that the receiving app sees.
    val contentUri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        downloadedFile,
        officeDisplayName(fileName),
    )
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(contentUri, mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The activity is started on the main dispatcher. A missing handler becomes an
    // IllegalStateException through error.
    withContext(Dispatchers.Main) {
        try {
            context.startActivity(Intent.createChooser(intent, fileName))
        } catch (_: ActivityNotFoundException) {
            error("未找到可打开该文件的应用")
        }
    }
}

fun officeDisplayName(fileName: String): String {
    // The query is removed before the path, so "docs/report.docx?x=1" becomes "report.docx".
    // Control characters become underscores, and a blank result falls back to "office-file".
    val safeName = fileName
        .substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('\\')
        .replace(Regex("[\\u0000-\\u001F\\u007F]"), "_")
    return safeName.ifBlank { "office-file" }
}

internal fun officeCacheFileName(url: String, fileName: String): String {
    // Every character outside A-Z, a-z, 0-9, '.', '_' and '-' becomes '_'. A name such as "?a"
    // ends up empty and falls back to "office-file".
    val safePathPart = fileName
        .takeIf(String::isNotBlank)
        ?.substringBefore('?')
        ?.replace(Regex("[^A-Za-z0-9._-]"), "_")
        ?.takeIf(String::isNotBlank)
        ?: "office-file"
    val boundedSafePathPart = safePathPart.take(OFFICE_CACHE_BASENAME_MAX_LENGTH)
    // The 64-hex-digit SHA-256 of the URL gives the same URL the same cache name. Different URLs
    // that share a file name get distinct names.
    val hash = MessageDigest.getInstance("SHA-256")
        .digest(url.encodeToByteArray())
        .joinToString(separator = "") { "%02x".format(it.toInt() and 0xFF) }
    return "${hash}_$boundedSafePathPart"
}

internal fun inflateRawDeflate(data: ByteArray, uncompressedSize: Int): ByteArray {
    require(uncompressedSize >= 0) { "Invalid uncompressed size: $uncompressedSize" }
    // Passing true selects raw deflate, which has no zlib header or checksum.
    val inflater = Inflater(true)
    try {
        return InflaterInputStream(ByteArrayInputStream(data), inflater).use { input ->
            val output = ByteArrayOutputStream(minOf(uncompressedSize, DEFAULT_BUFFER_SIZE))
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                // The check runs before writing. With a size of 10, 8 bytes already written and a
                // read of 4, it throws, because 4 > 2. Output equal to the declared size is
                // accepted, and a shorter stream is returned as is.
                if (read > uncompressedSize - output.size()) {
                    throw IllegalStateException("Inflated data exceeds declared size $uncompressedSize")
                }
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    } finally {
        // An inflater passed in by the caller is not ended when the stream closes, so its native
        // memory is released here.
        inflater.end()
    }
}

/**
 * Always returns true, so the fallback is allowed in every case.
 */
internal fun shouldAllowFileViewerWebMessageSourceFallback(): Boolean = true
