/*
 * Connects the chat screen to Android pickers, the camera, permissions and the content resolver,
 * and hands the UI one remembered ChatPlatformActions. Images and files picked through the plain
 * launchers are capped at the requested count. Each one is then read on the blocking dispatcher
 * into a ChatAttachmentCandidate and passed to onAttachment. The native file, album and camera
 * bridges instead suspend on a CompletableDeferred kept in Compose state, which the matching
 * launcher callback completes and then clears. The limit and pending-deferred states are shared
 * between the request lambdas and the launcher callbacks, so each request must set them before its
 * launcher fires.
 */
package com.elroren.feature.chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.elroren.inputarea.FilePickerPickedFile
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.NativeFilePickerDataSource
import com.elroren.inputarea.rememberAndroidVoiceInputAreaPluginFactory
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends the text as plain text through the system chooser, using the given string as the chooser
 * title.
 */
fun Context.shareChatMessage(url: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, url)
    }
    startActivity(Intent.createChooser(intent, "分享对话"))
}

@Composable
fun rememberChatPlatformActions(
    onAttachment: (ChatAttachmentCandidate) -> Unit,
    onShowError: (String) -> Unit,
    loadText: suspend () -> String? = { null },
    loadList: suspend () -> List<String> = { emptyList() },
): ChatPlatformActions {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    // The remember blocks below are not keyed on these callbacks, so launched coroutines and
    // launcher results read them through state to always call the latest lambdas.
    val onAttachmentState = rememberUpdatedState(onAttachment)
    val onShowErrorState = rememberUpdatedState(onShowError)
    val voicePluginFactory = rememberAndroidVoiceInputAreaPluginFactory(
        onShowError = onShowError,
        asrTokenProvider = loadText,
        asrHotWordsProvider = loadList,
    )
    // Both limits start at 10 and are overwritten by requestImages or requestFiles just before
    // launching, and the result callback reads them later. For example, after requestImages(3),
    // picking 5 images shows the limit error and only the first 3 are read.
    val pendingImageLimit = remember { mutableIntStateOf(10) }
    val pendingFileLimit = remember { mutableIntStateOf(10) }
    // Each native flow holds at most one outstanding deferred between launching its picker and
    // receiving the result; null means nothing is waiting.
    val pendingNativeFilePick = remember { mutableStateOf<CompletableDeferred<List<Uri>>?>(null) }
    val pendingNativeAlbumPick = remember { mutableStateOf<CompletableDeferred<List<Uri>>?>(null) }
    val pendingNativeCameraCapture = remember { mutableStateOf<CompletableDeferred<Bitmap?>?>(null) }
    // Reports when more items were picked than allowed, then reads the allowed ones off the main thread.
    val handleSelectedAttachments: (List<Uri>, Int) -> Unit = { uris, maxCount ->
        val limit = maxCount.coerceAtLeast(0)
        if (uris.size > limit) {
            onShowErrorState.value(ChatAttachmentFileSizeLimitErrorMessage)
        }
        scope.launch {
            // URIs are read one after another; a failed read reports an error and the loop
            // continues with the next URI. With a limit of 0, nothing is read.
            uris.take(limit).forEach { uri ->
                val candidate = withContext(blockingDispatcher) {
                    context.readChatAttachmentCandidate(uri)
                }
                if (candidate == null) {
                    onShowErrorState.value("附件读取失败")
                } else {
                    onAttachmentState.value(candidate)
                }
            }
        }
    }
    // A cancelled picker returns an empty list, which is ignored here, so no error is shown.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) {
            handleSelectedAttachments(uris, pendingImageLimit.intValue)
        }
    }
    val fileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) {
            handleSelectedAttachments(uris, pendingFileLimit.intValue)
        }
    }
    // On cancel the waiting bridge receives an empty list rather than an exception, because the
    // deferred is completed with whatever list comes back.
    val nativeFilePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        pendingNativeFilePick.value?.let { pending ->
            if (!pending.isCompleted) {
                pending.complete(uris)
            }
        }
        // Clearing the state lets the next launch start fresh and keeps a later result from
        // completing an old deferred.
        pendingNativeFilePick.value = null
    }
    val nativeAlbumPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        pendingNativeAlbumPick.value?.let { pending ->
            if (!pending.isCompleted) {
                pending.complete(uris)
            }
        }
        pendingNativeAlbumPick.value = null
    }
    val nativeCameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview(),
    ) { bitmap ->
        pendingNativeCameraCapture.value?.let { pending ->
            if (!pending.isCompleted) {
                // TakePicturePreview yields null when the user cancels, so capturePhoto then
                // resolves to null.
                pending.complete(bitmap)
            }
        }
        pendingNativeCameraCapture.value = null
    }
    // Rebuilt only when one of these keys changes; the pending-deferred states live outside this
    // block, so a rebuild does not drop a waiting pick.
    val nativeFilePickerDataSource = remember(context, nativeFilePickerLauncher, blockingDispatcher) {
        NativeFilePickerDataSource(
            AndroidNativeFilePickerBridge(
                context = context,
                blockingDispatcher = blockingDispatcher,
                launchPicker = {
                    // A pick still waiting for a result is finished with an empty selection.
                    pendingNativeFilePick.value?.let { pending ->
                        if (!pending.isCompleted) {
                            pending.complete(emptyList())
                        }
                    }
                    val pending = CompletableDeferred<List<Uri>>()
                    pendingNativeFilePick.value = pending
                    nativeFilePickerLauncher.launch("*/*")
                    pending.await()
                },
            ),
        )
    }
    val nativeAlbumDataSource = remember(
        context,
        nativeAlbumPicker,
        nativeCameraLauncher,
        permissionRequester,
        blockingDispatcher,
    ) {
        NativeAlbumDataSource(
            AndroidAlbumNativeBridge(
                context = context,
                blockingDispatcher = blockingDispatcher,
                requestPermission = {
                    if (permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos).granted) {
                        "granted"
                    } else {
                        "denied"
                    }
                },
                launchPicker = {
                    pendingNativeAlbumPick.value?.let { pending ->
                        if (!pending.isCompleted) {
                            pending.complete(emptyList())
                        }
                    }
                    val pending = CompletableDeferred<List<Uri>>()
                    pendingNativeAlbumPick.value = pending
                    nativeAlbumPicker.launch("image/*")
                    pending.await()
                },
                capturePhoto = { maxCount ->
                    if (!permissionRequester.checkAndRequest(CozePermissionUsage.Camera).granted) {
                        // A denied camera permission returns null without opening the camera.
                        null
                    } else {
                        pendingNativeCameraCapture.value?.let { pending ->
                            if (!pending.isCompleted) {
                                pending.complete(null)
                            }
                        }
                        val pending = CompletableDeferred<Bitmap?>()
                        pendingNativeCameraCapture.value = pending
                        nativeCameraLauncher.launch(null)
                        // maxCount is only forwarded to toAlbumPhotoInfo; a cancelled capture
                        // yields null here.
                        pending.await()?.let { bitmap -> bitmap.toAlbumPhotoInfo(maxCount) }
                    }
                },
            ),
        )
    }
    // Reading the IME inset here recomposes on each keyboard height change, and because it is a
    // remember key, a new ChatPlatformActions is built with the current imeBottomPx.
    val keyboardInsets = WindowInsets.ime.getBottom(LocalDensity.current)
    return remember(context, keyboardInsets, imageLauncher, fileLauncher) {
        ChatPlatformActions(
            imeBottomPx = keyboardInsets,
            hairlineVisible = true,
            requestImages = { maxCount ->
                pendingImageLimit.intValue = maxCount
                scope.launch {
                    // Images need the ReadPhotos permission; if it is denied, nothing is launched
                    // and no error is shown. File requests skip any permission check.
                    if (permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos).granted) {
                        imageLauncher.launch("image/*")
                    }
                }
            },
            requestFiles = { maxCount ->
                pendingFileLimit.intValue = maxCount
                fileLauncher.launch("*/*")
            },
            copyText = { text -> context.copyChatMessage(text) },
            copyRichText = { data -> context.copyChatRichText(data) },
            copyInputSegments = { data -> context.copyChatMessageSegments(data) },
            shareText = { url -> context.shareChatMessage(url) },
            albumDataSource = nativeAlbumDataSource,
            filePickerDataSource = nativeFilePickerDataSource,
            createVoicePlugin = voicePluginFactory,
        )
    }
}

/**
 * Returns null only when the content cannot be opened or read. The whole stream is loaded into
 * memory, and the name and dimensions always get fallback values.
 */
fun Context.readChatAttachmentCandidate(uri: Uri): ChatAttachmentCandidate? {
    val mimeType = contentResolver.getType(uri)
    // The name falls back from the provider's display name, to the text after the last '/' of the
    // last path segment, to "attachment" when neither is available.
    val fileName = runCatching { queryChatAttachmentDisplayName(uri) }.getOrNull()
        ?: uri.lastPathSegment?.substringAfterLast('/')
        ?: "attachment"
    // A thrown exception and a null stream both lead to returning null.
    val bytes = try {
        contentResolver.openInputStream(uri)?.use { stream -> stream.readBytes() }
    } catch (e: Exception) {
        null
    } ?: return null
    // Width and height become 0 for non-images or images whose bounds cannot be decoded.
    val dimensions = chatImageDimensions(bytes, mimeType)
    return ChatAttachmentCandidate(
        fileName = fileName,
        mimeType = mimeType,
        content = bytes,
        width = dimensions?.first ?: 0,
        height = dimensions?.second ?: 0,
    )
}

private fun chatImageDimensions(
    bytes: ByteArray,
    mimeType: String?,
): Pair<Int, Int>? {
    // A null or non-image MIME type skips decoding entirely.
    if (mimeType?.startsWith("image/") != true) return null
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    // With inJustDecodeBounds set, only the header is parsed into options and no pixel bitmap is
    // allocated, so the return value is ignored.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    // Decoding failures leave the out sizes non-positive, which this check turns into null.
    return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth to options.outHeight else null
}

fun Context.queryChatAttachmentDisplayName(uri: Uri): String? {
    return contentResolver.query(
        uri,
        arrayOf(OpenableColumns.DISPLAY_NAME),
        null,
        null,
        null,
    )?.use { cursor ->
        if (!cursor.moveToFirst()) return@use null
        // An empty cursor has already returned null; a missing column also gives null.
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // A blank name is treated as absent so the caller moves on to its next fallback.
        if (index < 0) null else cursor.getString(index)?.takeIf { it.isNotBlank() }
    }
}

/**
 * Unlike readChatAttachmentCandidate, this never opens the content. It reports size 0 when the
 * provider gives none, an empty MIME type when unknown, and the URI string as the path.
 */
internal fun Context.toFilePickerPickedFile(uri: Uri): FilePickerPickedFile {
    var displayName: String? = null
    var sizeBytes = 0L
    contentResolver.query(
        uri,
        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
        null,
        null,
        null,
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0) {
                displayName = cursor.getString(nameIndex)
            }
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // SIZE may be null for some providers, and checking isNull keeps the size at 0 in that
            // case.
            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                sizeBytes = cursor.getLong(sizeIndex)
            }
        }
    }
    val mimeType = contentResolver.getType(uri).orEmpty()
    return FilePickerPickedFile(
        name = displayName.orEmpty().ifBlank { uri.lastPathSegment ?: "file" },
        mimeType = mimeType,
        path = uri.toString(),
        size = sizeBytes,
    )
}
