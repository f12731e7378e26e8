/*
 * Parses a ZIP file by finding the end record in the file's tail, then walking the central
 * directory into entry records, and only then reading each local header to locate entry data.
 * events holds one read-only handle open for the life of the flow, and centralDirectory and
 * readContent share it through read, which checks bounds and loops until the buffer is full. The
 * short and int helpers decode little-endian fields, and unsigned 32-bit values are masked into
 * Long. Every failure goes through fail as a PluginResourceStoreException carrying a code string.
 */
package com.elroren.runtime.plugin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okio.FileHandle
import okio.FileSystem
import okio.Path

/**
 * Reads a finished bundle ZIP through its central directory and emits each entry as EntryStart,
 * Chunk events and EntryEnd, then Complete. Stored and raw-deflate entries are supported; ZIP64,
 * other methods and inconsistent headers fail with a store code.
 */
internal class PortablePluginZipArchive(
    private val fileSystem: FileSystem,
    private val archive: Path,
) {
    /**
     * Holds the fields of one central directory record; the sizes, attributes and offset are
     * unsigned 32-bit values widened to Long.
     */
    private class CentralEntry(
        val name: String,
        val flags: Int,
        val method: Int,
        val compressedSize: Long,
        val size: Long,
        val externalAttributes: Long,
        val localHeaderOffset: Long,
    )

    fun events(): Flow<PluginResourceArchiveEvent> = flow {
        fileSystem.openReadOnly(archive).use { handle ->
            for (entry in centralDirectory(handle)) {
                val directory = entry.name.endsWith('/')
                // The upper 16 bits of the external attributes hold a Unix mode. For example,
                // 0xA1FF0000 ushr 16 gives 0xA1FF, and masking with 0xF000 gives 0xA000, a link.
                // This test runs before the trailing '/' test, so a link is never reported as a
                // directory.
                val kind = when {
                    (entry.externalAttributes ushr 16) and 0xF000L == 0xA000L -> PluginArchiveEntryKind.SYMBOLIC_LINK
                    directory -> PluginArchiveEntryKind.DIRECTORY
                    else -> PluginArchiveEntryKind.REGULAR_FILE
                }
                // Bit 0 of the general purpose flags marks encryption.
                val encrypted = entry.flags and 1 != 0
                emit(PluginResourceArchiveEvent.EntryStart(PluginArchiveEntry(entry.name, kind, entry.size, encrypted)))
                // Directories, links, encrypted entries and empty files emit EntryStart
                // immediately followed by EntryEnd, with no Chunk events.
                if (kind == PluginArchiveEntryKind.REGULAR_FILE && !encrypted && entry.size > 0) {
                    val content = readContent(handle, entry)
                    var offset = 0
                    // Copies content into chunks of at most ChunkBytes. For example, 150,000 bytes
                    // gives 65,536, 65,536 and 18,928.
                    while (offset < content.size) {
                        val end = minOf(content.size, offset + ChunkBytes)
                        emit(PluginResourceArchiveEvent.Chunk(content.copyOfRange(offset, end)))
                        offset = end
                    }
                }
                emit(PluginResourceArchiveEvent.EntryEnd)
            }
            emit(PluginResourceArchiveEvent.Complete)
        }
    }

    private fun centralDirectory(handle: FileHandle): List<CentralEntry> {
        val fileSize = handle.size()
        // The end record is 22 bytes plus a comment of at most 65,535 bytes.
        val tailSize = minOf(fileSize, 22L + 65_535L).toInt()
        val tail = read(handle, fileSize - tailSize, tailSize)
        // Scans backward from the last offset where a 22-byte record fits, so the signature
        // closest to the end of the file wins.
        val end = (tailSize - 22 downTo 0).firstOrNull { tail.int(it) == EndSignature } ?: fail("archive_end_record")
        val count = tail.short(end + 10)
        val directorySize = tail.int(end + 12).toLong() and 0xFFFFFFFFL
        val directoryOffset = tail.int(end + 16).toLong() and 0xFFFFFFFFL
        // These all-ones values mean the real values are stored in a ZIP64 record.
        if (count == 0xFFFF || directoryOffset == 0xFFFFFFFFL) fail("archive_zip64_unsupported")
        if (count > PluginResourceLimits.MAX_ARCHIVE_ENTRIES) fail("archive_entry_count_limit")
        // fileSize - tailSize + end is the end record's absolute offset, and the directory must
        // finish at or before it.
        if (directoryOffset + directorySize > fileSize - tailSize + end) fail("archive_central_directory")
        val directory = read(handle, directoryOffset, directorySize.toInt())
        var position = 0
        // Each record is 46 fixed bytes followed by a name, an extra field and a comment, so
        // position advances past all four.
        return List(count) {
            if (position + 46 > directory.size || directory.int(position) != CentralSignature) fail("archive_central_directory")
            val nameLength = directory.short(position + 28)
            val extraLength = directory.short(position + 30)
            val commentLength = directory.short(position + 32)
            if (position + 46 + nameLength > directory.size) fail("archive_central_directory")
            CentralEntry(
                name = directory.decodeToString(position + 46, position + 46 + nameLength),
                flags = directory.short(position + 8),
                method = directory.short(position + 10),
                compressedSize = directory.int(position + 20).toLong() and 0xFFFFFFFFL,
                size = directory.int(position + 24).toLong() and 0xFFFFFFFFL,
                externalAttributes = directory.int(position + 38).toLong() and 0xFFFFFFFFL,
                localHeaderOffset = directory.int(position + 42).toLong() and 0xFFFFFFFFL,
            ).also { position += 46 + nameLength + extraLength + commentLength }
        }
    }

    private fun readContent(handle: FileHandle, entry: CentralEntry): ByteArray {
        // The limits are checked before any buffer of that size is allocated.
        if (entry.size > PluginResourceLimits.MAX_ENTRY_BYTES || entry.compressedSize > PluginResourceLimits.MAX_BUNDLE_BYTES) {
            fail("archive_entry_size_limit")
        }
        val header = read(handle, entry.localHeaderOffset, 30)
        if (header.int(0) != LocalSignature) fail("archive_local_header")
        // Entry data starts after the 30-byte local header plus the local name and extra lengths.
        // These are read from the local header because they can differ from the central copies.
        val dataOffset = entry.localHeaderOffset + 30 + header.short(26) + header.short(28)
        val compressed = read(handle, dataOffset, entry.compressedSize.toInt())
        return when (entry.method) {
            0 -> compressed.also { if (it.size.toLong() != entry.size) fail("archive_entry_size_mismatch") }
            8 -> runCatching { inflatePluginRawDeflate(compressed, entry.size.toInt()) }
                .getOrElse { fail("archive_entry_inflate") }
            else -> fail("archive_compression_method")
        }
    }

    private fun read(handle: FileHandle, offset: Long, length: Int): ByteArray {
        // handle.read can return fewer bytes than requested, so it loops; a count of zero or less
        // means the file ended early.
        if (offset < 0 || length < 0 || offset + length > handle.size()) fail("archive_truncated")
        val bytes = ByteArray(length)
        var position = 0
        while (position < length) {
            val count = handle.read(offset + position, bytes, position, length - position)
            if (count <= 0) fail("archive_truncated")
            position += count
        }
        return bytes
    }

    private fun ByteArray.short(at: Int): Int = (this[at].toInt() and 0xFF) or ((this[at + 1].toInt() and 0xFF) shl 8)

    /**
     * The high half shifted left by 16 can set the sign bit, which is why callers mask results
     * with 0xFFFFFFFFL.
     */
    private fun ByteArray.int(at: Int): Int = short(at) or (short(at + 2) shl 16)

    private fun fail(code: String): Nothing = throw PluginResourceStoreException(code)

    private companion object {
        const val EndSignature = 0x06054b50
        const val CentralSignature = 0x02014b50
        const val LocalSignature = 0x04034b50
        const val ChunkBytes = 64 * 1024
    }
}
