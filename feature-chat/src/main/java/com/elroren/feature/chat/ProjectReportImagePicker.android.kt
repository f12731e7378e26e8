/*
 * Lets a Compose screen pick images from documents, read and validate them off the main thread,
 * and decode image bytes for display. The requestImages action records a selection cap, asks for
 * photo-read permission, then opens the document chooser. The launcher callback trims the returned
 * URIs to that cap and reads them on the blocking dispatcher. Reading fetches each file's display
 * name and MIME type, drops non-images and undecodable files, and counts them as errors.
 * selectionLimit is the state the action and the callback share, so requestImages must run before
 * results arrive.
 */
package com.elroren.feature.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
internal fun rememberProjectReportImagePicker(
    onImagesPicked: (List<ProjectReportImageCandidate>) -> Unit,
    onError: (String) -> Unit,
): ProjectReportImagePickerActions {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    // rememberUpdatedState lets the long-lived launcher callback and the remembered actions call
    // the newest lambdas passed on recomposition, not the ones captured first.
    val currentOnImagesPicked = rememberUpdatedState(onImagesPicked)
    val currentOnError = rememberUpdatedState(onError)
    // Holds the cap set by requestImages. It stays 0 until then, so a result that arrives with no
    // prior request is ignored.
    val selectionLimit = remember { mutableStateOf(0) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        val limit = selectionLimit.value
        if (limit <= 0) return@rememberLauncherForActivityResult
        // Excess picks are reported but not rejected. With limit 3 and 5 URIs, an error is shown
        // and the first 3 are still read.
        if (uris.size > limit) {
            currentOnError.value(projectReportImageSelectionLimitMessage(limit))
        }
        scope.launch {
            // Reads file bytes and decodes them, so it runs off the main thread.
            val result = withContext(blockingDispatcher) {
                readProjectReportImages(context, uris.take(limit))
            }
            if (result.images.isNotEmpty()) {
                currentOnImagesPicked.value(result.images)
            }
            if (result.errorCount > 0) {
                currentOnError.value("已忽略${result.errorCount}个非图片或读取失败的文件")
            }
        }
    }
    // The actions are rebuilt only when launcher, requester or scope change. Callbacks are read
    // through the updated-state holders, so they stay current without rebuilding.
    return remember(launcher, permissionRequester, scope) {
        ProjectReportImagePickerActions(
            requestImages = { remainingCount ->
                val maxSelectable = projectReportImagePickerLimit(remainingCount)
                if (maxSelectable <= 0) {
                    currentOnError.value("最多上传5张图片")
                    return@ProjectReportImagePickerActions
                }
                selectionLimit.value = maxSelectable
                scope.launch {
                    // The chooser opens only after a grant. A denial ends silently, with no error.
                    val result = permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos)
                    if (result.granted) {
                        launcher.launch(arrayOf("image/*"))
                    }
                }
            },
        )
    }
}

@Composable
internal fun rememberProjectReportImageBitmap(content: ByteArray): ImageBitmap? {
    val backgroundDispatcher = LocalCozeBackgroundDispatcher.current
    // The result is null until decoding finishes, and null again whenever content changes. The
    // state restarts keyed on the array instance, because ByteArray equality is by identity.
    return produceState<ImageBitmap?>(
        initialValue = null,
        key1 = content,
        key2 = backgroundDispatcher,
    ) {
        value = withContext(backgroundDispatcher) {
            // Undecodable bytes make decodeByteArray return null, and any exception also becomes
            // null.
            runCatching { BitmapFactory.decodeByteArray(content, 0, content.size)?.asImageBitmap() }.getOrNull()
        }
    }.value
}

private fun readProjectReportImages(
    context: Context,
    uris: List<Uri>,
): AndroidProjectReportImageReadResult {
    val images = mutableListOf<ProjectReportImageCandidate>()
    var errorCount = 0
    uris.forEach { uri ->
        val image = runCatching {
            val metadata = readProjectReportImageMetadata(context, uri)
            // Each null return here, and each exception, counts as one ignored file in errorCount.
            if (!isProjectReportImage(metadata.mimeType, metadata.fileName)) return@runCatching null
            val bytes = context.contentResolver.openInputStream(uri)
                ?.use { input -> input.readBytes() }
                ?: return@runCatching null
            // A full decode confirms the bytes are a real image, not just that the name or type
            // claims so.
            if (bytes.isEmpty() || BitmapFactory.decodeByteArray(bytes, 0, bytes.size) == null) {
                return@runCatching null
            }
            // When the resolver gives no type, it falls back to one inferred from the file name.
            // The result may be empty.
            val mimeType = metadata.mimeType.ifBlank { inferredProjectReportImageMimeType(metadata.fileName).orEmpty() }
            ProjectReportImageCandidate(
                fileName = metadata.fileName,
                mimeType = mimeType,
                content = bytes,
            )
        }.getOrNull()
        if (image == null) {
            errorCount += 1
        } else {
            images += image
        }
    }
    return AndroidProjectReportImageReadResult(
        images = images,
        errorCount = errorCount,
    )
}

/**
 * The display name comes from the resolver, then the URI's last path segment, then "image", and a
 * blank value at any step falls through to the next. The MIME type is empty when the resolver
 * reports none.
 */
private fun readProjectReportImageMetadata(
    context: Context,
    uri: Uri,
): AndroidProjectReportImageMetadata = AndroidProjectReportImageMetadata(
    fileName = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (columnIndex >= 0) cursor.getString(columnIndex) else null
        }
        ?.takeIf { it.isNotBlank() }
        ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
        ?: "image",
    mimeType = context.contentResolver.getType(uri).orEmpty(),
)
