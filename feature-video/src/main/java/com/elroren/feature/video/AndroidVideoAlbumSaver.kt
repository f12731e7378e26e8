/*
 * Copies the bytes of a stream opened for a URL into a new pending album item on a blocking
 * dispatcher and reports the outcome as a Result. save runs savePendingItem, which creates the
 * pending item, writes to it chunk by chunk and then commits it. If any step fails, the pending
 * item is deleted and the error is rethrown.
 */
package com.elroren.feature.video

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class AndroidVideoAlbumSaver<Item : Any>(
    private val blockingDispatcher: CoroutineDispatcher,
    private val store: AndroidVideoAlbumStore<Item>,
    private val openInputStream: (String) -> InputStream,
    private val createFileName: (String) -> String,
) {
    suspend fun save(url: String, title: String): Result<Unit> {
        return try {
            withContext(blockingDispatcher) {
                savePendingItem(url = url, title = title)
            }
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    private suspend fun savePendingItem(url: String, title: String) {
        val item = store.createPending(fileName = createFileName(title))
        try {
            val output = store.openOutputStream(item)
                ?: throw IllegalStateException("无法写入相册文件")
            output.use { savedOutput ->
                openInputStream(url).use { input ->
                    input.copyToCancellable(savedOutput)
                }
            }
            // A cancel that arrives after the last chunk is still caught here, so a cancelled save
            // is deleted instead of committed.
            currentCoroutineContext().ensureActive()
            store.commit(item)
        } catch (error: Throwable) {
            // Remove the pending entry so no partial file stays in the album.
            try {
                // A false result from delete counts as a cleanup failure, but only the original
                // error is rethrown.
                if (!store.delete(item)) {
                    throw IllegalStateException("无法清理相册文件")
                }
            } catch (cleanupError: Throwable) {
                error.addSuppressed(cleanupError)
            }
            throw error
        }
    }

    // Checks for cancellation around every chunk so a long copy stops promptly.
    private suspend fun InputStream.copyToCancellable(output: OutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            currentCoroutineContext().ensureActive()
            val read = read(buffer)
            if (read < 0) return
            currentCoroutineContext().ensureActive()
            output.write(buffer, 0, read)
        }
    }
}
