/*
 * Downloads an HTTP(S) Office document into a cache directory and returns the cached file, named
 * by officeCacheFileName from the URL and file name. Each call holds a per-target lock from the
 * registry, returns an existing non-empty file if there is one, and otherwise streams network
 * events into a uniquely named part file on the blocking dispatcher. The stream must be one
 * Headers event with status 200, then chunks, then Complete; any other order fails. Only a
 * complete, non-empty body is passed to the atomic publisher; on any error or cancellation the
 * part file is deleted and the error rethrown.
 */
package com.elroren.feature.files

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal class AndroidOfficeCacheDownloader(
    private val cacheRoot: File,
    private val blockingDispatcher: CoroutineDispatcher,
    private val networkFetcher: (String) -> Flow<CozeFileViewerNetworkEvent>,
    private val atomicPublisher: (partFile: File, targetFile: File) -> Unit,
    private val lockRegistry: OfficeDownloadLockRegistry = SharedOfficeDownloadLockRegistry,
) {
    suspend fun download(url: String, fileName: String): File {
        validateOfficeUrl(url)
        val hashedNameSource = officeCacheFileName(url, fileName)
        val targetFile = File(cacheRoot, hashedNameSource)
        // The lock key is the target's absolute path, so concurrent calls for the same URL and
        // file name run one at a time, and a later caller finds the earlier caller's published
        // file as a cache hit.
        val cacheKey = targetFile.absolutePath
        return lockRegistry.withLock(cacheKey) {
            findCompleteCacheHit(targetFile)?.let { return@withLock it }
            // The random UUID gives each attempt its own part file, so a leftover or concurrent
            // part file never clashes with this one.
            val partFile = File(cacheRoot, "${targetFile.name}.${UUID.randomUUID()}.part")
            val events = networkFetcher(url)
            try {
                withContext(blockingDispatcher) {
                    ensureCacheRoot()
                    var headersReceived = false
                    var completed = false
                    var bytesWritten = 0L
                    FileOutputStream(partFile).use { output ->
                        events.collect { event ->
                            currentCoroutineContext().ensureActive()
                            if (completed) {
                                throw IOException("Office response emitted an event after completion")
                            }
                            when (event) {
                                is CozeFileViewerNetworkEvent.Headers -> {
                                    if (headersReceived) {
                                        throw IOException("Office response emitted duplicate headers")
                                    }
                                    headersReceived = true
                                    // Any status other than 200 fails, including other 2xx codes
                                    // such as 204 or 206.
                                    if (event.statusCode != HTTP_OK) {
                                        throw IOException("Office download failed with HTTP ${event.statusCode}")
                                    }
                                }

                                is CozeFileViewerNetworkEvent.Chunk -> {
                                    if (!headersReceived) {
                                        throw IOException("Office response chunk arrived before headers")
                                    }
                                    // Empty chunks are skipped, so bytesWritten counts only bytes
                                    // actually written to the part file.
                                    if (event.bytes.isNotEmpty()) {
                                        output.write(event.bytes)
                                        bytesWritten += event.bytes.size
                                    }
                                }

                                CozeFileViewerNetworkEvent.Complete -> {
                                    if (!headersReceived) {
                                        throw IOException("Office response completed before headers")
                                    }
                                    completed = true
                                }

                                is CozeFileViewerNetworkEvent.Failure -> throw event.cause
                            }
                            currentCoroutineContext().ensureActive()
                        }
                    }
                    if (!headersReceived) {
                        throw IOException("Office response headers are missing")
                    }
                    if (!completed) {
                        throw IOException("Office response did not complete")
                    }
                    // Required because findCompleteCacheHit accepts only files with length above
                    // zero; an empty published file would be treated as a miss on every call.
                    if (bytesWritten == 0L) {
                        throw IOException("Office file response is empty")
                    }
                    // A last check makes sure a download cancelled after Complete is never
                    // published.
                    currentCoroutineContext().ensureActive()
                    atomicPublisher(partFile, targetFile)
                    targetFile
                }
            } catch (error: Throwable) {
                // Remove the partial file even when the download was cancelled.
                withContext(blockingDispatcher + NonCancellable) {
                    partFile.delete()
                }
                throw error
            }
        }
    }

    /**
     * A target counts as a hit only if it is a regular file longer than zero bytes.
     */
    private suspend fun findCompleteCacheHit(targetFile: File): File? = withContext(blockingDispatcher) {
        ensureCacheRoot()
        targetFile.takeIf { it.isFile && it.length() > 0L }
    }

    private fun ensureCacheRoot() {
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            throw IOException("Unable to create Office cache directory")
        }
        // Catches a cache root that already exists as a plain file, which the exists check alone
        // would let through.
        if (!cacheRoot.isDirectory) {
            throw IOException("Office cache root is not a directory")
        }
    }

    private fun validateOfficeUrl(url: String) {
        val scheme = runCatching { URI(url).scheme?.lowercase(Locale.ROOT) }.getOrNull()
        require(scheme == "http" || scheme == "https") { "Only HTTP(S) Office URLs are supported" }
    }

    private companion object {
        const val HTTP_OK = 200
    }
}
