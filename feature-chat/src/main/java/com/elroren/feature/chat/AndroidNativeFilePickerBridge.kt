package com.elroren.feature.chat

import android.content.Context
import android.net.Uri
import com.elroren.inputarea.FilePickerPickedFile
import com.elroren.inputarea.NativeFilePickerBridge
import com.elroren.inputarea.NativeFileReadResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class AndroidNativeFilePickerBridge(
    private val context: Context,
    private val blockingDispatcher: CoroutineDispatcher,
    private val launchPicker: suspend () -> List<Uri>,
) : NativeFilePickerBridge {
    override suspend fun pickFiles(limit: Int, readData: Boolean): List<FilePickerPickedFile> {
        // URIs that toFilePickerPickedFile maps to null are dropped, so the result can be shorter
        // than the picked list.
        return launchPicker()
            .mapNotNull { uri -> context.toFilePickerPickedFile(uri) }
            .let { picked -> if (limit > 0) picked.take(limit) else picked }
    }

    /**
     * Runs on blockingDispatcher because opening and reading the stream block. Returns an empty
     * result with status 404, which the data source drops, when the path fails to parse or no
     * stream opens.
     */
    override suspend fun readFile(path: String): NativeFileReadResult = withContext(blockingDispatcher) {
        val unread = NativeFileReadResult(ByteArray(0), 0L, "", 404)
        val uri = runCatching { Uri.parse(path) }.getOrNull() ?: return@withContext unread
        val bytes = runCatching {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }.getOrNull() ?: return@withContext unread
        // The whole content is held in memory. MIME type falls back to empty, and status is always
        // 200.
        NativeFileReadResult(
            bytes,
            bytes.size.toLong(),
            context.contentResolver.getType(uri).orEmpty(),
            200,
        )
    }
}
