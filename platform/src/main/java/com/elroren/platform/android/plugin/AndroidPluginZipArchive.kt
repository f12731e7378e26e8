/*
 * Collecting the flow turns a bundle file on disk into archive events for the plugin resource
 * store. Nothing is read until collection starts, and each collection opens the file again. The
 * entry count is checked before any entry is emitted. Entries are then walked one by one, with
 * each regular file's bytes streamed in fixed-size chunks. The ZipFile is closed when collection
 * ends, fails or is cancelled.
 */
package com.elroren.platform.android.plugin

import com.elroren.runtime.plugin.PluginArchiveEntry
import com.elroren.runtime.plugin.PluginArchiveEntryKind
import com.elroren.runtime.plugin.PluginResourceArchiveEvent
import com.elroren.runtime.plugin.PluginResourceLimits
import com.elroren.runtime.plugin.PluginResourceStoreException
import java.io.File
import java.io.IOException
import java.util.zip.ZipException
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Reads a finished bundle ZIP with the platform's ZipFile and emits each entry, in central
 * directory order, as EntryStart, its bytes as Chunk events and EntryEnd, then Complete. The file
 * is read on ioDispatcher. An unreadable archive or entry fails with a store code; the store checks
 * paths, kinds and sizes itself.
 */
internal class AndroidPluginZipArchive(
    private val archive: File,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * flowOn runs the blocking reads below on ioDispatcher, while the collector still receives
     * events in its own context.
     */
    fun events(): Flow<PluginResourceArchiveEvent> = flow {
        val zip = try {
            ZipFile(archive)
        } catch (error: IOException) {
            // Any IOException while opening, including a missing file, is reported as
            // archive_end_record.
            throw PluginResourceStoreException("archive_end_record")
        }
        zip.use {
            // size() counts central directory entries, so an oversized archive is refused before
            // anything is emitted.
            if (zip.size() > PluginResourceLimits.MAX_ARCHIVE_ENTRIES) {
                throw PluginResourceStoreException("archive_entry_count_limit")
            }
            for (entry in zip.entries()) {
                val kind = if (entry.isDirectory) PluginArchiveEntryKind.DIRECTORY else PluginArchiveEntryKind.REGULAR_FILE
                // ZipEntry.size is -1 when unknown, and coerceAtLeast reports that as 0.
                emit(PluginResourceArchiveEvent.EntryStart(PluginArchiveEntry(entry.name, kind, entry.size.coerceAtLeast(0L))))
                if (kind == PluginArchiveEntryKind.REGULAR_FILE) {
                    val input = try {
                        zip.getInputStream(entry)
                    } catch (error: ZipException) {
                        // A ZipException from getInputStream, such as an unsupported compression
                        // method, maps to archive_compression_method.
                        throw PluginResourceStoreException("archive_compression_method")
                    }
                    input.use { stream ->
                        val buffer = ByteArray(CHUNK_BYTES)
                        while (true) {
                            val count = try {
                                stream.read(buffer)
                            } catch (error: IOException) {
                                throw PluginResourceStoreException("archive_entry_inflate")
                            }
                            if (count < 0) break
                            // The buffer is reused across reads, so each chunk gets its own copy
                            // trimmed to count bytes. A zero-byte read emits nothing.
                            if (count > 0) emit(PluginResourceArchiveEvent.Chunk(buffer.copyOf(count)))
                        }
                    }
                }
                // Directories get EntryEnd too, so every EntryStart is paired.
                emit(PluginResourceArchiveEvent.EntryEnd)
            }
            emit(PluginResourceArchiveEvent.Complete)
        }
    }.flowOn(ioDispatcher)

    private companion object {
        // 64 * 1024 = 65536 bytes, which caps the size of a single Chunk event.
        const val CHUNK_BYTES = 64 * 1024
    }
}
