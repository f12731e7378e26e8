/*
 * Lets a Compose screen pick up to 20 image or video documents and pass their bytes to a callback.
 * requestLocalFiles asks for ReadMedia permission in the composition's coroutine scope and then
 * opens the multi-document picker. The picker's result is read off the main thread on the blocking
 * dispatcher. readVideoPersonalAssetFiles queries and validates each URI's name, type and reported
 * size, then reads each file fully and validates it again with its real byte count. Any exception
 * reaches onError, and success reaches onFilesPicked.
 */
package com.elroren.feature.video

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun rememberVideoPersonalAssetLibraryPlatformActions(
    onFilesPicked: (List<VideoPersonalAssetPickedFile>) -> Unit,
    onError: (String) -> Unit,
): VideoPersonalAssetLibraryPlatformActions {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    // The launcher callback is registered once, so reading through updated state makes it call the
    // newest lambdas passed on recomposition rather than the first ones.
    val latestOnFilesPicked by rememberUpdatedState(onFilesPicked)
    val latestOnError by rememberUpdatedState(onError)
    val multipleDocumentsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
    ) { uris ->
        if (uris.isEmpty()) {
            // Cancelling the picker gives an empty list, which is dropped without reporting
            // anything.
            return@rememberLauncherForActivityResult
        }
        // This is checked before any reading, so picking 21 files fails at once and no file is
        // opened.
        if (uris.size > 20) {
            latestOnError("最多选择20个文件")
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            // Any query, read or validation exception, including the IllegalArgumentException
            // thrown during validation, becomes an onError call; a null message falls back to a
            // fixed text.
            runCatching {
                withContext(blockingDispatcher) {
                    readVideoPersonalAssetFiles(context, uris)
                }
            }.onSuccess { files ->
                latestOnFilesPicked(files)
            }.onFailure { error ->
                latestOnError(error.message ?: "文件读取失败")
            }
        }
    }
    // The callbacks are not keys because they are read through updated state, so the actions are
    // rebuilt only when the launcher, requester or scope changes.
    return remember(multipleDocumentsLauncher, permissionRequester, scope) {
        VideoPersonalAssetLibraryPlatformActions(
            requestLocalFiles = {
                scope.launch {
                    val result = permissionRequester.checkAndRequest(CozePermissionUsage.ReadMedia)
                    // A denied permission ends quietly without opening the picker.
                    if (result.granted) {
                        multipleDocumentsLauncher.launch(arrayOf("image/*", "video/*"))
                    }
                }
            },
        )
    }
}

private fun readVideoPersonalAssetFiles(
    context: Context,
    uris: List<Uri>,
): List<VideoPersonalAssetPickedFile> {
    // Every URI is queried before any is opened, so one invalid entry fails the whole batch before
    // any bytes are loaded.
    val metadataList = uris.map { uri -> readVideoPersonalAssetFileMetadata(context, uri) }
    // Validate names, types and reported sizes before reading any file contents.
    metadataList.forEach { metadata ->
        validateVideoPersonalAssetFiles(
            listOf(
                VideoPersonalAssetPickedFile(
                    name = metadata.name,
                    mimeType = metadata.mimeType,
                    sizeBytes = metadata.sizeBytes,
                    content = ByteArray(0),
                )
            )
        )?.let { message -> throw IllegalArgumentException(message) }
    }
    // Each file is read wholly into memory. The provider's size, which may be missing or wrong, is
    // replaced by the real byte count and checked again.
    return metadataList.map { metadata ->
        val bytes = checkNotNull(context.contentResolver.openInputStream(metadata.uri)) {
            "${metadata.name}读取失败"
        }.use { it.readBytes() }
        VideoPersonalAssetPickedFile(
            name = metadata.name,
            mimeType = metadata.mimeType,
            sizeBytes = bytes.size.toLong(),
            content = bytes,
        ).also { file ->
            validateVideoPersonalAssetFiles(listOf(file))
                ?.let { message -> throw IllegalArgumentException(message) }
        }
    }
}

private fun readVideoPersonalAssetFileMetadata(
    context: Context,
    uri: Uri,
): AndroidVideoPersonalAssetFileMetadata {
    var displayName: String? = null
    var sizeBytes: Long? = null
    context.contentResolver.query(
        uri,
        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
        null,
        null,
        null,
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            displayName = if (nameIndex >= 0) cursor.getString(nameIndex) else null
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // A missing or null SIZE column stays null here and becomes 0 in the returned
            // metadata.
            sizeBytes = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                cursor.getLong(sizeIndex)
            } else {
                null
            }
        }
    }
    // The name falls back from the display name, to the text after the last '/' in the URI's last
    // segment, to a fixed default; blank values are skipped at each step.
    val resolvedName = displayName?.takeIf { it.isNotBlank() }
        ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
        ?: "未命名文件"
    // A null type from the resolver becomes an empty string, and validation then decides whether
    // it is accepted.
    val resolvedMimeType = context.contentResolver.getType(uri).orEmpty()
    return AndroidVideoPersonalAssetFileMetadata(
        uri = uri,
        name = resolvedName,
        mimeType = resolvedMimeType,
        sizeBytes = sizeBytes ?: 0L,
    )
}
