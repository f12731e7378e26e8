/*
 * Creates an album picker controller tied to the composition and turns picked album photos into
 * drive upload files. The controller is disposed when it is replaced or leaves composition.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.elroren.domain.file.DriveUploadFile
import com.elroren.inputarea.AlbumPhotoInfo
import com.elroren.inputarea.NativeAlbumDataSource

@Composable
fun rememberCozeDriveAlbumPickerController(
    source: NativeAlbumDataSource?,
    enabled: Boolean = true,
): CozeDriveAlbumPickerController? {
    val scope = rememberCoroutineScope()
    // Rebuilt when source, enabled or scope changes. It is null when source is null or enabled is
    // false.
    val controller = remember(source, enabled, scope) {
        source?.takeIf { enabled }?.let { CozeDriveAlbumPickerController(it, scope) }
    }
    // Keyed on the controller, so a replaced controller is disposed before the next effect runs.
    DisposableEffect(controller) {
        onDispose { controller?.dispose() }
    }
    return controller
}

internal fun AlbumPhotoInfo.toDriveUploadFile(): DriveUploadFile {
    // A source that is not a ByteArray gives empty data. sourceUri then carries previewUri or id
    // instead.
    val data = source as? ByteArray ?: ByteArray(0)
    // A name like "a/b\c.jpg" keeps only "c.jpg". A blank result becomes "image". A non-positive
    // size falls back to the data length.
    return DriveUploadFile(
        name = name
            ?.substringAfterLast('/')
            ?.substringAfterLast('\\')
            ?.takeIf { it.isNotBlank() }
            ?: "image",
        content = data,
        mimeType = mimeType ?: "image/jpeg",
        sourceUri = if (data.isEmpty()) previewUri ?: id else null,
        sizeBytes = size.takeIf { it > 0L } ?: data.size.toLong(),
    )
}
