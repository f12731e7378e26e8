/*
 * Reads named streams out of a compound-file image held in memory. Construction parses the header,
 * builds the FAT from the header and DIFAT lists, walks the directory chain into entries, and
 * reads the mini FAT. The root entry's mini stream loads only on first use. streamOrNull finds an
 * entry by name and follows either the regular chain or the mini-sector chain.
 */
package com.elroren.feature.files

private const val END_OF_CHAIN = -2

internal class OleCompoundFile(private val bytes: ByteArray) {
    /**
     * Sizes are stored as powers of two: a stored 9 gives 512-byte sectors, and a stored 6 gives
     * 64-byte mini sectors.
     */
    private val sectorSize = 1 shl u16(bytes, 30)
    private val miniSectorSize = 1 shl u16(bytes, 32)
    private val firstDirectorySector = i32(bytes, 48)
    private val miniStreamCutoff = u32(bytes, 56)
    private val firstMiniFatSector = i32(bytes, 60)
    private val miniFatSectorCount = u32(bytes, 64)

    /**
     * Declaration order matters: fat must be set before directoryEntries and miniFat, since both
     * read sector chains through it during construction.
     */
    private val fat = readFat()
    private val directoryEntries = readDirectoryEntries()
    private val rootEntry = directoryEntries.firstOrNull { it.type == 5 }
    private val miniFat = readMiniFat()
    /**
     * Lazy, so the root's chain is read only when a small stream is requested; with no root entry
     * it stays empty and mini reads return nothing.
     */
    private val miniStream by lazy {
        rootEntry?.let { readRegularStream(it.startSector, it.size) } ?: ByteArray(0)
    }

    fun streamOrNull(name: String): ByteArray? {
        val entry = directoryEntries.firstOrNull { it.name.equals(name, ignoreCase = true) && it.type == 2 } ?: return null
        // With a cutoff of 4096, a 100-byte stream comes from the mini stream; a 0-byte or
        // 5000-byte stream, or any stream when the mini FAT is empty, is read from regular
        // sectors.
        return if (entry.size in 1 until miniStreamCutoff && miniFat.isNotEmpty()) {
            readMiniStream(entry.startSector, entry.size)
        } else {
            readRegularStream(entry.startSector, entry.size)
        }
    }

    private fun readFat(): List<Int> {
        // The header holds the first 109 FAT sector numbers.
        val difatStart = 76
        // 109 four-byte slots from offset 76 end exactly at byte 512; negative slots are skipped.
        val difatEntries = (difatStart until difatStart + 109 * 4)
        val indexSectors = buildList {
            for (offset in difatEntries step 4) {
                val sector = i32(bytes, offset)
                if (sector >= 0) add(sector)
            }
            // Further FAT sector numbers sit in chained DIFAT sectors; the last slot of each links the next.
            var difatSector = i32(bytes, 68)
            var remaining = u32(bytes, 72)
            while (difatSector >= 0 && remaining-- > 0) {
                val raw = sectorBytes(difatSector)
                if (raw.size < sectorSize) break
                for (offset in 0 until sectorSize - 4 step 4) {
                    val sector = i32(raw, offset)
                    if (sector >= 0) add(sector)
                }
                difatSector = i32(raw, sectorSize - 4)
            }
        }
        // Index n of the flattened FAT holds the sector that follows sector n in its chain.
        return buildList {
            indexSectors.forEach { sector ->
                val raw = sectorBytes(sector)
                var offset = 0
                while (offset + 4 <= raw.size) {
                    add(i32(raw, offset))
                    offset += 4
                }
            }
        }
    }

    private fun readDirectoryEntries(): List<OleDirectoryEntry> {
        // Int.MAX_VALUE asks for the whole chain untrimmed, since no size is known for the
        // directory here.
        val raw = readRegularStream(firstDirectorySector, Int.MAX_VALUE)
        return raw.asSequence()
            .chunked(128)
            .mapNotNull { chunk ->
                val entryBytes = chunk.toByteArray()
                if (entryBytes.size < 128) return@mapNotNull null
                // The stored length is in bytes and counts a two-byte terminator: a value of 18
                // keeps 16 bytes, eight characters, capped at the 64-byte field.
                val nameLength = u16(entryBytes, 64).coerceAtMost(64)
                val name = if (nameLength >= 2) decodeUtf16Le(entryBytes.copyOfRange(0, nameLength - 2)) else ""
                OleDirectoryEntry(
                    name = name,
                    type = entryBytes.getOrNull(66)?.toInt()?.and(0xff) ?: 0,
                    startSector = i32(entryBytes, 116),
                    size = u32(entryBytes, 120),
                )
            }
            .filter { it.name.isNotBlank() }
            .toList()
    }

    private fun readMiniFat(): List<Int> {
        if (firstMiniFatSector < 0 || miniFatSectorCount <= 0) return emptyList()
        val raw = readSectorChain(firstMiniFatSector, miniFatSectorCount)
        return buildList {
            var offset = 0
            while (offset + 4 <= raw.size) {
                add(i32(raw, offset))
                offset += 4
            }
        }
    }

    private fun readRegularStream(startSector: Int, size: Int): ByteArray {
        val raw = readSectorChain(startSector, Int.MAX_VALUE)
        return if (size == Int.MAX_VALUE) raw else raw.copyOfRange(0, size.coerceAtMost(raw.size))
    }

    private fun readSectorChain(startSector: Int, maxSectors: Int): ByteArray {
        if (startSector < 0 || sectorSize <= 0) return ByteArray(0)
        val out = mutableListOf<Byte>()
        val seen = mutableSetOf<Int>()
        var current = startSector
        var count = 0
        // The seen set stops a cyclic FAT from looping forever; a negative next value, or a sector
        // past the FAT's end, ends the chain.
        while (current >= 0 && current != END_OF_CHAIN && count < maxSectors && seen.add(current)) {
            out += sectorBytes(current).toList()
            current = fat.getOrNull(current) ?: END_OF_CHAIN
            count++
        }
        return out.toByteArray()
    }

    private fun readMiniStream(startMiniSector: Int, size: Int): ByteArray {
        if (startMiniSector < 0 || miniSectorSize <= 0 || miniStream.isEmpty()) return ByteArray(0)
        val out = mutableListOf<Byte>()
        val seen = mutableSetOf<Int>()
        var current = startMiniSector
        while (current >= 0 && current != END_OF_CHAIN && out.size < size && seen.add(current)) {
            // With 64-byte mini sectors, mini sector 3 spans 192 to 256 within the mini stream.
            val start = current * miniSectorSize
            val end = (start + miniSectorSize).coerceAtMost(miniStream.size)
            if (start !in 0..end || end > miniStream.size) break
            out += miniStream.copyOfRange(start, end).toList()
            current = miniFat.getOrNull(current) ?: END_OF_CHAIN
        }
        // Whole mini sectors are collected, so the result is cut back to the requested size.
        return out.toByteArray().copyOfRange(0, size.coerceAtMost(out.size))
    }

    private fun sectorBytes(sector: Int): ByteArray {
        // Sector n starts after the header, which fills the first sector-sized slot: with 512-byte
        // sectors, sector 3 spans 2048 to 2560. A sector out of range yields an empty array.
        val start = (sector + 1) * sectorSize
        val end = (start + sectorSize).coerceAtMost(bytes.size)
        return if (start in 0..end && end <= bytes.size) bytes.copyOfRange(start, end) else ByteArray(0)
    }
}
